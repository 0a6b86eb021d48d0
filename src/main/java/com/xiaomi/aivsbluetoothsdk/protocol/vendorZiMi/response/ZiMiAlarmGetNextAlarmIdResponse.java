package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * The next free alarm ID (first byte after the header).
 */
public class ZiMiAlarmGetNextAlarmIdResponse extends VendorCommonResponse {

    private int alramId;

    public void setAlramId(int alramId) {
        this.alramId = alramId;
    }
}
