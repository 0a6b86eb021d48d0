package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

/**
 * Holds a one-byte channel and a byte array of data, both package-private.
 */
public class ZiMiTwsSetSoundID {
	byte channel;
	byte[] data;
}
