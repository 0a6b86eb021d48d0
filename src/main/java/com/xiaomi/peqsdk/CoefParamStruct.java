package com.xiaomi.peqsdk;

/**
 * The coefficient block of one sample rate in the PEQ payload:
 * {@code rate(4, Hz) count(2) coefficient bytes}, big-endian.
 */
public class CoefParamStruct {

    private final int rate;
    private final short coefCount;
    private final byte[] coefBytes;

    public CoefParamStruct(int rate, short coefCount, byte[] coefBytes) {
        this.rate = rate;
        this.coefCount = coefCount;
        this.coefBytes = coefBytes;
    }

    public byte[] getRaw() {
        byte[] raw = new byte[6 + coefBytes.length];
        raw[0] = (byte) (rate >> 24);
        raw[1] = (byte) (rate >> 16);
        raw[2] = (byte) (rate >> 8);
        raw[3] = (byte) rate;
        byte[] count = Converter.shortToBytes(coefCount);
        raw[4] = count[0];
        raw[5] = count[1];
        System.arraycopy(coefBytes, 0, raw, 6, coefBytes.length);
        return raw;
    }
}
