package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Device info query (custom op 1): the header, then a 4-byte mask of the wanted attributes, each
 * byte the given mask (-1 asks for all).
 */
public class ZiMiAlarmGetDeviceInfoParam extends VendorCommonParam {

    private final int mask;

    public ZiMiAlarmGetDeviceInfoParam(int mask) {
        super(1);
        this.mask = mask;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{(byte) mask, (byte) mask, (byte) mask, (byte) mask};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
