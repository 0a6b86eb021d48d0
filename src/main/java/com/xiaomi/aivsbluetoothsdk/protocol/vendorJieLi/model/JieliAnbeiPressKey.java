/*
 * Holds one package-private integer event type and has no methods.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.model;

public class JieliAnbeiPressKey {
    int eventType;
}
