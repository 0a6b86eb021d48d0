package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

/**
 * A command with a param P, sent as {@code [SN][P.getParamData()]}, and a response R (see
 * CommandWithResponse).
 */
public class CommandWithParamAndResponse<P extends BaseParam, R extends CommonResponse>
        extends CommandWithResponse<R> {

    private P param;

    public CommandWithParamAndResponse(int opCode, String name, P param) {
        super(opCode, name);
        this.param = param;
    }

    @Override
    public P getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }
}
