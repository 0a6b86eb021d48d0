package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.RebootDeviceParam;

/**
 * RebootDevice (0x03): reboots the device; the response carries only the status.
 */
public class RebootDeviceCmd extends CommandWithParamAndResponse<RebootDeviceParam, CommonResponse> {

    public RebootDeviceCmd(RebootDeviceParam param) {
        super(0x03, "RebootDeviceCmd", param);
    }
}
