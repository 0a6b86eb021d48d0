/*
 * Carries a single package-private integer named Enable, with no methods.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

public class ZiMi2ClickEndCall {
	int Enable;
}
