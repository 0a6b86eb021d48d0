/*
 * Shows and edits the settings of one paired Bluetooth headset, chosen by the MAC address in the
 * launching intent. A BlueZiMiUtils helper talks to the headset, and its callbacks only store
 * values in fields and then post messages to mHandler. handleMessage applies those messages to the
 * switches and labels. Messages 1008 and 1009 grey out or enable the settings panel as the
 * connection drops or returns. A switch change sends a command through the helper, and some
 * failures roll the switch back to the last value the headset confirmed. The firmware version is
 * compared with the latest one from the OTA server or a local table, and removing the device ends
 * the screen with a finish flag.
 */
package com.mivotec.purpods.activity.tw200;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.DisconnectClassicBluetoothCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetDeviceRunInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.BluetoothBaseActivity;
import com.mivotec.purpods.activity.DevExplainActivity;
import com.mivotec.purpods.activity.DeviceHelpActivity;
import com.mivotec.purpods.activity.FindTWSDevicesActivity;
import com.mivotec.purpods.activity.FirmwareUpdateActivity;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.dialog.ChatFreelySheetFragment;
import com.mivotec.purpods.dialog.CommonDialogFragment;
import com.mivotec.purpods.dialog.RenameDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.NetWorkUtil;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.mivotec.purpods.utils.blue.EarState;
import com.mivotec.purpods.utils.blue.HeadsetStateUtils;
import com.mivotec.purpods.utils.blue.NotifyLostUtils;
import com.mivotec.purpods.widget.SwitchButton;

/**
 * Settings screen for the TW-series headsets. Which rows it shows depends on the PID passed in the
 * intent, and all device traffic goes through bluetoothReactUtils.
 */
public class TW200SettingActivity extends BluetoothBaseActivity implements View.OnClickListener {

    private final String TAG = TW200SettingActivity.class.getSimpleName();
    @BindView(R.id.return_iv)
    ImageView mIvReturn;
    @BindView(R.id.right_iv)
    ImageView mIvRight;
    @BindView(R.id.tv_device_name)
    TextView mTvDevName;
    @BindView(R.id.tv_device_version)
    TextView tvDeviceVersion;
    @BindView(R.id.rl_dev_name)
    RelativeLayout rlDevName;
    @BindView(R.id.rl_version)
    RelativeLayout rlVersion;
    @BindView(R.id.rl_dev_explain)
    RelativeLayout rlExplain;
    @BindView(R.id.rl_dev_faq)
    RelativeLayout rlFAQ;
    @BindView(R.id.rl_find_dev)
    RelativeLayout rlFind;
    @BindView(R.id.rl_adaption_volume)
    RelativeLayout rlVolume;
    @BindView(R.id.remove_device)
    TextView tvRemove;
    @BindView(R.id.ll_chat_freely)
    LinearLayout llChatFreely;
    @BindView(R.id.ll_setting_operation)
    LinearLayout llOperation;
    @BindView(R.id.tv_chat_freely)
    TextView tvFreely;
    @BindView(R.id.swHotWord)
    SwitchButton swHotWord;
    @BindView(R.id.ll_hot_word)
    LinearLayout llHotWord;
    @BindView(R.id.swWind)
    SwitchButton swWind;
    @BindView(R.id.swVolume)
    SwitchButton swVolume;
    @BindView(R.id.ll_wind)
    LinearLayout llWind;
    @BindView(R.id.swGameDelay)
    SwitchButton swGameDelay;
    @BindView(R.id.swEars)
    SwitchButton swEars;
    @BindView(R.id.swCaller)
    SwitchButton swCaller;
    @BindView(R.id.swDoubleLink)
    SwitchButton swDoubleLink;
    @BindView(R.id.swLostRemind)
    SwitchButton swLostRemind;
    @BindView(R.id.iv_version_hint_dot)
    ImageView ivHintDot;
    /**
     * Handler message codes for this screen. They are kept apart from 1008 and 1009, which
     * handleMessage also handles to refresh the connect or disconnect UI.
     */
    protected final int MSG_UPDATE_DEVICE_NAME_SHOW = 2029;
    protected final int MSG_UPDATE_INIT_SWITCH = 2030;
    protected final int MSG_UPDATE_INIT_AUTO_SWITCH = 2031;
    protected final int MSG_UNBIND_SUCCESS = 2032;
    protected final int MSG_UNBIND_FIAL = 2033;
    protected final int MSG_DEVICE_VERSION = 2034;
    protected final int MSG_REFRESH_UI = 2035;
    private final int MSG_UPDATE_VENDOR_UI = 2130;
    private final int MSG_UPDATE_VOLUME_UI = 2131;
    private final int requestCode = 10001;
    private String mDeviceName;
    /**
     * Stays empty until getSettingInfo answers. initSwitch reads indices 0 to 3, so it must only
     * run after settingValues has replaced this array.
     */
    private int[] initValues = new int[]{};
    /**
     * Uses inverted logic: the headset value 0 shows swEars as checked, and checking the switch
     * sends 0.
     */
    private int autoPlay = 0;
    /**
     * Read from byte 2 of the vendor data in the run-info reply. A value of 1 shows the hot word
     * switch as on.
     */
    private int hotWork = 0;
    private int gameMode = 0;
    /**
     * A mode of 0 means chat-freely is off. When it is on, the level is 5, 10 or 15 seconds, or -1
     * for no recovery. Both values are passed to the sheet so it opens with the current choice
     * selected.
     */
    private int chatFreelyMode = 0;
    private int chatFreelyLevel = 0;
    /**
     * This is a phone-side preference. It is restored from bluetoothReactUtils.getLostRemind and
     * is never sent to the headset as a command.
     */
    private boolean lostRemind = false;
    private String deviceVersion;
    /**
     * Holds the latest available firmware version, used as the second argument of the update_to
     * text when an update exists.
     */
    private String mLastFirmwareVersion;
    /**
     * Maps connection status codes to actions: 1 only logs, 2 or 4 means connected, and 0 or 5
     * means disconnected. Any other code is ignored.
     */
    private BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        @Override
        public void onConnection(BluetoothDeviceExt deviceExt, int status) {
            if (status == 1) {
                ZMILogger.e("result", "\u84dd\u7259\u6b63\u5728\u8fde\u63a5\u4e2d------");
            } else if (status == 2 || status == 4) {
                // Posts 1009 to enable the controls, then calls initData to re-read every setting
                // so the switches match the headset after a reconnect.
                mHandler.sendEmptyMessage(1009);
                Log.e("result", "setting ---onConnection:--- 2");
                connectStatus = BlueZiMiUtils.MSG_BLUE_STATE_CONNECT;
                initData();
            } else if (status == 0 || status == 5) {
                connectStatus = BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT;
                // Posts 1008, which halves the panel's opacity and blocks touches on the switches.
                mHandler.sendEmptyMessage(1008);
                ZMILogger.e("result", "\u84dd\u7259\u6b63\u5728\u8fde\u63a5\u5931\u8d25------");
            }
        }

