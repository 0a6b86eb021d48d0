package com.xiaomi.aivsbluetoothsdk.protocol.vendorJLS18.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJLS18.response.DevicePrivateDataResponse;

/**
 * Private data query of the S18 (opcode F0, no vendor header): stands in for GetDeviceRunInfo
 * on that device; the reply is a DevicePrivateDataResponse.
 */
public class DevicePrivateDataCmd extends CommandWithParamAndResponse<BaseParam, CommonResponse> {

    public static final int OPCODE = 0xF0;

    public DevicePrivateDataCmd(BaseParam param) {
        super(OPCODE, "DevicePrivateDataCmd", param);
    }

    @Override
    protected CommonResponse createResponse() {
        return new DevicePrivateDataResponse();
    }
}
