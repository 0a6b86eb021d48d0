/*
 * Loads the xm_bluetooth native library once when the class initializes and runs native setup in
 * each constructor. getRandomData and getEncryptedData forward to native calls that return random
 * auth bytes and the encrypted form of the given bytes.
 */
package com.mivotec.purpods.bluetooth;

/**
 * 蓝牙认证实现类 通过 JNI访问底层实现 java方法声明
 */
public class BluetoothAuth {
    private static final String TAG = "Reason:" + BluetoothAuth.class.getSimpleName();

    static {
        System.loadLibrary("xm_bluetooth");
    }

    public BluetoothAuth() {
        nativeInit();
    }

    public byte[] getRandomData() {
        return getRandomAuthData();
    }

    public byte[] getEncryptedData(byte[] data) {
        return getEncryptedAuthData(data);
    }

    private native boolean nativeInit();

    private native byte[] getRandomAuthData();

    private native byte[] getEncryptedAuthData(byte[] randomData);

    /**
     * 设置 linkkey
     */
    private native int setLinkKey(byte[] linkKey);
}
