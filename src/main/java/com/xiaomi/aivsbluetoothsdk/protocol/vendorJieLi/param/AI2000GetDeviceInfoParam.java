package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Device info query of the FM transmitter (custom op 1): the header, then a 4-byte mask of the
 * wanted attributes, each byte the given mask.
 */
public class AI2000GetDeviceInfoParam extends VendorCommonParam {

    private final byte mask;

    public AI2000GetDeviceInfoParam(byte mask) {
        super(1);
        this.mask = mask;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{mask, mask, mask, mask};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
