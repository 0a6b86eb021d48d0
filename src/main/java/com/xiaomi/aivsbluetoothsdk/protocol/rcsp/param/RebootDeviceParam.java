package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of RebootDevice (0x03): the reboot op (0 reboot).
 */
public class RebootDeviceParam extends BaseParam {

    private final int op;

    public RebootDeviceParam(int op) {
        this.op = op;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) op};
    }
}
