/*
 * Sends the target-info request with a GetTargetInfoParam, whose single mask byte is repeated four
 * times to pick the TLV IDs, and parses the reply into a GetTargetInfoResponse.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetTargetInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;

/**
 * GetTargetInfo (0x02): asks for the device's name, version, IDs, batteries... (see
 * GetTargetInfoResponse).
 */
public class GetTargetInfoCmd extends CommandWithParamAndResponse<GetTargetInfoParam, GetTargetInfoResponse> {

    public GetTargetInfoCmd(GetTargetInfoParam param) {
        super(0x02, "GetTargetInfoCmd", param);
    }

    @Override
    protected GetTargetInfoResponse createResponse() {
        return new GetTargetInfoResponse();
    }
}
