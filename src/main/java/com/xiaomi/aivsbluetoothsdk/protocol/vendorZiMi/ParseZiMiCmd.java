/*
 * Turns vendor-channel packets from a ZiMi device into typed command and response objects. The
 * public entry, convert2ZiMiNZBT01Command, takes a VendorCmdWithResponse and switches on its
 * custom opcode. For most opcodes it swaps the command's raw response for a parsed subclass. For
 * the exit-sound-ID-test and notify opcodes it returns a new command built from the BasePacket
 * instead. Every payload parser first takes a five-byte header (product id, vendor id, custom
 * opcode) through setBaseResponse and then decodes the rest: device info and device status as TLV
 * lists, alarms and reminds as length-prefixed records, and fixed fields for ids and the
 * countdown. The methods are static and share no state except the log tag.
 */
package com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi;

import static com.xiaomi.aivsbluetoothsdk.utils.CHexConver.byte2HexStr;
import static com.xiaomi.aivsbluetoothsdk.utils.CHexConver.byteToInt;
import static com.xiaomi.aivsbluetoothsdk.utils.CHexConver.bytesToInt;
import static com.xiaomi.aivsbluetoothsdk.utils.CHexConver.bytesToShort;

import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.constant.VendorZiMiCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiReportDeviceStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsExitSoundIdTestCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.NightMode;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiAlarm;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiCountdown;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiRemind;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZimiFunctionKey;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiReportDeviceStatusParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetAlarmsResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetNextAlarmIdResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetNextRemindIdResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetRemindsResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmReadCountdownResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiTWSHearingHealthDataResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZimiGetDefaultSoundIDResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.util.ArrayList;
import java.util.List;


/**
 * rcsp的厂商命令Converter
 */
public class ParseZiMiCmd {

    /**
     * Log tag for every XLog call in this class, taken from the simple class name.
     */
    private static String TAG = ParseZiMiCmd.class.getSimpleName();

    /*
     * parsing ReportExitSoundIdCmd
     */
    private static int ParseSoundIDExitStatus(BasePacket basePacket){
        // Stays -1 unless the parameter payload is exactly six bytes long. Byte 5 is then widened
        // directly from a Java byte, without byteToInt, so a value of 0x80 or more comes out
        // negative (0xFF gives -1, the same as the not-found result).
        int status = -1;
        byte[] paramData = basePacket.getParamData();
        if ((null != paramData) && (paramData.length == 6)) {
            status = paramData[5];
        }
        return status;
    }

    /**
     * Ignores the command passed in and builds a fresh ZiMiTwsExitSoundIdTestCmd from the packet's
     * vendor and product ids. The packet type picks where the status comes from. Both branches
     * finish by copying the packet's opcode and opcode sequence number, so the caller gets back a
     * command it can match to the packet.
     */
    private static CommandBase convert2ReportExitSoundIdCmd(CommandBase cmd, BasePacket basePacket){

        // For packet type 1 the status is read from the parameter payload. Any other type takes
        // the packet's own status field and gets an empty VendorCommonResponse, so callers that
        // read getResponse() on it find a non-null object.
        if(basePacket.getType() == 1) {
            int status = ParseSoundIDExitStatus(basePacket);
            ZiMiTwsExitSoundIdTestCmd zm_cmd = new ZiMiTwsExitSoundIdTestCmd(basePacket.getVendorID(), basePacket.getProductID());
            zm_cmd.setStatus(status);
            cmd = zm_cmd;
        } else{
            ZiMiTwsExitSoundIdTestCmd zm_cmd = new ZiMiTwsExitSoundIdTestCmd(basePacket.getVendorID(), basePacket.getProductID());
            zm_cmd.setStatus(basePacket.getStatus());
            VendorCommonResponse response = new VendorCommonResponse();
            zm_cmd.setResponse(response);
            cmd = zm_cmd;
        }
        // Runs after both branches, so the returned command always carries the packet's opcode and
        // sequence number, whichever type it was.
        cmd.setOpCode(basePacket.getOpCode());
        cmd.setOpCodeSn(basePacket.getOpCodeSn());

        return cmd;
    }


    /*
     * parsing ZiMi Report Notify Cmd
     */
    private static CommandBase convert2ReportNotifyCmd(CommandBase cmd, BasePacket basePacket){

        // Only a type 1 packet has its parameter payload decoded into a
        // ZiMiReportDeviceStatusParam through zimiParseDeviceStatus.
        if (basePacket.getType() == 1) {
            ZiMiReportDeviceStatusParam param = new ZiMiReportDeviceStatusParam();
            zimiParseDeviceStatus(param, basePacket);
            ZiMiReportDeviceStatusCmd zm_cmd = new ZiMiReportDeviceStatusCmd(basePacket.getVendorID(), basePacket.getProductID(), param);
            cmd = zm_cmd;
        } else{
            // Packets of any other type build the command with a null param. Only the packet
            // status and an empty response are attached, so code that reads the param of such a
            // command must handle null.
            ZiMiReportDeviceStatusCmd zm_cmd = new ZiMiReportDeviceStatusCmd(basePacket.getVendorID(), basePacket.getProductID(), null);
            zm_cmd.setStatus(basePacket.getStatus());
            VendorCommonResponse response = new VendorCommonResponse();
            zm_cmd.setResponse(response);
            cmd = zm_cmd;
        }
        cmd.setOpCode(basePacket.getOpCode());
        cmd.setOpCodeSn(basePacket.getOpCodeSn());

        return cmd;
    }


