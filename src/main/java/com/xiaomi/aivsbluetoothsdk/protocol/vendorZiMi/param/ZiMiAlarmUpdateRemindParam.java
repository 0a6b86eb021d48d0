package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiRemind;

/**
 * Changed reminder (custom op 10): the header, then the reminder (see ZiMiRemind).
 */
public class ZiMiAlarmUpdateRemindParam extends VendorCommonParam {

    private final ZiMiRemind remind;

    public ZiMiAlarmUpdateRemindParam(ZiMiRemind remind) {
        super(10);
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
