/*
 * Bridges a React Native screen to a Bluetooth earbud: each @ReactMethod forwards a request
 * through one shared BlueZiMiUtils, turns the device reply into numbers or JSON strings, and
 * answers once through the JavaScript callback. Results the device produces on its own, such as
 * ear-fit values and noise levels, and the auth and language notices, go out instead as device
 * events. Connection details (address, pID, vID) are read from the blue_info preferences when the
 * module is built and can later be replaced through updateBlueInfo; pID picks the model-specific
 * branches. The context, emitter, device helper and native listener slots are static, so all
 * instances and static helpers share them, and a constructor must have run before the static emit
 * helpers are called. Sound-ID offsets and gains, the noise recorder and the toast throttle belong
 * to each instance, so setSoundID relies on an earlier getDefaultSoundID reply on the same
 * instance.
 */
package com.mivotec.purpods.activity.react;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsGetHearingHealthDataCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetEarCapTypeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZMIBand;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.data.ZiMiBandsData;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiTWSHearingHealthDataResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZimiGetDefaultSoundIDResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.mivotec.purpods.R;
import com.mivotec.purpods.beans.VersionBean;
import com.mivotec.purpods.dialog.NewVersionDialogFragment;
import com.mivotec.purpods.utils.AudioFocusManager;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.PreferencesHelper;
import com.mivotec.purpods.utils.StartSystemUtil;
import com.mivotec.purpods.utils.ToastUtils;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.mivotec.purpods.utils.blue.EarState;
import com.mivotec.purpods.utils.blue.HeadsetStateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Exposed to JavaScript under the name returned by getName; result codes differ per method (1/0,
 * "1"/"0", "success"/"fail", or no arguments), so each method's reply shape is part of its
 * contract with the script side.
 */
public class RNCommon extends ReactContextBaseJavaModule {

    private static final String TAG = "Reason:" + RNCommon.class.getSimpleName();

    /**
     * Overwritten by every constructor call, so the newest instance's context serves both static
     * and instance methods; its getCurrentActivity supplies the activity for back, settings and
     * the update dialog.
     */
    private static ReactApplicationContext reactContext;
    /**
     * Looked up on first emit and reused until a new instance is created.
     */
    private static DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter;

    /**
     * Set from outside through setActivityStatus; only the noise-level listener in checkVolume
     * reads it, dropping readings while it is STOP.
     */
    private static ReactActivityStatus activityStatus = ReactActivityStatus.CONCRETE;
    /**
     * Product and vendor IDs stay 0 until read from preferences or set by updateBlueInfo; pID
     * alone decides the isT300 and isT200 branches below.
     */
    private static int vID = 0;
    private static int pID = 0;
    private static String address;
    /**
     * Device helper shared by all instances; it is built only in the constructor and only when a
     * stored address exists, and every bridge method that talks to the earbud goes through it.
     */
    private static BlueZiMiUtils bluetoothReactUtils;

    /**
     * Single-slot listeners registered by native screens; a new registration replaces the previous
     * one, and an empty slot turns the matching notification into a no-op.
     */
    private static OTACallBack otaCallBack;
    private static EQCallBack eqCallBack;
    private static EarCapCallBack earCapCallBack;
    private static EarMainCallBack earMainCallBack;


    /**
     * Clearing the emitter makes the next emit look it up again on this new context instead of
     * reusing one tied to a previous context. Preferences are loaded before the helper is built
     * because its address, pID and vID come from them.
     */
    public RNCommon(ReactApplicationContext reactContext) {
        RNCommon.reactContext = reactContext;
        eventEmitter = null;


        readBluetooth();


        if (!address.isEmpty()) {
            Log.e(TAG, "RNCommon: " + address);
            bluetoothReactUtils = new BlueZiMiUtils(reactContext, address, pID, vID);
            // Each ear-fit result is pushed to JavaScript as a Notif_Common event whose array is
            // ["checkEarFit", left, right] with both values as strings; for example earFit(1, 0)
            // emits ["checkEarFit", "1", "0"].
            bluetoothReactUtils.setBluetoothEarFitListener(new BlueZiMiUtils.BluetoothEarFitListener() {
                @Override
                public void earFit(int leftEar, int rightEar) {
                    Log.e("result", "bluetoothReactUtils==" + leftEar + "==" + rightEar);

                    if (eventEmitter == null) {
                        eventEmitter = reactContext.getJSModule(
                                DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                    }
                    WritableArray wArr = Arguments.createArray();
                    wArr.pushString("checkEarFit");

                    wArr.pushString(String.valueOf(leftEar));
                    wArr.pushString(String.valueOf(rightEar));



                    //调用RN方法，第一个参数跟监听名字一致
                    eventEmitter.emit("Notif_Common", wArr);
                }
            });
        }

    }


    /**
     * Replaces the in-memory connection details used by later calls and retargets the existing
     * helper; nothing here writes them back to blue_info, and when no helper was built only the
     * fields change.
     */
    public static void updateBlueInfo(String address, int pID, int vID) {
        RNCommon.address = address;
        RNCommon.pID = pID;
        RNCommon.vID = vID;
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.setDeviceExt(address, pID, vID);
        }
    }

    /**
     * Only the checkVolume listener reads this status.
     */
    public static void setActivityStatus(ReactActivityStatus status) {
        activityStatus = status;
    }

    /**
     * Sends the bare ["update_auth"] notice on the shared Notif_Common channel; the emitter is
     * looked up lazily from the stored context and the emit is skipped when the lookup yields
     * nothing.
     */
    public static void sendEmitter() {
        if (eventEmitter == null) {
            eventEmitter = reactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        }
        WritableArray wArr = Arguments.createArray();
        wArr.pushString("update_auth");
        //调用RN方法，第一个参数跟监听名字一致
        if (eventEmitter != null) {
            eventEmitter.emit("Notif_Common", wArr);
        }
    }

    /**
     * Unlike the other notices, which share Notif_Common and carry their kind as the first array
     * element, this one uses update_language as its own event name with an empty payload.
     */
    public static void sendUpdateLanguage() {
        if (eventEmitter == null) {
            eventEmitter = reactContext.getJSModule(
                    DeviceEventManagerModule.RCTDeviceEventEmitter.class);
        }
        WritableArray wArr = Arguments.createArray();
        //调用RN方法，第一个参数跟监听名字一致
        if (eventEmitter != null) {
            eventEmitter.emit("update_language", wArr);
        }
    }

