/*
 * Serializes an FM frequency setting for the FM transmitter: the inherited vendor header, then a
 * config TLV appended right after it.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param;

import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * FM frequency of the FM transmitter (custom op 2): the header, then the config TLV
 * [03][RCSP.AI2000_CONFIG_FM_FREQ][freq(2)].
 */
public class AI2000SetFMParam extends VendorCommonParam {

    private final int fmFreq;

    public AI2000SetFMParam(int fmFreq) {
        super(2);
        this.fmFreq = fmFreq;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        // Length 3 counts the config ID and both frequency bytes; the frequency goes high byte
        // first and bits above 16 are dropped, so 1000 (0x03E8) is sent as 03 E8.
        byte[] body = new byte[]{
                3, (byte) RCSP.AI2000_CONFIG_FM_FREQ, (byte) (fmFreq >> 8), (byte) fmFreq};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
