/*
 * Sends the chosen channel as a one-byte body; the byte is stored as given, so a value other than
 * 0 or 1 goes out unchanged.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of SetCommunicationWay (0x0A): the channel (0 BLE, 1 SPP).
 */
public class SetCommunicationWayParam extends BaseParam {

    private final byte way;

    public SetCommunicationWayParam(byte way) {
        this.way = way;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{way};
    }
}
