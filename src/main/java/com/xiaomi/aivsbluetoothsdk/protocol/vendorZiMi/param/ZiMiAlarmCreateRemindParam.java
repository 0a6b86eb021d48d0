/*
 * Builds the create-reminder payload: the parent's header bytes followed by ZiMiAlarmBytes.remind,
 * which is 10 bytes plus the comment length.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiRemind;

/**
 * New reminder (custom op 9): the header, then the reminder (see ZiMiRemind).
 */
public class ZiMiAlarmCreateRemindParam extends VendorCommonParam {

    /**
     * Read only when getParamData runs, so edits made to the reminder after construction are sent,
     * and a null reminder throws there.
     */
    private final ZiMiRemind remind;

    public ZiMiAlarmCreateRemindParam(ZiMiRemind remind) {
        super(9);
        this.remind = remind;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = ZiMiAlarmBytes.remind(remind);
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
