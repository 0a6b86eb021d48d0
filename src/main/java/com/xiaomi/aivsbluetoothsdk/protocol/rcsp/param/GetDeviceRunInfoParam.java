package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of GetDeviceRunInfo (0x09): a 4-byte mask of the wanted TLV IDs, each byte the given
 * mask (0xFF asks for all).
 */
public class GetDeviceRunInfoParam extends BaseParam {

    private final byte mask;

    public GetDeviceRunInfoParam(byte mask) {
        this.mask = mask;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{mask, mask, mask, mask};
    }
}
