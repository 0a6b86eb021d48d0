/*
 * Builds the alarm list query as the parent header followed by exactly two bytes, startIndex then
 * count.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Alarm list query (custom op 2): the header, then the first index and the count.
 */
public class ZiMiAlarmGetAlarmsParam extends VendorCommonParam {

    private final int startIndex;
    private final int count;

    public ZiMiAlarmGetAlarmsParam(int startIndex, int count) {
        super(2);
        this.startIndex = startIndex;
        this.count = count;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Both values are cut to one byte and not checked, so a count of 256 would go out as 0 and
        // startIndex 257 as 1.
        byte[] body = new byte[]{(byte) startIndex, (byte) count};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
