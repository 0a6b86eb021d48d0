/*
 * Mutable holder for one reminder, which ZiMiAlarmBytes.remind packs in field order: startYear as
 * a high then a low byte, every other int as its low byte, then the comment bytes. It shares the
 * alarm layout's first nine fields but has no active flag, after-ringing action or snooze fields,
 * so its fixed part is shorter.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

/**
 * One reminder: its 10 fixed bytes (ID, hour, minute, start year(2), month, day, repeat times, week
 * mask, tone), then the comment bytes.
 */
public class ZiMiRemind {

    private int remindID;
    private int remindHour;
    private int remindMinute;
    /**
     * Two bytes on the wire, high first. For example, 300 goes out as 1 and 44.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int repeatTimes;
    private int weekMask;
    private int toneSeq;
    /**
     * Appended raw with no length prefix, and null adds no bytes.
     */
    private byte[] comments;

    public int getRemindID() {
        return remindID;
    }

    public void setRemindID(int remindID) {
        this.remindID = remindID;
    }

    public int getRemindHour() {
        return remindHour;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public int getWeekMask() {
        return weekMask;
    }

    public void setWeekMask(int weekMask) {
        this.weekMask = weekMask;
    }

    public int getToneSeq() {
        return toneSeq;
    }

    public void setToneSeq(int toneSeq) {
        this.toneSeq = toneSeq;
    }

    public byte[] getComments() {
        return comments;
    }

    /**
     * Stores the given array itself, so later edits to it affect the next serialization.
     */
    public void setComments(byte[] comments) {
        this.comments = comments;
    }
}
