/*
 * Encodes a single on/off byte for the double-tap-to-end-call switch after the VendorCommonParam
 * header, and reads that byte back from a reply body; both directions share the one int field.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * @Description: 接听电话双击结束通话开关设置
 */
public class ZiMi2ClickEndCallParam extends VendorCommonParam {

    private int Enable;

    public ZiMi2ClickEndCallParam() {
    }

    public ZiMi2ClickEndCallParam(int enable) {
        super(88);
        Enable = enable;
    }

    public int getEnable() {
        return Enable;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] data = new byte[1];
        // The cast keeps only the low 8 bits, so 1 is sent as 0x01 and 257 would also become 0x01.
        data[0] = (byte) Enable;

        byte[] payload = new byte[bytes.length + data.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(data, 0, payload, bytes.length, data.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        // Needs a non-empty body; a byte of 0xFF is sign-extended and reads back as -1.
        Enable = body[offset];
    }

    public void setEnable(int enable) {
        Enable = enable;
    }
}
