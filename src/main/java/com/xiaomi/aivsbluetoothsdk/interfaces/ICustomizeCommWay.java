package com.xiaomi.aivsbluetoothsdk.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * The app's choices for linking to a device (config key "rcsp.customized.comm.way").
 */
public interface ICustomizeCommWay {

    /** Which device to drop when another one connects; null for none. */
    BluetoothDevice getDeviceToDisconnect(BluetoothDevice currentConnectedDevice);

    /** Which device to make active; null for none. */
    BluetoothDevice getDeviceToActive();

    /** Channel for the device: RCSP.RCSP_PREFER_BLE (0) or RCSP.RCSP_PREFER_SPP (1). */
    int getCustomizeCommWay(int vendorID, int productID);

    boolean judgeDeviceMatchAppVersion(int vendorID, int productID);

    boolean createBondWithoutDialog(String bleAddress, int connHandle);

    boolean isFastPairDevice(int vid, int pid);
}
