package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of SetTargetInfo (0x08): TLVs [len][id][value] as given.
 */
public class SetTargetInfoParam extends BaseParam {

    public SetTargetInfoParam(byte[] data) {
        setParamData(data);
    }
}
