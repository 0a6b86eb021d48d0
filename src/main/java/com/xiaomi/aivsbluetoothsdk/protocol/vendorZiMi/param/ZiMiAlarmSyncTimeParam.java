package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiLocalTime;

/**
 * Time sync (custom op 20): the header, then year(2), month, day, hour, minute, second and
 * milliseconds(2).
 */
public class ZiMiAlarmSyncTimeParam extends VendorCommonParam {

    private final ZiMiLocalTime localTime;

    public ZiMiAlarmSyncTimeParam(ZiMiLocalTime localTime) {
        super(20);
        this.localTime = localTime;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{
                (byte) (localTime.getYear() >> 8), (byte) localTime.getYear(),
                (byte) localTime.getMonth(), (byte) localTime.getDay(), (byte) localTime.getHour(),
                (byte) localTime.getMinute(), (byte) localTime.getSecond(),
                (byte) (localTime.getMilliSecond() >> 8), (byte) localTime.getMilliSecond()};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
