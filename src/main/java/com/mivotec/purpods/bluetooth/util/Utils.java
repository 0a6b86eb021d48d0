package com.mivotec.purpods.bluetooth.util;

import com.mivotec.purpods.logger.ZMILogger;

/**
 * Logging and formatting helpers of the Bluetooth classes.
 */
public class Utils {

    /**
     * Logs prefix followed by the bytes in hex, e.g. "Send Command:FEDCBA...".
     */
    public static void printHexBuffer(String tag, String prefix, byte[] buffer) {
        if (buffer == null) {
            ZMILogger.d(tag, prefix + "null");
            return;
        }
        ZMILogger.d(tag, prefix + CHexConver.byte2HexStr(buffer, buffer.length));
    }

    /**
     * A two-byte firmware version, one part per nibble: (0x10, 0x82) gives "1.0.8.2".
     */
    public static String ConvertVersion(byte high, byte low) {
        return ((high >> 4) & 0x0F) + "." + (high & 0x0F) + "." + ((low >> 4) & 0x0F) + "." + (low & 0x0F);
    }
}
