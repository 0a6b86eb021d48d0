/*
 * Defines the byte and int codes of the device command protocol and keeps one static set of codes
 * accepted as valid. getValidCommandList adds the built-in codes to that shared set and returns
 * it, and addValidCommand adds further codes. Because the set stores Integer, each byte code above
 * 0x7f goes in as its unsigned value. Both methods work on the same set, so codes added through
 * either one are visible to both.
 */
package com.mivotec.purpods.bluetooth;

import java.util.HashSet;
import java.util.Set;

public class Command {
    //有效指令集合
    private static Set<Integer> mValidCommandList = new HashSet<Integer>();
    //指令相关控制
    public static final byte CMD_PREFIX1 = (byte) 0xfe;         //指令前缀(命令长度之前固定2个字节)
    /**
     * Like PREFIX1 above and SUFFIX below, this needs a (byte) cast because the hex value exceeds
     * 127; stored signed, 0xfe is -2, 0xdc is -36, 0xba is -70 and 0xef is -17.
     */
    public static final byte CMD_PREFIX2 = (byte) 0xdc;         //指令前缀(命令长度之前固定2个字节)
    public static final byte CMD_PREFIX3 = (byte) 0xba;         //指令前缀(命令长度之前固定2个字节)
    public static final byte CMD_SUFFIX = (byte) 0xef;          //指令后缀

    /**
     * These channel codes are ints, not bytes, so they go into the valid set unmasked. The values
     * 48 to 53 clash with no other code in the set.
     */
    public static final int CMD_ASR_REQUEST = 48;
    public static final int CMD_ASR_RESULT = 49;
    public static final int CMD_TTS_REQUEST = 50;
    public static final int CMD_TTS_RESULT = 51;
    public static final int CMD_NLP_REQUEST = 52;
    public static final int CMD_NLP_RESULT = 53;

    /**
     * The base codes in this block lie between 0x01 and 0x0F, where signed and unsigned byte
     * values match, so getValidCommandList adds them with a plain (int) cast.
     */
    public static final byte CMD_NOTIFY_DEVICE_APP_INFO = 0x04;  //通知设备应用信息
    public static final byte CMD_GET_TARGET_INFO = 0x02;         //查询数据状态
    public static final byte CMD_GET_DEVICE_RUN_INFO = 0x09;    //云端主动请求设备信息指令
    public static final byte CMD_SET_TARGET_INFO = 0x08;         //设置数据状态
    public static final byte CMD_DATA = 0x01;
    public static final byte CMD_DISCONNECT_CLASSIC_BLUETOOTH = 0x06;
    public static final byte CMD_SETTINGS_COMMUNICATION_MTU = 0x05;
    public static final byte CMD_F2A_EDR_STATUS = 0x07;
    public static final byte CMD_WAKEUP_CLASSIC_BLUETOOTH = 0x0b;
    /**
     * Speech codes are above 0x7f and so negative as bytes: (byte) 0xd0 is -48, and an (int) cast
     * would keep -48, so the set stores CMD_START_SPEECH & 0xff = 208.
     */
    public static final byte CMD_START_SPEECH = (byte) 0xd0;  //按住说话
    public static final byte CMD_LONG_HOLD_SPEECH = (byte) 0xd3;  //长按说话
    public static final byte CMD_STOP_SPEECH = (byte) 0xd1;   // 提前结束录音
    public static final byte CMD_CANCEL_SPEECH = (byte) 0xd2;  //长按说话提前取消录音
    public static final byte CMD_NOTIFY_COMMUNICATION_WAY = 0x0a; //通知固件通讯方式
    public static final byte CMD_NOTIFY_PHONE_VIRTUAL_ADDR = 0x0c;
    public static final byte CMD_NOTIFY_F2A_BT_OP = 0x0d;
    public static final byte CMD_REBOOT_DEVICE = 3;  //OTA 重启
    public static final byte CMD_REPORT_DEVICE_STATUS = 0x0E;
    public static final byte CMD_NOTIFY_DEVICE_UNBOUND = 0x0F;
    //OTA 相关指令
    public static final byte CMD_OTA_GET_DEVICE_UPDATE_FILE_INFO_OFFSET = (byte) 0xe1;
    /**
     * OTA codes run from 0xe1 to 0xe7, which is 225 to 231 unsigned. A lookup in the valid set
     * must also use the unsigned value: 0xe1 read as a signed byte is -31 and would not match.
     */
    public static final byte CMD_OTA_INQUIRE_DEVICE_IF_CAN_UPDATE = (byte) 0xe2;
    public static final byte CMD_OTA_ENTER_UPDATE_MODE = (byte) 0xe3;
    public static final byte CMD_OTA_EXIT_UPDATE_MODE = (byte) 0xe4;
    public static final byte CMD_OTA_SEND_FIRMWARE_UPDATE_BLOCK = (byte) 0xe5;
    public static final byte CMD_OTA_GET_DEVICE_REFRESH_FIRMWARE_STATUS = (byte) 0xe6;
    public static final byte CMD_OTA_NOTIFY_UBOOT_UPDATE_MODE = (byte) 0xe7;
    /**
     * The ZIMI_TWS codes share the byte type with CMD_VENDOR_EXTEND, but getValidCommandList adds
     * only CMD_VENDOR_EXTEND (0xF1, stored as 241) and none of the TWS codes.
     */
    public static final byte ZIMI_TWS_SET_KEY_FUNCTION = 0x51;
    public static final byte ZIMI_TWS_SET_VOLUME_AUTO_CONTROL = 0x52;
    public static final byte ZIMI_TWS_SET_EQ_MODE = 0x53;
    public static final byte ZIMI_TWS_SET_GAME_MODE = 0x54;
    public static final byte ZIMI_TWS_SET_ANC_TURBO = 0x55;
    public static final byte ZIMI_TWS_FIND_EARBUDS = 0x56;
    public static final byte ZIMI_TWS_SET_2CLICK_ENDCALL = 0x58;
    public static final byte ZIMI_TWS_SET_VOC_ASSISTANT = (byte) 0x81;
    public static final byte ZIMI_TWS_SET_LANGUAGE = (byte) 0x80;
    public static final byte CMD_VENDOR_EXTEND = (byte) 0xF1;
    /***********************************************************************************************
     * 智米设备,指令相关字段定义
     ***********************************************************************************************/
    //智米闹钟设备:
    public static final int ZIMI_ALARM_SET_LIGHT_EFFECT = 64;
    public static final int ZIMI_ALARM_SWITCH_KEYPRESS_FUNCTION = 65;
    public static final int ZIMI_ALARM_PLAY_PAUSE = 66;