    /**
     * Missing keys fall back to an empty address and zero IDs, which the constructor treats as
     * having no device to build a helper for.
     */
    private void readBluetooth() {
        SharedPreferences preferences = reactContext.getSharedPreferences("blue_info", Context.MODE_PRIVATE);
        address = preferences.getString("address", "");
        pID = preferences.getInt("PID", 0);
        vID = preferences.getInt("VID", 0);
    }





    /**
     * JavaScript reaches this module under this name, so renaming it breaks every script-side
     * call.
     */
    @Override
    public String getName() {
        return "RNCommon";
    }

    /**
     * Finishes whichever activity is currently in front of the React context, and does nothing
     * when there is none.
     */
    @ReactMethod
    public void back() {
        Activity activity = reactContext.getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Callback values: -1 when a T300-family device reports no ear cap fitted, otherwise whatever
     * checkEar reports (1 on a reply, 0 on error). On the T300 path a null device-info response
     * leaves the callback uninvoked.
     */
    @ReactMethod
    public void checkEarFit(Callback callback) {
        if (BlueFormUtils.getInstance().isT300(pID)) {
            bluetoothReactUtils.getVendorDeviceInfo(new BlueZiMiUtils.DeviceInfoListener() {
                @Override
                public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
                    if (response != null) {
                        byte ear = response.getEar_cap_exist();
                        if (ear == 0) {
                            if (callback != null) {
                                callback.invoke(-1);
                            }
                        } else {
                            checkEar(callback);
                        }
                    }
                }
            });
        } else {
            checkEar(callback);
        }
    }



