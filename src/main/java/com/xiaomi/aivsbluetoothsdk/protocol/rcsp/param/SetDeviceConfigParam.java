/*
 * Joins the configs, each serialised by CommonConfig.toBytes, into one body in array order.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.data.CommonConfig;

import java.io.ByteArrayOutputStream;

/**
 * Param of the config set (0xF2): each config as [length][00][type][value].
 */
public class SetDeviceConfigParam extends BaseParam {

    private final CommonConfig[] configs;

    public SetDeviceConfigParam(CommonConfig[] configs) {
        this.configs = configs;
    }

    @Override
    public byte[] getParamData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // No count or separator is written, so the entries are told apart only by each one's
        // length byte; an empty array gives an empty body.
        for (CommonConfig config : configs) {
            byte[] b = config.toBytes();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
