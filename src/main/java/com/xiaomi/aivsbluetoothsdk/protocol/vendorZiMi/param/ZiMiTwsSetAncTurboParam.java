package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * ANC turbo (custom op 85): the header, then its state.
 */
public class ZiMiTwsSetAncTurboParam extends VendorCommonParam {

    private final byte turbo;

    public ZiMiTwsSetAncTurboParam(byte turbo) {
        super(85);
        this.turbo = turbo;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{turbo};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
