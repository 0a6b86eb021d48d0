/*
 * Holds fixed values for the Bluetooth layer: feature flags, vendor and product ids built from
 * byte pairs, profile and GATT UUIDs, disconnect reason codes, connection states, scan types and
 * timeouts. Every member is a static final field, so the class only groups them under one name.
 */
package com.mivotec.purpods.aivs;

import com.mivotec.purpods.bluetooth.util.CHexConver;

import java.util.UUID;

public class BluetoothConstant {
    public static final boolean IS_DEBUG_MODE = false;

    public static final boolean USE_AUTHENTICATION_ALGORITHM = true;

    public static final boolean NEED_DECODE_STREAM = true;

    public static final boolean BLE_BOUND_WAY = true;

    public static final String XM_BLUETOOTH = "xm_bluetooth";

    public static final String BOND_NONE_REASON = "android.bluetooth.device.extra.REASON";

    public static final int GATT_STATUS_133 = 133;

    /**
     * Each id is the int that CHexConver.bytesToInt builds from two signed bytes, in whatever byte
     * order that method applies.
     */
    public static final int ZIMI_RSSI = CHexConver.bytesToInt((byte) -1, (byte) -1);

    public static final int ZIMI_VID = CHexConver.bytesToInt((byte) 90, (byte) 77);

    public static final int B508_PID = CHexConver.bytesToInt((byte) 186, (byte) 5);

    public static final int BT_SIG = CHexConver.bytesToInt((byte) 206, (byte) 8);

    public static final int TW100_PID = CHexConver.bytesToInt((byte) 234, (byte) 1);
    public static final int TW101_PID = CHexConver.bytesToInt((byte) 234, (byte) 2);

    /**
     * UUID_A2DP and UUID_HFP sit on the Bluetooth base UUID with the Audio Sink and Handsfree
     * 16-bit ids. UUID_CONFIG is the standard Client Characteristic Configuration descriptor,
     * which is written to turn on notifications.
     */
    public static final UUID UUID_A2DP = UUID.fromString("0000110b-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HFP = UUID.fromString("0000111e-0000-1000-8000-00805F9B34FB");

    /**
     * One GATT service with a separate write characteristic and notify characteristic.
     */
    public static final UUID UUID_SERVICE = UUID.fromString("0000AF00-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_WRITE = UUID.fromString("0000AF05-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_NOTIFICATION = UUID.fromString("0000AF06-0000-1000-8000-00805F9B34FB");

    /**
     * Both SPP constants hold the same UUID string, so either one selects the same service.
     */
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-008584d01810");
    public static final UUID UUID_SPP_XIAOAI = UUID.fromString("00001101-0000-1000-8000-008584d01810");


    // EDR_PROTOCOL
    public static final int EDR_PROTOCOL_NULL = 0;
    public static final int EDR_PROTOCOL_HFP = 1;
    public static final int EDR_PROTOCOL_A2DP = 2;


    // disconnect reason
    public static final int REMOTE_DISCONNECT = 0x13;
    public static final int LOCAL_DISCONNECT = 0x16;
    public static final int DISTANCE_DISCONNECT = 0x08;


    // connection status
    public static final int CONNECTION_DISCONNECT = 0;
    public static final int CONNECTION_CONNECTING = 1;
    public static final int CONNECTION_CONNECTED = 2;
    public static final int CONNECTION_OK = 4;
    public static final int CONNECTION_FAILED = 5;


    // ACTION
    public final static String HFP_ACTION_ACTIVE_DEVICE_CHANGED = "android.bluetooth.hfp.profile.action.ACTIVE_DEVICE_CHANGED";


    // PRIVATE BLE SCAN
    public static final int SCAN_TYPE_BLE = 0;
    public static final int SCAN_TYPE_CLASSIC = 1;
    public static final int SCAN_TYPE_STOP = 2;

    public static final int DEFAULT_SCAN_TIMEOUT = 12000;
    public static final int DEFAULT_SEND_CMD_TIMEOUT = 2000;

    public static final int BLE_SCAN_REFRESH_TIMEOUT = 3000;
    public static final int BLE_LOW_POWER_SCAN_REFRESH_TIMEOUT = 11000;

    public static final int CONNECT_TIMEOUT = 60000;

}
