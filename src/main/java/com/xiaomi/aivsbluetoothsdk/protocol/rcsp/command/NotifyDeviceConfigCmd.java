package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;

/**
 * Config notification (0xF4), sent by the device: the param holds the bytes after the SN, configs
 * [len][00][type][value]. The phone answers with the status only.
 */
public class NotifyDeviceConfigCmd extends CommandWithParamAndResponse<BaseParam, CommonResponse> {

    public NotifyDeviceConfigCmd(BaseParam param) {
        super(0xF4, "NotifyDeviceConfigCmd", param);
    }
}
