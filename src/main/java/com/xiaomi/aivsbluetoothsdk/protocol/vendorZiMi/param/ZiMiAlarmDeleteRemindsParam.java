/*
 * Builds the delete-reminders payload: the parent header, then ZiMiAlarmBytes.join of the count
 * and the ID bytes.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Reminder deletion (custom op 11): the header, the count byte, then one byte per reminder ID.
 */
public class ZiMiAlarmDeleteRemindsParam extends VendorCommonParam {

    private final int count;
    private final byte[] remindIDs;

    public ZiMiAlarmDeleteRemindsParam(int count, byte[] remindIDs) {
        super(11);
        this.count = count;
        this.remindIDs = remindIDs;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // count goes out as one byte and is not checked against remindIDs. A null array sends only
        // the count, so (0, null) gives the header plus a single 0.
        byte[] body = ZiMiAlarmBytes.join(count, remindIDs);
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
