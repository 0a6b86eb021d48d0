/*
 * Builds a fixed request for hearing health data: the VendorCommonParam header followed by four
 * bytes, with no fields to set.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

public class ZiMiTwsHearingHealthDataParam extends VendorCommonParam {

    public ZiMiTwsHearingHealthDataParam() {
        super(131);
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        // four trailing zero bytes follow the common header
        byte [] payload = new byte[bytes.length + 4];
        // Only the header is copied; the four bytes after it keep the zeros that Java gives a new
        // array.
        System.arraycopy(bytes,0,payload,0,bytes.length);

        return payload;
    }
}
