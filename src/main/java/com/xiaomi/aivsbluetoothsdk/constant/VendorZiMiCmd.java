/*
 * Numeric command ids for one vendor's alarm-clock and TWS devices, plus a static list of those
 * ids that getZiMiNZBT01CmdList builds for the NZBT01 model. The method fills the list on its
 * first call and hands back the same list object on every later call, so the list is state shared
 * by every caller in the process. The constants are compile-time ints inlined into callers, while
 * the list holds boxed Integer copies of them.
 */
package com.xiaomi.aivsbluetoothsdk.constant;

import java.util.ArrayList;
import java.util.List;

public class VendorZiMiCmd {
    /**
     * Elements are boxed Integers, and ids from 128 up lie outside the range Integer.valueOf must
     * cache (-128 to 127), so two Integers holding 128 need not be ==; compare with equals or
     * unbox to int first.
     */
    private static List<Integer> mZiMiCmdList    = new ArrayList<>();

    //ZiMi Alarm Cmd
    public static final int ZIMI_ALARM_GET_DEVICE_INFO            = 1;
    /**
     * Alarm ids run without gaps from 1 to 24: alarms 1–6, reminders 7–11, countdown 12–14,
     * settings 15–20, device notices 21–22 and ring preview 23–24.
     */
    public static final int ZIMI_ALARM_GET_ALARMS                 = 2;
    public static final int ZIMI_ALARM_GET_NEXT_AVAIL_ALARM_ID    = 3;
    public static final int ZIMI_ALARM_CREATE_ALARM               = 4;
    public static final int ZIMI_ALARM_UPDATE_ALARM               = 5;
    public static final int ZIMI_ALARM_DELETE_ALARMS              = 6;

    public static final int ZIMI_ALARM_GET_REMINDS                = 7;
    public static final int ZIMI_ALARM_GET_NEXT_AVAIL_REMIND_ID   = 8;
    public static final int ZIMI_ALARM_CREATE_REMIND              = 9;
    public static final int ZIMI_ALARM_UPDATE_REMIND              = 10;
    public static final int ZIMI_ALARM_DELETE_REMINDS             = 11;

    public static final int ZIMI_ALARM_READ_COUNTDOWN             = 12;
    public static final int ZIMI_ALARM_OPERATE_COUNTDOWN          = 13;
    public static final int ZIMI_ALARM_SET_COUNTDOWN              = 14;

    public static final int ZIMI_ALARM_SET_TIME_FORMAT            = 15;
    public static final int ZIMI_ALARM_SET_LIGHT_INDICATORS       = 16;
    public static final int ZIMI_ALARM_SET_VOLUME                 = 17;
    public static final int ZIMI_ALARM_SET_SCREEN_BRIGHTNESS      = 18;
    public static final int ZIMI_ALARM_SET_NIGHT_MODE             = 19;
    public static final int ZIMI_ALARM_SYNC_TIME                  = 20;

    public static final int ZIMI_ALARM_NOTIFY_ALARM_RINGING       = 21;//设备 -> APP
    public static final int ZIMI_ALARM_NOTIFY_ALARM_STOP          = 22;//设备 -> APP

    public static final int ZIMI_ALARM_START_RING_PREVIEW         = 23;
    public static final int ZIMI_ALARM_STOP_RING_PREVIEW          = 24;

    /**
     * These jump to 64–66 and are declared in descending order; 64, 65 and 66 line up with RCSP's
     * ZM_ALARM_ATTR_ ids 16, 17 and 18.
     */
    public static final int ZIMI_ALARM_SET_CHARGING_MODE          = 66; //设置无线充电功能
    public static final int ZIMI_ALARM_SWITCH_KEYPRESS_FUNCTION   = 65; //设置多击按键功能
    public static final int ZIMI_ALARM_SET_LIGHT_EFFECT           = 64; //设置灯效

    //ZiMi TWS Cmd
    public static final int ZIMI_TWS_SET_KEY_FUNCTION             = 81;
    public static final int ZIMI_TWS_SET_VOLUME_AUTO_CONTROL      = 82;
    public static final int ZIMI_TWS_SET_EQ_MODE                  = 83;
    public static final int ZIMI_TWS_SET_GAME_MODE                = 84;
    public static final int ZIMI_TWS_SET_ANC_TURBO                = 85;
    public static final int ZIMI_TWS_FIND_PHONE                   = 86;
    /**
     * 87 is not assigned, so the 81–88 run has a hole between FIND_PHONE (86) and this id.
     */
    public static final int ZIMI_TWS_2CLICK_ENDCALL               = 88;

