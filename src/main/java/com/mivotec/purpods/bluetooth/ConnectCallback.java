/*
 * Listener that is told when a Bluetooth device connects or disconnects.
 */
package com.mivotec.purpods.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 连接的回调
 */
public interface ConnectCallback {

    void onConnected(BluetoothDevice device);

    void onDisconnected(BluetoothDevice device);
}
