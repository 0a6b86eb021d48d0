package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Key switch (custom op 65): the header, then the key and its state.
 */
public class ZiMiAlarmSwitchKeypressParam extends VendorCommonParam {

    private final int key;
    private final int status;

    public ZiMiAlarmSwitchKeypressParam(int key, int status) {
        super(65);
        this.key = key;
        this.status = status;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{(byte) key, (byte) status};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
