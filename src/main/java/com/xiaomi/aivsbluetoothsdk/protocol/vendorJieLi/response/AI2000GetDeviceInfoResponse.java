package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * Device info of the FM transmitter: its FM frequency (-1 when not reported).
 */
public class AI2000GetDeviceInfoResponse extends VendorCommonResponse {

    private int fmFreq = -1;

    public void setFMFreq(int fmFreq) {
        this.fmFreq = fmFreq;
    }
}
