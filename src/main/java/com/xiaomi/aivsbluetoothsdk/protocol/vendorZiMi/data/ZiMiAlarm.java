/*
 * Plain mutable holder for one alarm, with no range checks. ZiMiAlarmBytes.alarm reads every
 * getter and packs the values in field order. Each int is cut to its low byte, except startYear,
 * which is split into a high and a low byte, so a value outside 0..255 is silently wrapped when
 * sent.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

/**
 * One alarm: its 14 fixed bytes (ID, hour, minute, start year(2), month, day, repeat times, week
 * mask, active, tone, action after ringing, snooze time, snooze repeats), then the comment bytes.
 */
public class ZiMiAlarm {

    private int alarmID;
    private int alarmHour;
    private int alarmMinute;
    private int startYear;
    /**
     * Sent as two bytes, high first, so only its low 16 bits survive. For example, 300 goes out as
     * 1 then 44.
     */
    private int startMonth;
    private int startDay;
    private int repeatTimes;
    private int weekMask;
    private int actived;
    private int toneSeq;
    private int afterActiveAction;
    private int lazyTime;
    private int lazyRepeatTimes;
    /**
     * Appended after the fixed bytes with no length prefix. Null or empty adds nothing, so the
     * message simply ends after the fixed part.
     */
    private byte[] comments;

    public int getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(int alarmID) {
        this.alarmID = alarmID;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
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

    public int getActived() {
        return actived;
    }

    public void setActived(int actived) {
        this.actived = actived;
    }

    public int getToneSeq() {
        return toneSeq;
    }

    public void setToneSeq(int toneSeq) {
        this.toneSeq = toneSeq;
    }

    public int getAfterActiveAction() {
        return afterActiveAction;
    }

    public void setAfterActiveAction(int afterActiveAction) {
        this.afterActiveAction = afterActiveAction;
    }

    public int getLazyTime() {
        return lazyTime;
    }

    public void setLazyTime(int lazyTime) {
        this.lazyTime = lazyTime;
    }

    public int getLazyRepeatTimes() {
        return lazyRepeatTimes;
    }

    public void setLazyRepeatTimes(int lazyRepeatTimes) {
        this.lazyRepeatTimes = lazyRepeatTimes;
    }

    public byte[] getComments() {
        return comments;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so changing that array afterwards
     * changes what a later serialization sends.
     */
    public void setComments(byte[] comments) {
        this.comments = comments;
    }
}
