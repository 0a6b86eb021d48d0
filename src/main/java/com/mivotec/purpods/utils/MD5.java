/*
 * Hashes a string with MD5 and renders the digest as lowercase hex, either all 32 characters or
 * the middle 16.
 */
package com.mivotec.purpods.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密 工具类
 */

public class MD5 {
    /**
     * 转换为16进制
     */
    private static String byte2Hex(byte b) {
        String rs = "";
        int _b = b;

        // Bytes are signed, so negative values are shifted into 0 to 255. Values under 16 get a
        // leading zero: -1 gives "ff" and 10 gives "0a".
        if (_b < 0) {
            _b += 256;
        }

        if (_b < 16) {
            rs += "0";
        }

        rs += Integer.toHexString(_b).toLowerCase();
        return rs;
    }


    //32位MD5加密
    public static String MD5_32(String pwd) {
        // Returns null when the platform offers no MD5 digest.
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuffer strBuf = new StringBuffer();
        // Encodes with the platform default charset, so equal text hashes alike only where that
        // charset is the same.
        byte[] bytes = pwd.getBytes();
        int len = bytes.length;

        md5.update(bytes, 0, len);

        bytes = md5.digest();

        for (int i = 0; i < bytes.length; i++) {
            strBuf.append(byte2Hex(bytes[i]));
        }

        return strBuf.toString();

    }
    /**
     * 16位md5加密
     */
    public static String MD5_16(String pwd) {
        // Characters 8 through 23 of the 32-character hex string.
        return MD5_32(pwd).subSequence(8, 24).toString();

    }
}
