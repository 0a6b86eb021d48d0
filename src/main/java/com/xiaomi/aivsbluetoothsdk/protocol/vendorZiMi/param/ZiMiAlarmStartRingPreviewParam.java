package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param;

import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;

/**
 * Ring preview (custom op 23): the header, then the ring type and the tone.
 */
public class ZiMiAlarmStartRingPreviewParam extends VendorCommonParam {

    private final int ringType;
    private final int toneSeq;

    public ZiMiAlarmStartRingPreviewParam(int ringType, int toneSeq) {
        super(23);
        this.ringType = ringType;
        this.toneSeq = toneSeq;
    }

    @Override
    public byte[] getParamData() {
        byte[] header = super.getParamData();
        byte[] body = new byte[]{(byte) ringType, (byte) toneSeq};
        byte[] data = new byte[header.length + body.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        return data;
    }
}
