package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiCountdown;

/**
 * The countdown (5 bytes after the header).
 */
public class ZiMiAlarmReadCountdownResponse extends VendorCommonResponse {

    private ZiMiCountdown ziMiCountdown;

    public void setZiMiCountdown(ZiMiCountdown ziMiCountdown) {
        this.ziMiCountdown = ziMiCountdown;
    }
}