    /**
     * Only a CommandWithParamAndResponse reply reports 1; other reply types report nothing. The
     * per-ear values are not read from this reply, since the constructor's earFit listener is the
     * part of this class that forwards left and right values.
     */
    private void checkEar(Callback callback) {
        bluetoothReactUtils.setEarFit(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {


                if (commandBase instanceof CommandWithParamAndResponse) {
                    CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                    Log.e("result", "onCommandResponse====" + commandBase);
                    response.getResponse();
                    if (callback != null) {
                        callback.invoke(1);
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                if (callback != null) {
                    callback.invoke(0);
                }

            }
        });


    }

    /**
     * Answers with no arguments on a CommandWithParamAndResponse reply; on error the callback is
     * not invoked.
     */
    @ReactMethod
    public void closeEarFit(Callback callback) {
        bluetoothReactUtils.closeEarFit(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {


                if (commandBase instanceof CommandWithParamAndResponse) {
                    CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                    Log.e("result", "onCommandResponse====" + commandBase);
                    response.getResponse();
                    if (callback != null) {
                        callback.invoke();
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {


            }
        });
    }


    /**
     * Built on the first checkVolume call and kept for the life of this module instance, so the
     * listener captured at creation is the one that keeps emitting.
     */
    private AudioRecordUtil audioRecordUtil;

    /**
     * Answers 1 as soon as the measurement is started; each reading then goes out as a
     * Notif_Common event ["checkVolume", noise] for every notifyVolume call, unless the activity
     * status is STOP at that moment.
     */
    @ReactMethod
    public void checkVolume(final Callback callback) {
        if (audioRecordUtil == null) {
            audioRecordUtil = new AudioRecordUtil(reactContext, new AudioRecordUtil.NotifyVolume() {

                @Override
                public void notifyVolume(double noise) {
                    if (activityStatus != ReactActivityStatus.STOP) {
                        if (eventEmitter == null) {
                            eventEmitter = reactContext.getJSModule(
                                    DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                        }
                        WritableArray wArr = Arguments.createArray();
                        wArr.pushString("checkVolume");
                        wArr.pushDouble(noise);
                        eventEmitter.emit("Notif_Common", wArr);
                    }
                }
            });
        }

        // Calling checkVolume again reuses the same recorder rather than building a second one.
        audioRecordUtil.getNoiseVolume();

        if (callback != null) {
            callback.invoke(1);
        }
    }

    /**
     * Does nothing if checkVolume has never run on this instance.
     */
    @ReactMethod
    public void closeCheckVolume() {
        if (audioRecordUtil != null) {
            audioRecordUtil.stop();
        }
    }


    /**
     * Replies ("1", json) where json is the health values as a JSON array string, e.g. healthData
     * {3, 7} gives "[3,7]" and null data gives "[]"; errors reply "0", and replies of other
     * command types leave the callback uninvoked.
     */
    @ReactMethod
    public void getHeathData(Callback callback) {
        bluetoothReactUtils.getHearingHealth(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                Log.e(TAG, "onCommandResponse: " + commandBase.getClass());
                if (commandBase instanceof ZiMiTwsGetHearingHealthDataCmd) {
                    ZiMiTwsGetHearingHealthDataCmd response = (ZiMiTwsGetHearingHealthDataCmd) commandBase;
                    ZiMiTWSHearingHealthDataResponse healthResponse = (ZiMiTWSHearingHealthDataResponse) response.getResponse();
                    int[] healthData = healthResponse.getHealthData();
                    JsonArray healthArray = new JsonArray();
                    if (healthData != null) {
                        for (int i : healthData) {
                            healthArray.add(i);
                        }
                    }
                    if (callback != null) {
                        callback.invoke("1", healthArray.toString());
                    }

                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                if (callback != null) {
                    callback.invoke("0");
                }
            }
        });
    }

    /**
     * Replies with two JSON strings, left and right, each holding Click (fixed "01"), DoubleClick,
     * ThirdClick and LongPress codes plus three LongPress_Change flags; errors reply two empty
     * strings.
     */
    @ReactMethod
    public void getGesture(Callback callback) {
        Log.e(TAG, "getGesture: ");
        bluetoothReactUtils.getGesture(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                Log.e(TAG, "getGestureon CommandResponse: " + commandBase.getClass());
                if (commandBase instanceof CommandWithParamAndResponse) {
                    CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                    Log.e("result", "onCommandResponse: getGesture " + response.toString());



                    byte[] rawData = response.getResponse().getRawData();

                    // As read below, the rows are: 0 DoubleClick, 1 ThirdClick and 2 LongPress as
                    // [left, right], then row 3 holding the left ear's three long-press flags and
                    // row 4 the right ear's, so at least five rows must be present.
                    int [][] gestureArray=  bluetoothReactUtils.analysisGesture(rawData);

                    JsonObject leftObject = new JsonObject();
                    JsonObject rightObject = new JsonObject();

                    leftObject.addProperty("Click", "01");
                    rightObject.addProperty("Click", "01");

                    // The running index walks those rows strictly in order, so adding a gesture
                    // row means shifting every later read.
                    int i = 0;
                    leftObject.addProperty("DoubleClick",gestureArray[i][0]);
                    rightObject.addProperty("DoubleClick",gestureArray[i][1]);

                    i++;
                    leftObject.addProperty("ThirdClick",gestureArray[i][0]);
                    rightObject.addProperty("ThirdClick",gestureArray[i][1]);

                    i++;
                    leftObject.addProperty("LongPress",gestureArray[i][0]);
                    rightObject.addProperty("LongPress",gestureArray[i][1]);


                    i++;

                    // Rows 3 and 4 are shaped differently from rows 0 to 2: their columns are the
                    // TT, JZ and Close flags of one ear rather than a left and a right value.
                    leftObject.addProperty("LongPress_Change_TT",gestureArray[i][0]);
                    leftObject.addProperty("LongPress_Change_JZ",gestureArray[i][1]);
                    leftObject.addProperty("LongPress_Change_Close",gestureArray[i][2]);


                    i++;

                    rightObject.addProperty("LongPress_Change_TT",gestureArray[i][0]);
                    rightObject.addProperty("LongPress_Change_JZ",gestureArray[i][1]);
                    rightObject.addProperty("LongPress_Change_Close",gestureArray[i][2]);

                    Log.e("result", "onCommandResponse: getGesture left "+leftObject.toString()+"right: "+rightObject.toString());



                    if (callback != null) {
                        callback.invoke(leftObject.toString(), rightObject.toString());
                    }


                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                if (callback != null) {
                    callback.invoke("", "");
                }

            }
        });
    }

    /**
     * Older-protocol read: key definitions come from function keys 0 (left) and 1 (right) of the
     * vendor device info, while the long-press extension is taken from key 0 only and sent for
     * both sides as a lowercase hex string, e.g. 26 becomes "1a".
     */
    @ReactMethod
    public void getGesture_Old(Callback callback) {
        bluetoothReactUtils.getVendorDeviceInfo(new BlueZiMiUtils.DeviceInfoListener() {
            @Override
            public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
                // The callback must be non-null and the device info must list at least two
                // function keys, as both are used here without checks.
                int leftKey = response.getFunctionKeys().get(0).getKeyDefinition();
                int rightKey = response.getFunctionKeys().get(1).getKeyDefinition();
                Log.e(TAG, "deviceInfo: leftKey=  rightKey=" + leftKey + "====" + rightKey);
                int keyExtend = response.getFunctionKeys().get(0).getKeyExtend();

                Log.e(TAG, "deviceInfo: " + keyExtend);
                JsonObject leftObject = new JsonObject();

                leftObject.addProperty("extendedata", Integer.toHexString(keyExtend));
                leftObject.addProperty("keyMeaning", leftKey);

                JsonObject rightObject = new JsonObject();

                rightObject.addProperty("extendedata", Integer.toHexString(keyExtend));
                rightObject.addProperty("keyMeaning", rightKey);

                callback.invoke(leftObject.toString(), rightObject.toString());

            }

        });

    }


    /**
     * Nothing is sent and the callback never fires when either JSON string is null or empty;
     * otherwise exactly one gesture type is written per call.
     */
    @ReactMethod
    public void setGesture(String leftJSONStr, String rightJSONStr, String gestureType, final Callback callback) {
        if (leftJSONStr != null && !leftJSONStr.isEmpty() && rightJSONStr != null && !rightJSONStr.isEmpty()) {
            JsonElement leftElement = new JsonParser().parse(leftJSONStr);
            JsonObject leftObject = leftElement.getAsJsonObject();
            JsonElement rightElement = new JsonParser().parse(rightJSONStr);
            JsonObject rightObject = rightElement.getAsJsonObject();

            // Builds a digit string from zero-prefixed pieces: type "1" with left DoubleClick "2"
            // and right "3" gives "010203". A type other than 1, 2 or 3 sends only "0" plus the
            // type.
            StringBuilder sb = new StringBuilder();
            sb.append("0").append(gestureType);

            if (gestureType.equals("1")) {
                sb.append("0").append(leftObject.get("DoubleClick").getAsString());
                sb.append("0").append(rightObject.get("DoubleClick").getAsString());
            } else if (gestureType.equals("2")) {
                sb.append("0").append(leftObject.get("ThirdClick").getAsString());
                sb.append("0").append(rightObject.get("ThirdClick").getAsString());
            } else if (gestureType.equals("3")) {
                sb.append("0").append(leftObject.get("LongPress").getAsString());
                sb.append("0").append(rightObject.get("LongPress").getAsString());
            }


            // Replies "success" only for a CommandWithParamAndResponse reply and "fail" on error;
            // the callback must be non-null since it is invoked here without a check.
            bluetoothReactUtils.setGesture(sb.toString(), new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                        callback.invoke("success");
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e("result", "onCommandResponse: " + baseError);
                    callback.invoke("fail");
                }
            });
        }
    }


    /**
     * Older-protocol write. Both JSON objects need a keyMeaning member whatever the type, because
     * it is read before the branch. Type "3" sends the left object's extendedata parsed back from
     * hex ("1a" gives 26) as the long-press extension. Type "1" reads the current key definitions
     * and sends a custom key for the left ear if its keyMeaning changed, otherwise for the right
     * ear if that changed, so one ear at most is updated per call and nothing is sent or answered
     * when neither changed. Other types do nothing.
     */
    @ReactMethod
    public void setGesture_Old(String leftJSONStr, String rightJSONStr, String gestureType, final Callback callback) {
        if (leftJSONStr != null && !leftJSONStr.isEmpty() && rightJSONStr != null && !rightJSONStr.isEmpty()) {
            JsonElement leftElement = new JsonParser().parse(leftJSONStr);
            JsonObject leftObject = leftElement.getAsJsonObject();
            JsonElement rightElement = new JsonParser().parse(rightJSONStr);
            JsonObject rightObject = rightElement.getAsJsonObject();

            final int finalLeftMeaning = leftObject.get("keyMeaning").getAsInt();
            final int finalRightMeaning = rightObject.get("keyMeaning").getAsInt();

            if (gestureType.equals("3")) {
                String data = leftObject.get("extendedata").getAsString();
                int keyExtend = Integer.parseInt(data, 16);
                Log.e(TAG, "setGesture_Old: " + data + "---" + keyExtend);

                setGestureLong(keyExtend, callback);
            } else if (gestureType.equals("1")) {
                bluetoothReactUtils.getVendorDeviceInfo(new BlueZiMiUtils.DeviceInfoListener() {
                    @Override
                    public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
                        int leftKey = response.getFunctionKeys().get(0).getKeyDefinition();
                        int rightKey = response.getFunctionKeys().get(1).getKeyDefinition();
                        Log.e(TAG, "setGesture_Old: leftKey=  rightKey=" + leftKey + "====" + rightKey);
                        Log.e(TAG, "setGesture_Old: finalLeftMeaning= " + " finalRightMeaning=" + finalLeftMeaning + "====" + finalRightMeaning);

                        if (finalLeftMeaning != leftKey) {
                            setGestureCustom(0, finalLeftMeaning, callback);
                        } else if (finalRightMeaning != rightKey) {
                            setGestureCustom(1, finalRightMeaning, callback);
                        }
                    }
                });

            }
        }
    }


    /**
     * place is the ear as passed by setGesture_Old (0 for the left key, 1 for the right); both
     * arguments are narrowed to a byte, keeping only the low eight bits, e.g. 257 becomes 1. Any
     * reply counts as success, with no type check.
     */
    private void setGestureCustom(int place, int keyMeaning, final Callback callback) {
        bluetoothReactUtils.setGestureForCustom((byte) place, (byte) keyMeaning, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (callback != null) {
                    callback.invoke("success");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                if (callback != null) {
                    callback.invoke("fail");
                }

            }
        });
    }

    /**
     * As in setGestureCustom, only the low eight bits of keyExtend survive the cast, and any reply
     * counts as success.
     */
    private void setGestureLong(int keyExtend, final Callback callback) {
        bluetoothReactUtils.setGestureLong((byte) keyExtend, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (callback != null) {
                    callback.invoke("success");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                if (callback != null) {
                    callback.invoke("fail");
                }

            }
        });
    }





    /**
     * Reads three long-press flags per ear, each expected as "0" or "1" and defaulting to "0" when
     * absent, and sends them through setANCSwitch; null or empty input sends nothing and never
     * answers.
     */
    @ReactMethod
    public void setGesture_LongPressOrder(String leftJSONStr, String rightJSONStr, final Callback callback) {
        if (leftJSONStr != null && !leftJSONStr.isEmpty() && rightJSONStr != null && !rightJSONStr.isEmpty()) {
            JsonElement leftElement = new JsonParser().parse(leftJSONStr);
            JsonObject leftObject = leftElement.getAsJsonObject();
            JsonElement rightElement = new JsonParser().parse(rightJSONStr);
            JsonObject rightObject = rightElement.getAsJsonObject();
            StringBuilder sb = new StringBuilder();

            String leftTT = judgeMemberName(leftObject, "LongPress_Change_TT");
            String leftJZ = judgeMemberName(leftObject, "LongPress_Change_JZ");
            String leftCLOSE = judgeMemberName(leftObject, "LongPress_Change_Close");

            // The right ear's flags are collected in the same TT, JZ, Close order as the left
            // ones, so TT is the highest bit on both sides.
            sb.append(judgeMemberName(rightObject, "LongPress_Change_TT"))
                    .append(judgeMemberName(rightObject, "LongPress_Change_JZ"))
                    .append(judgeMemberName(rightObject, "LongPress_Change_Close"));

            // Each side's three flags form a binary number
            String left = "0" + Integer.parseInt(leftTT + leftJZ + leftCLOSE, 2) + "0" + Integer.parseInt(sb.toString(), 2);

            // Example: left TT 1, JZ 0, Close 1 gives "101" = 5 and right 0, 1, 1 gives "011" = 3,
            // so the payload is "0503"; a flag string that is not binary digits makes
            // Integer.parseInt throw NumberFormatException before anything is sent.
            bluetoothReactUtils.setANCSwitch(left, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                        callback.invoke("success");
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e("result", "onCommandResponse: " + baseError);
                    callback.invoke("fail");
                }
            });
        }
    }

    /**
     * Returns the member as a string, or "0" when absent, so a missing flag reads as off.
     */
    private String judgeMemberName(JsonObject object, String memberName) {
        if (object.has(memberName)) {
            return object.get(memberName).getAsString();
        } else {
            return "0";
        }

    }


    /**
     * Stores the index string under the country key of the app preferences; nothing is sent to the
     * device.
     */
    @ReactMethod
    public void changeCountry(String index) {
        PreferencesHelper.putStringValue(reactContext, "country", index);
    }

    @ReactMethod
    public void setVolume(float param, Callback callback) {

    }


    /**
     * The hearing-test start and stop calls and the tone calls below all reply "1" on any reply
     * and "0" on error, without looking at the reply's contents.
     */
    @ReactMethod
    public void startHearTest(final Callback callback) {
        bluetoothReactUtils.startTestPeq(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                XLog.e(TAG, "startHearTest:" + commandBase);
                if (callback != null) {
                    callback.invoke("1");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.e(TAG, "startHearTest:" + baseError);
                if (callback != null) {
                    callback.invoke("0");
                }
            }
        });
    }

    /**
     * The three numbers arrive as doubles because React Native passes JavaScript numbers that way,
     * and they are forwarded unchanged.
     */
    @ReactMethod
    public void startHearCall(double curEarDirection, double curSetup, double curVolume, final Callback callback) {
        bluetoothReactUtils.startHearCall(curEarDirection, curSetup, curVolume, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                XLog.e(TAG, "startHearCall:" + commandBase);
                if (callback != null) {
                    callback.invoke("1");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.e(TAG, "startHearCall:" + baseError);
                if (callback != null) {
                    callback.invoke("0");
                }
            }
        });
        Log.e("result", "startHearCall: curEarDirection--" + curEarDirection + "==curSetup===" + curSetup + "==curVolume==" + curVolume);
    }

    @ReactMethod
    public void stopHearCall(final Callback callback) {
        bluetoothReactUtils.stopHearCall(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                XLog.e(TAG, "stopHearCall:" + commandBase);
                if (callback != null) {
                    callback.invoke("1");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.e(TAG, "stopHearCall:" + baseError);
                if (callback != null) {
                    callback.invoke("0");
                }
            }
        });
    }


    @ReactMethod
    public void stopHearTest(final Callback callback) {
        bluetoothReactUtils.stopTestPeq(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                XLog.e(TAG, "stopHearTest:" + commandBase);
                if (callback != null) {
                    callback.invoke("1");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.e(TAG, "startHearTest:" + baseError);
                if (callback != null) {
                    callback.invoke("0");
                }
            }
        });
    }

    /**
     * Per-instance sound-ID state filled by soundID: the two gain arrays hold formatted strings
     * returned to JavaScript, and the two six-entry offset arrays stay zero until a 183-byte reply
     * is parsed, then go out with every PEQ write.
     */
    private JsonArray leftEarGain = new JsonArray();
    private JsonArray rightEarGain = new JsonArray();

    private float[] leftSpeakerOffsetGain = new float[6];
    private float[] rightSpeakerOffsetGain = new float[6];


    /**
     * Replies ("1", leftGainJson, rightGainJson) after parsing the reply into this instance's
     * fields, e.g. ["2.00", ...]; reply types other than VendorCmdWithResponse give no answer, and
     * errors reply "0".
     */
    @ReactMethod
    public void getDefaultSoundID(final Callback callback) {
        bluetoothReactUtils.getDefaultSoundID(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                XLog.e(TAG, "getDefaultSoundID:" + commandBase);
                if (commandBase instanceof VendorCmdWithResponse) {
                    VendorCmdWithResponse response = (VendorCmdWithResponse) commandBase;
                    ZimiGetDefaultSoundIDResponse defaultResponse = (ZimiGetDefaultSoundIDResponse) response.getResponse();
                    soundID(defaultResponse.getData());

                    Log.e(TAG, "getDefaultSoundID left gain" + leftEarGain.toString() + "right gain " + rightEarGain.toString());
                    callback.invoke("1", leftEarGain.toString(), rightEarGain.toString());
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.e(TAG, "getDefaultSoundID:" + baseError);
                callback.invoke("0");
            }
        });
    }


    // Reads four blocks of six 16-bit values (4 bytes apart, 3 bytes between blocks)
    private void soundID(byte[] arrData) {
        DecimalFormat df = new DecimalFormat("0.00");

        float FactorOfGainej = 5000;

        int pos = 0;
        // Only a payload of exactly 183 bytes is parsed; any other length leaves every array as it
        // was, so an earlier parse or the empty initial state is what later calls see.
        if (arrData.length == 183) {

            // Trace of pos: it starts at 10 and six reads end at 34; plus 3 gives 37 for the right
            // offsets, then 61 + 3 = 64 for the left gains and 88 + 3 = 91 for the right gains,
            // whose last read uses bytes 111 and 112.
            pos = 10;

            for (int index = 0; index < 6; index++) {
                Log.e(TAG, "soundID: " + arrData[pos] + arrData[pos + 1]);
                // Each value is built from two adjacent bytes by CHexConver.bytesToShort, and the
                // step of 4 skips the two bytes that follow them.
                leftSpeakerOffsetGain[index] = CHexConver.bytesToShort(arrData[pos], arrData[pos + 1]);
                pos += 4;
            }

            pos += 3;

            for (int index = 0; index < 6; index++) {

                Log.e(TAG, "soundID: " + arrData[pos] + arrData[pos + 1]);

                rightSpeakerOffsetGain[index] = CHexConver.bytesToShort(arrData[pos], arrData[pos + 1]);
                pos += 4;
            }
            pos += 3;
            // A fresh array is made on each parse so values from earlier replies do not pile up.
            leftEarGain = new JsonArray();
            for (int index = 0; index < 6; index++) {
                Log.e(TAG, "soundID: " + arrData[pos] + arrData[pos + 1]);
                short tempData = CHexConver.bytesToShort(arrData[pos], arrData[pos + 1]);
                // Gain conversion is (raw + 11000) / 5000, formatted to two decimals; e.g. raw
                // -1000 gives 10000 / 5000 = "2.00", and raw 0 gives "2.20".
                Float value = (tempData + 11000) / FactorOfGainej;
                leftEarGain.add(df.format(value));

                pos += 4;
            }

            pos += 3;

            rightEarGain = new JsonArray();
            for (int index = 0; index < 6; index++) {
                Log.e(TAG, "soundID: " + arrData[pos] + arrData[pos + 1]);
                short tempData = CHexConver.bytesToShort(arrData[pos], arrData[pos + 1]);
                Float value = (tempData + 11000) / FactorOfGainej;
                rightEarGain.add(df.format(value));

                pos += 4;
            }

        }
    }


    /**
     * The empty left gain array serves as a not-yet-loaded marker: when it is empty the defaults
     * are fetched first so the offset arrays are filled before sendPeq sends them. If that reply
     * is not 183 bytes, the arrays stay empty and zero and sendPeq still runs with zero offsets.
     */
    @ReactMethod
    public void setSoundID(String data, final Callback callback) {
        if (leftEarGain.size() == 0) {
            bluetoothReactUtils.getDefaultSoundID(new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    XLog.e(TAG, "getDefaultSoundID:" + commandBase);
                    XLog.e(TAG, "getDefaultSoundID:" + commandBase);
                    if (commandBase instanceof VendorCmdWithResponse) {
                        VendorCmdWithResponse response = (VendorCmdWithResponse) commandBase;
                        ZimiGetDefaultSoundIDResponse defaultResponse = (ZimiGetDefaultSoundIDResponse) response.getResponse();
                        soundID(defaultResponse.getData());
                        sendPeq(data, callback);

                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    if (callback != null) {
                        callback.invoke("0");
                    }
                }
            });
        } else {
            // sendPeq uses the offsets that an earlier getDefaultSoundID reply on this module
            // instance filled in.
            sendPeq(data, callback);
        }

    }


    /**
     * Expects source as a JSON array of two arrays, [[left gains], [right gains]]; each gain is
     * rounded to two decimals by formatting and parsing back, e.g. 1.236 becomes 1.24. A null or
     * empty source sends nothing and never answers.
     */
    private void sendPeq(String source, final Callback callback) {
        if (source != null && !source.isEmpty()) {
            DecimalFormat df = new DecimalFormat("0.00");



            XLog.e(TAG, "sendPeq:" + source);
            JsonElement element = new JsonParser().parse(source);

            JsonArray gainArray = element.getAsJsonArray();

            JsonArray gainLeft = gainArray.get(0).getAsJsonArray();
            JsonArray gainRight = gainArray.get(1).getAsJsonArray();


            float[] gainL = new float[gainLeft.size()];
            for (int i = 0; i < gainLeft.size(); i++) {
                gainL[i] = Float.valueOf(df.format(gainLeft.get(i).getAsFloat()));
            }
            final float[] gainR = new float[gainRight.size()];
            for (int i = 0; i < gainRight.size(); i++) {
                gainR[i] = Float.valueOf(df.format(gainRight.get(i).getAsFloat()));
            }


            // The right ear is written only after the left ear acknowledges, so the two writes
            // never overlap; "1" is reported only when both succeed, and an error on either write
            // reports "0".
            bluetoothReactUtils.sendpeq(0, gainL, leftSpeakerOffsetGain, new CommandCallback() {
                @Override
                public void onCommandResponse(final BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    bluetoothReactUtils.sendpeq(1, gainR, rightSpeakerOffsetGain, new CommandCallback() {
                        @Override
                        public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                            if (callback != null)
                                callback.invoke("1");
                        }

                        @Override
                        public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                            if (callback != null)
                                callback.invoke("0");
                        }
                    });

                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    if (callback != null)
                        callback.invoke("0");
                }
            });

        }
    }

    /**
     * status goes to the device unchanged, and any reply counts as success ("1").
     */
    @ReactMethod
    public void setEnableSoundId(int status, final Callback callback) {
        bluetoothReactUtils.enableSoundID(status, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (callback != null)
                    callback.invoke("1");
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                if (callback != null)
                    callback.invoke("0");
            }
        });

    }

    /**
     * Replies the device's sound-ID status taken from the vendor device info, or 0 when the
     * response is null.
     */
    @ReactMethod
    public void getEnableSoundId(final Callback callback) {
        bluetoothReactUtils.getVendorDeviceInfo(new BlueZiMiUtils.DeviceInfoListener() {
            @Override
            public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
                if (response != null){
                    if (callback != null)
                        callback.invoke(response.getSoundid_status());
                }else{
                    if (callback != null)
                        callback.invoke(0);
                }
            }
        });

    }





    /**
     * Each band gain is divided by 100 and then by 6, e.g. a raw gain of 600 becomes 1.0; on
     * success the call chains to getEQMode so JavaScript receives (1, gainJson, mode) in a single
     * reply. A failed status, a null object or an empty band list replies 0.
     */
    @ReactMethod
    public void getEqualizerData(final Callback callback) {
        bluetoothReactUtils.getEqualizer(new BlueZiMiUtils.EngineCallback() {
            @Override
            public void callback(int status, Object object) {
                if (status == 0 && object != null) {

                    ZiMiBandsData respData = (ZiMiBandsData) object;

                    JsonArray gain = new JsonArray();
                    ArrayList<ZMIBand> bands = respData.getBands();
                    if (bands != null && bands.size() > 0) {
                        for (ZMIBand band : bands) {
                            Log.e(TAG, "gain: " + band.gain);
                            gain.add(Float.valueOf(band.gain) / 100 / 6);
                        }
                        Log.e(TAG, "getEqualizerGain: " + gain.toString());
                        if ( callback != null) {
                            getEQMode(gain.toString(), callback);
                        }
                    }else{
                        if ( callback != null) {
                            callback.invoke(0);
                        }
                    }
                }else{
                    if ( callback != null) {
                        callback.invoke(0);
                    }
                }
            }
        });

    }


    /**
     * The mode object is unboxed to int, so a successful status must come with an Integer payload;
     * the equalizer string is passed through untouched.
     */
    private void getEQMode(String equalizer, final Callback callback) {
        bluetoothReactUtils.getEQMode(new BlueZiMiUtils.EngineCallback() {
            @Override
            public void callback(int status, Object object) {
                if (status == 0 && callback != null) {
                    int EQMode = (int) object;
                    callback.invoke(1, equalizer, EQMode);
                } else {
                    if (callback != null) {
                        callback.invoke(0);
                    }
                }
            }
        });


    }


    /**
     * Reverses the read scaling only in part, by multiplying by 6: a value of 1.0 from JavaScript
     * is sent as 6.0. With eight slots, the JSON must hold at most eight entries, and any missing
     * ones are sent as 0. The isT300 flag from pID is handed to sendEq.
     */
    @ReactMethod
    public void changeEqualizerData(String gainArray, final Callback callback) {
        if (gainArray != null && !gainArray.isEmpty()) {
            Log.e(TAG, "changeEqualizerData: " + gainArray);
            JsonElement element = new JsonParser().parse(gainArray);
            JsonArray gainArrays = element.getAsJsonArray();

            float[] gain = new float[8];
            for (int i = 0; i < gainArrays.size(); i++) {
                gain[i] = gainArrays.get(i).getAsFloat() * 6;
            }
            Log.e(TAG, "changeEqualizerGain: " + Arrays.toString(gain));

            bluetoothReactUtils.sendEq(gain,BlueFormUtils.getInstance().isT300(pID), new BlueZiMiUtils.EngineCallback() {
                @Override
                public void callback(int status, Object object) {
                    if (status == 0) {
                        if (callback != null) {
                            callback.invoke(1);
                        }

                    } else {
                        if (callback != null) {
                            callback.invoke(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same scaling and eight-slot rule as changeEqualizerData, but written through saveEqualizer;
     * replies 1 for status 0 and 0 otherwise, and null or empty input never answers.
     */
    @ReactMethod
    public void saveEqualizerData(String gainArray, final Callback callback) {
        if (gainArray != null && !gainArray.isEmpty()) {
            JsonElement element = new JsonParser().parse(gainArray);
            JsonArray gainArrays = element.getAsJsonArray();

            float[] gain = new float[8];
            for (int i = 0; i < gainArrays.size(); i++) {
                gain[i] = gainArrays.get(i).getAsFloat() * 6;

            }

            bluetoothReactUtils.saveEqualizer(gain,BlueFormUtils.getInstance().isT300(pID), new BlueZiMiUtils.EngineCallback() {
                @Override
                public void callback(int status, Object object) {
                    if (status == 0) {
                        if (callback != null) {
                            callback.invoke(1);
                        }

                    } else {
                        if (callback != null) {
                            callback.invoke(0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the registered native EQ screen to refresh, then answers with no arguments whether or
     * not a listener is registered.
     */
    @ReactMethod
    public void refreshInfo(Callback callback) {
        if (eqCallBack != null) {
            eqCallBack.updateEQ();
        }
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * param goes to the device unchanged; replies 1 only for a CommandWithParamAndResponse reply
     * and 0 on error.
     */
    @ReactMethod
    public void saveEQMode(int param, final Callback callback) {
        Log.e(TAG, "reactnative saveEQMode: eq " + param);
        bluetoothReactUtils.setEQ(param, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof CommandWithParamAndResponse) {
                    Log.e(TAG, "saveEQMode: success");
                    if (callback != null) {
                        callback.invoke(1);
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                Log.e(TAG, "saveEQMode: fail");
                if (callback != null) {
                    callback.invoke(0);
                }
            }
        });


    }


    /**
     * Opens the system's detail settings for this app from the current activity, with the start
     * posted to the UI thread.
     */
    @ReactMethod
    public void startAppDetailSetting() {
        if (!reactContext.getCurrentActivity().isDestroyed()) {
            reactContext.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reactContext.getCurrentActivity().startActivity(StartSystemUtil.getAppDetailSettingIntent(reactContext));
                }
            });
        }
    }


    /**
     * Refreshes the shared headset state before reporting it: on a reply the raw data is decoded
     * and stored, then getEarStatue answers; on error the last stored state is reported instead.
     * Without a helper nothing is answered.
     */
    @ReactMethod
    public void getEarInfo(final Callback callback) {
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.getEarStatue(new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    Log.e(TAG, "getEarStatue onCommandResponse: " + commandBase.toString());
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                        byte[] data = response.getResponse().getRawData();

                        if (data.length > 0) {
                            // The first byte is an index into the same array: for data {2, 9, 5}
                            // the byte at index 2 is 5, whose binary string "101" is stored as the
                            // headset state.
                            String binary = Integer.toBinaryString(data[data[0]]);
                            HeadsetStateUtils.getInstance().setState(binary);
                            getEarStatue(callback);
                        }
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e(TAG, "getEarInfo getEarStatue BaseError: " + baseError.toString());
                    getEarStatue(callback);
                }
            });
        }

    }

    private final int MSG_APP_DETAIL_SETTING_CODE = 1000;


    /**
     * Turns the four static headset fields into flags: each is 1 only for INLINE (line fields) or
     * IN_EAR (ear fields) and 0 for every other state. The reply order is leftOnLine, rightOnLine,
     * leftInEar, rightInEar.
     */
    private void getEarStatue(final Callback callback) {
        Enum warIn = HeadsetStateUtils.leftHeadset,
                hearIn = HeadsetStateUtils.rightHeadset,
                warWear = HeadsetStateUtils.leftLine,
                hearWear = HeadsetStateUtils.rightLine;
        int leftInEar = 0, rightInEar = 0, leftOnLine = 0, rightOnLine = 0;
        if (warWear == EarState.INLINE) {
            leftOnLine = 1;
        }
        if (hearWear == EarState.INLINE) {
            rightOnLine = 1;
        }
        if (warIn == EarState.IN_EAR) {
            leftInEar = 1;
        }
        if (hearIn == EarState.IN_EAR) {
            rightInEar = 1;
        }

        Log.e(TAG, "ear state:getEarInfo getState " + HeadsetStateUtils.getInstance().getState());
        Log.e(TAG, "ear state:getEarInfo: leftOnLine: " + warWear + " rightOnLine:" + hearWear + " leftInEar: " + warIn + " rightInEar:" + hearIn);
        Log.e(TAG, "ear state:getEarInfo: leftOnLine: " + leftOnLine + " rightOnLine:" + rightOnLine + " leftInEar: " + leftInEar + " rightInEar:" + rightInEar);

        if (callback != null) {
            callback.invoke(leftOnLine, rightOnLine, leftInEar, rightInEar);
        }
    }

    /**
     * Relays a retry request to the native OTA screen registered through setOtaCallBack.
     */
    @ReactMethod
    public void otaTryAgain() {
        if (otaCallBack != null) {
            otaCallBack.otaAgain();
        }
    }

    /**
     * Shows the message unless another toast was shown within the last second.
     */
    @ReactMethod
    public void showMsg(String msg) {
        if (!isFastShow()) {
            ToastUtils.getInstance().showToast(reactContext, msg);
        }

    }

    private long mLastTime;

    /**
     * mLastTime moves only when a toast is allowed, so the gap is measured from the last shown
     * toast. Example: shown at 0 ms, a call at 800 ms is suppressed, and a call at 1200 ms shows
     * and resets the mark. A negative gap counts as not fast, and the initial mark of 0 lets the
     * first call through.
     */
    private boolean isFastShow() {
        long lastTime = System.currentTimeMillis();
        long excTime = lastTime - mLastTime;
        if (excTime >= 0 && excTime <= 1000) {
            return true;

        } else {
            mLastTime = lastTime;
            return false;
        }
    }

    /**
     * Queries the version service and shows either the new-version dialog or a "no new version"
     * toast; parse errors, a missing data member (which throws inside the try) and an HTTP failure
     * all end in that same toast.
     */
    @ReactMethod
    public void checkUpdate() {
        VersionCodeUtils.checkVersion(reactContext, new OkHttpUtils.HttpCallBack() {
            @Override
            public void response(String response) {
                try {
                    JsonElement element = new JsonParser().parse(response);
                    JsonObject object = element.getAsJsonObject();

                    JsonObject data = object.get("data").getAsJsonObject();

                    if (data != null) {
                        VersionBean versionBean = new VersionBean();
                        // Absent members default to false or an empty string, so a reply without
                        // hasNewVersion counts as no update.
                        versionBean.setHasNewVersion(data.has("hasNewVersion") ? data.get("hasNewVersion").getAsBoolean() : false);
                        versionBean.setVersion(data.has("version") ? data.get("version").getAsString() : "");
                        versionBean.setRemark(data.has("remark") ? data.get("remark").getAsString() : "");
                        versionBean.setUrl(data.has("url") ? data.get("url").getAsString() : "");

                        if (versionBean.isHasNewVersion()) {
                            // The dialog needs the current activity to be an AppCompatActivity for
                            // its fragment manager; showNow commits the fragment right away, on
                            // the UI thread.
                            if (!reactContext.getCurrentActivity().isDestroyed()) {
                                reactContext.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewVersionDialogFragment.newInstance(versionBean.getVersion(), versionBean.getRemark(), versionBean.getUrl()).showNow(((AppCompatActivity) reactContext.getCurrentActivity()).getSupportFragmentManager(),
                                                "Submit");
                                    }
                                });
                            }
                        } else {
                            ToastUtils.getInstance().showToast(reactContext, R.string.version_no_new);
                        }
                    } else {
                        ToastUtils.getInstance().showToast(reactContext, R.string.version_no_new);
                    }


                } catch (Exception e) {
                    ToastUtils.getInstance().showToast(reactContext, R.string.version_no_new);
                }
            }

            @Override
            public void failure() {
                ToastUtils.getInstance().showToast(reactContext, R.string.version_no_new);
            }
        });
    }


    @ReactMethod
    public void startCheckEMState() {
    }


    /**
     * Maps the two booleans to device integers: auto-check true gives type 0 and false gives 1;
     * emState true gives 1 and false gives 0. Only a ZiMiTwsSetEarCapTypeCmd reply counts as
     * success, and the native ear-cap listener gets the same pair before JavaScript receives 1.
     */
    @ReactMethod
    public void saveEMState(boolean isAutoCheckEMState, boolean emState, Callback callback) {
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.setEarCapType(isAutoCheckEMState ? 0 : 1, emState ? 1 : 0, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    Log.e(TAG, "onCommandResponse: " + commandBase.getClass());
                    if (commandBase instanceof ZiMiTwsSetEarCapTypeCmd) {
                        ZiMiTwsSetEarCapTypeCmd cmd = (ZiMiTwsSetEarCapTypeCmd) commandBase;
                        if (earCapCallBack != null) {
                            earCapCallBack.updateEarCap(isAutoCheckEMState ? 0 : 1, emState ? 1 : 0);
                        }
                        if (callback != null) {
                            callback.invoke(1);
                        }
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e(TAG, "onCommandResponse: " + baseError.getMessage());
                    if (callback != null) {
                        callback.invoke(0);
                    }
                }
            });

        }
    }


    @ReactMethod
    public void audioRequestFocus() {
        AudioFocusManager.getInstance(reactContext).requestFocus();
    }

    @ReactMethod
    public void releaseAudioFocus() {
        AudioFocusManager.getInstance(reactContext).releaseAudioFocus();

    }

    /**
     * Replies (checkState, capFitted). T200 devices skip the query and report (1, true); other
     * devices report the ear-cap status byte as an int, with true unless the cap-exist byte is 0.
     * A null device info gives no reply.
     */
    @ReactMethod
    public void getEmState(Callback callback) {
        if (bluetoothReactUtils != null) {
            if (BlueFormUtils.getInstance().isT200(pID)) {
                if (callback != null) {
                    callback.invoke(1, true);
                }
            } else {
                bluetoothReactUtils.getVendorDeviceInfo(new BlueZiMiUtils.DeviceInfoListener() {
                    @Override
                    public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
                        if (response != null) {
                            byte emState = response.getEar_cap_exist();
                            byte checkState = response.getEar_cap_status();
                            if (emState == 0) {
                                if (callback != null) {
                                    callback.invoke((int) checkState, false);
                                }
                            } else {
                                if (callback != null) {
                                    callback.invoke((int) checkState, true);
                                }
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Same refresh-then-act order as getEarInfo: the headset state is updated from the ear-status
     * reply, or left as it was on error, before saveSlide decides.
     */
    @ReactMethod
    public void saveSlideState(int slideState, Callback callback) {
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.getEarStatue(new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    Log.e(TAG, "getEarStatue onCommandResponse: " + commandBase.toString());
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                        byte[] data = response.getResponse().getRawData();
                        if (data.length > 0) {
                            String binary = Integer.toBinaryString(data[data[0]]);
                            HeadsetStateUtils.getInstance().setState(binary);
                            saveSlide(slideState, callback);
                        }
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e(TAG, "getEarInfo getEarStatue BaseError: " + baseError.toString());
                    saveSlide(slideState, callback);
                }
            });
        }
    }

    /**
     * Refuses with 0 when either earbud is IN_BOX with its line OFF, since && binds tighter than
     * ||; e.g. left IN_BOX and OFF rejects even while the right is worn. Otherwise the slide
     * setting is sent, and on any reply the native main screen is told "slideState" before
     * JavaScript gets 1.
     */
    private void saveSlide(int slideState, Callback callback) {
        Enum warWear = HeadsetStateUtils.leftLine,
                hearWear = HeadsetStateUtils.rightLine,
                warIn = HeadsetStateUtils.leftHeadset,
                hearIn = HeadsetStateUtils.rightHeadset;

        if (warIn == EarState.IN_BOX && warWear == EarState.OFF || hearIn == EarState.IN_BOX && hearWear == EarState.OFF) {
            if (callback != null) {
                callback.invoke(0);
            }
        } else {
            bluetoothReactUtils.setSlideEnable(slideState, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    Log.e(TAG, "onCommandResponse: saveSlideState" + " success");
                    if (earMainCallBack != null) {
                        earMainCallBack.updateMain("slideState", slideState);
                    }

                    if (callback != null) {
                        callback.invoke(1);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e(TAG, "onCommandResponse: saveSlideState" + " err " + baseError.getMessage());
                    if (callback != null) {
                        callback.invoke(0);
                    }
                }
            });
        }
    }


    /**
     * Each setter holds a single listener; registering again replaces it, and passing null turns
     * the related notifications into no-ops.
     */
    public static void setOtaCallBack(OTACallBack callBack) {
        otaCallBack = callBack;
    }

    public static void setEqCallBack(EQCallBack callBack) {
        eqCallBack = callBack;
    }

    public static void setEarCapCallBack(EarCapCallBack callBack) {
        earCapCallBack = callBack;
    }

    public static void setEarMainCallBack(EarMainCallBack callBack) {
        earMainCallBack = callBack;
    }


    /**
     * otaAgain is called from otaTryAgain when the script side asks for a retry.
     */
    public interface OTACallBack {
        void otaAgain();

    }

    /**
     * updateEQ is called from refreshInfo before its callback is answered.
     */
    public interface EQCallBack {
        void updateEQ();

    }

    /**
     * Receives the same type and status integers that saveEMState sent to the device.
     */
    public interface EarCapCallBack {
        void updateEarCap(int type, int status);

    }

    /**
     * Receives key and value updates; saveSlide sends the key "slideState" with the int it wrote.
     */
    public interface EarMainCallBack {
        void updateMain(String key, Object value);

    }


}
