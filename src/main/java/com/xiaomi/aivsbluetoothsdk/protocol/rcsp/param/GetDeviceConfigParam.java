package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of the config get (0xF3): the wanted config types, two bytes each (big-endian).
 */
public class GetDeviceConfigParam extends BaseParam {

    private int[] types;

    public GetDeviceConfigParam(int[] types) {
        this.types = types;
    }

    @Override
    public byte[] getParamData() {
        byte[] data = new byte[types.length * 2];
        for (int i = 0; i < types.length; i++) {
            data[2 * i] = (byte) (types[i] >> 8);
            data[2 * i + 1] = (byte) types[i];
        }
        return data;
    }

    /**
     * Reads a list of two-byte types; null or fewer than two bytes keep the types given before.
     */
    @Override
    public void parsePacket(byte[] data) {
        if (data == null || data.length < 2) {
            return;
        }
        types = new int[data.length / 2];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((data[2 * i] & 0xFF) << 8) | (data[2 * i + 1] & 0xFF);
        }
    }
}
