/*
 * Holds the int and String constants shared across the bluetooth package: status codes, work and
 * authentication states, attribute identifiers, upgrade results and modes, charset and time
 * formats, and scan filter prefixes. It has no methods and no state, and every member is a public
 * static final value. Values are grouped by the comment above each block. Groups reuse small
 * numbers, so one number means different things in different groups. Some names within a single
 * group also share a number.
 */
package com.mivotec.purpods.bluetooth;

/**
 * 公共定义:标识符,状态,参数
 */
public class RSCP {
    //无效值
    public static final int RCSP_INVALID_VALUE = -1;

    //通信方式偏好
    public static final int RCSP_PREFER_BLE = 0;
    /**
     * BLE is preference 0 and SPP is preference 1.
     */
    public static final int RCSP_PREFER_SPP = 1;

    //公共状态定义
    public static final int STATUS_SUCCESS = 0x00;
    /**
     * Only STATUS_SUCCESS is zero. The codes 0x01 through 0x0a each name a distinct failure kind.
     */
    public static final int STATUS_FAIL = 0x01;
    public static final int STATUS_UNKOWN_CMD = 0x02;
    public static final int STATUS_BUSY = 0x03;
    public static final int STATUS_NO_RESOURCE = 0x04;
    public static final int STATUS_CRC_ERROR = 0x05;
    public static final int STATUS_ALL_DATA_CRC_ERROR = 0x06;
    public static final int STATUS_PARAMETER_ERROR = 0x07;
    public static final int STATUS_RESPONSE_DATA_OVER_LIMIT = 0x08;
    public static final int STATUS_DEVICE_NOT_SUPPORT = 0x09;
    public static final int STATUS_PARTIAL_OPERATE_FAILED = 0x0a;

    //蓝牙状态
    public static final int STATUS_CLASSIC_BLUETOOTH_DISCONNECTED = 0;
    /**
     * Disconnected is 0 and connected is 1, so these values can be read as a boolean flag.
     */
    public static final int STATUS_CLASSIC_BLUETOOTH_CONNECTED = 1;

    //蓝牙操作
    public static final int BLUETOOTH_OP_DISCONNECT_A2DP_AND_HFP = 0;

    //状态标识符
    public static final int STATE_STOP_WORK = 0;
    /**
     * STATE_WORK_ERROR is -1, the same value as RCSP_INVALID_VALUE and UPGRADE_MODE_UNKNOW, so a
     * -1 alone does not say which of them was meant.
     */
    public static final int STATE_START_WORK = 1;
    public static final int STATE_WORK_FINISH = 2;
    public static final int STATE_WORK_ERROR = -1;

    //RCSP属性-get/set方式操作的属性,属性集合
    public static final int ATTR_TYPE_NAME = 0;//设备名
    ///上述数据,请通过SDK, RcspAuthModel 里面的对象获取, 不需要同步.

    public static final int ATTR_TYPE_VERSION = 1;//服务端核心版本号
    /**
     * ATTR_TYPE_VERSION and ATTR_TYPE_TWS_STATUS are both 1. One switch cannot list both as case
     * labels, and a received 1 does not tell them apart.
     */
    public static final int ATTR_TYPE_TWS_STATUS = 1;//TWS状态,后备数据
    public static final int ATTR_TYPE_BATTERY = 2;//获取电量
    /**
     * ATTR_TYPE_DEVICE_BATTERY is 0, the same as ATTR_TYPE_NAME.
     */
    public static final int ATTR_TYPE_DEVICE_BATTERY = 0;//设备电量

