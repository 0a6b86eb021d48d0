/*
 * Listener that receives vendor device-info notifications plus connect and disconnect events for a
 * BluetoothDevice.
 */
package com.mivotec.purpods.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.mivotec.purpods.bluetooth.notify.VendorDeviceInfoNotify;

/**
 * 设备通知及连接状态的回调
 */
public interface BTDevNotifyCallback {

    void Notify(VendorDeviceInfoNotify vendorDeviceInfoNotify);

    void onConnected(BluetoothDevice device);

    void onDisconnected(BluetoothDevice device);
}
