/*
 * Turns a numeric command id and an optional parameter object into a ready-to-send vendor command
 * for the device described by the given command context. The single static method switches on the
 * id. Each supported case reads the vendor and product ids from the context, casts the parameter
 * to that case's concrete param type, and passes them to the matching command constructor. Cases
 * that need a parameter leave the switch when it is null, so the caller gets null with no log
 * line. Ids with no case log an error before returning null. The class holds no state, so its
 * calls can be made in any order.
 */
package com.xiaomi.aivsbluetoothsdk.impl;

import com.xiaomi.aivsbluetoothsdk.db.CommandContext;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMi2ClickEndCallCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmCreateAlarmCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmCreateRemindCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmDeleteAlarmsCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmDeleteRemindsCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmGetAlarmsCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmGetDeviceInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmGetNextAlarmIdCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmGetNextRemindIdCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmGetRemindsCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmOpCountdownCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmReadCountdownCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetCountdownCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetLightEffectCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetLightIndicatorsCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetNightModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetScreenBrightnessCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetTimeFormatCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSetVolumeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmStartRingPreviewCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmStopRingPreviewCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSwitchKeypressCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiAlarmSyncTimeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsExitSoundIdTestCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsFindPhoneCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsGetDefaultSoundIDCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsGetHearingHealthDataCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetAncTurboCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetEarCapTypeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetEqModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetGameModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetKeyFunctionCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetLangIDCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetVoiceAssistantCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetVolumeAutoControlCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStartSoundIdCALICmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStartSoundIdTestCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStopSoundIdCALICmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStopSoundIdTestCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZimiAlarmSetChargingModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZimiAlarmUpdateAlarmCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZimiAlarmUpdateRemindCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMi2ClickEndCallParam;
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
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEarCapTypeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEqModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetGameModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetKeyFunctionParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetLangIDParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetVoiceAssistantParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetVolumeAutoControlParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsStartSoundIdCALIParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZimiAlarmSetChargingModeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetAlarmsResponse;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

/**
 * Maps a numeric command id and an optional param onto a concrete vendor command, tied to the
 * vendor and product ids taken from the command context. Ids 0x01 to 0x42 build Alarm commands,
 * and the ids from 0x51 upward build the Tws commands and ZiMi2ClickEndCall. Every call constructs
 * a new command object, and nothing is cached between calls.
 */
public class CommandFactory {

    /**
     * Log tag used both for the warning in case 0x02 and for the error in the default branch.
     */
    private static final String TAG = "ZiMiRcspCmds";

