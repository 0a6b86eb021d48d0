/*
 * Holds the status values from a device status notification, plus a typeMask bit set that records
 * which status types the notification carried. addStatusMask adds bits one type at a time, while
 * setTypeMask replaces the whole mask.
 */
package com.mivotec.purpods.bluetooth.notify;

import com.mivotec.purpods.bluetooth.response.BatteryInfo;

public class DeviceStatusNotify {
    private BatteryInfo batteryInfo;
    private int twsStatus;
    private int localRecordStatus;
    private int dongleStatus;
    private int anStatus;
    private int autoPlayStatus;
    /**
     * Starts at 0, meaning no status type has been marked yet.
     */
    private int typeMask = 0;

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public int getTwsStatus() {
        return twsStatus;
    }

    public void setTwsStatus(int twsStatus) {
        this.twsStatus = twsStatus;
    }

    public int getLocalRecordStatus() {
        return localRecordStatus;
    }

    public void setLocalRecordStatus(int localRecordStatus) {
        this.localRecordStatus = localRecordStatus;
    }

    public int getDongleStatus() {
        return dongleStatus;
    }

    public void setDongleStatus(int dongleStatus) {
        this.dongleStatus = dongleStatus;
    }


    public int getAnStatus() {
        return anStatus;
    }
    

    public void setAnStatus(int anStatus) {
        this.anStatus = anStatus;
    }

    
    public int getAutoPlayStatus() {
        return autoPlayStatus;
    }

    
    public void setAutoPlayStatus(int autoPlayStatus) {
        this.autoPlayStatus = autoPlayStatus;
    }

    public int getTypeMask() {
        return typeMask;
    }

    /**
     * Overwrites every bit, including any bits already added by addStatusMask.
     */
    public void setTypeMask(int typeMask) {
        this.typeMask = typeMask;
    }

    // Sets the bit (1 << type) for status types 0..4
    public void addStatusMask(int type){
        // OR-ing makes repeats harmless. For example, types 0 then 3 then 0 give 1 | 8 = 9. Types
        // outside 0..4 leave the mask unchanged.
        switch (type){
            case 0:
                typeMask |= 1;
                break;
            case 1:
                typeMask |= 2;
                break;
            case 2:
                typeMask |= 4;
                break;
            case 3:
                typeMask |= 8;
                break;
            case 4:
                typeMask |= 0x10;
                break;
        }

    }
}
