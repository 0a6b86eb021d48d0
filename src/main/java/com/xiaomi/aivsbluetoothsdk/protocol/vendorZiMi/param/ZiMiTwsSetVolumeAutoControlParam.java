package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Automatic volume (custom op 82): the header, then 0 off or 1 on.
 */
public class ZiMiTwsSetVolumeAutoControlParam extends VendorCommonParam {

    private final byte enable;

    public ZiMiTwsSetVolumeAutoControlParam(byte enable) {
        super(82);
        this.enable = enable;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{enable};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
