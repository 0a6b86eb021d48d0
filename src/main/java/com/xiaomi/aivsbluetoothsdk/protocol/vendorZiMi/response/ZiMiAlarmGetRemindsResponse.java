package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiRemind;
import java.util.List;

/**
 * Reminder list: how many reminders, whether more remain, and the reminders read (payload after the
 * header: [count][more][len][reminder]...).
 */
public class ZiMiAlarmGetRemindsResponse extends VendorCommonResponse {

    private int number;
    private boolean isRemanent;
    private List<ZiMiRemind> remindList;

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

    public void setRemindList(List<ZiMiRemind> remindList) {
        this.remindList = remindList;
    }
}
