/*
 * Groups two package-private ints, findEnable and earbudId, both defaulting to zero.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

public class ZiMiTwsFindPhone {
	int findEnable;
	int earbudId;
}
