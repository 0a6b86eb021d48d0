/*
 * Carries a raw equalizer byte block. getParamData puts it unchanged after the VendorCommonParam
 * header, and parsePacket copies the whole reply body into a fresh array.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

public class ZiMiTwsSaveEqualizerParam extends VendorCommonParam {

    private byte[] data;

    public ZiMiTwsSaveEqualizerParam() {
    }

    public ZiMiTwsSaveEqualizerParam(byte[] data) {
        super(147);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        // data must be set, through the constructor or setData, before this runs; a zero-length
        // array yields just the header.
        byte[] payload = new byte[bytes.length + data.length];
        System.arraycopy(bytes, 0, payload, 0, bytes.length);
        System.arraycopy(data, 0, payload, bytes.length, data.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        int offset = 0;
        // offset is 0, so the whole body is copied; for example, 5 bytes give a 5-byte array, and
        // an empty body gives an empty one.
        data = new byte[body.length - offset];
        System.arraycopy(body, offset, data, 0, body.length - offset);
    }
}
