/*
 * Builds the NLP result body from the fields the setters fill; the text is encoded only when
 * getParamData runs, so a later setter changes the next body.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

import java.nio.charset.StandardCharsets;

/**
 * Param of the NLP result (0x35): [request ID][status][result as UTF-8].
 */
public class NlpResultParam extends BaseParam {

    private int nlpRequestID;
    private int nlpRequestStatus;
    private String nlpResult = "";

    public void setNlpRequestID(int nlpRequestID) {
        this.nlpRequestID = nlpRequestID;
    }

    public void setNlpRequestStatus(int nlpRequestStatus) {
        this.nlpRequestStatus = nlpRequestStatus;
    }

    public void setNlpResult(String nlpResult) {
        this.nlpResult = nlpResult;
    }

    @Override
    public byte[] getParamData() {
        // Length follows the UTF-8 bytes, not the characters: two CJK characters take six bytes,
        // giving an 8-byte body.
        byte[] text = nlpResult.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[2 + text.length];
        data[0] = (byte) nlpRequestID;
        data[1] = (byte) nlpRequestStatus;
        System.arraycopy(text, 0, data, 2, text.length);
        return data;
    }
}