    //智米闹钟设备:
    public static final int ZIMI_ALARM_GET_DEVICE_INFO = 1;             //获取设备信息
    /**
     * getValidCommandList adds none of the alarm codes, and their values overlap the base command
     * codes; for example, ZIMI_ALARM_GET_DEVICE_INFO and CMD_DATA are both 1.
     */
    public static final int ZIMI_ALARM_GET_ALARMS = 2;                  //获取设备闹钟信息
    public static final int ZIMI_ALARM_GET_NEXT_AVAIL_ALARM_ID = 3;     //获取下一个可用闹钟id
    public static final int ZIMI_ALARM_CREATE_ALARM = 4;                //创建闹钟
    public static final int ZIMI_ALARM_UPDATE_ALARM = 5;                //更新闹钟
    public static final int ZIMI_ALARM_DELETE_ALARMS = 6;               //删除闹钟
    public static final int ZIMI_ALARM_GET_REMINDS = 7;                 //获取提醒信息
    public static final int ZIMI_ALARM_GET_NEXT_AVAIL_REMIND_ID = 8;    //获取下一个可用提醒id
    public static final int ZIMI_ALARM_CREATE_REMIND = 9;               //创建提醒
    public static final int ZIMI_ALARM_UPDATE_REMIND = 10;              //更新提醒
    public static final int ZIMI_ALARM_DELETE_REMINDS = 11;             //删除提醒
    public static final int ZIMI_ALARM_READ_COUNTDOWN = 12;             //读取倒计时信息
    public static final int ZIMI_ALARM_OPERATE_COUNTDOWN = 13;          //操作倒计时
    public static final int ZIMI_ALARM_SET_COUNTDOWN = 14;              //设置倒计时
    public static final int ZIMI_ALARM_SET_TIME_FORMAT = 15;            //设置时间显示格式 24/12小时制
    public static final int ZIMI_ALARM_SET_LIGHT_INDICATORS = 16;       //设置状态指示灯
    public static final int ZIMI_ALARM_SET_VOLUME = 17;                  //设置闹钟的音量
    public static final int ZIMI_ALARM_SET_SCREEN_BRIGHTNESS = 18;        //设置屏幕亮度
    public static final int ZIMI_ALARM_SET_NIGHT_MODE = 19;               //设置夜间模式
    public static final int ZIMI_ALARM_SYNC_TIME = 20;                  //同步设备时间
    public static final int ZIMI_ALARM_NOTIFY_ALARM_RINGING = 21;        //通知设备闹钟响铃
    public static final int ZIMI_ALARM_NOTIFY_ALARM_STOP = 22;           //通知设备闹钟停止
    public static final int ZIMI_ALARM_START_RING_PREVIEW = 23;         //开始试听铃声
    public static final int ZIMI_ALARM_STOP_RING_PREVIEW = 24;          //停止播放
    public static final int ZIMI_ALARM_REPORT_DEVICE_STATUS = 25;       //设备上报自定义的状态

