/*
 * Turns a command opcode plus a raw byte payload into a typed BaseParam, then hands it to a
 * BluetoothEngine, which frames the command and sends it. The public send methods call
 * convertData2Param, which picks a converter. Standard commands (bExtend false) go to
 * convertParamData2BaseParam. Extended commands are routed first by the device's vendor ID and
 * then by its product ID to an opcode switch that slices the payload into fields. Each converter
 * returns null when the payload is shorter than its opcode needs or the opcode is not handled.
 * sendDataToDevice skips the param layer and sends a frame assembled here by createCmd. The class
 * keeps no instance state, so calls need no particular order.
 */
package com.mivotec.purpods.aivs;

import com.xiaomi.aivsbluetoothsdk.constant.ThirdPartyVendor;
import com.xiaomi.aivsbluetoothsdk.constant.VendorZiMiCmd;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.impl.BluetoothEngine;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.data.CommonConfig;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.AsrResultParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.AuthCheckParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.AuthSendCalcResultParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.DeviceNotifyOpParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetDeviceConfigParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetDeviceRunInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetTargetInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.InquireUpdateParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.NlpResultParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.NotifyA2fStatusParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.NotifyAppInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.RebootDeviceParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.SetCommunicationWayParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.SetDeviceConfigParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.SetPhoneVirtualAddrParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.SetTargetInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.TtsResultParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param.AI2000GetDeviceInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJieLi.param.AI2000SetFMParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorOneMore.param.OneMoreConfigAutoPlayParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorOneMore.param.OneMoreGetDeviceInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.NightMode;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiAlarm;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiCountdown;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiLightEffect;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiLocalTime;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiRemind;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZimiFunctionKey;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmCreateAlarmParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmCreateRemindParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmDeleteAlarmsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmDeleteRemindsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetAlarmsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetDeviceInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmGetRemindsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmOpCountdownParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetCountdownParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetLightEffectParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetLightIndicatorsParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetNightModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetScreenBrightnessParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetTimeFormatParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSetVolumeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmStartRingPreviewParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSwitchKeypressParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmSyncTimeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmUpdateAlarmParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiAlarmUpdateRemindParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsFindPhoneParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetAncTurboParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEqModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetGameModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetKeyFunctionParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetVoiceAssistantParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetVolumeAutoControlParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZimiAlarmSetChargingModeParam;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

public class CmdUtils {

    /**
     * Log tag passed to XLog when one of the create* helpers rejects a payload that is too short.
     */
    public static final String TAG = "CmdTestActivity";


    /**
     * Reads a fixed 14-byte alarm header and keeps everything after it as the comment bytes. Bytes
     * 0 to 2 are ID, hour and minute; bytes 3 and 4 together form the start year; then come month,
     * day, repeat times, week mask, active flag, tone, after-active action, lazy time and lazy
     * repeat times. There is no length check here, so callers must ensure at least 14 bytes, as
     * both ZiMi alarm cases do.
     */
    private ZiMiAlarm createAlarm(byte[] paramBuf) {
        ZiMiAlarm alarm = new ZiMiAlarm();
        alarm.setAlarmID(CHexConver.byteToInt(paramBuf[0]));
        alarm.setAlarmHour(CHexConver.byteToInt(paramBuf[1]));
        alarm.setAlarmMinute(CHexConver.byteToInt(paramBuf[2]));
        alarm.setStartYear(CHexConver.bytesToInt(paramBuf[3], paramBuf[4]));
        alarm.setStartMonth(CHexConver.byteToInt(paramBuf[5]));
        alarm.setStartDay(CHexConver.byteToInt(paramBuf[6]));
        alarm.setRepeatTimes(CHexConver.byteToInt(paramBuf[7]));
        alarm.setWeekMask(CHexConver.byteToInt(paramBuf[8]));
        alarm.setActived(CHexConver.byteToInt(paramBuf[9]));
        alarm.setToneSeq(CHexConver.byteToInt(paramBuf[10]));
        alarm.setAfterActiveAction(CHexConver.byteToInt(paramBuf[11]));
        alarm.setLazyTime(CHexConver.byteToInt(paramBuf[12]));
        alarm.setLazyRepeatTimes(CHexConver.byteToInt(paramBuf[13]));
        // With exactly 14 bytes this is an empty array, so the alarm gets zero-length comments
        // rather than null. With 20 bytes, bytes 14 to 19 are copied.
        byte[] comments = new byte[paramBuf.length - 14];
        System.arraycopy(paramBuf, 14, comments, 0, paramBuf.length - 14);
        alarm.setComments(comments);
        return alarm;
    }