    /**
     * Pairs with the CHARSET_TYPE_* values defined further down.
     */
    public static final int ATTR_TYPE_CHARSET_TYPE = 12;//文字编码协议
    public static final int ATTR_TYPE_VID_AND_PID = 3;
    public static final int ATTR_TYPE_EDR_CONNECTION_STATUS = 4;//数据字ATTR_CLASSIC_BLUETOOTH_STATUS替代
    /**
     * ATTR_TYPE_EDR_CONNECTION_STATUS and ATTR_TYPE_ANC_STATUS are both 4. ATTR_TYPE_DONGLE_STATUS
     * is 3, the same as ATTR_TYPE_VID_AND_PID.
     */
    public static final int ATTR_TYPE_ANC_STATUS = 4;//ANC状态
    public static final int ATTR_TYPE_DONGLE_STATUS = 3;
    public static final int ATTR_TYPE_MANDATORY_UPGRADE_FLAG = 5;//是否为强制升级
    public static final int ATTR_TYPE_UBOOT_VERSION = 6;//uboot版本号
    public static final int ATTR_TYPE_MULT_BATTERY = 7; //多设备电量
    public static final int ATTR_TYPE_CODEC_TYPE = 8; //支持的编码格式
    public static final int ATTR_TYPE_POWER_SAVE = 9; //省电模式
    /**
     * ATTR_TYPE_POWER_SAVE and ATTR_TYPE_GET_ANC_STATUS share 9. Just below, ATTR_TYPE_FUN_KEY and
     * ATTR_TYPE_DEVICE_AUTO_PLAY share 10.
     */
    public static final int ATTR_TYPE_GET_ANC_STATUS = 9; //获取ANC状态
    public static final int ATTR_TYPE_FUN_KEY = 10; //获取功能键
    public static final int ATTR_TYPE_DEVICE_AUTO_PLAY = 10; //是否支持自动播放
    /**
     * Reuses 2, the value of ATTR_TYPE_BATTERY.
     */
    public static final int ATTR_TYPE_DEVICE_LOCAL_RECORD = 2; //获取本地歌曲数据
    public static final int ATTR_TYPE_HOTWORD = 11; //设置或获取hotword功能

    /**
     * The ATTR_DEVICE_* values start their own numbering at 1, separate from ATTR_TYPE_*.
     */
    public static final int ATTR_DEVICE_FUNC_KEY = 1; //获取功能键
    public static final int ATTR_DEVICE_HOTWORD = 2; //获取hotword
    ///上述数据必须通过APP层先发送RcspModel.GET_ATTR 同步,设备才会告诉APP,不然默认不告诉APP
    //默认支持RcspModel.GET_ATTR的模组厂商
    // ATTR_TYPE_BATTERY
    // ATTR_TYPE_CHARSET_TYPE

    public static final int ATTR_TYPE_COLOR_TYPE = 13;//颜色标记
    ///上述数据,请通过SDK 里面的RcspAuthModel对象获取, 不需要同步.
    //属性解析状态
    public static final int ATTR_EDR_ADDR = 0;//经典蓝牙地址
    /**
     * Several parse codes in this block share values: 0 (EDR address and power mode), 3 (classic
     * status and new power save), 4 (ANC mode and get power mode), 5 (game mode and vendor data)
     * and 6 (TWS status and auto play).
     */
    public static final int ATTR_PROTOCOL_MTU = 2;//当前最大通信包数据
    public static final int ATTR_CLASSIC_BLUETOOTH_STATUS = 3;//经典蓝牙连接状态
    public static final int ATTR_DEVICE_VIRTUAL_ADDRESS = 7;//设备虚拟地址
    public static final int ATTR_BLE_ADDR = 1;//BLE蓝牙地址
    public static final int ATTR_DEVICE_ANC_MODE = 4;//设备当前ANC模式
    public static final int ATTR_GET_POWER_MODE = 4; //获取 Power Mode 设置
    public static final int ATTR_DEVICE_SUP_POWER_SAVE_NEW = 3;//设备是否支持新省电模式
    public static final int ATTR_DEVICE_POWER_MODE = 0;//设备当前power模式
    public static final int ATTR_TWS_STATUS = 6; //双耳状态
    public static final int ATTR_DONGLE_STATUS = 8; //Dongle状态
    public static final int ATTR_DEVICE_GAME_MODE = 5;    //设备当前GAME MODE模式
    public static final int ATTR_DEVICE_AUTO_PLAY = 6; //自动播放
    public static final int ARRT_TYPE_VENDOR_DATA = 5;//厂商自定义消息

