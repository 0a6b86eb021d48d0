package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;

/**
 * DisconnectClassicBluetooth (0x06): asks the device to drop its classic link; no param.
 */
public class DisconnectClassicBluetoothCmd extends CommandWithParamAndResponse<BaseParam, CommonResponse> {

    public DisconnectClassicBluetoothCmd() {
        super(0x06, "DisconnectClassicBluetoothCmd", null);
    }
}
