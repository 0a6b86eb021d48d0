/*
 * Pairs two package-private ints, type and status, without any methods.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

public class ZiMiTwsSetEarCapType {
	int type;
	int status;
}
