package com.mivotec.purpods.bluetooth.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte and number conversions of the wire protocol; multi-byte numbers are big-endian.
 */
public class CHexConver {

    private static final char[] mChars = "0123456789ABCDEF".toCharArray();

    /**
     * The byte as 0-255, e.g. (byte) 0xFE gives 254.
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Low 8 bits of value, e.g. -15 gives 0xF1.
     */
    public static byte intToByte(int value) {
        return (byte) value;
    }

    /**
     * Two bytes, high first: (0x5a, 0x4d) gives 0x5A4D.
     */
    public static int bytesToInt(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /**
     * Up to four bytes, the first the most significant: {0, 1, 0, 0} gives 0x10000.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Low 16 bits of value, high byte first: 0xEA01 gives {0xEA, 0x01}.
     */
    public static byte[] int2byte2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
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
