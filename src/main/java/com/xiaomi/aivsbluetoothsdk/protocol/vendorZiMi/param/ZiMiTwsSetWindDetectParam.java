/*
 * Holds the wind noise detection switch as one int, which is written as a single byte after the
 * VendorCommonParam header and read back from the first byte of a reply.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * @Description: 风鸣检测开关
 */
public class ZiMiTwsSetWindDetectParam extends VendorCommonParam {

    private int enable;

    public ZiMiTwsSetWindDetectParam() {
    }

    /**
     * The no-arg form leaves enable at 0 and uses the parent's default constructor; this one also
     * passes 130 to the parent.
     */
    public ZiMiTwsSetWindDetectParam(int enable) {
        super(130);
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
        // Only body[0] is used, and an empty body throws ArrayIndexOutOfBoundsException.
        enable = body[offset];
    }
}
