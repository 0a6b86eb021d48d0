/*
 * Sends a single op byte; the int is cut to its low 8 bits, so 0x1FF goes out as 0xFF.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of DeviceNotifyOp (0x0D): one op byte.
 */
public class DeviceNotifyOpParam extends BaseParam {

    private final int op;

    public DeviceNotifyOpParam(int op) {
        this.op = op;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) op};
    }
}
