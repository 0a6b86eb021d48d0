package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of a firmware block (0xE5): the block's bytes.
 */
public class FirmwareUpdateBlockParam extends BaseParam {

    public void setFirmwareUpdateBlockData(byte[] data) {
        setParamData(data);
    }
}
