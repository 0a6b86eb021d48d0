package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth events that BluetoothBaseActivity hands to its screen (mBluetoothFunctionImpl): the
 * adapter's state, a device's link coming up or going down, and the start of the screen's work once
 * the adapter is on. Each does nothing unless the screen overrides it.
 */
public class BluetoothFunctionImpl {

    /** The adapter is on: the screen may start talking to its device. */
    public void onStartProcess() {
    }

    /** The adapter's new state, BluetoothAdapter.STATE_*. */
    public void BluetoothStateChange(int state) {
    }

    public void BluetoothConnect(BluetoothDevice device) {
    }

    public void BluetoothDisconnect(BluetoothDevice device) {
    }
}
