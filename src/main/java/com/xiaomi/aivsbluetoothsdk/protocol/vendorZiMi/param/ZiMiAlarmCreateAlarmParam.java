/*
 * Builds the create-alarm payload: the parent's header bytes followed by ZiMiAlarmBytes.alarm,
 * which is 14 bytes plus the comment length.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiAlarm;

/**
 * New alarm (custom op 4): the header, then the alarm (see ZiMiAlarm).
 */
public class ZiMiAlarmCreateAlarmParam extends VendorCommonParam {

    /**
     * Read only when getParamData runs, so edits made to the alarm after construction are sent,
     * and a null alarm throws there.
     */
    private final ZiMiAlarm alarm;

    public ZiMiAlarmCreateAlarmParam(ZiMiAlarm alarm) {
        super(4);
        this.alarm = alarm;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = ZiMiAlarmBytes.alarm(alarm);
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
