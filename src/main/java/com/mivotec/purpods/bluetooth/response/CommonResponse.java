/*
 * Extends the raw-byte response with an opcode and a status, both plain ints that stay 0 until
 * set, and adds them to the printed form.
 */
package com.mivotec.purpods.bluetooth.response;

import java.util.Arrays;

public class CommonResponse extends BaseResponse {

    private int xmOpCode;

    private int status;

    public CommonResponse() {

    }

    public int getXmOpCode() {
        return xmOpCode;
    }

    public void setXmOpCode(int xmOpCode) {
        this.xmOpCode = xmOpCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Reads rawData through the inherited getter because the field is private to BaseResponse.
        return "CommonResponse{" +
                "rawData=" + Arrays.toString(getRawData()) +
                ", xmOpCode=" + xmOpCode +
                ", status=" + status +
                '}';
    }
}
