/*
 * Package-private wrapper holding one ZimiFunctionKey reference, null until assigned.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.model;

import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZimiFunctionKey;

class ZiMiFunctionKeyHolder {
    ZimiFunctionKey functionKey;
}
