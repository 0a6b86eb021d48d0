/*
 * Asks the device how the update ended; the reply is parsed into a FirmwareUpdateStatusResponse,
 * whose result byte carries the outcome, or -1 when the payload is empty.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.FirmwareUpdateStatusResponse;

/**
 * FirmwareUpdateStatus (0xE6): asks for the result of the update; no param.
 */
public class FirmwareUpdateStatusCmd extends CommandWithParamAndResponse<BaseParam, FirmwareUpdateStatusResponse> {

    public FirmwareUpdateStatusCmd() {
        super(0xE6, "FirmwareUpdateStatusCmd", null);
    }

    @Override
    protected FirmwareUpdateStatusResponse createResponse() {
        return new FirmwareUpdateStatusResponse();
    }
}
