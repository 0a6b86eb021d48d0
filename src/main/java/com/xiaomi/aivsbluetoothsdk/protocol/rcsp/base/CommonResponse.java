package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

import java.util.Arrays;

/**
 * Response of a command. A response frame's body is {@code [status][SN][payload]}; rawData is
 * the payload and xmOpCode the frame's opcode (the status stays on the command). Subclasses read
 * their fields from the payload in parseData.
 */
public class CommonResponse {

    private byte[] rawData;
    private int xmOpCode;

    public CommonResponse() {
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public int getXmOpCode() {
        return xmOpCode;
    }

    public void setXmOpCode(int xmOpCode) {
        this.xmOpCode = xmOpCode;
    }

    /**
     * Takes the payload of a response frame (after status and SN). The base class keeps it as
     * rawData; subclasses also read their fields from it.
     */
    public void parseData(byte[] payload) {
        setRawData(payload);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{rawData=" + Arrays.toString(rawData)
                + ", xmOpCode=" + xmOpCode + '}';
    }
}