    /**
     * @param commandContext  通信辅助类
     * @param commandId       id
     * @param baseParam       参数
     * @return command, or null if the id is unsupported or a required param is missing
     */
    public static CommandBase createCommand(CommandContext commandContext, int commandId, BaseParam baseParam) {

        // Each case returns directly, so no case falls through into the next, and a break only
        // leaves the switch to reach the final return null. A known id has three possible
        // outcomes: a command, null when a required param is missing, or a ClassCastException when
        // baseParam belongs to a different param class than the case casts to. A null
        // commandContext throws NullPointerException at the first getVendorId call in any matched
        // case. The default branch never touches the context, so an unknown id with a null context
        // still just returns null.
        switch (commandId) {
            case 0x01:
                if(baseParam  == null){
                    // Device info and the alarm query at 0x02 are the only two ids whose missing
                    // param is replaced with a default. Here a fresh param holding -1 is used, so
                    // createCommand(ctx, 0x01, null) never returns null and logs nothing.
                    return new ZiMiAlarmGetDeviceInfoCmd(commandContext.getVendorId(),commandContext.getProductId(),new ZiMiAlarmGetDeviceInfoParam(-1));
                }else{
                    return new ZiMiAlarmGetDeviceInfoCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmGetDeviceInfoParam)baseParam);
                }
            case 0x02:
                if (baseParam == null) {
                    // With no param, the alarm query is built with a param of (0, 0) rather than
                    // failing. For example, createCommand(ctx, 0x02, null) yields a
                    // ZiMiAlarmGetAlarmsCmd carrying those two zeros. The local is typed as the
                    // generic response-bearing base, and the return widens it again to
                    // CommandBase.
                    VendorCmdWithResponse<ZiMiAlarmGetAlarmsParam, ZiMiAlarmGetAlarmsResponse> command = new ZiMiAlarmGetAlarmsCmd(commandContext.getVendorId(),commandContext.getProductId(),new ZiMiAlarmGetAlarmsParam(0,0));
                    // Logged at warn level only on the defaulted path, so callers that always pass
                    // a param never see this line.
                    XLog.w(TAG,"GetReminds  without baseParam.Use default 0");
                    return command;
                } else {
                    return new ZiMiAlarmGetAlarmsCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmGetAlarmsParam)baseParam);
                }
            case 0x03:
                // This id takes no param: baseParam is neither read nor checked, so any value,
                // null or not, gives the same command built from the two context ids alone.
                return new ZiMiAlarmGetNextAlarmIdCmd(commandContext.getVendorId(),commandContext.getProductId());
            // From here on most cases share one shape. A non-null param is cast and used. A null
            // param reaches break and then the trailing return null with nothing logged. To the
            // caller, a missing param and an unsupported id therefore look the same, except that
            // only the unsupported id writes an error log line.
            case 0x04:
                if(baseParam  != null){
                    return new ZiMiAlarmCreateAlarmCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmCreateAlarmParam)baseParam);
                }
                // Leaving through break is the silent-null path, so callers have to check the
                // result for null before using it.
                break;
            case 0x05:
                if(baseParam  != null){
                    return new ZimiAlarmUpdateAlarmCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmUpdateAlarmParam)baseParam);
                }
                break;
            case 0x06:
                if(baseParam  != null){
                    return new ZiMiAlarmDeleteAlarmsCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmDeleteAlarmsParam)baseParam);
                }
                break;

            // Unlike the alarm query at 0x02, fetching reminders has no default param, so a null
            // baseParam returns null here instead of a command.
            case 0x07:
                if(baseParam  != null){
                    return new ZiMiAlarmGetRemindsCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmGetRemindsParam)baseParam);
                }
                break;
            case 0x08:
                // Like 0x03, the next-remind-id query ignores baseParam entirely and is built from
                // the context ids only.
                return new ZiMiAlarmGetNextRemindIdCmd(commandContext.getVendorId(),commandContext.getProductId());

            case 0x09:
                if(baseParam  != null){
                    return new ZiMiAlarmCreateRemindCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmCreateRemindParam)baseParam);
                }
                break;
            case 0x0a:
                if(baseParam  != null){
                    return new ZimiAlarmUpdateRemindCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmUpdateRemindParam)baseParam);
                }
                break;
            case 0x0b:
                if(baseParam  != null){
                    return new ZiMiAlarmDeleteRemindsCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmDeleteRemindsParam)baseParam);
                }
                break;

            case 0x0c:
                // Reading the countdown needs no param, while operating one (0x0d) or setting one
                // (0x0e) does. Of the three, only this read can be created from an id alone.
                return new ZiMiAlarmReadCountdownCmd(commandContext.getVendorId(),commandContext.getProductId());
            case 0x0d:
                if(baseParam  != null){
                    return new ZiMiAlarmOpCountdownCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmOpCountdownParam)baseParam);
                }
                break;
            case 0x0e:
                //set countdown
                if(baseParam  != null){
                    return new ZiMiAlarmSetCountdownCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetCountdownParam)baseParam);
                }
                break;
            case 0x0f:
                //set Time  format
                if(baseParam  != null){
                    return new ZiMiAlarmSetTimeFormatCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetTimeFormatParam)baseParam);
                }
                break;
            // The case labels are hexadecimal, and the inline notes give the decimal equivalents,
            // for example 0x10 = 16 and 0x11 = 17. A caller passing the int 16 lands here exactly
            // as one passing 0x10.
            case 0x10:
                //method 0x10=16
                if(baseParam  != null ){
                    return new ZiMiAlarmSetLightIndicatorsCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetLightIndicatorsParam)baseParam);
                }
                break;
            case 0x11:
                //method  0x11=17
                if(baseParam  != null ){
                    return new ZiMiAlarmSetVolumeCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetVolumeParam)baseParam);
                }
                break;
            case 0x12:
                //method  0x12=18
                if(baseParam  != null ){
                    return new ZiMiAlarmSetScreenBrightnessCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetScreenBrightnessParam)baseParam);
                }
                break;
            case 0x13:
                //method 0x13=19  set night mode
                if(baseParam != null){
                    return new ZiMiAlarmSetNightModeCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetNightModeParam)baseParam);
                }
                break;
            case 0x14:
                //method 0x14=20  sync time
                if(baseParam != null){
                    return new ZiMiAlarmSyncTimeCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSyncTimeParam)baseParam);
                }
                break;
            // 0x15 and 0x16 have no case, so they fall to the default branch, log an error and
            // return null. Starting the ring preview needs a param, while stopping it at 0x18 does
            // not.
            case 0x17:
                //method 0x17=23  preview ring music
                if(baseParam  != null ){
                    return new ZiMiAlarmStartRingPreviewCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmStartRingPreviewParam)baseParam);
                }
                break;
            // Stop preview ignores baseParam, so passing a leftover start-preview param still
            // builds the stop command without any cast.
            case 0x18:
                //method 0x18=24  stop the preview ring music
                return new ZiMiAlarmStopRingPreviewCmd(commandContext.getVendorId(),commandContext.getProductId());

            // Ids 0x19 through 0x3f have no case and end in the default branch.
            case 0x40:
                //set light
                if(baseParam  != null ){
                    return new ZiMiAlarmSetLightEffectCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSetLightEffectParam)baseParam);
                }
                break;
            case 0x41:
                //set button switch
                if(baseParam  != null ){
                    return new ZiMiAlarmSwitchKeypressCmd(commandContext.getVendorId(),commandContext.getProductId(),(ZiMiAlarmSwitchKeypressParam)baseParam);
                }
                break;
            case 0x42:
                //0x42: set charging mode
                if(baseParam  != null ){
                    // From 0x42 on, the command constructors take the param first and the vendor
                    // and product ids after it. This is the reverse of the alarm commands above, so
                    // keep the matching order when adding a case of either kind.
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    // The cast runs only after the null check, so a null param never reaches it. A
                    // param of another class throws here rather than producing null.
                    ZimiAlarmSetChargingModeParam req = (ZimiAlarmSetChargingModeParam)baseParam;
                    return new ZimiAlarmSetChargingModeCmd(req,vendorId,productId);
                }
                break;
            // Ids 0x43 through 0x50 have no case. This case and the Tws cases below read both ids
            // into locals, cast the param, then construct. The locals only reorder the arguments,
            // so the same context values reach the constructor as in the alarm cases above.
            case 0x51:
                if(baseParam  != null ){
                    //0x51 keyFunction
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetKeyFunctionParam req = (ZiMiTwsSetKeyFunctionParam)baseParam;
                    return new ZiMiTwsSetKeyFunctionCmd(req,vendorId,productId);
                }
                break;
            case 0x52:
                if(baseParam  != null ){
                    //VolumeAutoControl
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetVolumeAutoControlParam req = (ZiMiTwsSetVolumeAutoControlParam)baseParam;
                    return new ZiMiTwsSetVolumeAutoControlCmd(req,vendorId,productId);
                }
                break;
            case 0x53:
                //0x53 equalizer
                if(baseParam  != null ){
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetEqModeParam req = (ZiMiTwsSetEqModeParam)baseParam;
                    return new ZiMiTwsSetEqModeCmd(req,vendorId,productId);
                }
                break;
            case 0x54:
                if(baseParam  != null ){
                    //GameMode
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetGameModeParam req = (ZiMiTwsSetGameModeParam)baseParam;
                    return new ZiMiTwsSetGameModeCmd(req,vendorId,productId);
                }
                break;
            case 0x55:
                if(baseParam  != null ){
                    //AncTurbo
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetAncTurboParam req = (ZiMiTwsSetAncTurboParam)baseParam;
                    return new ZiMiTwsSetAncTurboCmd(req,vendorId,productId);
                }
                break;
            case 0x56:
                if(baseParam  != null ){
                    //ZiMi find phone / ring
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsFindPhoneParam  req = (ZiMiTwsFindPhoneParam)baseParam;
                    return new ZiMiTwsFindPhoneCmd(req,vendorId,productId);
                }
                break;
            // 0x57 has no case, so the supported ids skip from the find-phone command at 0x56 to
            // this one at 0x58.
            case 0x58:
                if(baseParam  != null ){
                    //ZiMi2ClickEndCall
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMi2ClickEndCallParam  req = (ZiMi2ClickEndCallParam)baseParam;
                    return new ZiMi2ClickEndCallCmd(req,vendorId,productId);
                }
                break;
            // Ids 0x59 through 0x7f have no case and reach the default branch.
            case 0x80:
                if(baseParam  != null ){
                    //LangID
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetLangIDParam req = (ZiMiTwsSetLangIDParam)baseParam;
                    return new ZiMiTwsSetLangIDCmd(req,vendorId,productId);
                }
                break;
            case 0x81:
                if(baseParam  != null ){
                    //VoiceAssistant
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetVoiceAssistantParam req = (ZiMiTwsSetVoiceAssistantParam)baseParam;
                    return new ZiMiTwsSetVoiceAssistantCmd(req,vendorId,productId);
                }
                break;
            // 0x82 has no case. Hearing-health reading and the default SoundID query below need no
            // param. Both are built from the two context ids alone and ignore baseParam.
            case 0x83:
                //0x83 get hearing health data
                return new ZiMiTwsGetHearingHealthDataCmd(commandContext.getVendorId(),commandContext.getProductId());
            case 0x84:
                //0x84 get Default SoundID
                return new ZiMiTwsGetDefaultSoundIDCmd(commandContext.getVendorId(),commandContext.getProductId());
            // 0x85 has no case. Starting the sound id test takes no param, unlike the calibration
            // start at 0x87, which returns null silently when its param is null.
            case 0x86 :
                //0x86  start sound id test
                return new ZiMiTwsStartSoundIdTestCmd(commandContext.getVendorId(),commandContext.getProductId());
            case 0x87 :
                //0x87  start sound id CALI
                if(baseParam  != null ){
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsStartSoundIdCALIParam  req = (ZiMiTwsStartSoundIdCALIParam)baseParam;
                    return new ZiMiTwsStartSoundIdCALICmd(req,vendorId,productId);
                }
                break;
            // Stop calibration, stop test and exit test (0x88, 0x89, 0x90) all take no param. The
            // order of starting and stopping these steps is not enforced here, since each call
            // just builds one independent command.
            case 0x88 :
                //0x88  stop sound id CALI
                return new ZiMiTwsStopSoundIdCALICmd(commandContext.getVendorId(),commandContext.getProductId());
            case 0x89 :
                //0x89  stop sound Id test
                return new ZiMiTwsStopSoundIdTestCmd(commandContext.getVendorId(),commandContext.getProductId());
            // The labels are hexadecimal, so 0x90 (144) does not directly follow 0x89 (137). Ids
            // 0x8a through 0x8f have no case and reach the default branch.
            case 0x90 :
                //0x90  exit sound Id  test
                return new ZiMiTwsExitSoundIdTestCmd(commandContext.getVendorId(),commandContext.getProductId());
            // Ids 0x91 through 0x94 have no case. 0x95 is the highest id with a case, so any
            // larger id is unsupported.
            case 0x95:
                //0x95 EarCapType
                if(baseParam  != null ){
                    int vendorId = commandContext.getVendorId();
                    int productId = commandContext.getProductId();
                    ZiMiTwsSetEarCapTypeParam  req = (ZiMiTwsSetEarCapTypeParam)baseParam;
                    return new ZiMiTwsSetEarCapTypeCmd(req,vendorId,productId);
                }
                break;


            // Reached only for ids without a case, never for a known id with a missing param. This
            // error line is therefore the only sign in the log that an id is unknown.
            default:
                // Integer.toHexString prints the id in lowercase hex without a 0x prefix and
                // treats negative ids as unsigned 32-bit. So 0x57 prints as "57" and -1 prints as
                // "ffffffff".
                XLog.e(TAG,"Current not Support create this  Command:" +  Integer.toHexString(commandId));
        }

        // Shared exit for both null outcomes: a missing required param, which arrives through
        // break, and an unsupported id, which arrives through default.
        return null;
    }

}
