/*
 * Builds the night-mode payload: the parent header plus three bytes read from the held NightMode
 * at call time.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.NightMode;

/**
 * Night mode (custom op 19): the header, then status, start hour and end hour.
 */
public class ZiMiAlarmSetNightModeParam extends VendorCommonParam {

    /**
     * Held by reference, so a null NightMode makes getParamData throw NullPointerException.
     */
    private final NightMode nightMode;

    public ZiMiAlarmSetNightModeParam(NightMode nightMode) {
        super(19);
        this.nightMode = nightMode;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Each value is cut to one byte, and there is no check that the start comes before the
        // end, so a start of 22 and an end of 6 pass as is.
        byte[] body = new byte[]{
                (byte) nightMode.getStatus(), (byte) nightMode.getStartTime(),
                (byte) nightMode.getEndTime()};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
