/*
 * Builds the screen-brightness payload: the parent header plus a single level byte.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Screen brightness (custom op 18): the header, then the level.
 */
public class ZiMiAlarmSetScreenBrightnessParam extends VendorCommonParam {

    private final int brightness;

    public ZiMiAlarmSetScreenBrightnessParam(int brightness) {
        super(18);
        this.brightness = brightness;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // The level is not range-checked and only its low byte is sent, so 256 would reach the
        // device as 0.
        byte[] body = new byte[]{(byte) brightness};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