    //认证状态
    public static final int AUTH_NONE = 0;//处于发seed阶段
    /**
     * No authentication stage uses the value 1. The stages run 0, 2, 3.
     */
    public static final int AUTH_STAGE_SELF = 2;//处于发key阶段
    public static final int AUTH_STAGE_OK = 3;//认证成功

    //双耳状态
    public static final int TWS_BOX_OPEN = 1;
    /**
     * Box open is 1 and closed is 0.
     */
    public static final int TWS_BOX_CLOSE = 0;

    public static final int TWS_MASTER2SLAVE_OK = 0;//耳机主从切换OK
    public static final int TWS_MASTER2SLAVE_CONNECTING = 1;//耳机主从切换中

    //APP请求查找设备
    public static final int COUNTDOWN_ACTION_PAUSE = 0;
    /**
     * Pause, start and cancel are 0, 1 and 2.
     */
    public static final int COUNTDOWN_ACTION_START = 1;
    public static final int COUNTDOWN_ACTION_CANCEL = 2;

    //扫描过滤类型
    public static final int SCAN_TYPE_FLAG_CONTENT = 0;
    /**
     * The scan filter types are numbered 0 to 3 with no gaps.
     */
    public static final int SCAN_TYPE_FLAG_PAIRED = 1;
    public static final int SCAN_TYPE_FLAG_PHONE_VIRTUAL_ADDRESS = 2;
    public static final int SCAN_TYPE_FLAG_VID_AND_PID = 3;

    //默认内部等待超时时间
    public static final int DEFAULT_INTERNAL_WAIT_TIMEOUT = 500;

    //默认通信MTU大小
    public static final int DEFAULT_PROTOCOL_MTU = 512;
    //默认升级时通信MTU大小
    public static final int OTA_PROTOCOL_MTU = 516;

    //md5错误码
    public static final int UPGRADE_RESULT_COMPLETE = 0x00;
    /**
     * The upgrade results run from 0x00 for complete to 0x05, and only 0x00 means success.
     */
    public static final int UPGRADE_RESULT_DATA_CHECK_ERROR = 0x01;
    public static final int UPGRADE_RESULT_FAIL = 0x02;
    public static final int UPGRADE_RESULT_ENCRYPTED_KEY_NOT_MATCH = 0x03;
    public static final int UPGRADE_RESULT_UPGRADE_FILE_ERROR = 0x04;
    public static final int UPGRADE_RESULT_UPGRADE_TYPE_ERROR = 0x05;

    //升级模式
    public static final int UPGRADE_MODE_SINGLE_BACKUP = 0;
    /**
     * UPGRADE_MODE_UNKNOW is -1, the same value used by RCSP_INVALID_VALUE.
     */
    public static final int UPGRADE_MODE_DUAL_BACKUP = 1;
    public static final int UPGRADE_MODE_UNKNOW = -1;
    //结果-0x00：可以升级,0x01：设备电量低于最小限制，不允许升级,0x02:升级文件与设备不匹配
    public static final int RESULT_CAN_UPDATE = 0x00;
    public static final int RESULT_DEVICE_LOW_VOLTAGE_EQUIPMENT = 0x01;
    public static final int RESULT_FIRMWARE_INFO_ERROR = 0x02;
    /**
     * RESULT_FIRMWARE_NORMAL_UPDATE adds the value 0x03, beyond the three values described in the
     * comment above.
     */
    public static final int RESULT_FIRMWARE_NORMAL_UPDATE = 0x03;

