/*
 * Builds the delete-alarms payload: the parent header, then ZiMiAlarmBytes.join of the count and
 * the ID bytes.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Alarm deletion (custom op 6): the header, the count byte, then one byte per alarm ID.
 */
public class ZiMiAlarmDeleteAlarmsParam extends VendorCommonParam {

    private final int count;
    private final byte[] alarmIDs;

    public ZiMiAlarmDeleteAlarmsParam(int count, byte[] alarmIDs) {
        super(6);
        this.count = count;
        this.alarmIDs = alarmIDs;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // count goes out as one byte and is not checked against alarmIDs. A null array sends only
        // the count, so (0, null) gives the header plus a single 0.
        byte[] body = ZiMiAlarmBytes.join(count, alarmIDs);
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
