package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiAlarm;
import java.util.List;

/**
 * Alarm list: how many alarms, whether more remain, and the alarms read (payload after the header:
 * [count][more][len][alarm]...).
 */
public class ZiMiAlarmGetAlarmsResponse extends VendorCommonResponse {

    private int number;
    private boolean isRemanent;
    private List<ZiMiAlarm> alarmList;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isRemanent() {
        return isRemanent;
    }

    public void setIsRemanent(boolean isRemanent) {
        this.isRemanent = isRemanent;
    }

    public void setalarmList(List<ZiMiAlarm> alarmList) {
        this.alarmList = alarmList;
    }
}
