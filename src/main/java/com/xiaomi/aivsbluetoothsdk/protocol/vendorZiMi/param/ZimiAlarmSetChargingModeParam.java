package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Charging mode (custom op 66): the header, then 0 fast or 1 saving.
 */
public class ZimiAlarmSetChargingModeParam extends VendorCommonParam {

    private final int chargingMode;

    public ZimiAlarmSetChargingModeParam(int chargingMode) {
        super(66);
        this.chargingMode = chargingMode;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{(byte) chargingMode};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
