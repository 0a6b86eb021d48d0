/*
 * Holds the name as a raw byte array, null until assigned.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

public class ZiMiTwsSetDeviceName {
	byte[] name;
}
