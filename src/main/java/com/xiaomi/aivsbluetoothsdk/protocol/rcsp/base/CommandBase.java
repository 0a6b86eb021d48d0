package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

/**
 * A command of the RCSP protocol. On the wire a command is
 * {@code FE DC BA | C0 | opCode | len | [opCodeSn][param bytes] | EF} and its response
 * {@code FE DC BA | 00 | opCode | len | [status][opCodeSn][payload] | EF}. The param bytes are
 * getParamData() (empty here; commands with a param return the param's bytes). A command sent by
 * the device carries the SN it came with, so the phone's reply echoes it.
 */
public class CommandBase {

    private final String name;
    private int opCode;
    private int opCodeSn;
    private int status;

    public CommandBase(int opCode, String name) {
        this.opCode = opCode;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public int getOpCodeSn() {
        return opCodeSn;
    }

    public void setOpCodeSn(int opCodeSn) {
        this.opCodeSn = opCodeSn;
    }

    /**
     * Status byte of the response (RCSP.STATUS_*), or the status the phone answers a device
     * command with.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The param of this command; none for a plain command.
     */
    public BaseParam getParam() {
        return null;
    }

    /**
     * Bytes that follow the SN in the command's frame.
     */
    public byte[] getParamData() {
        BaseParam param = getParam();
        byte[] data = param == null ? null : param.getParamData();
        return data == null ? new byte[0] : data;
    }

    /**
     * A plain command keeps no response; subclasses with a response store it.
     */
    public void setResponse(CommonResponse response) {
    }

    /**
     * Takes the response frame that answers this command: its status and SN, and (in subclasses)
     * the payload as a response object.
     */
    public void parseResponse(BasePacket packet) {
        setStatus(packet.getStatus());
        setOpCodeSn(packet.getOpCodeSn());
    }

    @Override
    public String toString() {
        return name + "{opCode=0x" + Integer.toHexString(opCode) + ", sn=" + opCodeSn
                + ", status=" + status + ", param=" + getParam() + '}';
    }
}
