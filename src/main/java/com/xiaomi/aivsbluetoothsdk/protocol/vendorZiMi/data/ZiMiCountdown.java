/*
 * Mutable holder for a countdown. ZiMiAlarmSetCountdownParam writes it as five single bytes:
 * status, total minutes, total seconds, minutes left, then seconds left. Each value is cut to its
 * low byte there, so 300 minutes would arrive as 44.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

/**
 * A countdown: status, total minutes and seconds, and what is left.
 */
public class ZiMiCountdown {

    private int countdownStatus;
    private int totalCountdownMinute;
    private int totalCountdownSecond;
    /**
     * Not derived from the totals anywhere here, so the caller must keep it consistent with them.
     */
    private int countdownMinute;
    private int countdownSecond;

    public int getCountdownStatus() {
        return countdownStatus;
    }

    public void setCountdownStatus(int countdownStatus) {
        this.countdownStatus = countdownStatus;
    }

    public int getTotalCountdownMinute() {
        return totalCountdownMinute;
    }

    public void setTotalCountdownMinute(int totalCountdownMinute) {
        this.totalCountdownMinute = totalCountdownMinute;
    }

    public int getTotalCountdownSecond() {
        return totalCountdownSecond;
    }

    public void setTotalCountdownSecond(int totalCountdownSecond) {
        this.totalCountdownSecond = totalCountdownSecond;
    }

    public int getCountdownMinute() {
        return countdownMinute;
    }

    public void setCountdownMinute(int countdownMinute) {
        this.countdownMinute = countdownMinute;
    }

    public int getCountdownSecond() {
        return countdownSecond;
    }

    public void setCountdownSecond(int countdownSecond) {
        this.countdownSecond = countdownSecond;
    }
}
