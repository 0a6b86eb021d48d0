package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of GetTargetInfo (0x02): a 4-byte mask of the wanted TLV IDs, each byte the given mask
 * (0xFF asks for all).
 */
public class GetTargetInfoParam extends BaseParam {

    private final byte mask;

    public GetTargetInfoParam(byte mask) {
        this.mask = mask;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{mask, mask, mask, mask};
    }
}