    /**
     * Same layout idea as createAlarm but with a 10-byte header and no active flag, after-active
     * action or lazy fields. Anything from byte 10 onward becomes the comment bytes. Returns null
     * and logs if fewer than 10 bytes arrive.
     */
    private ZiMiRemind createRemind(byte[] paramBuf) {
        if (paramBuf.length < 10) {
            XLog.e(TAG, "createRemind param length < 10");
            return null;
        }

        ZiMiRemind remind = new ZiMiRemind();
        // Single-byte fields are passed here as raw bytes, not through CHexConver.byteToInt as
        // createAlarm does. Only the start year goes through a converter.
        remind.setRemindID(paramBuf[0]);
        remind.setRemindHour(paramBuf[1]);
        remind.setRemindMinute(paramBuf[2]);
        remind.setStartYear(CHexConver.bytesToInt(paramBuf[3], paramBuf[4]));
        remind.setStartMonth(paramBuf[5]);
        remind.setStartDay(paramBuf[6]);
        remind.setRepeatTimes(paramBuf[7]);
        remind.setWeekMask(paramBuf[8]);
        remind.setToneSeq(paramBuf[9]);

        // With exactly 10 bytes the comments array is empty rather than null.
        byte[] comments = new byte[paramBuf.length - 10];
        System.arraycopy(paramBuf, 10, comments, 0, paramBuf.length - 10);
        remind.setComments(comments);
        return remind;
    }

    /**
     * Needs 5 bytes: status, total minutes, total seconds, remaining minutes, remaining seconds.
     * Any bytes after the fifth are ignored. Returns null if fewer than 5 bytes arrive.
     */
    private ZiMiCountdown createZiMiCountdown(byte[] paramBuf) {
        if (paramBuf.length < 5) {
            XLog.e(TAG, "createZiMiCountdown param length < 10");
            return null;
        }

        ZiMiCountdown countdown = new ZiMiCountdown();
        countdown.setCountdownStatus(paramBuf[0]);
        countdown.setTotalCountdownMinute(paramBuf[1]);
        countdown.setTotalCountdownSecond(paramBuf[2]);
        countdown.setCountdownMinute(paramBuf[3]);
        countdown.setCountdownSecond(paramBuf[4]);

        return countdown;
    }

    /**
     * Needs 9 bytes: a two-byte year, then month, day, hour, minute and second, then a two-byte
     * millisecond value at bytes 7 and 8. Extra bytes are ignored.
     */
    private ZiMiLocalTime createZiMiLocalTime(byte[] paramBuf) {
        if (paramBuf.length < 9) {
            XLog.e(TAG, "createZiMiLocalTime param length < 10");
            return null;
        }

        ZiMiLocalTime localTime = new ZiMiLocalTime();
        localTime.setYear(CHexConver.bytesToInt(paramBuf[0], paramBuf[1]));
        localTime.setMonth(paramBuf[2]);
        localTime.setDay(paramBuf[3]);
        localTime.setHour(paramBuf[4]);
        localTime.setMinute(paramBuf[5]);
        localTime.setSecond(paramBuf[6]);
        localTime.setMilliSecond(CHexConver.bytesToInt(paramBuf[7], paramBuf[8]));

        return localTime;
    }


    /**
     * Three bytes in order: status, start time and end time, each passed as a raw byte.
     */
    private NightMode createNightMode(byte[] paramBuf) {
        if (paramBuf.length < 3) {
            XLog.e(TAG, "createNightMode param length < 3");
            return null;
        }

        NightMode nightMode = new NightMode();
        nightMode.setStatus(paramBuf[0]);
        nightMode.setStartTime(paramBuf[1]);
        nightMode.setEndTime(paramBuf[2]);

        return nightMode;
    }

    /**
     * Two bytes: light scene first, then light effect. Returns null when fewer than 2 bytes
     * arrive.
     */
    private ZiMiLightEffect createZiMiLightEffect(byte[] paramBuf) {
        if (paramBuf.length < 2) {
            XLog.e(TAG, "createZiMiLightEffect param length < 3");
            return null;
        }

        ZiMiLightEffect effect = new ZiMiLightEffect();
        effect.setLightSence(paramBuf[0]);
        effect.setLightEffect(paramBuf[1]);

        return effect;
    }


