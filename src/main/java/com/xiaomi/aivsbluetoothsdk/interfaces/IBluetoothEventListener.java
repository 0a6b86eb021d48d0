/*
 * Callbacks through which the Bluetooth engine reports adapter and discovery state, each device's
 * link and profile states, the commands and data a device sends, and errors. Events tied to a
 * device the SDK manages pass a BluetoothDeviceExt, while the active-device and system A2DP/HFP
 * events pass a plain android BluetoothDevice.
 */
package com.xiaomi.aivsbluetoothsdk.interfaces;

import android.bluetooth.BluetoothDevice;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;

/**
 * Events of the Bluetooth engine. Connection states: 0 disconnected, 1 connecting,
 * 2 connected, 4 ready, 5 failed.
 */
public interface IBluetoothEventListener {

    void onAdapterStatus(boolean enabled, boolean classicEnabled);

    void onDiscoveryStatus(boolean isDiscovery, boolean isStopCallback);

    void onDiscovery(BluetoothDeviceExt device);

    void onConnection(BluetoothDeviceExt device, int connectionStatus);

    void onBondStatus(BluetoothDeviceExt device, int bondStatus);

    void onA2dpStatus(BluetoothDeviceExt device, int status);

    void onHfpStatus(BluetoothDeviceExt device, int status);

    void onSppStatus(BluetoothDeviceExt device, int status);

    void onBleStatus(BluetoothDeviceExt device, int status);

    void onPowerMode(BluetoothDeviceExt device, int status);

    void onActiveDeviceChanged(BluetoothDevice device);

    void onSystemA2dpStatus(BluetoothDevice device, int status);

    void onSystemHfpStatus(BluetoothDevice device, int status);

    /** A command the device sent; the app answers it with the engine's sendCmdResponse. */
    void onDeviceCommand(BluetoothDeviceExt device, CommandBase command);

    void onDeviceData(BluetoothDeviceExt device, byte[] data);

    void onDeviceVoiceData(BluetoothDeviceExt device, byte[] data);

    /**
     * error.getOpCode() is -1 when the error belongs to no command; getSubCode() holds the detail,
     * such as 12291 when an SPP auth step gets no answer.
     */
    void onError(BluetoothDeviceExt device, BaseError error);
}
