package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * EQ mode (custom op 83): the header, then the mode.
 */
public class ZiMiTwsSetEqModeParam extends VendorCommonParam {

    private final byte eqMode;

    public ZiMiTwsSetEqModeParam(byte eqMode) {
        super(83);
        this.eqMode = eqMode;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{eqMode};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
