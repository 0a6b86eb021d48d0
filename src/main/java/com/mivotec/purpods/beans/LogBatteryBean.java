/*
 * Pairs a device with a raw parameter byte array so the two can be logged together.
 */
package com.mivotec.purpods.beans;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;

public class LogBatteryBean {
    private BluetoothDeviceExt deviceExt;
    private byte[] paramData;

    public BluetoothDeviceExt getDeviceExt() {
        return deviceExt;
    }

    public void setDeviceExt(BluetoothDeviceExt deviceExt) {
        this.deviceExt = deviceExt;
    }

    public byte[] getParamData() {
        return paramData;
    }

    public void setParamData(byte[] paramData) {
        this.paramData = paramData;
    }

    @Override
    public String toString() {
        // Throws unless deviceExt is set and paramData has at least 5 bytes; bytes print as signed
        // decimals, so 0xFF shows as -1.
        return deviceExt.toString()+" name=L: "+paramData[2]+" name=R: "+paramData[3]+" name=Box: "+paramData[4];
    }
}
