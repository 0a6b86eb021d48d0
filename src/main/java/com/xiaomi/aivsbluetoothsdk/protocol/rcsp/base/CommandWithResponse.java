package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

/**
 * A command whose response frame {@code [status][SN][payload]} is read into a response object of
 * type R: parseResponse makes it with createResponse(), sets its opcode and hands it the
 * payload through CommonResponse.parseData.
 */
public class CommandWithResponse<R extends CommonResponse> extends CommandBase {

    private R response;

    public CommandWithResponse(int opCode, String name) {
        super(opCode, name);
    }

    public R getResponse() {
        return response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setResponse(CommonResponse response) {
        this.response = (R) response;
    }

    /**
     * A fresh response object for this command; subclasses return their own response class.
     */
    @SuppressWarnings("unchecked")
    protected R createResponse() {
        return (R) new CommonResponse();
    }

    @Override
    public void parseResponse(BasePacket packet) {
        super.parseResponse(packet);
        R r = createResponse();
        r.setXmOpCode(packet.getOpCode());
        r.parseData(packet.getParamData());
        setResponse(r);
    }
}
