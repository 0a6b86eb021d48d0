package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data;

/**
 * Night (cinema) mode of the alarm clock: on/off and its start and end hours.
 */
public class NightMode {

    private int status;
    private int startTime;
    private int endTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
