package com.xiaomi.aivsbluetoothsdk.protocol.vendorOneMore.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;

/**
 * Device info: the auto play switch (-1 when not reported).
 */
public class OneMoreGetDeviceInfoResponse extends VendorCommonResponse {

    private int bAutoPlay = -1;

    public void setbAutoPlay(int bAutoPlay) {
        this.bAutoPlay = bAutoPlay;
    }
}