    /**
     * Builds the param for standard (non-extended) opcodes. Each case checks the minimum payload
     * it reads and returns null if the payload is shorter. The device argument is not read in this
     * method.
     */
    private BaseParam convertParamData2BaseParam(BluetoothDeviceExt device, int opCode, byte[] data) {
        BaseParam baseParam = null;
        switch (opCode) {
            // The payload is ignored and the param is always built with 0xFF.
            case 2: {
                //不设置TLVParamID
                baseParam = new GetTargetInfoParam((byte)0xFF);
            }break;
            case 3: {
                //不设置TLVParamID
                baseParam = new RebootDeviceParam((byte)0x00);
            }break;
            // The whole payload is handed to the constructor; only the minimum of 3 bytes is
            // checked here.
            case 8: {
                if (data.length < 3) {
                    return null;
                }
                baseParam = new SetTargetInfoParam(data);
            }break;
            case 10: {
                if (data.length < 1) {
                    return null;
                }
                baseParam = new SetCommunicationWayParam(data[0]);
            }break;
            case 4: {
                if (data.length < 1) {
                    return null;
                }
                // CHexConver.byteToInt is used so the first byte reaches the param as an int.
                baseParam = new NotifyAppInfoParam(CHexConver.byteToInt(data[0]));
            }break;
            case 12: {
                if (data.length < 4) {
                    return null;
                }
                // Requires at least 4 bytes and passes the full array, including any bytes past
                // the fourth.
                baseParam = new SetPhoneVirtualAddrParam(data);
            }break;
            case 13: {
                if (data.length < 1) {
                    return null;
                }
                baseParam = new DeviceNotifyOpParam(CHexConver.byteToInt(data[0]));
            }break;
            case 9: {
                //不设置TLVParamID
                baseParam = new GetDeviceRunInfoParam((byte)0xFF);
            }break;
            // The first two bytes become the two int arguments; later bytes are ignored.
            case 51: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new TtsResultParam(CHexConver.byteToInt(data[0]),
                        CHexConver.byteToInt(data[1]));

            }break;
            // Opcode 11 carries no fields, so an empty BaseParam is enough and the payload is
            // never read.
            case 11: {
                baseParam = new BaseParam();
            }break;
            // Header is request ID, request status and a partial-result flag, one byte each; the
            // rest is the result. For example, the bytes 05 00 01 41 42 give ID 5, status 0,
            // partial 1 and a 2-byte result 41 42.
            case 49: {
                if (data.length < 3) {
                    return null;
                }
                baseParam = new AsrResultParam();
                ((AsrResultParam)baseParam).setAsrRequestID(CHexConver.byteToInt(data[0]));
                ((AsrResultParam)baseParam).setAsrRequestStatus(CHexConver.byteToInt(data[1]));
                ((AsrResultParam)baseParam).setIsAsrPartial(CHexConver.byteToInt(data[2]));

                // With exactly 3 bytes the ASR result is an empty array.
                byte[] bAsrData = new byte[data.length - 3];
                System.arraycopy(data, 3, bAsrData, 0, data.length - 3);
                ((AsrResultParam)baseParam).setAsrResult(bAsrData);
            }break;
            // Two header bytes (request ID and status) are followed by the result text. The text
            // may be empty when exactly 2 bytes arrive.
            case 53: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new NlpResultParam();
                ((NlpResultParam)baseParam).setNlpRequestID(CHexConver.byteToInt(data[0]));
                ((NlpResultParam)baseParam).setNlpRequestStatus(CHexConver.byteToInt(data[1]));

                byte[] bNlpResult = new byte[data.length - 2];
                System.arraycopy(data, 2, bNlpResult, 0, data.length - 2);
                // The whole remainder is handed to byte2String with its full length, so no
                // terminator is searched for in this method.
                String nlpResult = CHexConver.byte2String(bNlpResult, bNlpResult.length);
                ((NlpResultParam)baseParam).setNlpResult(nlpResult);
            }break;
            // The length check lives in the helper, which returns null for fewer than 17 bytes.
            case 80: {
                baseParam = convertDataToAuthCheckParam(data);
            }break;
            case 81: {
                baseParam = convertDataToAuthSendCalcResultParam(data);
            }break;
            // The payload is ignored; the param always carries the same two config entries, each
            // with the one-byte value 0x01.
            case 242: {
                CommonConfig config1 = new CommonConfig();
                config1.setLength((byte)3);
                config1.setType((byte)0x01);
                byte[] value1 = new byte[1];
                value1[0] = 0x01;
                config1.setValue(value1);

                // Built through the constructor with 3, 3 and {0x01}; the first entry was built
                // through setters with length 3 and type 1.
                CommonConfig config2 = new CommonConfig((byte)3, (byte)3, new byte[]{0x01});

                CommonConfig[] configs = new CommonConfig[2];
                configs[0] = config1;
                configs[1] = config2;

                SetDeviceConfigParam param = new SetDeviceConfigParam(configs);
                baseParam = param;
            }break;
            case 243: {
                // Asks for the config types 1 and 3, then lets the param parse the payload itself.
                GetDeviceConfigParam param = new GetDeviceConfigParam(new int[]{0x01, 0x03});
                param.parsePacket(data);
                baseParam = param;
            }break;
            // The payload is stored as-is, with no length check here.
            case 226: {
                baseParam = new InquireUpdateParam();
                ((InquireUpdateParam)baseParam).setUpdateFileFlagData(data);
            }break;
            // This is the only case that tolerates a null or empty payload; the TLV parser returns
            // null for both.
            case 16: {
                baseParam = parseParamRawData2NotifyA2fStatusParam(data);
            }break;
        }

        // Opcodes with no case leave baseParam null, and that null is what the caller hands to
        // createCmdByType.
        return baseParam;
    }
    /**
     * Needs two bytes, which are passed as raw bytes in order; later bytes are ignored.
     */
    private BaseParam convertDataToAuthSendCalcResultParam(byte[] paramData) {
        if (paramData.length < 2) {
            return null;
        }
        return new AuthSendCalcResultParam(paramData[0], paramData[1]);
    }

    /**
     * Needs at least 17 bytes: one check-type byte, then 16 or more bytes of check data. The check
     * data gets all remaining bytes, not only 16.
     */
    private BaseParam convertDataToAuthCheckParam(byte[] paramData) {
        if (paramData.length < 17) {
            return null;
        }

        byte checkType = paramData[0];
        // For 17 bytes of input this array is 16 bytes long, holding bytes 1 to 16.
        byte[] checkData = new byte[paramData.length - 1];
        System.arraycopy(paramData, 1, checkData, 0, paramData.length - 1);
        return new AuthCheckParam(checkType, checkData);
    }



    /**
     * Walks the payload as TLV entries and fills a NotifyA2fStatusParam. Returns null for a null
     * or empty payload, for a length byte below 2, or for an entry whose value runs past the end.
     * Example: the bytes 02 00 01 give length 2, type 0 and a one-byte value 01, so the session
     * status is set to 1 and index ends at 3.
     */
    private NotifyA2fStatusParam parseParamRawData2NotifyA2fStatusParam(byte[] data)    {
        if (data == null || data.length == 0) {
            return null;
        }

        NotifyA2fStatusParam baseParam = new NotifyA2fStatusParam();

        int dataLen = data.length;
        int index = 0;
        // TLV entries: length byte (type + value), type byte, value
        while (index + 2 <= dataLen){
            // The length byte counts the type byte too, which is why one is taken off below.
            int length = CHexConver.byteToInt(data[index++]);
            int tlvType = CHexConver.byteToInt(data[index++]);

            int valueLength = length - 1;
            // A length of 0 or 1 leaves no value bytes. The whole parse fails instead of skipping
            // the entry, and the param built so far is dropped.
            if (valueLength <= 0) {
                baseParam = null;
                break;
            }

            byte[] value = new byte[valueLength];

            // If the declared value does not fit in the remaining bytes, the result becomes null
            // rather than a partly filled param.
            if (index + valueLength <= dataLen) {
                System.arraycopy(data, index, value, 0, valueLength);
                index += valueLength;
            } else {
                baseParam = null;
                break;
            }

            // Only type 0 is applied, and it uses just the first value byte. Other types are
            // consumed and skipped. A repeated type 0 overwrites the earlier status, so the last
            // one wins.
            switch (tlvType) {
                case 0: {
                    baseParam.setSessionStatus(value[0]);
                }break;
            }
        }

        // A single leftover byte at the end fails the loop test (index + 2 > dataLen) and is
        // silently ignored.
        return baseParam;
    }

    /**
     * Opcode switch for the extended commands of the product IDs listed in convertData2ZiMiParam.
     * Each case checks a minimum length and then builds the matching param. Some cases delegate
     * field slicing to the create* helpers, which repeat the same length check.
     */
    private BaseParam convertData2NZB01Param(BluetoothDeviceExt device, int opCode, byte[] data) {
        BaseParam baseParam = null;
        switch (opCode) {
            case VendorZiMiCmd.ZIMI_ALARM_GET_DEVICE_INFO: {
                //不设置TLVParamID
                baseParam = new ZiMiAlarmGetDeviceInfoParam((byte) 0xFF);
            }
                break;
            case VendorZiMiCmd.ZIMI_ALARM_GET_ALARMS: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new ZiMiAlarmGetAlarmsParam(CHexConver.byteToInt(data[0]),
                        CHexConver.byteToInt(data[1]));

            }
                break;
            case VendorZiMiCmd.ZIMI_ALARM_CREATE_ALARM: {
                // 14 is the fixed header length that createAlarm reads without checking, so this
                // guard is what keeps that method in bounds.
                if (data.length < 14) {
                    return null;
                }
                ZiMiAlarm alarm = createAlarm(data);
                baseParam = new ZiMiAlarmCreateAlarmParam(alarm);

            }
                break;
            case VendorZiMiCmd.ZIMI_ALARM_UPDATE_ALARM: {
                if (data.length < 14) {
                    return null;
                }
                ZiMiAlarm alarm = createAlarm(data);
                baseParam = new ZiMiAlarmUpdateAlarmParam(alarm);
            }
                break;
            // The first byte is converted to int and passed first; every later byte is taken as an
            // alarm ID. For example, 02 03 07 gives the first argument 2 and the IDs {03, 07}.
            case VendorZiMiCmd.ZIMI_ALARM_DELETE_ALARMS: {
                if (data.length < 2) {
                    return null;
                }
                byte[] alarmsID = new byte[data.length - 1];
                System.arraycopy(data, 1, alarmsID, 0, data.length - 1);

                baseParam = new ZiMiAlarmDeleteAlarmsParam(CHexConver.byteToInt(data[0]),
                        alarmsID);
            }
                break;

            // commands without parameters
            case VendorZiMiCmd.ZIMI_ALARM_GET_NEXT_AVAIL_ALARM_ID:
            case VendorZiMiCmd.ZIMI_ALARM_GET_NEXT_AVAIL_REMIND_ID:
            case VendorZiMiCmd.ZIMI_ALARM_READ_COUNTDOWN:
            case VendorZiMiCmd.ZIMI_ALARM_STOP_RING_PREVIEW: {
                baseParam = new BaseParam();
            }
                break;

            // The two bytes go to the constructor as ints in order; extra bytes are ignored.
            case VendorZiMiCmd.ZIMI_ALARM_GET_REMINDS: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new ZiMiAlarmGetRemindsParam(CHexConver.byteToInt(data[0]),
                        CHexConver.byteToInt(data[1]));

            }
                break;
            // This guard matches createRemind's own 10-byte check, so remind is never null here.
            case VendorZiMiCmd.ZIMI_ALARM_CREATE_REMIND: {
                if (data.length < 10) {
                    return null;
                }
                ZiMiRemind remind = createRemind(data);
                baseParam = new ZiMiAlarmCreateRemindParam(remind);

            }
            break;
            case VendorZiMiCmd.ZIMI_ALARM_UPDATE_REMIND: {
                if (data.length < 10) {
                    return null;
                }
                ZiMiRemind remind = createRemind(data);
                baseParam = new ZiMiAlarmUpdateRemindParam(remind);
            }
            break;
            // Same split as the alarm delete case: the first byte becomes an int, and the
            // remaining bytes form the ID array.
            case VendorZiMiCmd.ZIMI_ALARM_DELETE_REMINDS: {
                if (data.length < 2) {
                    return null;
                }
                byte[] alarmsID = new byte[data.length - 1];
                System.arraycopy(data, 1, alarmsID, 0, data.length - 1);

                baseParam = new ZiMiAlarmDeleteRemindsParam(CHexConver.byteToInt(data[0]),
                        alarmsID);
            }
            break;

            // A single byte, converted to an int, selects the countdown operation.
            case VendorZiMiCmd.ZIMI_ALARM_OPERATE_COUNTDOWN: {
                if (data.length < 1) {
                    return null;
                }
                baseParam = new ZiMiAlarmOpCountdownParam(CHexConver.byteToInt(data[0]));
            }break;
            // Five bytes are required, matching createZiMiCountdown, so countdown is non-null when
            // it reaches the param.
            case VendorZiMiCmd.ZIMI_ALARM_SET_COUNTDOWN: {
                if (data.length < 5) {
                    return null;
                }
                ZiMiCountdown countdown = createZiMiCountdown(data);
                baseParam = new ZiMiAlarmSetCountdownParam(countdown);
            }break;
            case VendorZiMiCmd.ZIMI_ALARM_SET_TIME_FORMAT: {
                if (data.length < 1) {
                    return null;
                }

                baseParam = new ZiMiAlarmSetTimeFormatParam(CHexConver.byteToInt(data[0]));
            }break;
            case VendorZiMiCmd.ZIMI_ALARM_SET_LIGHT_INDICATORS: {
                if (data.length < 1) {
                    return null;
                }
                int switchStatus = CHexConver.byteToInt(data[0]);
                baseParam = new ZiMiAlarmSetLightIndicatorsParam(switchStatus);
            }
                break;
            case VendorZiMiCmd.ZIMI_ALARM_SET_VOLUME: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new ZiMiAlarmSetVolumeParam(CHexConver.byteToInt(data[0]),
                        CHexConver.byteToInt(data[1]));
            }
                break;
            case VendorZiMiCmd.ZIMI_ALARM_SET_SCREEN_BRIGHTNESS: {
                if (data.length < 1) {
                    return null;
                }
                baseParam = new ZiMiAlarmSetScreenBrightnessParam(CHexConver.byteToInt(data[0]));
            }break;

            // Three bytes, matching createNightMode's check.
            case VendorZiMiCmd.ZIMI_ALARM_SET_NIGHT_MODE: {
                if (data.length < 3) {
                    return null;
                }
                NightMode nightMode = createNightMode(data);
                baseParam = new ZiMiAlarmSetNightModeParam(nightMode);
            }
            break;
            // Nine bytes, matching createZiMiLocalTime: two for the year, five single fields, and
            // two for milliseconds.
            case VendorZiMiCmd.ZIMI_ALARM_SYNC_TIME: {
                if (data.length < 9) {
                    return null;
                }
                ZiMiLocalTime localTime = createZiMiLocalTime(data);
                baseParam = new ZiMiAlarmSyncTimeParam(localTime);
            }
            break;

            case VendorZiMiCmd.ZIMI_ALARM_START_RING_PREVIEW: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new ZiMiAlarmStartRingPreviewParam(CHexConver.byteToInt(data[0]),
                        CHexConver.byteToInt(data[1]));
            }
            break;
            // Two bytes, matching createZiMiLightEffect's check.
            case VendorZiMiCmd.ZIMI_ALARM_SET_LIGHT_EFFECT: {
                if (data.length < 2) {
                    return null;
                }
                ZiMiLightEffect lightEffect = createZiMiLightEffect(data);
                baseParam = new ZiMiAlarmSetLightEffectParam(lightEffect);
            }
            break;
            // Both bytes are converted to ints and passed in order.
            case VendorZiMiCmd.ZIMI_ALARM_SWITCH_KEYPRESS_FUNCTION: {
                if (data.length < 2) {
                    return null;
                }
                baseParam = new ZiMiAlarmSwitchKeypressParam(CHexConver.byteToInt(data[0]), CHexConver.byteToInt(data[1]));
            }
            break;
            // Only the first byte is read and converted to an int.
            case VendorZiMiCmd.ZIMI_ALARM_SET_CHARGING_MODE: {
                if (data.length < 1) {
                    return null;
                }
                int chargingMode = CHexConver.byteToInt(data[0]);
                baseParam = new ZimiAlarmSetChargingModeParam(chargingMode);
            }
            break;
            // Four bytes are needed for key type, operation, definition and extension; see
            // createZimiTwsSetKeyFunctionParam.
            case VendorZiMiCmd.ZIMI_TWS_SET_KEY_FUNCTION: {
                if (data.length < 4) {
                    return null;
                }

                baseParam = createZimiTwsSetKeyFunctionParam(data);
            }
            break;
            case VendorZiMiCmd.ZIMI_TWS_SET_VOLUME_AUTO_CONTROL: {
                if (data.length < 1) {
                    return null;
                }
                baseParam = createZimiTwsSetVolumeAutoControlParam(data);

            }
            break;
            case VendorZiMiCmd.ZIMI_TWS_SET_EQ_MODE: {
                if (data.length < 1){
                    return null;
                }

                baseParam = createZimiTwsSetEqModeParam(data);
            }
            break;
            case VendorZiMiCmd.ZIMI_TWS_SET_GAME_MODE: {
                if (data.length < 1){
                    return null;
                }
                baseParam = createZimiTwsSetGameModeParam(data);
            }
            break;
            case VendorZiMiCmd.ZIMI_TWS_SET_ANC_TURBO: {
                if (data.length < 1){
                    return null;
                }
                baseParam = createZimiTwsSetAncTurboParam(data);
            }
            break;
            // Two raw bytes go to the constructor in order through createZimiTwsFindPhoneParam.
            case VendorZiMiCmd.ZIMI_TWS_FIND_PHONE: {
                if (data.length < 2){
                    return null;
                }
                baseParam = createZimiTwsFindPhoneParam(data);
            }
            break;
            // Unlike most cases here, the byte goes to the constructor raw, without
            // CHexConver.byteToInt.
            case VendorZiMiCmd.ZIMI_TWS_SET_VOC_ASSISTANT: {
                if (data.length < 1){
                    return null;
                }
                baseParam = new ZiMiTwsSetVoiceAssistantParam(data[0]);
            }
            break;
        }

        return baseParam;
    }

    /**
     * Repeats the caller's 2-byte check, so it also returns null on its own if called directly
     * with a short array.
     */
    private BaseParam createZimiTwsFindPhoneParam(byte[] data) {
        if (data.length < 2) {
            return null;
        }
        return new ZiMiTwsFindPhoneParam(data[0], data[1]);
    }

    /**
     * Passes only the first byte, raw; later bytes are ignored.
     */
    private BaseParam createZimiTwsSetAncTurboParam(byte[] data) {
        if (data.length < 1) {
            return null;
        }
        return new ZiMiTwsSetAncTurboParam(data[0]);
    }

    /**
     * Passes only the first byte, raw.
     */
    private BaseParam createZimiTwsSetGameModeParam(byte[] data) {
        if (data.length < 1) {
            return null;
        }
        return new ZiMiTwsSetGameModeParam(data[0]);
    }

    /**
     * Passes only the first byte, raw.
     */
    private BaseParam createZimiTwsSetEqModeParam(byte[] data) {
        if (data.length < 1) {
            return null;
        }
        return new ZiMiTwsSetEqModeParam(data[0]);
    }

    /**
     * Passes only the first byte, raw.
     */
    private BaseParam createZimiTwsSetVolumeAutoControlParam(byte[] data) {
        if (data.length < 1) {
            return null;
        }
        return new ZiMiTwsSetVolumeAutoControlParam(data[0]);
    }

    /**
     * Packs the first four bytes, in order, into a ZimiFunctionKey: type, operation, definition,
     * extension. Later bytes are ignored.
     */
    private BaseParam createZimiTwsSetKeyFunctionParam(byte[] data) {
        if (data.length < 4) {
            return null;
        }

        byte keyType = data[0];
        byte keyOperation = data[1];
        byte keyDefinition = data[2];
        byte keyExtend = data[3];
        ZimiFunctionKey key = new ZimiFunctionKey(keyType, keyOperation, keyDefinition, keyExtend);
        return new ZiMiTwsSetKeyFunctionParam(key);
    }

    /**
     * Builds the same ZimiFunctionKey from bytes 0 to 3 as createZimiTwsSetKeyFunctionParam; its
     * length guard tests for fewer than 2 bytes.
     */
    private BaseParam createZimiTwsSetKeyFunctionParamClose(byte[] data) {
        if (data.length < 2) {
            return null;
        }

        byte keyType = data[0];
        byte keyOperation = data[1];
        byte keyDefinition = data[2];
        byte keyExtend = data[3];
        ZimiFunctionKey key = new ZimiFunctionKey(keyType, keyOperation, keyDefinition, keyExtend);
        return new ZiMiTwsSetKeyFunctionParam(key);
    }

    /**
     * Handles two opcodes for the product IDs routed from convertData2OneMoreParam. Opcode 1
     * ignores the payload; opcode 2 needs one byte. Any other opcode returns null.
     */
    private BaseParam convertDataAir2sParam(BluetoothDeviceExt device, int opCode, byte[] data) {
        VendorCommonParam baseParam = null;
        switch (opCode) {
            case 1: {
                //不设置TLVParamID
                baseParam = new OneMoreGetDeviceInfoParam((byte) 0xFF);
            }
            break;
            case 2: {
                if (data.length < 1) {
                    return null;
                }
                baseParam = new OneMoreConfigAutoPlayParam(data[0]);

            }break;
        }

        return baseParam;
    }

    /**
     * Opcode 1 ignores the payload and uses 0xFF. Opcode 2 needs at least 2 bytes. Other opcodes
     * return null.
     */
    private BaseParam convertDataAI2000Param(BluetoothDeviceExt device, int opCode, byte[] data) {
        VendorCommonParam baseParam = null;
        switch (opCode) {
            case 1: {
                //不设置TLVParamID
                baseParam = new AI2000GetDeviceInfoParam((byte) 0xFF);
            }
            break;
            case 2: {
                if (data.length < 2) {
                    return null;
                }
                // The whole array is passed to bytesToInt, not only the first two bytes that the
                // guard checks for.
                baseParam = new AI2000SetFMParam(CHexConver.bytesToInt(data));

            }break;
        }

        return baseParam;
    }

    /**
     * Sends every listed product ID to the same opcode switch. Any other product ID under this
     * vendor yields null.
     */
    private BaseParam convertData2ZiMiParam(BluetoothDeviceExt device, int opCode, byte[] data) {
        BaseParam baseParam = null;
        int productID = device.getProductID();
        switch (productID) {
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_NZBT01:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_B508:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_B608:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_WBS02:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_TW100:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_TW101:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_TW200_CH:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_TW200_EX:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_TW300_CH:
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_PRODUCT_ID_TW300_EX: {
                baseParam = convertData2NZB01Param(device, opCode, data);
            }
            break;
            default:

                break;
        }

        return baseParam;
    }

    /**
     * Product IDs 20506, 20508 and 20512 share one opcode switch; every other product returns
     * null.
     */
    private BaseParam convertData2OneMoreParam(BluetoothDeviceExt device, int opCode, byte[] data) {
        BaseParam baseParam = null;
        int productID = device.getProductID();
        switch (productID) {
            case 20506:
            case 20508:
            case 20512: {
                baseParam = convertDataAir2sParam(device, opCode, data);
            }
            break;
            default:

                break;
        }

        return baseParam;
    }

    /**
     * Only product ID 8452 is handled; any other yields null.
     */
    private BaseParam convertData2JieLiParam(BluetoothDeviceExt device, int opCode, byte[] data) {
        BaseParam baseParam = null;
        int productID = device.getProductID();
        switch (productID) {
            case 8452: {
                baseParam = convertDataAI2000Param(device, opCode, data);
            }
            break;
            default:

                break;
        }

        return baseParam;
    }


    /**
     * Top-level converter. Standard commands ignore vendor and product and use the shared opcode
     * table. Extended opcodes only mean something per vendor, so they are routed by vendor ID
     * 1494, 10007 or the ZiMi vendor constant. Any other vendor gets a null param.
     */
    private BaseParam convertData2Param(BluetoothDeviceExt device, int opCode, boolean bExtend, byte[] data) {
        if (!bExtend) {
            return convertParamData2BaseParam(device, opCode, data);
        }

        // The product ID is read later, inside each vendor method, so the vendor ID alone decides
        // which vendor method runs.
        int vid = device.getVendorID();
        switch (vid) {
            case 1494: {
                return convertData2JieLiParam(device, opCode, data);
            }
            case 10007: {
                return convertData2OneMoreParam(device, opCode, data);
            }
            case ThirdPartyVendor.THIRD_PARTY_ZIMI_VENDOR_ID: {
                return convertData2ZiMiParam(device, opCode, data);
            }

        }

        return null;
    }

    /**
     * Assembles a standard frame by hand: 0xC0 and the opcode byte, a two-byte length, a zero flag
     * byte, then the payload. For extended commands it returns a single zero byte instead of a
     * frame.
     */
    private byte[] createCmd(BluetoothDeviceExt deviceExt, String strOpCode, boolean bExtend, String strParam) {
        if (bExtend) {
            return new byte[1];
        }

        // Prefixing "C0" makes the opcode field two bytes, with 0xC0 in front of the command byte.
        byte[] opCode = CHexConver.hexStr2Bytes("C0" + strOpCode);
        byte[] flag = CHexConver.hexStr2Bytes("00");
        byte[] data = CHexConver.hexStr2Bytes(strParam);
        // The length counts the flag and the payload but not the opcode or the length field
        // itself. "%04x" always gives four hex digits, so this field is two bytes for lengths up
        // to 0xFFFF. Example: strOpCode "10" and strParam "0102" give a length of 3 and the frame
        // C0 10 00 03 00 01 02, 7 bytes in all.
        byte[] length = CHexConver.hexStr2Bytes(String.format("%04x", (flag.length + data.length)));

        // Field order in the buffer is opcode, length, flag, payload; each arraycopy offset is the
        // sum of the lengths before it.
        byte[] cmd = new byte[opCode.length + length.length + flag.length + data.length];
        System.arraycopy(opCode, 0, cmd, 0, opCode.length);
        System.arraycopy(length, 0, cmd, opCode.length, length.length);
        System.arraycopy(flag, 0, cmd, opCode.length + length.length, flag.length);
        System.arraycopy(data, 0, cmd, opCode.length + length.length + flag.length, data.length);

        return cmd;
    }

    //PayloadData Ext
    private byte[] createDataExt(int vendorID, int productID, int opCode) {
        // opCode is appended as decimal digits, not hex; for example, 12 becomes the string "12".
        String strCmd = "";
        strCmd += opCode;

        //opCodeExt
        if (createOpCodeExt(vendorID, productID) == 240) {
            // When createOpCodeExt returns 240 (vendor 1494, or vendor 10007 with product 13500),
            // only the opcode digits are converted and no vendor or product prefix is added.
            return CHexConver.hexStr2Bytes(strCmd);
        }

        // Otherwise the vendor and product IDs come first, as four hex digits each. Vendor 10007
        // with product 20506 and opCode 12 gives "2717501a12".
        return CHexConver.hexStr2Bytes(String.format("%04x%04x%s", vendorID, productID, strCmd));
    }



    /**
     * Parses strParam from hex into bytes, converts them to a param, and sends the built command
     * with the engine's sendDataCmd, which takes no callback.
     */
    public void sendDataCmd(BluetoothEngine mEngineImpl, BluetoothDeviceExt device, int opCode, boolean bExtend, String strParam) {
        BaseParam baseParam = convertData2Param(device, opCode, bExtend, CHexConver.hexStr2Bytes(strParam));
        byte[] data = mEngineImpl.createCmdByType(device, opCode, bExtend, baseParam);
        mEngineImpl.sendDataCmd(device, data);
    }

    /**
     * Passes null as the payload, so only opcodes whose converter never reads data fit this
     * overload. Examples are standard opcodes 2, 3, 9, 11 and 242, and extended opcode 1 for the
     * routed products; branches that read data.length would throw a NullPointerException.
     */
    public void sendCmdAsync(BluetoothEngine mEngineImpl, BluetoothDeviceExt device, int opCode, boolean bExtend, CommandCallback testCmdCallback) {
        BaseParam baseParam = convertData2Param(device, opCode, bExtend, null);
        byte[] data = mEngineImpl.createCmdByType(device, opCode, bExtend, baseParam);
        mEngineImpl.sendCmdAsync(device, data, 1000, testCmdCallback);

    }

    /**
     * Same flow as the other sendCmdAsync overloads, but the payload is already bytes, so no hex
     * parsing is done.
     */
    public void sendCmdAsync(BluetoothEngine mEngineImpl, BluetoothDeviceExt device, int opCode, boolean bExtend, byte[] param, CommandCallback testCmdCallback) {
        BaseParam baseParam = convertData2Param(device, opCode, bExtend, param);
        byte[] data = mEngineImpl.createCmdByType(device, opCode, bExtend, baseParam);
        mEngineImpl.sendCmdAsync(device, data, 1000, testCmdCallback);

    }

    /**
     * Hex-string form of the overload above: strParam is turned into bytes before conversion. The
     * 1000 argument is the same in all three sendCmdAsync overloads and in sendDataToDevice.
     */
    public void sendCmdAsync(BluetoothEngine mEngineImpl, BluetoothDeviceExt device, int opCode, boolean bExtend, String strParam, CommandCallback testCmdCallback) {
        BaseParam baseParam = convertData2Param(device, opCode, bExtend, CHexConver.hexStr2Bytes(strParam));
        byte[] data = mEngineImpl.createCmdByType(device, opCode, bExtend, baseParam);
        mEngineImpl.sendCmdAsync(device, data, 1000, testCmdCallback);

    }

    /**
     * Skips the BaseParam and createCmdByType path. The frame is built locally by createCmd and
     * passed to the engine's sendDataToDevice.
     */
    public void sendDataToDevice(BluetoothEngine mEngineImpl, BluetoothDeviceExt device, int opCode, boolean bExtend, String strParam, CommandCallback testCmdCallback) {
        // The opcode is passed to createCmd as two hex digits, so 16 becomes "10" and 5 "05".
        byte[] data = createCmd(device, String.format("%02x", opCode), bExtend, strParam);
        // When bExtend is true, data is the single zero byte returned by createCmd, and that byte
        // is what is sent.
        mEngineImpl.sendDataToDevice(device, data, 1000, testCmdCallback);

    }


    /**
     * Returns 240 for every product of vendor 1494 and for product 13500 of vendor 10007; all
     * other pairs give 241. createDataExt only tests for 240, which decides whether the vendor and
     * product prefix is left out.
     */
    private int createOpCodeExt(int vendorID, int productID) {
        if (vendorID == 1494) {
            return 240;
        }

        if (vendorID == 10007) {
            if (productID == 13500) {
                return 240;
            }
        }

        return 241;
    }

}
