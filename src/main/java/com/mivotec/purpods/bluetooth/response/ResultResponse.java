package com.mivotec.purpods.bluetooth.response;

/**
 * A device reply that carries only a result code; 0 means success.
 */
public class ResultResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResultResponse{" +
                "result=" + result +
                '}';
    }
}
