/*
 * Holds one result int, set only by the constructor, over the external protocol package's
 * CommonResponse.
 */
package com.mivotec.purpods.bluetooth.response;

public class FirmwareUpdateStatusResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int result;

    public FirmwareUpdateStatusResponse(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Prints raw data as its length, or 0 when no array is set.
        return "FirmwareUpdateStatusResponse{" +
                "rawData size =" + ((getRawData() == null) ? 0 : getRawData().length) +
                "\nxmOpCode=" + getXmOpCode() +
                "\nresult=" + result +
                '}';
    }
}
