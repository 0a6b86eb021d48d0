/*
 * Constant codes for a device link protocol: scan filter strings, attribute ids, command status
 * and result codes, upgrade modes and results, TWS earbud states and vendor attribute ids, all
 * held as static final fields with no behaviour. Values are grouped by the field they describe
 * rather than kept unique across the class, so one number appears in many groups; 0 is at once
 * ATTR_EDR_ADDR, ATTR_TYPE_NAME, STATUS_SUCCESS and TIME_FORMAT_12HOUR. A code only means
 * something together with the group it was read for. Being compile-time constants, these are
 * inlined into callers, so changing a value needs those callers recompiled.
 */
package com.xiaomi.aivsbluetoothsdk.constant;

public class RCSP {
    /**
     * "XM" is a prefix of "XMSMART", so a startsWith test against SCAN_FILTER_DATA_MIUI also
     * accepts anything matching SCAN_FILTER_DATA_XIAOAI; test the longer string first when the two
     * must be told apart.
     */
    public static final String SCAN_FILTER_DATA_XIAOAI = "XMSMART";
    public static final String SCAN_FILTER_DATA_MIUI = "XM";

    public static final int RESULT_CAN_UPDATE = 0x00;
    public static final int RESULT_DEVICE_LOW_VOLTAGE_EQUIPMENT = 0x01;
    public static final int RESULT_FIRMWARE_INFO_ERROR = 0x02;
    public static final int RESULT_FIRMWARE_NORMAL_UPDATE = 0x03;

    public static final int ATTR_EDR_ADDR = 0;
    public static final int ATTR_BLE_ADDR = 1;
    public static final int ATTR_PROTOCOL_MTU = 2;
    public static final int ATTR_CLASSIC_BLUETOOTH_STATUS = 3;

    public static final int DEFAULT_INTERNAL_WAIT_TIMEOUT = 500;

    public static final int DEVICE_MODE_NORMAL = 0x00;
    public static final int DEVICE_MODE_LOW_POWER = 0x01;

    public static final int ATTR_DEVICE_VIRTUAL_ADDRESS = 0x07;
    public static final int ATTR_DEVICE_GAME_MODE = 0x0b;

    public static final int AI2000_CONFIG_FM_FREQ = 0x00;

    public static final int RCSP_PREFER_BLE = 0;
    public static final int RCSP_PREFER_SPP = 1;

    /**
     * The OTA value exceeds the default by 4 (516 − 512).
     */
    public static final int OTA_PROTOCOL_MTU = 516;
    public static final int DEFAULT_PROTOCOL_MTU = 512;

    /**
     * UPGRADE_MODE_UNKNOW is -1, outside the 0/1 range of the two named modes, so it cannot
     * collide with either.
     */
    public static final int UPGRADE_MODE_UNKNOW = -1;
    public static final int UPGRADE_MODE_SINGLE_BACKUP = 0;
    public static final int UPGRADE_MODE_DUAL_BACKUP = 1;

    /**
     * Status codes run without gaps from 0x00 to 0x0A (0 to 10); STATUS_SUCCESS is the only zero,
     * so a nonzero status is one of the other ten codes.
     */
    public static final int STATUS_SUCCESS = 0x00;
    public static final int STATUS_FAIL = 0x01;
    public static final int STATUS_UNKOWN_CMD = 0x02;
    public static final int STATUS_BUSY = 0x03;
    public static final int STATUS_NO_RESOURCE = 0x04;
    public static final int STATUS_CRC_ERROR = 0x05;
    public static final int STATUS_ALL_DATA_CRC_ERROR = 0x06;
    public static final int STATUS_PARAMETER_ERROR = 0x07;
    public static final int STATUS_RESPONSE_DATA_OVER_LIMIT = 0x08;

    public static final int STATUS_DEVICE_NOT_SUPPORT = 0x09;
    public static final int STATUS_PARTIAL_OPERATE_FAILED = 0x0A;

    /**
     * These reuse 0x01 and 0x00, the same values as STATUS_FAIL and STATUS_SUCCESS, so an enable
     * flag and a command status cannot be told apart by value alone.
     */
    public static final int STATUS_ENABLE = 0x01;
    public static final int STATUS_DISABLE = 0x00;

    public static final int TIME_FORMAT_12HOUR = 0;
    public static final int TIME_FORMAT_24HOUR = 1;

    public static final int CURRENT_LANGUAGE_CHINESE = 0;
    public static final int CURRENT_LANGUAGE_ENGLISH = 1;

    /**
     * The order here is the reverse of the enable pair above: DEVICE_REBOOT is 0 and DEVICE_CLOSE
     * is 1.
     */
    public static final int DEVICE_CLOSE = 0x01;
    public static final int DEVICE_REBOOT = 0x00;

    public static final int COUNTDOWN_ACTION_PAUSE = 0;
    public static final int COUNTDOWN_ACTION_START = 1;
    public static final int COUNTDOWN_ACTION_CANCEL = 2;

    public static final int ARRT_TYPE_VENDOR_DATA = 0x05;

