/*
 * Single-method listener that is handed a DeviceStatusNotify object through Notify.
 */
package com.mivotec.purpods.bluetooth;

import com.mivotec.purpods.bluetooth.notify.DeviceStatusNotify;

public interface DevStatusNotifyCallback {
    void Notify(DeviceStatusNotify deviceStatusNotify);
}