    //时间格式
    public static final int TIME_FORMAT_12HOUR = 0;
    /**
     * The 12-hour format is 0 and the 24-hour format is 1.
     */
    public static final int TIME_FORMAT_24HOUR = 1;

    //uboot升级标志
    public static final int FLAG_NORMAL_UPGRADE = 0;
    public static final int FLAG_MANDATORY_UPGRADE = 1;

    //汉字编码协议
    public static final int CHARSET_TYPE_UTF8 = 0x00;
    /**
     * The charset values 0x00 to 0x03 are what an ATTR_TYPE_CHARSET_TYPE attribute is compared
     * against.
     */
    public static final int CHARSET_TYPE_UTF16 = 0x01;
    public static final int CHARSET_TYPE_UNICODE = 0x02;
    public static final int CHARSET_TYPE_GB2312 = 0x03;

    //APP主动请求修改esco上下行时长
    public static final int HOST_ATTR_TYPE_SPEECH_FAST_MODE = 0x00;

    //device mode
    public static final int DEVICE_MODE_NORMAL = 0x00;
    /**
     * Normal mode is 0 and low power mode is 1.
     */
    public static final int DEVICE_MODE_LOW_POWER = 0x01;

    //onemore Config Option
    public static final int ONEMORE_CONFIG_AUTOPLAY = 0;

    // 设备重启
    public static final int DEVICE_REBOOT = 0;
    //设备关机
    public static final int DEVICE_CLOSE = 1;


    //MIUI phone filter
    public static final String SCAN_FILTER_DATA_MIUI = "XM";
    //小爱耳机过滤扫描前缀
    public static final String SCAN_FILTER_DATA_XIAOAI = "XMSMART";

    //other
    public static final int ZM_ALARM_ATTR_TIME_FORMAT = 0;//时间制
    /**
     * The ZM alarm attributes are numbered 0 to 7 and then jump to 16.
     */
    public static final int ZM_ALARM_ATTR_LIGHT_INDICATORS = 1;//灯光提示
    public static final int ZM_ALARM_ATTR_DEVICE_VOLUME = 2;//设备音量
    public static final int ZM_ALARM_ATTR_ALARM_VOLUME = 3;//闹钟音量
    public static final int ZM_ALARM_ATTR_SCREEN_BRIGHTNESS = 4;//屏幕亮度
    public static final int ZM_ALARM_ATTR_NIGHT_MODE = 5;//夜间模式
    public static final int ZM_ALARM_ATTR_ALARM_CONUT = 6;//闹钟数量
    public static final int ZM_ALARM_ATTR_REMIND_CONUT = 7;//提醒数量
    /**
     * Values 8 to 15 are unused in this block.
     */
    public static final int ZM_ALARM_ATTR_LIGHT_EFFECT = 16;//灯效
    public static final int ZM_ALARM_ATTR_KEYPRESS_SWITCHED = 17;//按键弹奏切换开关
    public static final int ZM_ALARM_ATTR_PLAY_STATUS = 18;//弹奏歌曲状态


    /**
     * The TWS attributes continue the same number space from 19 to 26, so no value overlaps with
     * the alarm attributes above.
     */
    public static final int ZM_TWS_ATTR_KEY_FUNCTION = 19;//按键触发事件
    public static final int ZM_TWS_ATTR_VOLUME_AUTO_CONTROL = 20;//入耳检测
    public static final int ZM_TWS_ATTR_EQ_MODE = 21;//EQ选择
    public static final int ZM_TWS_ATTR_GAME_MODE = 22;//游戏模式
    public static final int ZM_TWS_ATTR_TURBO_ANC = 23;//涡轮主动降噪ANC
    public static final int ZM_TWS_ATTR_FIND_PHONE = 24;//查找手机
    public static final int ZM_TW_ATTR_2CLICK_ENDCALL = 25;//双击功能键挂断电话

    public static final int ZM_TWS_ATTR_CURRENT_LANGUAGE = 26;//当前语言

}
