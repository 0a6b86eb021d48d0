package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * The next free reminder ID (first byte after the header).
 */
public class ZiMiAlarmGetNextRemindIdResponse extends VendorCommonResponse {

    private int remindId;

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }
}
