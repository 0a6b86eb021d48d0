/*
 * Callback interface that hands a listener the source device and the raw bytes received from it.
 */
package com.mivotec.purpods.server;

import android.bluetooth.BluetoothDevice;

public interface OnDataReceivedListener {
    void onDataReceived(BluetoothDevice device, byte[] data);
}