    public static final int BLUETOOTH_OP_DISCONNECT_A2DP_AND_HFP = 0x00;
    public static final int BLUETOOTH_OP_CONNECT_A2DP_AND_HFP = 0x01;

    /**
     * 0 is the completion value and 1 to 5 are each a distinct outcome; these numbers overlap the
     * RESULT_ and STATUS_ codes, so they only apply to upgrade results.
     */
    public static final int UPGRADE_RESULT_COMPLETE = 0;
    public static final int UPGRADE_RESULT_DATA_CHECK_ERROR = 1;
    public static final int UPGRADE_RESULT_FAIL = 2;
    public static final int UPGRADE_RESULT_ENCRYPTED_KEY_NOT_MATCH = 3;
    public static final int UPGRADE_RESULT_UPGRADE_FILE_ERROR = 4;
    public static final int UPGRADE_RESULT_UPGRADE_TYPE_ERROR = 5;

    /**
     * STATE_WORK_ERROR is -1, below the ordered states 0, 1 and 2, so a check such as state >=
     * STATE_START_WORK never counts the error state.
     */
    public static final int STATE_STOP_WORK = 0;
    public static final int STATE_START_WORK = 1;
    public static final int STATE_WORK_FINISH = 2;
    public static final int STATE_WORK_ERROR = -1;

    /**
     * Open is 1 and closed is 0, the opposite of DEVICE_CLOSE above.
     */
    public static final int TWS_BOX_OPEN = 1;
    public static final int TWS_BOX_CLOSE = 0;

    /**
     * Error codes start at 16, above the 0x00–0x0A status range, so none equals a STATUS_ value.
     */
    public static final int ERROR_DISCONNECT = 16;
    public static final int ERROR_BOX_CLOSE = 17;
    public static final int ERROR_NO_DEVICE = 18;
    public static final int ERROR_SINGLE_DEVICE = 19;

    /**
     * The two pairs share values: CONNECTED and CONNECTING are both 1, DISCONNECTED and OK both 0,
     * so one switch cannot hold cases for both constants of a pair, since duplicate case labels do
     * not compile.
     */
    public static final int TWS_MASTER2SLAVE_DISCONNECTED = 0;
    public static final int TWS_MASTER2SLAVE_CONNECTED = 1;

    public static final int TWS_MASTER2SLAVE_CONNECTING = 1;
    public static final int TWS_MASTER2SLAVE_OK = 0;

    public static final int TWS_NOT_CONNECTIBLE = 0;
    public static final int TWS_CONNECTIBLE = 1;

    public static final int TWS_NOT_DISCOVERABLE = 0;
    public static final int TWS_DISCOVERABLE = 1;

    public static final int STATUS_CLASSIC_BLUETOOTH_DISCONNECTED = 0;
    public static final int STATUS_CLASSIC_BLUETOOTH_CONNECTED = 1;

    public static final int SCAN_TYPE_FLAG_CONTENT = 0;
    public static final int SCAN_TYPE_FLAG_PAIRED = 1;
    public static final int SCAN_TYPE_FLAG_PHONE_VIRTUAL_ADDRESS = 0x02;
    public static final int SCAN_TYPE_FLAG_VID_AND_PID = 0x03;

    /**
     * Stages step 0 → 1 → 2 → 3 with AUTH_STAGE_OK highest, so progress can be compared
     * numerically.
     */
    public static final int AUTH_NONE = 0;
    public static final int AUTH_STAGE_TARGET = 1;
    public static final int AUTH_STAGE_SELF = 2;
    public static final int AUTH_STAGE_OK = 3;

    /**
     * ATTR_TYPE_ ids repeat across sub-groups (1 is both ATTR_TYPE_VERSION and
     * ATTR_TYPE_TWS_STATUS; 4 is both ATTR_GET_POWER_MODE and ATTR_TYPE_ANC_STATUS), so an id is
     * only meaningful within its own group.
     */
    public static final int ATTR_TYPE_VERSION = 1;
    public static final int ATTR_TYPE_POWER_SAVE = 9;
    public static final int ATTR_GET_POWER_MODE = 4;
    public static final int ATTR_TYPE_UBOOT_VERSION = 6;
    public static final int ATTR_TYPE_BATTERY = 0x02;
    public static final int ATTR_TYPE_SESSION_STATUS = 0x00;

    public static final int ATTR_TYPE_TWS_STATUS = 1;
    public static final int ATTR_TYPE_ANC_STATUS = 4;
    public static final int ATTR_TYPE_DEVICE_LOCAL_RECORD = 2;
    public static final int ATTR_TYPE_MANDATORY_UPGRADE_FLAG = 5;
    public static final int ATTR_TYPE_CODEC_TYPE = 8;
    public static final int ATTR_TYPE_DEVICE_BATTERY = 0;
    public static final int ATTR_TYPE_MULT_BATTERY = 0x07;
    public static final int ATTR_TYPE_TWS_MASTER2SLAVE = 6;

