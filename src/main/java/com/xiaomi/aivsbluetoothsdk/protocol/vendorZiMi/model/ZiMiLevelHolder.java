/*
 * Package-private holder of one int value, starting at zero.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

class ZiMiLevelHolder {
    int value;
}
