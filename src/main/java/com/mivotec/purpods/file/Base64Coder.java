package com.mivotec.purpods.file;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Base64 for the log upload and the OTA URL signature, over android.util.Base64.
 */
public class Base64Coder {

    private Base64Coder() {
    }

    /**
     * Standard alphabet with '=' padding and no line breaks; 20 bytes give 28 characters.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Encodes a whole file. flags are android.util.Base64 flags, e.g. 9 = URL_SAFE | NO_PADDING.
     */
    public static String encodeFromFile(String fileName, int flags) throws IOException {
        File file = new File(fileName);
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            IOUtils.closeQuietly(in);
        }
        return Base64.encodeToString(data, flags);
    }
}
