package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;

/**
 * Param of NotifyAppInfo (0x04): one byte about the phone app.
 */
public class NotifyAppInfoParam extends BaseParam {

    private final int appInfo;

    public NotifyAppInfoParam(int appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{(byte) appInfo};
    }
}
