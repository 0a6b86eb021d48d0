package com.mivotec.purpods.bluetooth.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte and number conversions of the wire protocol; multi-byte numbers are big-endian. The number
 * conversions are the SDK's; hex text here has no separator between bytes.
 */
public class CHexConver extends com.xiaomi.aivsbluetoothsdk.utils.CHexConver {

    private static final char[] mChars = "0123456789ABCDEF".toCharArray();

    /**
     * Low 8 bits of value, e.g. -15 gives 0xF1.
     */
    public static byte intToByte(int value) {
        return (byte) value;
    }

    /**
     * The first len bytes as upper-case hex, two digits per byte and no separator.
     */
    public static String byte2HexStr(byte[] bytes, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(mChars[(bytes[i] >> 4) & 0x0F]);
            sb.append(mChars[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * UTF-8 text, e.g. the device name in GetTargetInfo.
     */
    public static String bytesToStr(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
