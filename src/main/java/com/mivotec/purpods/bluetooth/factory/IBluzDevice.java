package com.mivotec.purpods.bluetooth.factory;

import android.bluetooth.BluetoothDevice;

import com.mivotec.purpods.bluetooth.device.BluetoothScanDevice;

/**
 * A link to one headset, made by BluzDeviceFactory; bytes go through getIO once connected.
 */
public interface IBluzDevice {

    void setOnConnectionListener(OnConnectionListener listener);

    /**
     * After a failed attempt, waits intervalMs and tries again, up to times more attempts.
     */
    void setRetryConnect(int intervalMs, int times);

    /**
     * Connects in the background; the listener hears onConnected, or onDisconnected when every
     * attempt failed.
     */
    void connect(BluetoothDevice device);

    void disconnect(BluetoothDevice device);

    /**
     * The open link's I/O, or null while not connected.
     */
    IBluzIO getIO();

    /**
     * Called on the main thread.
     */
    interface OnConnectionListener {
        void onConnected(BluetoothDevice device);

        void onDisconnected(BluetoothDevice device);
    }

    /**
     * Events of a headset search (factory/BleDiscoveryDevice).
     */
    interface OnDiscoveryListener {
        void onDiscoveryStarted();

        void onDiscoveryFinished();

        void onFound(BluetoothScanDevice device);

        void onFoundSuccess();

        void OnError(int code);
    }
}
