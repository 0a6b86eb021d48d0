package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the update inquiry (0xE2): the flag block of the update file, as read at the offset
 * GetUpdateFileOffset returned.
 */
public class InquireUpdateParam extends BaseParam {

    public void setUpdateFileFlagData(byte[] data) {
        setParamData(data);
    }
}
