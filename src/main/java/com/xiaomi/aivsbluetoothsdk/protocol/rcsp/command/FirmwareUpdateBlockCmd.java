/*
 * Wraps one firmware block in an 0xE5 command; the caller fills the param with the block's bytes
 * first, and the reply is read as a FirmwareUpdateBlockResponse, whose offset, length and delay
 * name the next block and when to send it.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.FirmwareUpdateBlockParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.FirmwareUpdateBlockResponse;

/**
 * FirmwareUpdateBlock (0xE5): sends one block of the firmware file.
 */
public class FirmwareUpdateBlockCmd extends CommandWithParamAndResponse<FirmwareUpdateBlockParam, FirmwareUpdateBlockResponse> {

    public FirmwareUpdateBlockCmd(FirmwareUpdateBlockParam param) {
        super(0xE5, "FirmwareUpdateBlockCmd", param);
    }

    @Override
    protected FirmwareUpdateBlockResponse createResponse() {
        return new FirmwareUpdateBlockResponse();
    }
}
