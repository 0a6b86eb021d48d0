/*
 * Builds the front-light switch payload: the parent header plus one status byte.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Front light switch (custom op 16): the header, then 0 off or 1 on.
 */
public class ZiMiAlarmSetLightIndicatorsParam extends VendorCommonParam {

    private final int switchStatus;

    public ZiMiAlarmSetLightIndicatorsParam(int switchStatus) {
        super(16);
        this.switchStatus = switchStatus;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Any int is accepted and only its low byte is sent, so 2 reaches the device as 2 even
        // though only 0 and 1 are described.
        byte[] body = new byte[]{(byte) switchStatus};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
