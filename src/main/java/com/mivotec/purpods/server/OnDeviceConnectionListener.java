/*
 * Callback interface that receives the Bluetooth device reported as connected.
 */
package com.mivotec.purpods.server;

import android.bluetooth.BluetoothDevice;

public interface OnDeviceConnectionListener {
    void onDeviceConnected(BluetoothDevice device);
}
