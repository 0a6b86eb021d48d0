/*
 * Holds a one-byte slide enable status. getParamData appends it to the VendorCommonParam header,
 * and parsePacket takes it from the first byte of a reply.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

public class ZiMiTwsSetEnableSlideParam extends VendorCommonParam {

    private int status;

    /**
     * This form passes nothing to the parent constructor and leaves status at 0 until setStatus or
     * parsePacket sets it.
     */
    public ZiMiTwsSetEnableSlideParam() {
    }

    public ZiMiTwsSetEnableSlideParam(int status) {
        super(150);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public byte[] getParamData() {
        byte[] bytes = super.getParamData();

        byte[] statusValue = new byte[1];
        statusValue[0] = (byte) status;

        byte [] payload = new byte[bytes.length + statusValue.length];
        System.arraycopy(bytes,0,payload,0,bytes.length);
        System.arraycopy(statusValue,0,payload,bytes.length,statusValue.length);

        return payload;
    }

    @Override
    public void parsePacket(byte[] body) {
        // Reading body[0] needs at least one byte; a byte of 0x80 becomes -128.
        status = body[0];
    }
}
