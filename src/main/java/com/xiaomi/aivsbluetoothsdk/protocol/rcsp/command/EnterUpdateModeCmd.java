/*
 * Builds the command that switches the device into firmware update mode and ties its reply to
 * EnterUpdateModeResponse, so the payload is read as the can-update flag, the first block's offset
 * and length.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.EnterUpdateModeResponse;

/**
 * EnterUpdateMode (0xE3): switches the device to firmware update; no param.
 */
public class EnterUpdateModeCmd extends CommandWithParamAndResponse<BaseParam, EnterUpdateModeResponse> {

    public EnterUpdateModeCmd() {
        super(0xE3, "EnterUpdateModeCmd", null);
    }

    @Override
    protected EnterUpdateModeResponse createResponse() {
        return new EnterUpdateModeResponse();
    }
}