    /**
     * The second TWS block runs from 128 to 137; 138–143 are not assigned.
     */
    public static final int ZIMI_TWS_SET_LANGUAGE                 = 128;
    public static final int ZIMI_TWS_SET_VOC_ASSISTANT            = 129;
    public static final int ZIMI_TWS_SET_WIND_DETECT              = 130;
    public static final int ZIMI_TWS_GET_HEARING_HEALTH_DATA      = 131;
    public static final int ZIMI_TWS_GET_DEFAULT_SOUND_ID         = 132;
    public static final int ZIMI_TWS_SET_SOUND_ID                 = 133;
    public static final int ZIMI_TWS_START_SOUND_ID_TEST          = 134;
    public static final int ZIMI_TWS_START_SOUND_ID_CALI          = 135;
    public static final int ZIMI_TWS_STOP_SOUND_ID_CALI           = 136;
    public static final int ZIMI_TWS_STOP_SOUND_ID_TEST           = 137;

    /**
     * Written in hex, this block resumes at 0x90 = 144 and runs to 0x96 = 150.
     */
    public static final int ZIMI_TWS_EXIT_SOUND_ID_TEST           = 0x90;
    public static final int ZIMI_TWS_ENABLE_SOUND_ID              = 0x91;
    public static final int ZIMI_TWS_SET_DEVICE_NAME              = 0x92;
    public static final int ZIMI_TWS_SAVE_EQUALIZER               = 0x93;
    public static final int ZIMI_TWS_NOTIFY                       = 0x94;
    public static final int ZIMI_TWS_SET_EARCAP_TYPE              = 0x95;
    public static final int ZIMI_TWS_SET_SLIDER_ENABLED           = 0x96;

    /**
     * get ZiMi NZBT01 cmd list
     * @return : list of ID
     */
    public static List<Integer> getZiMiNZBT01CmdList() {
        // Three cases: null gets a new list that is then filled; a non-empty list was filled
        // earlier and is returned as it is; an empty list is filled in place. A caller that clears
        // the returned list therefore makes the next call fill it again.
        if (mZiMiCmdList == null) {
            mZiMiCmdList = new ArrayList<Integer>();
        } else if (!mZiMiCmdList.isEmpty()) {
            // The same object is returned every time, not a copy, so adding to or removing from it
            // changes what every later caller sees.
            return mZiMiCmdList;
        }

        //ZiMi Alarm Cmd
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_GET_DEVICE_INFO);
        // Ids are appended in the order written, alarm ids before TWS ids, so index positions
        // follow this sequence.
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_GET_ALARMS);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_GET_NEXT_AVAIL_ALARM_ID);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_CREATE_ALARM);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_UPDATE_ALARM);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_DELETE_ALARMS);

        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_GET_REMINDS);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_GET_NEXT_AVAIL_REMIND_ID);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_CREATE_REMIND);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_UPDATE_REMIND);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_DELETE_REMINDS);

        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_READ_COUNTDOWN);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_OPERATE_COUNTDOWN);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_COUNTDOWN);

        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_TIME_FORMAT);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_TIME_FORMAT);

        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_LIGHT_INDICATORS);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_VOLUME);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_SCREEN_BRIGHTNESS);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_NIGHT_MODE);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SYNC_TIME);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_NOTIFY_ALARM_RINGING);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_NOTIFY_ALARM_STOP); //设备 -> APP
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_START_RING_PREVIEW);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_STOP_RING_PREVIEW);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_ALARM_SET_CHARGING_MODE); //设置无线充电功能

        //ZiMi TWS Cmd List
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_KEY_FUNCTION);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_VOLUME_AUTO_CONTROL);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_EQ_MODE);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_GAME_MODE);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_ANC_TURBO);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_FIND_PHONE);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_2CLICK_ENDCALL);
        // From here the ids are 128 and above, beyond the guaranteed Integer cache noted on the
        // field.
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_LANGUAGE);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_VOC_ASSISTANT);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_WIND_DETECT);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_GET_HEARING_HEALTH_DATA);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_GET_DEFAULT_SOUND_ID);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_SOUND_ID);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_START_SOUND_ID_TEST);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_START_SOUND_ID_CALI);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_STOP_SOUND_ID_CALI);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_STOP_SOUND_ID_TEST);

        // The hex-numbered ids 144 to 150 are added from here on.
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_EXIT_SOUND_ID_TEST);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_ENABLE_SOUND_ID);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SAVE_EQUALIZER);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_NOTIFY);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_EARCAP_TYPE);
        mZiMiCmdList.add(VendorZiMiCmd.ZIMI_TWS_SET_SLIDER_ENABLED);

        // Returns the list just filled; later calls take the early return above while it stays
        // non-empty.
        return mZiMiCmdList;
    }
}
