/*
 * Holds a canUpdateFlag set once in the constructor, with no setter, over the external protocol
 * package's CommonResponse; its printed form shows only that flag.
 */
package com.mivotec.purpods.bluetooth.response;

public class InquireUpdateResponse extends com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse {

    private int canUpdateFlag;

    public InquireUpdateResponse(int canUpdateFlag) {
        this.canUpdateFlag = canUpdateFlag;
    }

    public int getCanUpdateFlag() {
        return canUpdateFlag;
    }

    @Override
    public String toString() {
        return "InquireUpdateResponse{" +
                "canUpdateFlag=" + canUpdateFlag +
                '}';
    }
}
