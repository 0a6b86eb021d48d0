/*
 * Builds the volume payload: the parent header plus two bytes, the volume type then the level.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Volume (custom op 17): the header, then which volume and its level.
 */
public class ZiMiAlarmSetVolumeParam extends VendorCommonParam {

    private final int volumeType;
    private final int volume;

    public ZiMiAlarmSetVolumeParam(int volumeType, int volume) {
        super(17);
        this.volumeType = volumeType;
        this.volume = volume;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Both values are cut to one byte with no range check. Swapping the constructor arguments
        // would silently send the level as the type.
        byte[] body = new byte[]{(byte) volumeType, (byte) volume};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
