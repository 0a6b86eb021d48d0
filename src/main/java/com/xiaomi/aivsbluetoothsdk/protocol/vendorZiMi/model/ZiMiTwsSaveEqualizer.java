/*
 * Holds one package-private byte array, data, null until set.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

public class ZiMiTwsSaveEqualizer {
	byte[] data;
}
