/*
 * Shared settings for the Bluetooth layer: vendor and product ids built from byte pairs, GATT and
 * classic profile UUIDs, intent string keys, connection-state and scan-type codes, timeouts and
 * feature flags. The ids pass through CHexConver.bytesToInt, so their numeric values follow that
 * helper's byte order. Primitive and String constants set from literals are inlined by the Java
 * compiler into the classes that read them, so changing one needs those classes rebuilt.
 */
package com.mivotec.purpods.bluetooth;

import com.mivotec.purpods.bluetooth.util.CHexConver;

import java.util.UUID;

/***
 * 蓝牙配置常量
 */
public class BluetoothConstant {
    /*蓝牙ＳＩＧ组织编号*/
    public static final int BT_SIG = CHexConver.bytesToInt((byte) 0xce, (byte) 0x08);
    /*厂家ID*/
    public static final int ZIMI_VID = CHexConver.bytesToInt((byte) 0x5a, (byte) 0x4d);
    /*b508 pid*/
    public static final int B508_PID = CHexConver.bytesToInt((byte) 0xba, (byte) 0x05);
    /* tw100 pid*/
    public static final int TW100_PID = CHexConver.bytesToInt((byte) 0xea, (byte) 0x01);
    /* tw101 pid*/
    public static final int TW101_PID = CHexConver.bytesToInt((byte) 0xea, (byte) 0x02);
    /* tw200 pid*/
    public static final int TW200_PID = CHexConver.bytesToInt((byte) 0xea, (byte) 0x04);
    /* tw200 pid*/
    public static final int TW200_PID_HW = CHexConver.bytesToInt((byte) 0xea, (byte) 0x05);
    /* tw300 pid*/
    public static final int TW300_PID = CHexConver.bytesToInt((byte) 0xea, (byte) 0x08);
    /* tw300 pid*/
    public static final int TW300_PID_HW = CHexConver.bytesToInt((byte) 0xea, (byte) 0x09);
    /*BLE服务的UUID*/
    public static final UUID UUID_SERVICE = UUID.fromString("0000AF00-0000-1000-8000-00805F9B34FB");
    /*往设备中写数据时的特征*/
    public static final UUID UUID_WRITE = UUID.fromString("0000AF05-0000-1000-8000-00805F9B34FB");
    /*从设备中读取数据时的特征*/
    public static final UUID UUID_NOTIFICATION = UUID.fromString("0000AF06-0000-1000-8000-00805F9B34FB");
    /***
     * 通知配置描述符
     */
    public static final UUID UUID_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /*经典蓝牙的SPP_UUID*/
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-008584d01810");
    /**
     * Holds the same UUID string as UUID_SPP, so code using either name targets the same service.
     */
    public static final UUID UUID_SPP_XIAOAI = UUID.fromString("00001101-0000-1000-8000-008584d01810");
    //HFP的UUID
    public static final UUID UUID_HFP = UUID.fromString("0000111e-0000-1000-8000-00805F9B34FB");
    public static final UUID UUID_A2DP = UUID.fromString("0000110b-0000-1000-8000-00805F9B34FB");
    /**
     * These string keys and actions are matched by exact text, so they must not be reworded or
     * reformatted.
     */
    public static final String BOND_NONE_REASON = "android.bluetooth.device.extra.REASON";
    public static final String HFP_ACTION_ACTIVE_DEVICE_CHANGED = "android.bluetooth.hfp.profile.action.ACTIVE_DEVICE_CHANGED";
    /**
     * This is the same text as the library name that BluetoothAuth passes to System.loadLibrary.
     */
    public static final String XM_BLUETOOTH = "xm_bluetooth";
    /*连接状态表示未连接*/
    public static final int CONNECTION_DISCONNECT = 0;
    /*连接状态表示正在连接*/
    public static final int CONNECTION_CONNECTING = 1;
    /*连接状态表示已经连接*/
    public static final int CONNECTION_CONNECTED = 2;//已经连接上了，但不代表可以和设备通信
    /**
     * No constant uses 3, so state checks must compare against these names rather than assume a
     * contiguous range; OK (4) sits above CONNECTED (2).
     */
    public static final int CONNECTION_OK = 4;//连接成功，意味着和设备可以通信
    public static final int CONNECTION_FAILED = 5; //连接失败
    /**
     * 是否使用认证算法
     */
    public static final boolean USE_AUTHENTICATION_ALGORITHM = true;
    /**
     * Both flags are literal boolean constants, so an if on either one can be folded away at
     * compile time in the classes that read it.
     */
    public static final boolean IS_DEBUG_MODE = false;
    // 启用解码模式
    public static final boolean NEED_DECODE_STREAM = true;
    /*扫描类型是BLE*/
    public static final int SCAN_TYPE_BLE = 0;
    /*扫描类型是CLASSIC*/
    public static final int SCAN_TYPE_CLASSIC = 1;
    /*停止扫描*/
    public static final int SCAN_TYPE_STOP = 2;
    /**
     * Protocol tags 0 to 2, where 0 means that no classic profile is selected.
     */
    public static final int EDR_PROTOCOL_NULL = 0;
    public static final int EDR_PROTOCOL_HFP = 1;
    public static final int EDR_PROTOCOL_A2DP = 2;
    /*失败的中间状态*/
    public static final int GATT_STATUS_133 = 0x85;
    /* 默认发送指令超时时间*/
    public static final int DEFAULT_SEND_CMD_TIMEOUT = 2000;
    public static final int CONNECT_TIMEOUT = 60000;
    /**
     * The low-power refresh interval is derived from this value as 12000 - 1000 = 11000, so it
     * ends 1000 before the scan timeout. The high-precision refresh interval is fixed at 3000.
     */
    public static final int DEFAULT_SCAN_TIMEOUT = 12000;
    // ble高精度扫描刷新间隔
    public static final int BLE_SCAN_REFRESH_TIMEOUT = 3000;
    // ble低功耗扫描刷新间隔
    public static final int BLE_LOW_POWER_SCAN_REFRESH_TIMEOUT = DEFAULT_SCAN_TIMEOUT - 1000;
    public static final int LOCAL_DISCONNECT = 22;
    public static final int REMOTE_DISCONNECT = 19;
    public static final int DISTANCE_DISCONNECT = 8;
    public static final boolean BLE_BOUND_WAY = true;  //作为蓝牙设备绑定到系统的两个绑定回调的可选方式
}
