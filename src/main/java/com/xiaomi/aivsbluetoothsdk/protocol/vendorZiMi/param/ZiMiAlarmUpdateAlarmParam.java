package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiAlarm;

/**
 * Changed alarm (custom op 5): the header, then the alarm (see ZiMiAlarm).
 */
public class ZiMiAlarmUpdateAlarmParam extends VendorCommonParam {

    private final ZiMiAlarm alarm;

    public ZiMiAlarmUpdateAlarmParam(ZiMiAlarm alarm) {
        super(5);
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
