/*
 * Wraps a one-byte sound ID enable flag. getParamData appends it to the VendorCommonParam header,
 * and parsePacket reads it from the first byte of a reply; both use the same int field.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

public class ZiMiTwsEnableSoundIdParam extends VendorCommonParam {

    private int enable;

    public ZiMiTwsEnableSoundIdParam() {
    }

    public ZiMiTwsEnableSoundIdParam(int enable) {
        super(145);
        this.enable = enable;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] data = new byte[1];
        data[0] = (byte) enable;

        byte[] payload = new byte[bytes.length + data.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(data, 0, payload, bytes.length, data.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        // The byte is sign-extended, so 0xFF arrives as -1, and an empty body throws
        // ArrayIndexOutOfBoundsException.
        enable = body[offset];
    }
}
