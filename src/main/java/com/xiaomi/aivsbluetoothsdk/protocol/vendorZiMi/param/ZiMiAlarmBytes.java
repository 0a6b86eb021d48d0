/*
 * Shared byte packing for the alarm parameter classes. alarm and remind lay out a fixed block and
 * append the comments, and join puts a count before an ID list. All three go through concat and
 * carry no header, so callers put their own first.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiAlarm;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiRemind;

/**
 * Byte forms of alarms and reminders, in the layout ParseZiMiCmd reads them back.
 */
final class ZiMiAlarmBytes {

    private ZiMiAlarmBytes() {
    }

    static byte[] alarm(ZiMiAlarm a) {
        // Casting keeps only the low 8 bits of each value, and startYear >> 8 supplies the year's
        // high byte.
        byte[] fixed = {(byte) a.getAlarmID(), (byte) a.getAlarmHour(), (byte) a.getAlarmMinute(),
                (byte) (a.getStartYear() >> 8), (byte) a.getStartYear(), (byte) a.getStartMonth(),
                (byte) a.getStartDay(), (byte) a.getRepeatTimes(), (byte) a.getWeekMask(),
                (byte) a.getActived(), (byte) a.getToneSeq(), (byte) a.getAfterActiveAction(),
                (byte) a.getLazyTime(), (byte) a.getLazyRepeatTimes()};
        return concat(fixed, a.getComments());
    }

    static byte[] remind(ZiMiRemind r) {
        byte[] fixed = {(byte) r.getRemindID(), (byte) r.getRemindHour(), (byte) r.getRemindMinute(),
                (byte) (r.getStartYear() >> 8), (byte) r.getStartYear(), (byte) r.getStartMonth(),
                (byte) r.getStartDay(), (byte) r.getRepeatTimes(), (byte) r.getWeekMask(),
                (byte) r.getToneSeq()};
        return concat(fixed, r.getComments());
    }

    static byte[] join(int count, byte[] ids) {
        // The count is written as given and not checked against ids.length, so a count of 2 with
        // three IDs still sends all three.
        return concat(new byte[]{(byte) count}, ids);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // A null second array counts as empty, so a missing comment or ID list yields just the
        // first array's bytes.
        int n = b == null ? 0 : b.length;
        byte[] out = new byte[a.length + n];
        System.arraycopy(a, 0, out, 0, a.length);
        if (n > 0) {
            System.arraycopy(b, 0, out, a.length, n);
        }
        return out;
    }
}
