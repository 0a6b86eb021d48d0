package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;

/**
 * Device status report (0x0E), sent by the device: the param holds the bytes after the SN, TLVs
 * [len][id][value] (0 batteries left/right/box, 4 ANC). The phone answers with the status only.
 */
public class ReportDeviceStatusCmd extends CommandWithParamAndResponse<BaseParam, CommonResponse> {

    public ReportDeviceStatusCmd(BaseParam param) {
        super(0x0E, "ReportDeviceStatusCmd", param);
    }
}