    /**
     * covert rawData bytes to VendorCommonResponse
     */
    public static CommandBase convert2ZiMiNZBT01Command(CommandBase cmd, BasePacket basePacket) {

        VendorCmdWithResponse vendorCmdWithResponse = (VendorCmdWithResponse) cmd;
        VendorCommonParam param = vendorCmdWithResponse.getParam();
        // The response here still holds the device's raw bytes. Each converter below reads
        // getRawData() from it and returns a new, typed object.
        VendorCommonResponse response = vendorCmdWithResponse.getResponse();

        // Stays null when a converter gets a null response or raw data that is too short. The
        // final setResponse then stores that null in place of the original raw response.
        VendorCommonResponse vendorCommonResponse = null;

        // The custom opcode comes from the request param, not from the response bytes, so it
        // decides which parser decodes the reply.
        switch (param.getCustomOp()) {

            case VendorZiMiCmd.ZIMI_ALARM_GET_DEVICE_INFO: {
                vendorCommonResponse = covertToDeviceInfoResponse(response);
                break;
            }

            case VendorZiMiCmd.ZIMI_ALARM_READ_COUNTDOWN: {
                vendorCommonResponse = covertToReadCountdownResponse(response);
                break;
            }

            case VendorZiMiCmd.ZIMI_ALARM_GET_ALARMS: {
                vendorCommonResponse = covertToGetAlarmsResponse(response);
                break;
            }

            case VendorZiMiCmd.ZIMI_ALARM_GET_REMINDS: {
                vendorCommonResponse = covertToGetRemindsResponse(response);
                break;
            }
            case VendorZiMiCmd.ZIMI_ALARM_GET_NEXT_AVAIL_ALARM_ID: {
                vendorCommonResponse = covertToGetNextAlarmIdResponse(response);
                break;
            }
            case VendorZiMiCmd.ZIMI_ALARM_GET_NEXT_AVAIL_REMIND_ID: {
                vendorCommonResponse = covertToGetNextRemindIdResponse(response);
                break;
            }
            // commands whose response only carries the common header
            case VendorZiMiCmd.ZIMI_ALARM_CREATE_ALARM:
            case VendorZiMiCmd.ZIMI_ALARM_UPDATE_ALARM:
            case VendorZiMiCmd.ZIMI_ALARM_DELETE_ALARMS:
            case VendorZiMiCmd.ZIMI_ALARM_CREATE_REMIND:
            case VendorZiMiCmd.ZIMI_ALARM_UPDATE_REMIND:
            case VendorZiMiCmd.ZIMI_ALARM_DELETE_REMINDS:
            case VendorZiMiCmd.ZIMI_ALARM_OPERATE_COUNTDOWN:
            case VendorZiMiCmd.ZIMI_ALARM_SET_COUNTDOWN:
            case VendorZiMiCmd.ZIMI_ALARM_SET_TIME_FORMAT:
            case VendorZiMiCmd.ZIMI_ALARM_SET_LIGHT_INDICATORS:
            case VendorZiMiCmd.ZIMI_ALARM_SET_VOLUME:
            case VendorZiMiCmd.ZIMI_ALARM_SET_SCREEN_BRIGHTNESS:
            case VendorZiMiCmd.ZIMI_ALARM_SET_NIGHT_MODE:
            case VendorZiMiCmd.ZIMI_ALARM_SYNC_TIME:
            case VendorZiMiCmd.ZIMI_ALARM_NOTIFY_ALARM_RINGING:
            case VendorZiMiCmd.ZIMI_ALARM_NOTIFY_ALARM_STOP:
            case VendorZiMiCmd.ZIMI_ALARM_START_RING_PREVIEW:
            case VendorZiMiCmd.ZIMI_ALARM_STOP_RING_PREVIEW:
            case VendorZiMiCmd.ZIMI_ALARM_SET_LIGHT_EFFECT:
            case VendorZiMiCmd.ZIMI_ALARM_SWITCH_KEYPRESS_FUNCTION:
            case VendorZiMiCmd.ZIMI_ALARM_SET_CHARGING_MODE:
            case VendorZiMiCmd.ZIMI_TWS_SET_KEY_FUNCTION:
            case VendorZiMiCmd.ZIMI_TWS_SET_VOLUME_AUTO_CONTROL:
            case VendorZiMiCmd.ZIMI_TWS_SET_EQ_MODE:
            case VendorZiMiCmd.ZIMI_TWS_SET_GAME_MODE:
            case VendorZiMiCmd.ZIMI_TWS_SET_ANC_TURBO:
            case VendorZiMiCmd.ZIMI_TWS_FIND_PHONE:
            case VendorZiMiCmd.ZIMI_TWS_2CLICK_ENDCALL:
            case VendorZiMiCmd.ZIMI_TWS_ENABLE_SOUND_ID:
            case VendorZiMiCmd.ZIMI_TWS_SAVE_EQUALIZER:
            case VendorZiMiCmd.ZIMI_TWS_SET_SLIDER_ENABLED: {
                vendorCommonResponse = covertToVendorCommonResponse(response);
                break;
            }

            case VendorZiMiCmd.ZIMI_TWS_GET_DEFAULT_SOUND_ID: {
                vendorCommonResponse = covertToVendorGetDefaultSoundIDResponse(response);
                break;
            }

            // These TWS setters and sound-ID test and calibration commands are also answered with
            // only the five-byte header, so they share the same header-only converter as the group
            // above.
            case VendorZiMiCmd.ZIMI_TWS_SET_LANGUAGE:
            case VendorZiMiCmd.ZIMI_TWS_SET_VOC_ASSISTANT:
            case VendorZiMiCmd.ZIMI_TWS_SET_WIND_DETECT:
            case VendorZiMiCmd.ZIMI_TWS_SET_SOUND_ID:
            case VendorZiMiCmd.ZIMI_TWS_START_SOUND_ID_TEST:
            case VendorZiMiCmd.ZIMI_TWS_START_SOUND_ID_CALI:
            case VendorZiMiCmd.ZIMI_TWS_STOP_SOUND_ID_CALI:
            case VendorZiMiCmd.ZIMI_TWS_STOP_SOUND_ID_TEST:
            {
                vendorCommonResponse = covertToVendorCommonResponse(response);
                break;
            }

            // Hearing-health data gets its own response type. Its payload is decoded inside that
            // response class, not here.
            case VendorZiMiCmd.ZIMI_TWS_GET_HEARING_HEALTH_DATA: {
                vendorCommonResponse = covertToVendorHearingHealthDataResponse(response);
                break;
            }
            case VendorZiMiCmd.ZIMI_TWS_EXIT_SOUND_ID_TEST:
            {
                // Logged at error level even though this is a normal path.
                XLog.e(TAG, "-parseVendorCmdResponse-  ZIMI_TWS_EXIT_SOUND_ID_TEST");
                // Returns at once with a new command, so the final setResponse never runs and the
                // original command's response is left as it was.
                return convert2ReportExitSoundIdCmd(cmd, basePacket);
            }
            case VendorZiMiCmd.ZIMI_TWS_NOTIFY:
            {
                XLog.e(TAG, "-parseVendorCmdResponse-  ZIMI_TWS_NOTIFY");
                // Also returns straight away with a new ZiMiReportDeviceStatusCmd, skipping the
                // setResponse at the end of the method.
                return convert2ReportNotifyCmd(cmd, basePacket);
            }

            default: {
                // Unknown opcodes are logged, and the command goes back untouched with its
                // original raw response still attached.
                XLog.e(TAG, "-parseVendorCmdResponse-  Invalid vendor command");
                return vendorCmdWithResponse;
            }
        }
        // Reached only by the parsing cases. It replaces the raw response with the typed one,
        // which may be null.
        vendorCmdWithResponse.setResponse(vendorCommonResponse);

        return vendorCmdWithResponse;
    }


