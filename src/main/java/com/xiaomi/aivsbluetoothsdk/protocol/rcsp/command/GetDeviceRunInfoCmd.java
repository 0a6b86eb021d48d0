/*
 * Sends the run-info request with the caller's mask param and ties the reply to
 * GetDeviceRunInfoResponse, which walks the TLVs for the EDR and BLE addresses, power mode, vendor
 * bytes and auto play flag, skipping unknown IDs.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetDeviceRunInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetDeviceRunInfoResponse;

/**
 * GetDeviceRunInfo (0x09): asks for the device's addresses and power mode (see
 * GetDeviceRunInfoResponse).
 */
public class GetDeviceRunInfoCmd extends CommandWithParamAndResponse<GetDeviceRunInfoParam, GetDeviceRunInfoResponse> {

    public GetDeviceRunInfoCmd(GetDeviceRunInfoParam param) {
        super(0x09, "GetDeviceRunInfoCmd", param);
    }

    @Override
    protected GetDeviceRunInfoResponse createResponse() {
        return new GetDeviceRunInfoResponse();
    }
}
