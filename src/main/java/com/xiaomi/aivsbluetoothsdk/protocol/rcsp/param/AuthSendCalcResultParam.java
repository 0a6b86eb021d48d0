/*
 * Holds two bytes fixed at construction and sends them, in constructor order, as the whole param.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the auth result (0x51): two bytes.
 */
public class AuthSendCalcResultParam extends BaseParam {

    private final byte first;
    private final byte second;

    public AuthSendCalcResultParam(byte first, byte second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public byte[] getParamData() {
        // A new array is built on each call, so a caller may change it freely.
        return new byte[]{first, second};
    }
}
