package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

/**
 * Holds one package-private int, Enable, with no accessors or checks.
 */
public class ZiMiTwsSetVoiceAssistant {
	int Enable;
}
