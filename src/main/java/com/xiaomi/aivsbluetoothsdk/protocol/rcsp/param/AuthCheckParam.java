/*
 * Packs an auth check as one type byte followed by the check bytes, both fixed at construction.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the auth check (0x50): [check type][check data].
 */
public class AuthCheckParam extends BaseParam {

    private final byte checkType;
    private final byte[] checkData;

    public AuthCheckParam(byte checkType, byte[] checkData) {
        this.checkType = checkType;
        this.checkData = checkData;
    }

    @Override
    public byte[] getParamData() {
        // One byte longer than checkData; an empty array gives just the type byte.
        byte[] data = new byte[1 + checkData.length];
        data[0] = checkType;
        System.arraycopy(checkData, 0, data, 1, checkData.length);
        return data;
    }
}
