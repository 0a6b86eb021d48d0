/*
 * Serialises an ASR result for the device: the setters fill the fields, and getParamData packs
 * them into a fresh array on each call.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the ASR result (0x31): [request ID][status][partial flag][result bytes].
 */
public class AsrResultParam extends BaseParam {

    private int asrRequestID;
    private int asrRequestStatus;
    private int isAsrPartial;
    private byte[] asrResult = new byte[0];

    public void setAsrRequestID(int asrRequestID) {
        this.asrRequestID = asrRequestID;
    }

    public void setAsrRequestStatus(int asrRequestStatus) {
        this.asrRequestStatus = asrRequestStatus;
    }

    public void setIsAsrPartial(int isAsrPartial) {
        this.isAsrPartial = isAsrPartial;
    }

    public void setAsrResult(byte[] asrResult) {
        this.asrResult = asrResult;
    }

    @Override
    public byte[] getParamData() {
        // Three header bytes come before the result, so an empty result gives a 3-byte body; a
        // null passed to setAsrResult throws here.
        byte[] data = new byte[3 + asrResult.length];
        // Each int is cut to its low byte, so an ID of 300 goes out as 44.
        data[0] = (byte) asrRequestID;
        data[1] = (byte) asrRequestStatus;
        data[2] = (byte) isAsrPartial;
        System.arraycopy(asrResult, 0, data, 3, asrResult.length);
        return data;
    }
}