    /**
     * Returns the result of Set.add: true when type was new and false when it was already present,
     * so adding 0x01 after getValidCommandList yields false. If this runs before
     * getValidCommandList, the set holds only codes added this way until that method is called.
     */
    public static boolean addValidCommand(int type) {
        if (mValidCommandList == null) {
            mValidCommandList = getValidCommandList();
        }
        return mValidCommandList.add(type);
    }

    /**
     * Re-adds every built-in code on each call; since a Set ignores duplicates, repeated calls
     * leave the content unchanged, and codes added through addValidCommand are kept. The result
     * holds 34 built-in codes plus any extras.
     */
    public static Set<Integer> getValidCommandList() {
        if (mValidCommandList == null) {
            mValidCommandList = new HashSet<>();
        }

        //基础指令
        mValidCommandList.add((int) CMD_DATA);
        mValidCommandList.add((int) CMD_GET_TARGET_INFO);
        mValidCommandList.add((int) CMD_REBOOT_DEVICE);
        mValidCommandList.add((int) CMD_NOTIFY_DEVICE_APP_INFO);
        mValidCommandList.add((int) CMD_SETTINGS_COMMUNICATION_MTU);
        mValidCommandList.add((int) CMD_DISCONNECT_CLASSIC_BLUETOOTH);
        mValidCommandList.add((int) CMD_F2A_EDR_STATUS);
        mValidCommandList.add((int) CMD_SET_TARGET_INFO);
        mValidCommandList.add((int) CMD_GET_DEVICE_RUN_INFO);
        mValidCommandList.add((int) CMD_NOTIFY_COMMUNICATION_WAY);
        mValidCommandList.add((int) CMD_WAKEUP_CLASSIC_BLUETOOTH);
        mValidCommandList.add((int) CMD_NOTIFY_PHONE_VIRTUAL_ADDR);
        mValidCommandList.add((int) CMD_NOTIFY_F2A_BT_OP);
        mValidCommandList.add((int) CMD_REPORT_DEVICE_STATUS);
        mValidCommandList.add((int) CMD_NOTIFY_DEVICE_UNBOUND);

        //语音指令(无符号值)
        mValidCommandList.add(CMD_START_SPEECH & 0xff);
        // Masking is needed here too: without & 0xff the set would get negative values such as -47
        // for 0xd1, and unsigned lookups would miss them.
        mValidCommandList.add(CMD_STOP_SPEECH & 0xff);
        mValidCommandList.add(CMD_CANCEL_SPEECH & 0xff);
        mValidCommandList.add(CMD_LONG_HOLD_SPEECH & 0xff);

        //OTA 指令(无符号值)
        mValidCommandList.add(CMD_OTA_GET_DEVICE_UPDATE_FILE_INFO_OFFSET & 0xff);
        mValidCommandList.add(CMD_OTA_INQUIRE_DEVICE_IF_CAN_UPDATE & 0xff);
        mValidCommandList.add(CMD_OTA_ENTER_UPDATE_MODE & 0xff);
        mValidCommandList.add(CMD_OTA_EXIT_UPDATE_MODE & 0xff);
        mValidCommandList.add(CMD_OTA_SEND_FIRMWARE_UPDATE_BLOCK & 0xff);
        mValidCommandList.add(CMD_OTA_GET_DEVICE_REFRESH_FIRMWARE_STATUS & 0xff);
        mValidCommandList.add(CMD_OTA_NOTIFY_UBOOT_UPDATE_MODE & 0xff);

        //蓝牙通道
        mValidCommandList.add(CMD_ASR_REQUEST);
        mValidCommandList.add(CMD_ASR_RESULT);
        mValidCommandList.add(CMD_TTS_REQUEST);
        mValidCommandList.add(CMD_TTS_RESULT);
        mValidCommandList.add(CMD_NLP_REQUEST);
        mValidCommandList.add(CMD_NLP_RESULT);
        // 0xf0 is added as an int literal with no named constant; it equals 240, one below
        // CMD_VENDOR_EXTEND & 0xff = 241.
        mValidCommandList.add(0xf0);
        mValidCommandList.add(CMD_VENDOR_EXTEND & 0xff);
        // Returns the live set rather than a copy, so a caller that adds or removes entries
        // changes what every later call sees.
        return mValidCommandList;
    }

}