    /*
     *rawData to ZiMiAlarmGetDeviceInfoResponse
     */
    private static ZiMiAlarmGetDeviceInfoResponse covertToDeviceInfoResponse(CommonResponse response) {

        // Returns null when the response is null or the raw data holds no more than the five-byte
        // header. Otherwise it returns a response whose header fields are set and whose attributes
        // are filled from the TLV payload. If a malformed entry is met, the attributes parsed
        // before it are kept and parsing stops.
        ZiMiAlarmGetDeviceInfoResponse alarmGetDeviceInfoResponse = null;

        if (null != response) {
            byte[] rawData = response.getRawData();
            // Strictly more than five bytes are needed, so there is at least one payload byte
            // after the header.
            if (null != rawData && rawData.length > 5) {
                // Payload is everything after the five header bytes. A 12-byte raw buffer gives a
                // 7-byte payload starting at raw index 5.
                byte[] data = new byte[rawData.length - 5];
                System.arraycopy(rawData, 5, data, 0, data.length);

                alarmGetDeviceInfoResponse = new ZiMiAlarmGetDeviceInfoResponse();
                // Header fields are read from the full raw buffer, not from the payload copy.
                setBaseResponse(alarmGetDeviceInfoResponse, rawData);
                // The stored raw data is the payload only, without the header.
                alarmGetDeviceInfoResponse.setRawData(data);

                // TLV entries: length (type + value), type, value
                int i = 0;
                // Each entry needs at least its length byte and type byte. Example: payload [0x02,
                // T, 0x0C] gives length 2, type T and a one-byte value 0x0C, and i moves from 0 to
                // 2 and then to 3. Since 3 + 2 > 3, the loop ends after one entry.
                while (i + 2 <= data.length) {
                    int length = byteToInt(data[i]);
                    // A zero length byte ends parsing and returns the response with whatever was
                    // filled before it.
                    if (length > 0) {
                        int type = byteToInt(data[i + 1]);
                        i = i + 2;
                        // The length byte counts the type byte too, so the value is length - 1
                        // bytes. A length of 1 allocates an empty array here.
                        byte[] tmp = new byte[length - 1];
                        // A type with no value (length 1), or a value that would run past the end
                        // of the payload, stops parsing rather than skipping the entry. The partly
                        // filled response is returned.
                        if (length - 1 > 0 && (i + (length - 1) <= data.length)) {
                            System.arraycopy(data, i, tmp, 0, length - 1);
                            i += length - 1;

                            XLog.d(TAG, "-covertToDeviceInfoResponse-  type : " + type +
                                    ",value :" + byte2HexStr(tmp, length - 1));
                            // i already points past this entry's value, so an unknown type falls
                            // to default and the loop continues with the next entry.
                            switch (type) {
                                // For the alarm-clock attributes here, a one-byte value is stored
                                // through byteToInt. A value of any other length is logged and the
                                // field is set to -1, so -1 marks a bad entry as opposed to a
                                // missing one.
                                case RCSP.ZM_ALARM_ATTR_TIME_FORMAT:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setTimeFormat(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid time format");
                                        alarmGetDeviceInfoResponse.setTimeFormat(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_LIGHT_INDICATORS:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setLightIndicators(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid light indicators");
                                        alarmGetDeviceInfoResponse.setLightIndicators(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_DEVICE_VOLUME:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setDeviceVolume(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid media volume");
                                        alarmGetDeviceInfoResponse.setDeviceVolume(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_ALARM_VOLUME:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setAlarmVolume(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid alarm volume");
                                        alarmGetDeviceInfoResponse.setAlarmVolume(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_SCREEN_BRIGHTNESS:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setScreenBrightness(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid screen brightness");
                                        alarmGetDeviceInfoResponse.setScreenBrightness(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_NIGHT_MODE:
                                    // Night mode is three bytes in order: status, start time, end
                                    // time. Any other length stores null instead of a NightMode.
                                    if (length - 1 == 3) {
                                        NightMode nightMode = new NightMode();
                                        nightMode.setStatus(byteToInt(tmp[0]));
                                        nightMode.setStartTime(byteToInt(tmp[1]));
                                        nightMode.setEndTime(byteToInt(tmp[2]));
                                        alarmGetDeviceInfoResponse.setNightMode(nightMode);
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid NIGHT_MODE");
                                        alarmGetDeviceInfoResponse.setNightMode(null);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_ALARM_CONUT:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setAlarmCount(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid alarm count");
                                        alarmGetDeviceInfoResponse.setAlarmCount(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_REMIND_CONUT:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setRemindCount(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid remind count");
                                        alarmGetDeviceInfoResponse.setRemindCount(-1);
                                    }
                                    break;

                                // Version is eight bytes: the first four become the left main
                                // version and the next four the right main version. Unlike the
                                // alarm attributes, a wrong length only logs, and the existing
                                // version fields are left unchanged.
                                case RCSP.ZM_TWS_ATTR_VERSION:
                                    if (length - 1 == 8) {
                                        byte[] leftMainVersion = new byte[4];
                                        System.arraycopy(tmp, 0, leftMainVersion, 0, 4);
                                        alarmGetDeviceInfoResponse.setLeftMainVersion(leftMainVersion);
                                        byte[] rightMainVersion = new byte[4];
                                        System.arraycopy(tmp, 4, rightMainVersion, 0, 4);
                                        alarmGetDeviceInfoResponse.setRightMainVersion(rightMainVersion);
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid version len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_SUB_VERSION:
                                    if (length - 1 == 2) {
                                        // The two value bytes are combined by bytesToShort in the
                                        // order they arrive. Other lengths only log.
                                        alarmGetDeviceInfoResponse.setSubVersion(bytesToShort(tmp[0], tmp[1]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid sub version len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_AUTHORIZATION_STATE:

                                    if (length - 1 == 1) {
                                        // Stored as the raw Java byte without byteToInt, so values
                                        // of 0x80 or more stay negative. The slide status and
                                        // ear-cap fields below are stored the same way.
                                        alarmGetDeviceInfoResponse.setAuthenticationState(tmp[0]);
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid authorization  state len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_SLIEDER_ENABLED:

                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setSlideStatus(tmp[0]);
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid ZM_TWS_ATTR_SLIEDER_ENABLED  state len");
                                    }
                                    break;

                                // Two bytes: light scene first, then light effect. A bad length
                                // sets both to -1.
                                case RCSP.ZM_ALARM_ATTR_LIGHT_EFFECT:
                                    if (length - 1 == 2) {
                                        alarmGetDeviceInfoResponse.setLightScene(byteToInt(tmp[0]));
                                        alarmGetDeviceInfoResponse.setLightEffect(byteToInt(tmp[1]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid light effect");
                                        alarmGetDeviceInfoResponse.setLightScene(-1);
                                        alarmGetDeviceInfoResponse.setLightEffect(-1);
                                    }
                                    break;

                                case RCSP.ZM_ALARM_ATTR_KEYPRESS_SWITCHED:
                                    // The only attribute with no length check: any non-empty value
                                    // is copied whole, since entries with an empty value already
                                    // stopped the loop above.
                                    byte[] keySwitch = new byte[length - 1];
                                    System.arraycopy(tmp, 0, keySwitch, 0, length - 1);
                                    alarmGetDeviceInfoResponse.setKeySwitch(keySwitch);
                                    break;

                                // Same single-byte rule as the other alarm attributes: a wrong
                                // length stores -1.
                                case RCSP.ZM_ALARM_ATTR_WIRELESS_CHARGER_MODE:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setChargingMode(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "-covertToDeviceInfoResponse-  Invalid charging mode");
                                        alarmGetDeviceInfoResponse.setChargingMode(-1);
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_KEY_FUNCTION:
                                    // Eight bytes form two groups of four: bytes 0 to 3 and bytes
                                    // 4 to 7. Each group is read as long-press left, long-press
                                    // right, double-click left, double-click right, so the list
                                    // always holds exactly two keys in that order.
                                    if (length - 1 == 8) {
                                        List<ZimiFunctionKey> keyList = new ArrayList<>();

                                        int longPressLeft = byteToInt(tmp[0]);
                                        int longPressRight = byteToInt(tmp[1]);
                                        int doubleClickLeft = byteToInt(tmp[2]);
                                        int doubleClickRight = byteToInt(tmp[3]);
                                        ZimiFunctionKey zimiFunctionKey = new ZimiFunctionKey(
                                                longPressLeft, longPressRight, doubleClickLeft, doubleClickRight);
                                        keyList.add(zimiFunctionKey);

                                        longPressLeft = byteToInt(tmp[4]);
                                        longPressRight = byteToInt(tmp[5]);
                                        doubleClickLeft = byteToInt(tmp[6]);
                                        doubleClickRight = byteToInt(tmp[7]);
                                        zimiFunctionKey = new ZimiFunctionKey(
                                                longPressLeft, longPressRight, doubleClickLeft, doubleClickRight);
                                        keyList.add(zimiFunctionKey);

                                        alarmGetDeviceInfoResponse.setFunctionKeys(keyList);

                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid function key len");
                                    }
                                    break;
                                // From here on the TWS single-byte attributes only log on a wrong
                                // length. The setter is not called, so the field keeps whatever
                                // value it had before.
                                case RCSP.ZM_TWS_ATTR_VOLUME_AUTO_CONTROL:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setVolumeAutoControl(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid vol auto control len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_EQ_MODE:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setEqMode(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid eq mode len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_GAME_MODE:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setGameMode(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid game mode len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_ANC_TURBO:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setAncTurbo(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid anc turbo len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_FIND_PHONE:
                                    // Two bytes: the find-enable flag first, then the earbud id.
                                    if (length - 1 == 2) {
                                        alarmGetDeviceInfoResponse.setFindEnable(byteToInt(tmp[0]));
                                        alarmGetDeviceInfoResponse.setEarbudId(byteToInt(tmp[1]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid find phone len");
                                    }
                                    break;
                                case RCSP.ZM_TWS_ATTR_2CLICK_ENDCALL:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setEndCallFlag(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid end call len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_CURRENT_LANGUAGE:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setCurrentLanguage(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid current language len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_VOC_ASSISTANT:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setVocAssistant(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid Voice Assistant len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_WIND_DETECT:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setWindDetect(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid Wind Detect len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_SOUND_ID:
                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setSoundid_status(byteToInt(tmp[0]));
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid soundid len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_EAR_CAP_EXIST:

                                    if (length - 1 == 1) {
                                        alarmGetDeviceInfoResponse.setEar_cap_exist(tmp[0]);
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid ear_cap_exist  state len");
                                    }
                                    break;

                                case RCSP.ZM_TWS_ATTR_EARCAP_TYPE:
                                    // Two bytes: ear-cap status first, then ear-cap type, both
                                    // stored as raw bytes.
                                    if (length - 1 == 2) {
                                        alarmGetDeviceInfoResponse.setEar_cap_status(tmp[0]);
                                        alarmGetDeviceInfoResponse.setEar_cap_type(tmp[1]);
                                    } else {
                                        XLog.e(TAG, "covertToDeviceInfoResponse: invalid ZM_TWS_ATTR_EARCAP_TYPE  state len");
                                    }
                                    break;

                                // Unlisted attribute types are skipped without a log, since the
                                // value was already consumed.
                                default:
                                    break;
                            }
                        } else {
                            // Value missing or cut short: returns the partly filled response.
                            return alarmGetDeviceInfoResponse;
                        }
                    } else {
                        // Zero-length entry: returns the partly filled response.
                        return alarmGetDeviceInfoResponse;
                    }
                }
            }
        }
        // Reached when the whole payload was consumed, or with null when the response or raw data
        // failed the guard.
        return alarmGetDeviceInfoResponse;
    }


    /*
     * rawData to ZiMiAlarmGetAlarmsResponse
     */
    private static VendorCommonResponse covertToGetAlarmsResponse(CommonResponse response) {

        // Payload layout: byte 0 is the alarm count reported by the device, byte 1 is a flag, and
        // the records follow, each with a one-byte length prefix. Returns null under the same
        // guard as the device-info parser.
        ZiMiAlarmGetAlarmsResponse alarmGetAlarmsResponse = null;

        if (null != response) {
            byte[] rawData = response.getRawData();
            if (null != rawData && rawData.length > 5) {

                byte[] data = new byte[rawData.length - 5];
                System.arraycopy(rawData, 5, data, 0, data.length);

                alarmGetAlarmsResponse = new ZiMiAlarmGetAlarmsResponse();
                setBaseResponse(alarmGetAlarmsResponse, rawData);
                alarmGetAlarmsResponse.setRawData(data);
                // The count is stored as the device sent it. It is not compared with the number of
                // records parsed below.
                alarmGetAlarmsResponse.setNumber(byteToInt(data[0]));
                // The flag is true only when the byte is exactly 1. Zero, 2 or any other value
                // gives false.
                alarmGetAlarmsResponse.setIsRemanent(byteToInt(data[1]) == 1 ? true : false);

                List<ZiMiAlarm> alarmList = new ArrayList<>();
                // Records start right after the count and flag bytes.
                int index = 2;
                while (data.length > index) {
                    int len = byteToInt(data[index]);
                    // A zero prefix gives an empty record. That record is copied, index moves on
                    // by one, and createAlarm rejects it, so it is skipped rather than ending the
                    // loop.
                    byte[] tmpData = new byte[len];
                    // If fewer bytes remain after the prefix than it declares, parsing stops and
                    // the records collected so far are kept. Example: with a 16-byte payload, a
                    // prefix of 14 at index 2 leaves 13 bytes, so nothing is added.
                    if (data.length - (index + 1) < len) {
                        break;
                    }
                    System.arraycopy(data, index + 1, tmpData, 0, len);
                    // Skips the prefix byte and the record. Example: a 14-byte record at index 2
                    // moves index to 17.
                    index = index + 1 + len;
                    // Records shorter than 14 bytes give null and are dropped. Only the log shows
                    // they were there.
                    ZiMiAlarm alarm = createAlarm(tmpData);
                    if (null != alarm) {
                        alarmList.add(alarm);
                    }
                }
                // Set even when empty, so a parsed response never carries a null list.
                alarmGetAlarmsResponse.setalarmList(alarmList);
            }
        }
        return alarmGetAlarmsResponse;
    }


    /*
     * rawData to ZiMiAlarmGetNextAlarmIdResponse
     */
    private static VendorCommonResponse covertToGetNextAlarmIdResponse(CommonResponse response) {

        ZiMiAlarmGetNextAlarmIdResponse alarmGetNextAlarmIdResponse = null;

        if (null != response) {
            byte[] rawData = response.getRawData();
            if (null != rawData && rawData.length > 5) {
                byte[] data = new byte[rawData.length - 5];
                System.arraycopy(rawData, 5, data, 0, data.length);

                alarmGetNextAlarmIdResponse = new ZiMiAlarmGetNextAlarmIdResponse();
                setBaseResponse(alarmGetNextAlarmIdResponse, rawData);
                alarmGetNextAlarmIdResponse.setRawData(data);
                // The next free alarm id is the first payload byte. Any bytes after it are ignored
                // apart from the stored raw data.
                alarmGetNextAlarmIdResponse.setAlramId(byteToInt(data[0]));
            }
        }
        return alarmGetNextAlarmIdResponse;
    }


    /*
     * rawData to ZiMiAlarmGetNextRemindIdResponse
     */
    private static VendorCommonResponse covertToGetNextRemindIdResponse(CommonResponse response) {

        ZiMiAlarmGetNextRemindIdResponse alarmGetNextRemindIdResponse = null;

        if (null != response) {

            byte[] rawData = response.getRawData();
            if (null != rawData && rawData.length > 5) {
                byte[] data = new byte[rawData.length - 5];
                System.arraycopy(rawData, 5, data, 0, data.length);

                alarmGetNextRemindIdResponse = new ZiMiAlarmGetNextRemindIdResponse();
                setBaseResponse(alarmGetNextRemindIdResponse, rawData);
                alarmGetNextRemindIdResponse.setRawData(data);
                // Same layout as the next-alarm-id reply: the first payload byte is the id.
                alarmGetNextRemindIdResponse.setRemindId(byteToInt(data[0]));
            }
        }
        return alarmGetNextRemindIdResponse;
    }


    /*
     * rawData to ZiMiAlarmGetRemindsResponse
     */
    private static VendorCommonResponse covertToGetRemindsResponse(CommonResponse response) {

        // Same count, flag and length-prefixed record layout as the alarm list, with records
        // decoded by createRemind.
        ZiMiAlarmGetRemindsResponse alarmGetRemindsResponse = null;

        if (null != response) {
            byte[] rawData = response.getRawData();
            if (null != rawData && rawData.length > 5) {
                byte[] data = new byte[rawData.length - 5];
                System.arraycopy(rawData, 5, data, 0, data.length);
                alarmGetRemindsResponse = new ZiMiAlarmGetRemindsResponse();
                setBaseResponse(alarmGetRemindsResponse, rawData);
                alarmGetRemindsResponse.setRawData(data);
                alarmGetRemindsResponse.setNumber(byteToInt(data[0]));
                // True only when the flag byte is exactly 1.
                alarmGetRemindsResponse.setIsRemanent(byteToInt(data[1]) == 1 ? true : false);

                List<ZiMiRemind> remindList = new ArrayList<>();
                int index = 2;
                while (data.length > index) {
                    int len = byteToInt(data[index]);
                    byte[] tmpData = new byte[len];
                    // A prefix that runs past the end of the payload stops the loop. Records
                    // already parsed are kept.
                    if (data.length - (index + 1) < len) {
                        break;
                    }
                    System.arraycopy(data, index + 1, tmpData, 0, len);
                    index = index + 1 + len;
                    // Records shorter than ten bytes give null and are left out of the list.
                    ZiMiRemind remind = createRemind(tmpData);
                    if (null != remind) {
                        remindList.add(remind);
                    }
                }
                // Set even when empty, so a parsed response never carries a null list.
                alarmGetRemindsResponse.setRemindList(remindList);
            }
        }
        return alarmGetRemindsResponse;
    }


    /*
     * rawData to ZiMiAlarmReadCountdownResponse
     */
    private static VendorCommonResponse covertToReadCountdownResponse(CommonResponse response) {

        ZiMiAlarmReadCountdownResponse readCountdownResponse = null;

        if (null != response) {
            byte[] rawData = response.getRawData();
            if (null != rawData && rawData.length > 5) {
                byte[] data = new byte[rawData.length - 5];
                System.arraycopy(rawData, 5, data, 0, data.length);

                readCountdownResponse = new ZiMiAlarmReadCountdownResponse();
                setBaseResponse(readCountdownResponse, rawData);
                readCountdownResponse.setRawData(data);

                // Five payload bytes in order: countdown status, total minutes, total seconds,
                // then countdown minutes and countdown seconds, each read through byteToInt.
                // Payload bytes after these five are not read.
                ZiMiCountdown countdown = new ZiMiCountdown();
                countdown.setCountdownStatus(byteToInt(data[0]));
                countdown.setTotalCountdownMinute(byteToInt(data[1]));
                countdown.setTotalCountdownSecond(byteToInt(data[2]));
                countdown.setCountdownMinute(byteToInt(data[3]));
                countdown.setCountdownSecond(byteToInt(data[4]));

                readCountdownResponse.setZiMiCountdown(countdown);

            }
        }
        return readCountdownResponse;
    }


    /*
     * rawData to VendorCommonResponse
     */
    private static VendorCommonResponse covertToVendorCommonResponse(CommonResponse response) {

        VendorCommonResponse vendorCommonResponse = null;

        if (null != response) {
            byte[] rawData = response.getRawData();
            // Unlike the payload parsers this accepts exactly five bytes, because only the header
            // is read. Anything shorter, or missing, gives null.
            if (null != rawData && rawData.length >= 5) {

                vendorCommonResponse = new VendorCommonResponse();
                setBaseResponse(vendorCommonResponse, rawData);
            }
        }
        return vendorCommonResponse;
    }

    /*
     * rawData to ZimiGetDefaultSoundIDResponse
     */
    private static ZimiGetDefaultSoundIDResponse covertToVendorGetDefaultSoundIDResponse(CommonResponse response) {
        // Does no length check of its own. The whole raw buffer, header included, is stored as the
        // response data, and its decoding is left to parseData.
        XLog.i(TAG, "enter covertToVendorGetDefaultSoundIDResponse");
        ZimiGetDefaultSoundIDResponse vendorCommonResponse = null;
        if (null != response) {
            vendorCommonResponse = new ZimiGetDefaultSoundIDResponse();
            byte[] raw = response.getRawData();
            vendorCommonResponse.setDataLen(raw.length);
            vendorCommonResponse.setData(raw);
            vendorCommonResponse.parseData(raw);
        }
        return vendorCommonResponse;
    }

    /**
     * Like the default-sound-ID converter, it passes the whole raw buffer with its header and no
     * length check. Here data2Response decodes it before setData stores it.
     */
    private static ZiMiTWSHearingHealthDataResponse covertToVendorHearingHealthDataResponse(CommonResponse response) {
        XLog.i(TAG, "enter covertToVendorHearingHealthDataResponse");
        ZiMiTWSHearingHealthDataResponse vendorCmd = null;

        if (null != response) {
            byte[] raw = response.getRawData();
            vendorCmd = new ZiMiTWSHearingHealthDataResponse();
            vendorCmd.setDataLen(raw.length);
            vendorCmd.data2Response(raw);
            vendorCmd.setData(raw);
        }

        return vendorCmd;
    }

    /*
     * byte[] to ZiMiAlarm
     */
    private static ZiMiAlarm createAlarm(byte[] data) {

        // A record is a fixed 14-byte part followed by free comment bytes. Anything shorter
        // returns null. Fields are read in order: id, hour, minute, start year from bytes 3 and 4,
        // month, day, repeat times, week mask, activation flag, tone sequence, after-active
        // action, lazy time and lazy repeat times.
        if (null == data || data.length < 14) {
            XLog.e(TAG, "createAlarm: invalid alarm len");
            return null;
        }

        ZiMiAlarm alarm = new ZiMiAlarm();
        alarm.setAlarmID(byteToInt(data[0]));
        alarm.setAlarmHour(byteToInt(data[1]));
        alarm.setAlarmMinute(byteToInt(data[2]));
        alarm.setStartYear(bytesToInt(data[3], data[4]));
        alarm.setStartMonth(byteToInt(data[5]));
        alarm.setStartDay(byteToInt(data[6]));
        alarm.setRepeatTimes(byteToInt(data[7]));
        alarm.setWeekMask(byteToInt(data[8]));
        alarm.setActived(byteToInt(data[9]));
        alarm.setToneSeq(byteToInt(data[10]));
        alarm.setAfterActiveAction(byteToInt(data[11]));
        alarm.setLazyTime(byteToInt(data[12]));
        alarm.setLazyRepeatTimes(byteToInt(data[13]));
        // Everything after the fixed part becomes the comments. A 20-byte record gives 6 comment
        // bytes, and an exactly 14-byte record gives an empty array rather than null.
        byte[] comments = new byte[data.length - 14];
        System.arraycopy(data, 14, comments, 0, data.length - 14);
        alarm.setComments(comments);

        return alarm;
    }


    /*
     * byte[] to ZiMiRemind
     */
    private static ZiMiRemind createRemind(byte[] data) {

        // A remind record has a fixed ten-byte part: the alarm fields up to the week mask, then
        // the tone sequence. It has none of the activation, after-active or lazy fields.
        if (null == data || data.length < 10) {
            XLog.e(TAG, "createRemind: invalid remind len");
            return null;
        }

        ZiMiRemind remind = new ZiMiRemind();
        remind.setRemindID(byteToInt(data[0]));
        remind.setRemindHour(byteToInt(data[1]));
        remind.setRemindMinute(byteToInt(data[2]));
        remind.setStartYear(bytesToInt(data[3], data[4]));
        remind.setStartMonth(byteToInt(data[5]));
        remind.setStartDay(byteToInt(data[6]));
        remind.setRepeatTimes(byteToInt(data[7]));
        remind.setWeekMask(byteToInt(data[8]));
        remind.setToneSeq(byteToInt(data[9]));
        // Bytes after the first ten become the comments. A ten-byte record gives an empty comments
        // array.
        byte[] comments = new byte[data.length - 10];
        System.arraycopy(data, 10, comments, 0, data.length - 10);
        remind.setComments(comments);

        return remind;
    }


    /*
     * 给 VendorCommonResponse 设置基本信息
     */
    private static void setBaseResponse(VendorCommonResponse baseResponse, byte[] rawData) {
        // The caller must guarantee at least five bytes, as every caller here checks first.
        // Product id comes from bytes 0 and 1 and vendor id from bytes 2 and 3. This is the
        // reverse of the device-status payload, where vendor id comes first.
        baseResponse.setProductID(bytesToInt(rawData[0], rawData[1]));
        baseResponse.setVendorID(bytesToInt(rawData[2], rawData[3]));
        baseResponse.setCustomOpCode(byteToInt(rawData[4]));
    }

    /**
     * Decodes a device status report straight into param. The parsing has the same early-return
     * TLV rules as the device-info parser, so a zero length byte or a value that runs past the end
     * leaves param partly filled.
     */
    private static void zimiParseDeviceStatus(ZiMiReportDeviceStatusParam param, BasePacket packet) {

        byte[] data = packet.getParamData();

        if (null != data && data.length > 0) {

            // Vendor id is taken from bytes 0 and 1 and product id from bytes 2 and 3, the
            // opposite order to the response header read by setBaseResponse.
            int vendorId = bytesToInt(data[0], data[1]);

            int productId = bytesToInt(data[2], data[3]);
            param.setVendorID(vendorId);
            param.setProductID(productId);
            // The TLV list starts at index 5, so byte 4 is not read here. It is kept only as part
            // of the stored param data.
            int i = 5;
            int length_TLV = data.length;

            // The whole parameter payload, header bytes included, is kept on the param before any
            // attribute is decoded.
            param.setParamData(data);
            // Each entry is a length byte that counts the type byte, then a type byte, then length
            // - 1 value bytes. At least two bytes must remain for a new entry.
            while (i + 2 <= length_TLV) {
                int length = byteToInt(data[i]);
                if (length > 0) {
                    int type = byteToInt(data[i + 1]);
                    i = i + 2;
                    byte[] tmp = new byte[length - 1];
                    // A zero-length value or one that would overrun the payload ends parsing here,
                    // as in the device-info loop.
                    if (length - 1 > 0 && (i + (length - 1) <= length_TLV)) {
                        System.arraycopy(data, i, tmp, 0, length - 1);
                        i += length - 1;

                        XLog.w(TAG, "-parseDeviceStatus- type :" + type + ",value: " + CHexConver.byte2HexStr(tmp, length - 1));
                        switch (type) {

                            case RCSP.ZM_TWS_ATTR_VERSION:
                                // Here the version takes a value of any length and copies it byte
                                // by byte, unlike the device-info parser, which requires exactly
                                // eight bytes.
                                byte[] sdk_verison = new byte[length - 1];

                                for (int j = 0; j < length - 1; j++) {
                                    sdk_verison[j] = tmp[j];
                                }
                                param.setVersion(sdk_verison);

                                break;


                            case RCSP.ZM_TWS_ATTR_EAR_CAP_EXIST:

                                if (length - 1 == 1) {
                                    // Stored as the raw Java byte. A wrong length only logs.
                                    param.setEar_cap_exist(tmp[0]);
                                } else {
                                    XLog.e(TAG, "zimiParseDeviceStatus: invalid ZM_TWS_ATTR_EAR_CAP_EXIST  state len");
                                }
                                break;

                            case RCSP.ZM_TWS_ATTR_EARCAP_TYPE:
                                if (length - 1 == 2) {
                                    // Both bytes are passed together in arrival order. A wrong
                                    // length only logs and leaves the param as it was.
                                    param.setEar_cap_type(tmp[0],tmp[1]);
                                } else {
                                    XLog.e(TAG, "zimiParseDeviceStatus: invalid ZM_TWS_ATTR_EARCAP_TYPE  state len");
                                }
                                break;

                            default:
                                // Unknown attributes are logged and skipped. i has already moved
                                // past their value, so parsing continues.
                                XLog.w(TAG, "-ZimiParseDeviceStatus- >> Get Not Support ATTR type ");
                                break;

                        }
                    } else {
                        // Value missing or cut short: stop and leave the attributes parsed so far
                        // on param.
                        return;
                    }
                } else {
                    // A zero length byte ends parsing.
                    return;
                }
            }
        }


    }


}