        @Override
        public void blueStatus(int status) {

        }
    };
    /**
     * Starts at MSG_BLUE_STATE_DISCONNECT so rename, find, version and chat-freely stay blocked
     * until a connection sets MSG_BLUE_STATE_CONNECT.
     */
    private int connectStatus = BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT;
    /**
     * The wind-detect value the headset last confirmed. When a write fails, setWindDetect's error
     * path checks swWind back to this value.
     */
    private int windDetect;
    private BlueZiMiUtils bluetoothReactUtils;
    /**
     * The auto-volume value the headset last confirmed. When a write fails, setVolumeAuto's error
     * path uses it to restore swVolume.
     */
    private int adaptionVolume;
    /**
     * Updated to the requested state before the command is sent, so failCallBack for state 4 can
     * restore the previous state by inverting it.
     */
    private boolean doubleLink = false;
    /**
     * A single listener serves all seven wired switches and dispatches on the view id. Each case
     * turns the checked state into the value that its helper method expects.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When the helper reports no connection for this MAC, the change is dropped and no
            // command is sent.
            if (!bluetoothReactUtils.checkBluetoothConnect(mStrMacAddress))
                return;
            Log.e("result", "onCheckedChanged=");

            String protocol = null;
            switch (buttonView.getId()) {
                case R.id.swEars:
                    // Inverted to match autoPlay: a checked switch sends 0.
                    setAutoPlay(isChecked ? 0 : 1);
                    break;
                case R.id.swHotWord:
                    setHotWord(isChecked ? 1 : 0);
                    break;
                case R.id.swCaller:
                    // Caller and double-link both use commonProtocol with a fixed command string
                    // for each state. The int 3 or 4 comes back as the state in the callbacks and
                    // decides whether a failure is rolled back.
                    protocol = isChecked ? "03000301" : "03000300";
                    setDeviceProtocol(protocol, 3);
                    break;
                case R.id.swDoubleLink:
                    // Stored before the send so the failure handler can flip it back.
                    doubleLink = isChecked;
                    protocol = isChecked ? "03000401" : "03000400";
                    setDeviceProtocol(protocol, 4);
                    break;
                case R.id.swLostRemind:
                    lostRemind = isChecked;
                    // Lost remind only updates NotifyLostUtils and the helper's saved flag.
                    // Nothing is written to the headset.
                    NotifyLostUtils.getInstance(getApplicationContext()).setLostNotify(lostRemind);
                    bluetoothReactUtils.saveLostRemind(isChecked);
                    break;
                case R.id.swWind:
                    setWindDetect(isChecked ? 1 : 0);
                    break;
                case R.id.swVolume:
                    setVolumeAuto(isChecked ? 1 : 0);
                    break;
            }

        }
    };
    /**
     * Stores the confirmed wind and volume values first, so later write failures have something to
     * restore. It then posts each value as a boxed int, which handleMessage unboxes with (int)
     * msg.obj.
     */
    private BlueZiMiUtils.DeviceInfoListener deviceInfoListener = new BlueZiMiUtils.DeviceInfoListener() {
        @Override
        public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
            if (response != null) {
                windDetect = response.getWindDetect();
                int alarmVolume = response.getAlarmVolume();
                Message message = mHandler.obtainMessage();
                message.obj = response.getWindDetect();
                message.what = MSG_UPDATE_VENDOR_UI;
                mHandler.sendMessage(message);

                adaptionVolume = response.getVolumeAutoControl();
                Message volumeMessage = mHandler.obtainMessage();
                volumeMessage.obj = response.getVolumeAutoControl();
                volumeMessage.what = MSG_UPDATE_VOLUME_UI;
                mHandler.sendMessage(volumeMessage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_tw200_setting);
        ButterKnife.bind(this);
        // The screen's inputs are DEV_MAC, PID, VID and DEV_NAME. PID and VID fall back to the
        // TW100 PID and the ZIMI VID when they are absent.
        mStrMacAddress = getIntent().getStringExtra("DEV_MAC");
        // With no MAC the screen finishes at once. connectStatus stays at
        // MSG_BLUE_STATE_DISCONNECT, so onStart does not reach the null bluetoothReactUtils.
        if (mStrMacAddress != null && !mStrMacAddress.isEmpty()) {
            mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW100_PID);
            mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
            mDeviceName = getIntent().getStringExtra("DEV_NAME");
            // Runs after ButterKnife.bind so the bound views exist. updateDisconnectUI then starts
            // the panel greyed out until a connection is known.
            initView();
            updateDisconnectUI();
            bluetoothReactUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
            // The listener is registered before the isConnect check, so a connection that arrives
            // later still triggers initData through onConnection.
            bluetoothReactUtils.setBluetoothConnectListener(bluetoothConnectListener);
            if (bluetoothReactUtils.isConnect(mStrMacAddress)) {
                connectStatus = BlueZiMiUtils.MSG_BLUE_STATE_CONNECT;
                initData();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs each time the screen becomes visible. When connected, it re-reads only the version, so
     * the version row refreshes after returning from FirmwareUpdateActivity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!checkConnect()) {
            mHandler.sendEmptyMessage(1008);
        }
        if (connectStatus == BlueZiMiUtils.MSG_BLUE_STATE_CONNECT) {
            onStartGetDeviceVersion();
        }
    }

    /**
     * Wires click and check listeners and picks the visible rows by PID. T200 hides chat-freely
     * and hot word and shows adaptive volume. T300 hides chat-freely and wind. Other PIDs keep the
     * layout's defaults.
     */
    private void initView() {
        mIvReturn.setOnClickListener(this);
        rlFind.setOnClickListener(this);
        rlDevName.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        mIvRight.setVisibility(View.INVISIBLE);
        mTvDevName.setText(mDeviceName);
        swHotWord.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        swCaller.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        swEars.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        swDoubleLink.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        swLostRemind.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        swWind.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        swVolume.setOnPerformCheckedChangeListener(onCheckedChangeListener);
        tvRemove.setOnClickListener(this);
        rlExplain.setOnClickListener(this);
        rlFAQ.setOnClickListener(this);
        llChatFreely.setOnClickListener(this);
        if (BlueFormUtils.getInstance().isT200(mPID)) {
            llChatFreely.setVisibility(View.GONE);
            llHotWord.setVisibility(View.GONE);
            rlVolume.setVisibility(View.VISIBLE);
        } else if (BlueFormUtils.getInstance().isT300(mPID)) {
            llChatFreely.setVisibility(View.GONE);
            llWind.setVisibility(View.GONE);
        }
    }

    /**
     * Starts three independent reads whose replies can arrive in any order. Each reply stores its
     * own fields and posts its own message, so groups of switches fill in as answers come back.
     */
    private void initData() {
        bluetoothReactUtils.getSettingInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof CommandWithParamAndResponse) {
                    Log.e("result", "onCommandResponse====" + commandBase);
                    CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                    // settingValues turns the reply into the int array that initSwitch indexes:
                    // caller, double link, chat-freely mode and chat-freely level.
                    initValues = bluetoothReactUtils.settingValues(response);
                    lostRemind = bluetoothReactUtils.getLostRemind();
                    mHandler.sendEmptyMessage(MSG_UPDATE_INIT_SWITCH);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {

            }
        });

        bluetoothReactUtils.getDeviceRunInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                ZMILogger.e("result", "bluetoothDeviceExt--GetDeviceRunInfo66666--" + commandBase);

                if (commandBase instanceof CommandWithParamAndResponse) {
                    // The version name comes from the device's target info, not from the run-info
                    // reply. Posting MSG_DEVICE_VERSION starts the update check in updateVersion.
                    deviceVersion = bluetoothDeviceExt.getTargetInfoResponse().getVersionName();
                    mHandler.sendEmptyMessage(MSG_DEVICE_VERSION);

                    GetDeviceRunInfoResponse response = (GetDeviceRunInfoResponse) ((CommandWithParamAndResponse) commandBase).getResponse();
                    ZMILogger.e("result", "bluetoothDeviceExt--GetDeviceRunInfo66666--" + response);
                    autoPlay = response.getAutoPlay();

                    // Byte 2 of the vendor data carries the hot word state that
                    // MSG_UPDATE_INIT_AUTO_SWITCH applies.
                    hotWork = response.getVendorData()[2];
                    mHandler.sendEmptyMessage(MSG_UPDATE_INIT_AUTO_SWITCH);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {

            }
        });

        // Wind detection and adaptive volume arrive separately through deviceInfoListener.
        bluetoothReactUtils.getVendorDeviceInfo(deviceInfoListener);

        // Posted at once, without waiting for any of the three replies above.
        mHandler.sendEmptyMessage(1009);
    }

    /**
     * A version-only refresh that leaves the switch fields alone, used from onStart.
     */
    private void onStartGetDeviceVersion() {
        bluetoothReactUtils.getDeviceRunInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof CommandWithParamAndResponse) {
                    deviceVersion = bluetoothDeviceExt.getTargetInfoResponse().getVersionName();
                    mHandler.sendEmptyMessage(MSG_DEVICE_VERSION);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {

            }
        });
    }

    /**
     * Rows that talk to the headset (find, rename, chat-freely, version) need a live connection.
     * Back, explain, FAQ and remove work offline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_iv:
                finish();
                break;
            case R.id.rl_find_dev:
                if (connectStatus == BlueZiMiUtils.MSG_BLUE_STATE_CONNECT)
                    findDevices();
                break;
            case R.id.rl_dev_explain:
                startDevExplain();
                break;
            case R.id.rl_dev_name:
                if (connectStatus == BlueZiMiUtils.MSG_BLUE_STATE_CONNECT)
                    OnDeviceRename();
                break;
            case R.id.remove_device:
                removeDev();
                break;
            case R.id.ll_chat_freely:
                if (connectStatus == BlueZiMiUtils.MSG_BLUE_STATE_CONNECT)
                    charFreely();
                break;
            case R.id.rl_dev_faq:
                startSolution();
                break;
            case R.id.rl_version:
                if (connectStatus == BlueZiMiUtils.MSG_BLUE_STATE_CONNECT)
                    devVersion();
                break;
            default:
                break;
        }
    }

    /**
     * All view updates driven by device replies happen here. The callbacks only set fields and
     * post a what code, sometimes with a boxed value in obj.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1008:
                updateDisconnectUI();
                break;
            case 1009:
                updateConnectUI();
                break;
            case MSG_UNBIND_SUCCESS:
                // Marks the MAC as deleted in DevCacheUtils first. processDeleteDevice then drops
                // the database row and finishes the screen.
                DevCacheUtils.getInstance().addDeleteDev(mStrMacAddress);
                processDeleteDevice();
                break;
            case MSG_UNBIND_FIAL:
                showToast(R.string.unbind_bt_failed);
                break;
            case MSG_UPDATE_DEVICE_NAME_SHOW:
                // Gives the caller the new name as devicesName. A later processDeleteDevice would
                // replace this result with one carrying finish, since the last setResult wins.
                Intent intent = new Intent();
                intent.putExtra("devicesName", mDeviceName);
                setResult(RESULT_OK, intent);
                OnUpdateDeviceName();
                break;
            case MSG_DEVICE_VERSION:
                // updateVersion is started first and the raw version is shown meanwhile.
                // MSG_REFRESH_UI may later replace the text with the update_to form.
                updateVersion();
                tvDeviceVersion.setText(deviceVersion);
                break;
            case MSG_UPDATE_INIT_SWITCH:
                initSwitch();
                break;
            case MSG_UPDATE_INIT_AUTO_SWITCH:
                // For example, autoPlay 0 checks swEars, while autoPlay 1 unchecks it.
                setSwitchChecked(swEars, autoPlay == 0);
                setSwitchChecked(swHotWord, hotWork == 1);
                break;
            case MSG_UPDATE_VENDOR_UI:
                int value = (int) msg.obj;
                swWind.setChecked(value != 0);
                break;
            case MSG_REFRESH_UI:
                // A null obj is skipped, leaving the raw version and the hint dot as they are.
                // updateVersion always sets obj to true or false before sending.
                if (msg.obj != null) {
                    boolean isUpdate = (boolean) msg.obj;
                    ivHintDot.setVisibility(isUpdate ? View.VISIBLE : View.INVISIBLE);
                    String versionName = deviceVersion;
                    if (isUpdate) {
                        // When isUpdate is true, the text is update_to formatted with the current
                        // version first and the latest version second, and the hint dot is made
                        // visible. Otherwise the plain version is shown and the dot is hidden.
                        versionName = String.format(getString(R.string.update_to), deviceVersion, mLastFirmwareVersion);
                    }
                    tvDeviceVersion.setText(versionName);
                }
                break;
            case MSG_UPDATE_VOLUME_UI:
                int volume = (int) msg.obj;
                swVolume.setChecked(volume != 0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the PID under the key PID, whereas startDevExplain below sends it under type.
     */
    private void startSolution() {
        Intent intent = new Intent(this, DeviceHelpActivity.class);
        intent.putExtra("PID", mPID);
        startActivity(intent);
    }

    private void startDevExplain() {
        Intent intent = new Intent(this, DevExplainActivity.class);
        intent.putExtra("type", mPID);
        startActivity(intent);
    }

    /**
     * updateConnectUI and updateDisconnectUI toggle together the panel opacity, touch on the seven
     * wired switches and the chat-freely row.
     */
    private void updateConnectUI() {
        llOperation.setAlpha(1.0f);
        setSwitchTouchEnable(true);
        llChatFreely.setEnabled(true);
    }

    private void updateDisconnectUI() {
        llOperation.setAlpha(0.5f);
        setSwitchTouchEnable(false);
        llChatFreely.setEnabled(false);
    }

    private void setSwitchTouchEnable(boolean enable) {
        swHotWord.setOnTouchEnable(enable);
        swCaller.setOnTouchEnable(enable);
        swEars.setOnTouchEnable(enable);
        swDoubleLink.setOnTouchEnable(enable);
        swLostRemind.setOnTouchEnable(enable);
        swWind.setOnTouchEnable(enable);
        swVolume.setOnTouchEnable(enable);
    }

    /**
     * For example, initValues {1, 0, 1, 10} checks caller, unchecks double link, stores mode 1 and
     * level 10, and shows the recover_10s label.
     */
    public void initSwitch() {
        setSwitchChecked(swCaller, initValues[0] == 1);
        doubleLink = initValues[1] == 1;
        setSwitchChecked(swDoubleLink, doubleLink);
        chatFreelyMode = initValues[2];
        chatFreelyLevel = initValues[3];
        initChatFreely(chatFreelyMode, chatFreelyLevel);
        setSwitchChecked(swLostRemind, lostRemind);
    }

    /**
     * A state of 0 always shows close. Otherwise delayTime -1, 5, 10 or 15 selects a label, and
     * any other delay leaves the current text unchanged.
     */
    public void initChatFreely(int state, int delayTime) {
        if (state == 0) {
            tvFreely.setText(getResources().getString(R.string.close));
        } else {
            if (delayTime == -1) {
                tvFreely.setText(getString(R.string.no_recover));
            } else if (delayTime == 5) {
                tvFreely.setText(getString(R.string.recover_5s));
            } else if (delayTime == 10) {
                tvFreely.setText(getString(R.string.recover_10s));
            } else if (delayTime == 15) {
                tvFreely.setText(getString(R.string.recover_15s));
            }
        }
    }

    private void setSwitchChecked(SwitchButton swButton, boolean isOpen) {
        swButton.setChecked(isOpen);
    }

    /**
     * Setting the helper to null lets processDeleteDevice tell that teardown already happened.
     */
    @Override
    protected void onDestroy() {
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.destroy();
            bluetoothReactUtils = null;
        }
        super.onDestroy();
    }

    /**
     * The protocolState value comes back as state in both callbacks. Only state 4, double link, is
     * handled on failure. Failures for caller (3) or chat-freely (13) leave the switch or label as
     * the user set it.
     */
    private void setDeviceProtocol(String protocol, final int protocolState) {
        bluetoothReactUtils.commonProtocol(protocol, protocolState, new BlueZiMiUtils.ProtocolCallBack() {
            @Override
            public void successCallBack(int model, int state, CommandBase commandBase) {
                if (commandBase instanceof CommandWithParamAndResponse) {
                    CommandWithParamAndResponse response = (CommandWithParamAndResponse) commandBase;
                    byte[] paramData = response.getParam().getParamData();
                    if (paramData.length == 4) {
                        byte value = paramData[2];
                    }
                    Log.e("result", "setDeviceProtocol===" + ((CommandWithParamAndResponse) commandBase).getResponse().toString());
                }

            }

            @Override
            public void failCallBack(int model, int state, BaseError baseError) {
                if (state == 4) {
                    // The failure callback touches views, so that work is moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, if the user turns double link on, doubleLink becomes
                            // true and the on string is sent. On failure doubleLink goes back to
                            // false and the switch is unchecked.
                            doubleLink = !doubleLink;
                            swDoubleLink.setChecked(doubleLink);
                            // If either ear reports OFF, a short toast is shown. If both ears are
                            // in, the longer dialog explains the failure.
                            if (HeadsetStateUtils.leftHeadset == EarState.OFF || HeadsetStateUtils.rightHeadset == EarState.OFF) {
                                showToast(R.string.double_link_monotic_fail);
                            } else {
                                showLC3Dialog();
                            }
                        }
                    });
                }
            }
        });
    }

    private void showLC3Dialog() {
        CommonDialogFragment commonDialogFragment = new CommonDialogFragment();
        // showNow commits the fragment synchronously, then the dialog is set up with title and
        // content and a single visible cancel button labelled know.
        commonDialogFragment.showNow(getSupportFragmentManager(), "common");
        commonDialogFragment.setTitle(getString(R.string.double_link_fail_title), getString(R.string.double_link_fail_content));
        commonDialogFragment.setCancelVisibility(View.VISIBLE);
        commonDialogFragment.setBtnCancel(getString(R.string.know));
        commonDialogFragment.setOkVisibility(View.GONE);
    }

    private void charFreely() {
        // The sheet opens with the current mode and level preselected. On OK it updates both
        // fields, refreshes the label and sends the chosen command with state 13.
        ChatFreelySheetFragment chatFreelySheetFragment = ChatFreelySheetFragment.newInstance(new ChatFreelySheetFragment.OkCallBack() {
            @Override
            public void OnOk(ChatFreelySheetFragment.EnumRecover chatFreely) {
                String protocol = "";
                switch (chatFreely) {
                    case CLOSE:
                        chatFreelyMode = 0;
                        chatFreelyLevel = 0;
                        protocol = "04000D0000";
                        break;
                    case FIVE_SECOND:
                        chatFreelyMode = 1;
                        chatFreelyLevel = 5;
                        protocol = "04000D0105";
                        tvFreely.setText("5s");
                        break;
                    case TEN_SECOND:
                        chatFreelyMode = 1;
                        chatFreelyLevel = 10;
                        protocol = "04000D010A";
                        tvFreely.setText("10s");
                        break;
                    case FIFTEEN_SECOND:
                        chatFreelyMode = 1;
                        chatFreelyLevel = 15;
                        protocol = "04000D010F";
                        tvFreely.setText("15s");
                        break;
                    case FOREVER:
                        chatFreelyMode = 1;
                        chatFreelyLevel = -1;
                        protocol = "04000D01FF";
                        tvFreely.setText(getResources().getString(R.string.no_recover));
                        break;
                }
                // For example, FIVE_SECOND sets mode 1 and level 5, so initChatFreely(1, 5)
                // replaces the plain "5s" with the recover_5s text. CLOSE gives (0, 0) and shows
                // close.
                initChatFreely(chatFreelyMode, chatFreelyLevel);
                setDeviceProtocol(protocol, 13);
            }
        }, chatFreelyMode, chatFreelyLevel);
        chatFreelySheetFragment.show(getSupportFragmentManager(), "chatFreely");
    }

    /**
     * Only logs the result. The hot word switch is not reverted on error.
     */
    public void setHotWord(int enable) {
        bluetoothReactUtils.setHotWord(enable, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof CommandWithParamAndResponse) {
                    byte[] paramData = ((CommandWithParamAndResponse) commandBase).getParam().getParamData();
                    Log.e("result", "setHotWord---param-" + paramData);
                }
                Log.e("result", "setHotWord----" + commandBase);
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                Log.e("result", "setHotWord----" + baseError);
            }
        });
    }

    /**
     * The value follows the inverted swEars logic. Results are only logged.
     */
    public void setAutoPlay(int enable) {
        bluetoothReactUtils.OnSetAutoPlayEnable(enable, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                ZMILogger.e("setAutoPlay", "bluetoothDeviceExt--setAutoPlay--" + commandBase);
                if (commandBase instanceof CommandWithParamAndResponse) {
                    CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();

                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e("setAutoPlay", "bluetoothDeviceExt--setAutoPlay--" + baseError);
            }
        });
    }

    /**
     * windDetect is updated only when the reply is a VendorCmdWithResponse. A later failure
     * therefore restores the switch to the last value the headset accepted.
     */
    private void setWindDetect(final int enable) {
        bluetoothReactUtils.setWindDetect(enable, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof VendorCmdWithResponse) {
                    windDetect = enable;
                    ZMILogger.e("setWindDetect", "bluetoothDeviceExt--setWindDetect--" + commandBase);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                // Shows set_protocol_fail formatted with the wind_detection label, then checks
                // swWind back to the confirmed windDetect value.
                showToast(String.format(getString(R.string.set_protocol_fail), getString(R.string.wind_detection)));
                swWind.setChecked(windDetect != 0);
                ZMILogger.e("setWindDetect", "bluetoothDeviceExt--setWindDetect--" + baseError);
            }
        });
    }

    private void setGameMode(final int enable) {
        byte value = 0;
        if (enable == 0) {
            value = 0;
        } else if (enable == 1) {
            value = 1;
        }
        byte[] bytes = {0x02, 0x05, value};
        bluetoothReactUtils.setDeviceRunInfo(bytes, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof CommandWithParamAndResponse) {
                    gameMode = enable;
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                showToast(String.format(getString(R.string.set_protocol_fail), getString(R.string.game_delay)));
                swGameDelay.setChecked(gameMode != 0);
            }
        });
    }

    /**
     * Follows the same pattern as setWindDetect: adaptionVolume changes only on a
     * VendorCmdWithResponse reply, and an error restores swVolume from it.
     */
    private void setVolumeAuto(final int volume) {
        bluetoothReactUtils.setVolumeAuto(volume, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof VendorCmdWithResponse) {
                    ((VendorCmdWithResponse) commandBase).getResponse();
                    adaptionVolume = volume;
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                showToast(String.format(getString(R.string.set_protocol_fail), getString(R.string.adaptive_volume)));
                swVolume.setChecked(adaptionVolume != 0);
            }
        });
    }

    /**
     * Returns without doing anything if the view is not bound.
     */
    protected void OnUpdateDeviceName() {
        if (mTvDevName != null) {
            mTvDevName.setText(mDeviceName);
        }
    }

    /**
     * The local record changes only after the headset answers the alias command. The row whose Mac
     * column equals this MAC gets the trimmed name and a fresh LastTime.
     */
    private void setDevicesAlias(final String name) {
        bluetoothReactUtils.setDevicesAlias(name, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                Log.e("result", "onCommandResponse: " + commandBase);
                ContentValues values = new ContentValues();
                values.put("Name", name.trim());
                values.put("LastTime", System.currentTimeMillis());
                int update = getContentResolver().update(Constants.BIND_DEVICE_URI, values, "Mac = ?", new String[]{mStrMacAddress});
                // An update count of 0, meaning no row exists for this MAC, keeps the old name
                // both on screen and in the result.
                if (update > 0) {
                    mDeviceName = name;
                    mHandler.sendEmptyMessage(MSG_UPDATE_DEVICE_NAME_SHOW);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                Log.e("result", "onCommandResponse: " + baseError);
            }
        });
    }

    /**
     * Sends an alias command only when the chosen name differs from the current one.
     */
    protected void OnDeviceRename() {
        RenameDialogFragment renameDialogFragment = RenameDialogFragment.newInstance(getString(R.string.rename), mDeviceName, mPID,
                new RenameDialogFragment.OnNameCallback() {
                    @Override
                    public void onChoose(String deviceName) {
                        if (!mDeviceName.equals(deviceName)) {
                            setDevicesAlias(deviceName);
                        }
                    }
                });
        renameDialogFragment.show(getSupportFragmentManager(), "ReName");
    }

    /**
     * Passes on the same four extras this screen received, so the find screen addresses the same
     * headset.
     */
    private void findDevices() {
        Intent intent = new Intent();
        intent.setClass(this, FindTWSDevicesActivity.class);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        intent.putExtra("DEV_NAME", mDeviceName);
        startActivity(intent);
    }

    /**
     * For inland builds it asks the OTA server, and otherwise it uses FormatUtils' table. Every
     * path posts MSG_REFRESH_UI with true only when CompareVersion(latest, current) returns 1.
     */
    private void updateVersion() {
        if (BlueFormUtils.getInstance().isInland()) {
            // The query is built from the model name, the current version, the Release channel and
            // the MAC.
            String url = NetWorkUtil.combinOtaURL(GetModelName(), deviceVersion, "Release", mStrMacAddress);
            OkHttpUtils.getInstance().get(url, new OkHttpUtils.HttpCallBack() {
                @Override
                public void response(String json) {
                    try {
                        Log.e("result", "response: " + json);
                        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();

                        Message message = Message.obtain();
                        // A missing data or toVersion field throws, and the catch reports no
                        // update, as does a network failure.
                        JsonObject data = jsonObject.get("data").getAsJsonObject();
                        if (data != null) {
                            mLastFirmwareVersion = data.get("toVersion").getAsString();
                            message.what = MSG_REFRESH_UI;
                            if (mLastFirmwareVersion == null || mLastFirmwareVersion.isEmpty()) {
                                message.obj = false;
                            } else {
                                //当前版本低于最新版本，需要更新
                                if (VersionCodeUtils.CompareVersion(mLastFirmwareVersion, deviceVersion) == 1) {
                                    message.obj = true;
                                } else {
                                    message.obj = false;
                                }
                            }
                        } else {
                            message.obj = false;
                        }
                        mHandler.sendMessage(message);
                    } catch (Exception e) {
                        Message message = Message.obtain();
                        message.what = MSG_REFRESH_UI;
                        message.obj = false;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void failure() {
                    Message message = Message.obtain();
                    message.what = MSG_REFRESH_UI;
                    message.obj = false;
                    mHandler.sendMessage(message);
                    Log.e("result", "failure: ");
                }
            });
        } else {
            // No network is used on this path, so the message is posted synchronously from the
            // handler thread's own call.
            mLastFirmwareVersion = FormatUtils.getLastFirmwareVersion(mPID);
            Message message = Message.obtain();
            message.what = MSG_REFRESH_UI;
            if (VersionCodeUtils.CompareVersion(mLastFirmwareVersion, deviceVersion) == 1) {
                message.obj = true;
            } else {
                message.obj = false;
            }
            mHandler.sendMessage(message);
        }
    }

    /**
     * Asks for confirmation. OK posts MSG_UNBIND_SUCCESS directly, and cancel does nothing.
     */
    private void removeDev() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(getString(R.string.notice), getString(R.string.remove_device_hint),
                new AlertDialogFragment.OkCallBack() {
                    @Override
                    public void OnOk() {
                        mHandler.sendEmptyMessage(MSG_UNBIND_SUCCESS);
                    }
                }, new AlertDialogFragment.CancelCallBack() {
                    @Override
                    public void OnCancel() {

                    }
                });
        alertDialogFragment.show(getSupportFragmentManager(), "RemoveDevice");
    }

    private void devVersion() {
        Intent intent = new Intent();
        // Starts the firmware screen through mContext, with the same MAC, PID and VID.
        intent.setClass(mContext, FirmwareUpdateActivity.class);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        mContext.startActivity(intent);
    }

    /**
     * Runs its success steps only when the reply is a DisconnectClassicBluetoothCmd: removePair is
     * sent, then the unbind-success message is posted. Errors post MSG_UNBIND_FIAL with the error
     * code in arg1, which shows a toast.
     */
    protected void deleteBluetoothDevice() {
        bluetoothReactUtils.deleteBluetoothDevice(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                Log.e("result", "onCommandResponse: " + commandBase.getClass());
                if (commandBase instanceof DisconnectClassicBluetoothCmd) {
                    removePair();
                    mHandler.sendEmptyMessage(MSG_UNBIND_SUCCESS);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                Message msg = Message.obtain();
                msg.what = MSG_UNBIND_FIAL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Only logs the reply or error of the pair deletion.
     */
    private void removePair() {
        bluetoothReactUtils.deleteBluetoothPair(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                Log.e("result", "removePair==" + commandBase);
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                Log.e("result", "removePair==" + baseError);
            }
        });
    }

    /**
     * Closes the channel, deletes the stored device by MAC and PID, and ends with a finish=true
     * result.
     */
    protected void processDeleteDevice() {
        Log.e(TAG, "processDeleteDevice: " + mDeviceName);
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.disconnectChannel();
        }
        DeleteDeviceFormDB(mStrMacAddress, mPID);
        Intent intent = new Intent();
        intent.putExtra("finish", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
