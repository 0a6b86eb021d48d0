/*
 * Builds the countdown setting payload: the parent header plus five bytes read from the held
 * ZiMiCountdown each time getParamData runs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiCountdown;

/**
 * Countdown setting (custom op 14): the header, then status, total minutes, total seconds, minutes
 * and seconds left.
 */
public class ZiMiAlarmSetCountdownParam extends VendorCommonParam {

    /**
     * Held by reference, so a null countdown makes getParamData throw NullPointerException.
     */
    private final ZiMiCountdown countdown;

    public ZiMiAlarmSetCountdownParam(ZiMiCountdown countdown) {
        super(14);
        this.countdown = countdown;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Each value is cut to its low byte with no check, so callers must keep all five within
        // 0..255; 300 total minutes would arrive as 44.
        byte[] body = new byte[]{
                (byte) countdown.getCountdownStatus(), (byte) countdown.getTotalCountdownMinute(),
                (byte) countdown.getTotalCountdownSecond(), (byte) countdown.getCountdownMinute(),
                (byte) countdown.getCountdownSecond()};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
