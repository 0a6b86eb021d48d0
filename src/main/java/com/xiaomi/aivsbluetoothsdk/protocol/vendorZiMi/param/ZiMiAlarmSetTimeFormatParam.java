/*
 * Builds the time-format payload: the parent header plus a single format byte.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Time format (custom op 15): the header, then the format (RCSP.TIME_FORMAT_*).
 */
public class ZiMiAlarmSetTimeFormatParam extends VendorCommonParam {

    private final int timeFormat;

    public ZiMiAlarmSetTimeFormatParam(int timeFormat) {
        super(15);
        this.timeFormat = timeFormat;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // The value is not checked against the RCSP.TIME_FORMAT_* constants, and only its low byte
        // is sent.
        byte[] body = new byte[]{(byte) timeFormat};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
