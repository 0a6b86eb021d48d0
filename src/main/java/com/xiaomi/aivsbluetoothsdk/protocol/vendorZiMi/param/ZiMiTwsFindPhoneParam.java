package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Find (ring the earbuds) (custom op 86): the header, then enable and mode.
 */
public class ZiMiTwsFindPhoneParam extends VendorCommonParam {

    private final byte enable;
    private final byte mode;

    public ZiMiTwsFindPhoneParam(byte enable, byte mode) {
        super(86);
        this.enable = enable;
        this.mode = mode;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{enable, mode};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
