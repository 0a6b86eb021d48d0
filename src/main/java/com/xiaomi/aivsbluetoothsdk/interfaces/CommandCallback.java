package com.xiaomi.aivsbluetoothsdk.interfaces;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;

/**
 * Result of a command sent to a device: the command with its response, or an error (timeout,
 * send failure...).
 */
public interface CommandCallback {

    void onCommandResponse(BluetoothDeviceExt device, CommandBase command);

    void onErrCode(BluetoothDeviceExt device, BaseError error);
}