    public static final int ATTR_TYPE_NAME = 0;
    public static final int ATTR_TYPE_DONGLE_STATUS = 3;
    public static final int ATTR_TYPE_GET_DONGLE_STATUS = 8;
    public static final int ATTR_TYPE_GET_ANC_STATUS = 9;
    public static final int ATTR_TYPE_FUN_KEY = 10;
    /**
     * ATTR_TYPE_FUN_KEY and ATTR_TYPE_AUTO_PLAY are both 10, so they compare equal and cannot both
     * be case labels in one switch.
     */
    public static final int ATTR_TYPE_AUTO_PLAY = 10;
    public static final int FLAG_NORMAL_UPGRADE = 0;
    public static final int FLAG_MANDATORY_UPGRADE = 0x01;

    public static final int ATTR_TYPE_VID_AND_PID = 3;

    public static final int ATTR_TYPE_EDR_CONNECTION_STATUS = 4;

    /**
     * 0xffffffff does not fit a positive Java int and becomes -1, so comparing with -1 and
     * comparing with this constant behave the same.
     */
    public static final int RCSP_INVALID_VALUE = 0xffffffff;

    public static final int HOST_ATTR_TYPE_SPEECH_FAST_MODE = 0x00;
    public static final int ATTR_TYPE_HOTWORD = 0x0b;

    /**
     * The attribute ids continue upward from 12 to 15 (charset, color, spatial audio, virtual
     * surround), while the CHARSET_TYPE_ values 0–3 between them are a separate code set.
     */
    public static final int ATTR_TYPE_CHARSET_TYPE = 12;
    public static final int CHARSET_TYPE_UTF8 = 0;
    public static final int CHARSET_TYPE_UTF16 = 1;
    public static final int CHARSET_TYPE_UNICODE = 2;
    public static final int CHARSET_TYPE_GB2312 = 3;
    public static final int ATTR_TYPE_COLOR_TYPE = 13;
    public static final int ATTR_TYPE_SPATIAL_AUDIO_TYPE = 14;
    public static final int ATTR_TYPE_VIRTUAL_SURROUND_TYPE = 15;

    public static final int ONEMORE_CONFIG_AUTOPLAY = 0;

    /**
     * The two ZM_ groups use disjoint values (alarm 0–7 and 16–18, TWS 10–13 and 19–31); a new id
     * that avoids all of these keeps them apart.
     */
    public static final int ZM_ALARM_ATTR_TIME_FORMAT = 0;
    public static final int ZM_ALARM_ATTR_LIGHT_INDICATORS = 1;
    public static final int ZM_ALARM_ATTR_DEVICE_VOLUME = 2;
    public static final int ZM_ALARM_ATTR_ALARM_VOLUME = 3;
    public static final int ZM_ALARM_ATTR_SCREEN_BRIGHTNESS = 4;
    public static final int ZM_ALARM_ATTR_NIGHT_MODE = 5;
    public static final int ZM_ALARM_ATTR_ALARM_CONUT = 6;
    public static final int ZM_ALARM_ATTR_REMIND_CONUT = 7;
    /**
     * These three follow the same order as the ZIMI_ALARM_ commands 64, 65 and 66 in
     * VendorZiMiCmd, each 48 higher than the id here (16 + 48 = 64).
     */
    public static final int ZM_ALARM_ATTR_LIGHT_EFFECT = 16;
    public static final int ZM_ALARM_ATTR_KEYPRESS_SWITCHED = 17;
    public static final int ZM_ALARM_ATTR_WIRELESS_CHARGER_MODE = 18;

    /**
     * The TWS ids fill 10–13, the gap in the alarm ids, then resume at 19 after the alarm's 16–18.
     */
    public static final int ZM_TWS_ATTR_VERSION = 10;
    public static final int ZM_TWS_ATTR_SUB_VERSION = 11;
    public static final int ZM_TWS_ATTR_AUTHORIZATION_STATE = 12;
    public static final int ZM_TWS_ATTR_SLIEDER_ENABLED = 13;
    public static final int ZM_TWS_ATTR_KEY_FUNCTION = 19;
    public static final int ZM_TWS_ATTR_VOLUME_AUTO_CONTROL = 20;
    public static final int ZM_TWS_ATTR_EQ_MODE = 21;
    public static final int ZM_TWS_ATTR_GAME_MODE = 22;
    public static final int ZM_TWS_ATTR_ANC_TURBO = 23;
    public static final int ZM_TWS_ATTR_FIND_PHONE = 24;
    public static final int ZM_TWS_ATTR_2CLICK_ENDCALL = 25;
    public static final int ZM_TWS_ATTR_CURRENT_LANGUAGE = 26;
    public static final int ZM_TWS_ATTR_VOC_ASSISTANT = 27;
    public static final int ZM_TWS_ATTR_WIND_DETECT = 28;
    public static final int ZM_TWS_ATTR_SOUND_ID = 29;
    public static final int ZM_TWS_ATTR_EAR_CAP_EXIST = 30;
    public static final int ZM_TWS_ATTR_EARCAP_TYPE = 31;

}
