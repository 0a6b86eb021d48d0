package com.xiaomi.aivsbluetoothsdk.constant;

import java.util.UUID;

/**
 * Service UUIDs the SDK tries, in this order, when it opens the SPP (RFCOMM) link.
 */
public class BluetoothConstant {

    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-008584d01810");
    public static final UUID UUID_SPP_XIAOAI = UUID.fromString("00001101-0000-1000-8000-008584d01810");
    /** The standard Serial Port Profile UUID. */
    public static final UUID UUID_SPP_MIUI = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
