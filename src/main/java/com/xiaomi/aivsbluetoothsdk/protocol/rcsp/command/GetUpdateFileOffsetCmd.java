/*
 * The reply, an UpdateFileOffsetResponse, gives the position of the flag block; those bytes are
 * then read from the update file and sent with InquireUpdateParam.setUpdateFileFlagData.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.UpdateFileOffsetResponse;

/**
 * GetUpdateFileOffset (0xE1): asks where the update file's flag block is; no param.
 */
public class GetUpdateFileOffsetCmd extends CommandWithParamAndResponse<BaseParam, UpdateFileOffsetResponse> {

    public GetUpdateFileOffsetCmd() {
        super(0xE1, "GetUpdateFileOffsetCmd", null);
    }

    @Override
    protected UpdateFileOffsetResponse createResponse() {
        return new UpdateFileOffsetResponse();
    }
}
