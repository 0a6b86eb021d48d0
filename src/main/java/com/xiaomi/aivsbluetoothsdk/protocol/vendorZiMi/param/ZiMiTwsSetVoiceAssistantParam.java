/*
 * Carries a one-byte voice assistant switch. getParamData appends it to the VendorCommonParam
 * header, and parsePacket reads it from the first byte of a reply; both go through the Enable
 * field.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

public class ZiMiTwsSetVoiceAssistantParam extends VendorCommonParam {

    private int Enable;

    public ZiMiTwsSetVoiceAssistantParam() {
    }

    public ZiMiTwsSetVoiceAssistantParam(int enable) {
        super(129);
        Enable = enable;
    }

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int enable) {
        Enable = enable;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] pram = new byte[1];
        // The cast to byte keeps the low 8 bits, so values outside 0 to 255 wrap; for example, 256
        // becomes 0.
        pram[0] = (byte) Enable;

        byte[] payload = new byte[bytes.length + pram.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(pram, 0, payload, bytes.length, pram.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        // Needs a non-empty body; a byte of 0xFF reads back as -1.
        Enable = body[offset];
    }
}
