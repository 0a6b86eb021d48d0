/*
 * Reports a TTS outcome as two bytes, request ID then status, each cut to its low byte and fixed
 * at construction.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the TTS result (0x33): [request ID][status].
 */
public class TtsResultParam extends BaseParam {

    private final int requestID;
    private final int status;

    public TtsResultParam(int requestID, int status) {
        this.requestID = requestID;
        this.status = status;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) requestID, (byte) status};
    }
}
