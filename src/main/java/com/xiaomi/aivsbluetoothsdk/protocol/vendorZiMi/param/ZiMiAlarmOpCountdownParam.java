/*
 * Builds the countdown action payload: the parent header plus exactly one action byte.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Countdown action (custom op 13): the header, then the action (RCSP.COUNTDOWN_ACTION_*: 0 pause, 1
 * start, 2 cancel).
 */
public class ZiMiAlarmOpCountdownParam extends VendorCommonParam {

    private final int action;

    public ZiMiAlarmOpCountdownParam(int action) {
        super(13);
        this.action = action;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // The action is sent as given, with no check against the three listed values, and anything
        // above 255 wraps to its low byte.
        byte[] body = new byte[]{(byte) action};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
