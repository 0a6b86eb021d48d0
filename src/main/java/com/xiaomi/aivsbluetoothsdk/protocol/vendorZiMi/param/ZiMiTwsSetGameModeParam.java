package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Game (low latency) mode (custom op 84): the header, then 0 off or 1 on.
 */
public class ZiMiTwsSetGameModeParam extends VendorCommonParam {

    private final byte gameMode;

    public ZiMiTwsSetGameModeParam(byte gameMode) {
        super(84);
        this.gameMode = gameMode;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{gameMode};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
