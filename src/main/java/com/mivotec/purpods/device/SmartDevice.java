/*
 * Pairs a ZmBleDevice with a BluetoothDeviceExt; compareTo returns 0 for every pair, so a stable
 * sort leaves their order unchanged.
 */
package com.mivotec.purpods.device;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;

public class SmartDevice implements Comparable<SmartDevice> {
    public ZmBleDevice mBleDevice;
    public BluetoothDeviceExt bluetoothDeviceExt;

    @Override
    public int compareTo(SmartDevice smartDevice) {
        return 0;
    }
}
