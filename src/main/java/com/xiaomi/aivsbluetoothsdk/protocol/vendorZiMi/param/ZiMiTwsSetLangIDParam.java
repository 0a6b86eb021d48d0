/*
 * Sends a language ID as one byte after the VendorCommonParam header and reads it from the first
 * byte of a reply; both directions use the LangID field.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * @Description: 设置语言ID
 */
public class ZiMiTwsSetLangIDParam extends VendorCommonParam {

    private int LangID;

    public ZiMiTwsSetLangIDParam() {
    }

    public ZiMiTwsSetLangIDParam(int langID) {
        super(128);
        LangID = langID;
    }

    public int getLangID() {
        return LangID;
    }

    public void setLangID(int langID) {
        LangID = langID;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] data = new byte[1];
        // Only IDs from 0 to 255 survive the cast intact; 256 goes out as 0.
        data[0] = (byte) LangID;

        byte[] payload = new byte[bytes.length + data.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(data, 0, payload, bytes.length, data.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        // Sign extension turns a byte of 0xC8 into -56, so an ID written as 200 reads back
        // negative.
        LangID = body[offset];
    }
}
