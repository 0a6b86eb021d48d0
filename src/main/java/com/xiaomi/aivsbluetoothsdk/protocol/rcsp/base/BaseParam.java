package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base;

import java.util.Arrays;

/**
 * Parameter of a command. getParamData() is the body of the frame after the SN:
 * {@code FE DC BA | flags | opcode | len | [SN][getParamData()] | EF}. A plain BaseParam carries
 * the bytes given to setParamData or parsePacket (none by default).
 */
public class BaseParam {

    private byte[] paramData;

    public BaseParam() {
    }

    /**
     * Bytes sent after the SN; an empty array when nothing was set.
     */
    public byte[] getParamData() {
        return paramData == null ? new byte[0] : paramData;
    }

    public void setParamData(byte[] paramData) {
        this.paramData = paramData;
    }

    /**
     * Reads a received body (the bytes after the SN). The base class keeps them as they are.
     */
    public void parsePacket(byte[] data) {
        setParamData(data);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{paramData=" + Arrays.toString(getParamData()) + '}';
    }
}
