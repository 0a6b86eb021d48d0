/*
 * Carries one package-private int field, enable, and no behaviour.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

public class ZiMiTwsEnableSoundId {
	int enable;
}
