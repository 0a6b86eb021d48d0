/*
 * Drives the main control screen for a pair of wireless earbuds. It connects over Bluetooth
 * through BlueZiMiUtils, reads battery, firmware and vendor settings from the device, and lets the
 * user change noise-control mode, EQ, language and three toggle switches. Device callbacks mostly
 * package their results as Message objects and post them to mHandler, and handleMessage stores the
 * values in fields and refreshes the views from them. Settings are loaded from a content provider
 * keyed by MAC address in onCreate and written back in onDestroy. mConnectState gates clicks and
 * switch toggles: message 1009 enables the controls, while 1008 and 1007 dim them and show the
 * reconnect row.
 */
package com.mivotec.purpods.activity.tw100;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.DeviceInstructionsImgActivity;
import com.mivotec.purpods.activity.FirmwareUpdateActivity;
import com.mivotec.purpods.activity.MainBaseActivity;
import com.mivotec.purpods.activity.react.ReactActivity;
import com.mivotec.purpods.activity.tw101.TW101SettingActivity;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.beans.VersionBean;
import com.mivotec.purpods.bluetooth.notify.DeviceStatusNotify;
import com.mivotec.purpods.common.CommonVerticalImage;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.dialog.NewVersionDialogFragment;
import com.mivotec.purpods.dialog.ToastDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.mivotec.purpods.widget.SwitchButton;

/**
 * The activity is the click listener for controls that need a connection. The toolbar icons use
 * the separate onClickListener field, which has no connection check.
 */
public class TW100MainNewActivity extends MainBaseActivity implements View.OnClickListener {
    private static final String TAG = "Reason:" + TW100MainNewActivity.class.getSimpleName();

    /**
     * Result codes for setting the noise-control mode. OnChooseANCMode's CommandCallback posts
     * them and handleMessage consumes them.
     */
    private final static int MSG_SET_ANC_MODE_SUCCESSS = 3001;
    private final static int MSG_SET_ANC_MODE_FAIL = 3002;
    /**
     * Result codes posted by selfANCEnable's callback.
     */
    private final static int MSG_SET_SELF_ANC_SUCCESS = 2003;
    private final static int MSG_SET_SELF_ANC_FIAL = 2004;

    @BindView(R.id.tv_main_device_name)
    TextView tvDevName;
    @BindView(R.id.ly_left)
    LinearLayout mlyLeft;
    @BindView(R.id.ly_right)
    LinearLayout mlyRight;
    @BindView(R.id.ly_box)
    LinearLayout mlyBox;
    @BindView(R.id.imgLeftBattery)
    ImageView mImgLeftBattery;
    @BindView(R.id.imgRightBattery)
    ImageView mImgRightBattery;
    @BindView(R.id.imgBoxBattery)
    ImageView mImgBoxBattery;
    @BindView(R.id.right)
    TextView mRight;
    @BindView(R.id.left)
    TextView mLeft;
    @BindView(R.id.box)
    TextView mBox;
    @BindView(R.id.rlGestureSetting)
    RelativeLayout mrlGestureSetting;
    @BindView(R.id.swCtrlSwitch)
    SwitchButton swCtrlSwitch;
    @BindView(R.id.swPlaySwitch)
    SwitchButton swPlaySwitch;
    @BindView(R.id.swSelfAnc)
    SwitchButton mSwSelfAnc;
    @BindView(R.id.tvSportMode)
    TextView mTvSportMode;
    @BindView(R.id.tvBalanceMode)
    TextView mTvBalanceMode;
    @BindView(R.id.cvi_alpha)
    CommonVerticalImage cviAlpha;
    @BindView(R.id.cvi_close)
    CommonVerticalImage cviClose;
    @BindView(R.id.cvi_down)
    CommonVerticalImage cviDown;
    @BindView(R.id.cvi_low_noise)
    CommonVerticalImage cviLowNoise;
    @BindView(R.id.tvLanguage)
    TextView mTVLanguage;
    @BindView(R.id.rl_lang)
    RelativeLayout mRLLanguage;
    @BindView(R.id.rluser)
    RelativeLayout mRlInstructions;
    @BindView(R.id.ll_battery)
    LinearLayout mLLBattery;
    @BindView(R.id.ll_operation)
    LinearLayout mLLOperation;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.ll_new_version)
    RelativeLayout llNewVersion;
    @BindView(R.id.iv_toolbar_right)
    ImageView ivSetting;
    @BindView(R.id.iv_menu_red_dot)
    ImageView ivMenuDot;
    @BindView(R.id.iv_toolbar_left)
    ImageView ivToolbarLeft;
    @BindView(R.id.iv_toolbar_red_dot)
    ImageView ivBarDot;
    @BindView(R.id.ll_reconnection)
    LinearLayout llReConnect;
    @BindView(R.id.iv_scan_ear)
    ImageView ivScan;
    @BindView(R.id.tv_reconnection)
    TextView tvReConnect;

    /**
     * Battery percentages. A negative value hides that row in updateBatteryUI. HandleDeviceInfo
     * caps values at 100, but HandleDeviceStatusNotify stores them unchanged.
     */
    private int mBoxBattery;
    private int mLeftBattery;
    private int mRightBattery;
    /**
     * Noise-control mode: 0 off, 1 ANC, 2 pass-through, 3 anti-wind, matching OnChooseANCMode and
     * updateANCUi.
     */
    private int mANCMode;
    private int mAppBarOffset;
    /**
     * Self ANC state, 1 on and 0 off. It is filled from the "AncTurbo" column, from vendor device
     * info, or after a successful selfANCEnable.
     */
    private int mAutoSelfANCStatus;
    private BlueZiMiUtils blueZiMiUtils;
    /**
     * Filled by requestVersion and read when MSG_UPDATE_NEW_VERSION_UI is handled.
     */
    private VersionBean versionBean;
    private final int MSG_UPDATE_NEW_VERSION_UI = 2050;
    /**
     * Request code used by startSetting and matched in onActivityResult.
     */
    private final int SETTING_RESPONSE = 2100;
    private final int MSG_UPDATE_ANC_UI = 2101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached settings are loaded before any connection attempt, so the screen has values to
        // show while disconnected. When a cached row exists, the MSG_UPDATE_UI message it posts
        // refreshes the switches and language.
        GetDeviceInfoFormDatabase();
        // Both listeners are attached before the state receiver is added and before onConnect is
        // called, so connection and ANC results reach this activity.
        blueZiMiUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
        blueZiMiUtils.setBluetoothConnectListener(bluetoothConnectListener);
        blueZiMiUtils.setBluetoothANCListener(bluetoothANCListener);
        blueZiMiUtils.addBluetoothStateReceiver();
        // The device handle every CmdUtils command in this class targets.
        bluetoothDeviceExt = blueZiMiUtils.getBluetoothDeviceExt();
        // If already connected, device info is requested and the connected layout shown at once.
        // Otherwise the disconnected layout is shown and the connect result arrives later in
        // bluetoothConnectListener.onConnection.
        if (blueZiMiUtils.isConnect(mStrMacAddress)) {
            initData();
            mHandler.sendEmptyMessage(1009);
        } else {
            mHandler.sendEmptyMessage(1008);
            blueZiMiUtils.onConnect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // activityState is 0 between onStart and onStop. HandleDeviceInfo shows the forced-update
        // dialog only while it is 0.
        activityState = 0;
    }

    @Override
    protected void CustSetContentView() {
        setContentView(R.layout.activity_tw100_main);
    }

    @Override
    protected void InitCustomView() {
        tvDevName.setText(mDeviceName);
        // The three battery rows stay hidden until updateBatteryUI receives a non-negative value
        // for them.
        mlyLeft.setVisibility(View.INVISIBLE);
        mlyRight.setVisibility(View.INVISIBLE);
        mlyBox.setVisibility(View.INVISIBLE);

        mTvSportMode.setOnClickListener(this);
        mTvBalanceMode.setOnClickListener(this);
        mRLLanguage.setOnClickListener(this);
        mrlGestureSetting.setOnClickListener(this);
        mRlInstructions.setOnClickListener(this);
        // These views go to onClickListener, which handles only the two toolbar icons and skips
        // the connection check in onClick.
        llRegion.setOnClickListener(onClickListener);
        llNewVersion.setOnClickListener(onClickListener);
        ivToolbarLeft.setOnClickListener(onClickListener);
        ivSetting.setOnClickListener(onClickListener);
        cviDown.setOnClickListener(this);
        cviAlpha.setOnClickListener(this);
        cviLowNoise.setOnClickListener(this);
        cviClose.setOnClickListener(this);
        tvReConnect.setOnClickListener(this);
        ivScan.setOnClickListener(this);

        // Each toggle ignores isChecked and flips the cached field instead: if mVolumeAutoCtrl is
        // 1 it sends 0, otherwise 1. The switch is re-synced from the field when the success
        // message reaches handleMessage. Toggles are ignored while not connected.
        swCtrlSwitch.setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mConnectState != CONNECT_STATE.CONNECTED)
                    return;
                if (mVolumeAutoCtrl == 1)
                    OnSetVolumeAutoControl(0);
                else
                    OnSetVolumeAutoControl(1);
            }
        });
        swPlaySwitch.setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mConnectState != CONNECT_STATE.CONNECTED)
                    return;
                // updateUI shows this switch as checked when mAutoPlayFlag is 0, so the flag runs
                // opposite to the switch. Example: flag 1 shows unchecked, and a tap sends 0.
                if (mAutoPlayFlag == 1)
                    OnSetAutoPlayEnable(0);
                else
                    OnSetAutoPlayEnable(1);
            }
        });

        mSwSelfAnc.setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mConnectState != CONNECT_STATE.CONNECTED)
                    return;
                // The requested state is stored only after the device confirms it, through
                // MSG_SET_SELF_ANC_SUCCESS and handleSetSelfANCResponse.
                if (mAutoSelfANCStatus == 1)
                    selfANCEnable(0);
                else
                    selfANCEnable(1);
            }
        });
    }

    @Override
    protected void InitData() {
        super.InitData();
        // Self ANC starts at 0 (off) until the database or the device supplies a value.
        mAutoSelfANCStatus = 0;
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        // Settings are saved while the fields still hold the latest device values, before the
        // Bluetooth helper is released. Nulling the helper keeps destroy from running twice.
        SaveSettingToDatabase();
        if (blueZiMiUtils != null) {
            blueZiMiUtils.destroy();
            blueZiMiUtils = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up the bound-device row whose Mac matches and reads column 1 (Name) of the first row.
     * mDeviceName changes only when that name is non-null and non-empty.
     */
    private void UpdateName() {
        Cursor cursor = getContentResolver().query(Constants.BIND_DEVICE_URI,
                new String[]{"Mac", "Name"},
                "Mac LIKE ?",
                new String[]{mStrMacAddress},
                null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String name = cursor.getString(1);
            if (name != null && !name.isEmpty())
                mDeviceName = name;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZMILogger.d(TAG, "onResume");
        // Refreshes switches, EQ, ANC and language from the cached fields, picking up changes made
        // while another screen was in front.
        updateUI();
        UpdateLanguageUI();
    }


    /**
     * Waits 3000 ms, then tries onConnect. A false result goes to earConnectAgain, which limits
     * the retries. A true result ends the retry chain, and the outcome arrives through
     * onConnection.
     */
    private void connectEar() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!blueZiMiUtils.onConnect()) {
                    earConnectAgain();
                }
            }
        }, 3000);

    }

    /**
     * Retries made so far. It is reset by initData on connect and when the limit is reached.
     */
    private int connectCount = 0;

    private void earConnectAgain() {
        // Stops the retry chain once the activity is finishing.
        if (isFinishing())
            return;
        // Example: starting from 0, failures raise the count to 1, 2 and 3, each scheduling
        // another attempt 3 s later. The next failure sees 3, resets the count to 0 and posts 1008
        // to show the disconnected layout.
        if (connectCount < 3) {
            Log.e(TAG, "earConnectAgain: " + connectCount);
            connectCount++;
            connectEar();
        } else {
            connectCount = 0;
            mHandler.sendEmptyMessage(1008);
        }
    }

    private void initData() {
        // Marks the state connected and clears the retry count before the inherited GetDeviceInfo
        // request goes out.
        mConnectState = CONNECT_STATE.CONNECTED;
        connectCount = 0;
        GetDeviceInfo();
    }

    private BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        @Override
        public void onConnection(BluetoothDeviceExt bluetoothDeviceExt, int state) {
            // States 2 and 4 are treated as connected. State 0 shows the disconnected layout.
            // State 5 also marks the device disconnected but schedules a delayed reconnect. Any
            // other state is ignored.
            switch (state) {
                case 2:
                case 4:
                    initData();
                    mHandler.sendEmptyMessage(1009);
                    break;
                case 0:
                    mConnectState = CONNECT_STATE.DISCONNECTED;
                    mHandler.sendEmptyMessage(1008);
                    break;
                case 5:
                    mConnectState = CONNECT_STATE.DISCONNECTED;
                    connectEar();
                    break;
            }
        }

        @Override
        public void blueStatus(int status) {
            // MSG_BLUE_STATE_CONNECT schedules a delayed reconnect and MSG_BLUE_STATE_DISCONNECT
            // shows the disconnected layout. Other status values are ignored.
            if (BlueZiMiUtils.MSG_BLUE_STATE_CONNECT == status) {
                connectEar();
            } else if (BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT == status) {
                mHandler.sendEmptyMessage(1008);
            }

        }
    };

    /**
     * OnANCMode callback
     */
    private BlueZiMiUtils.BluetoothANCListener bluetoothANCListener = new BlueZiMiUtils.BluetoothANCListener() {
        @Override
        public void ancModule(int anc) {
            // The mode is stored first, then any queued MSG_UPDATE_ANC_UI is removed. A burst of
            // notifications therefore leaves one refresh pending, and it reads the newest mode.
            mANCMode = anc;
            if (mHandler.hasMessages(MSG_UPDATE_ANC_UI))
                mHandler.removeMessages(MSG_UPDATE_ANC_UI);
            mHandler.sendEmptyMessage(MSG_UPDATE_ANC_UI);
        }

        @Override
        public void ancModuleLevel(int status, int level) {

        }
    };


    @Override
    public void handleMessage(Message msg) {
        // Central dispatcher for device results and UI refreshes. Codes not listed fall through to
        // the base class.
        switch (msg.what) {
            case MSG_SET_AUTOPLAYFLAG_INFO_SUCCESS:
            case MSG_SET_VOLUMEAUTOCTRL_SUCCESS:
            case MSG_SET_EQMode_INFO_SUCCESS:
                updateUI();
                break;
            case 1009:
                // On connect, the controls are enabled, the voice-assistant command is sent and
                // the device list is refreshed.
                onUpdateConnectUI();
                sendVocAssistant();
                UpdateListDevicesAdpater();
                break;
            case 1008:
            case 1007:
                onUpdateDisconnectedUI();
                UpdateListDevicesAdpater();
                break;
            case MSG_SET_DEVICE_LANGUAGE_SUCCESS:
                UpdateLanguageUI();
                break;
            case MSG_GET_DEVICE_INFO_SUCCESS:
                // The cast relies on the sender putting a CommonResponse in obj.
                HandleDeviceInfo((CommonResponse) msg.obj);
                break;
            case MSG_NOTIFY_DEVICE_STATUS:
                HandleDeviceStatusNotify((DeviceStatusNotify) msg.obj);
                break;
            case MSG_BATTERY_UPDATE:
                updateBatteryUI();
                break;
            // A failed auto-play change re-runs updateUI, so the switch returns to the cached flag
            // before the toast appears.
            case MSG_SET_AUTOPLAYFLAG_INFO_FIAL:
                updateUI();
                showToast(R.string.operator_failed);
                break;
            case MSG_UPDATE_UI:
                updateUI();
                UpdateLanguageUI();
                break;
            case MSG_UPDATE_NEW_VERSION_UI:
                // requestVersion assigns versionBean before posting this message.
                ivMenuDot.setVisibility(versionBean.isHasNewVersion() ? View.VISIBLE : View.GONE);
                break;
            case MSG_UPDATE_DEVICE_NAME_SHOW:
                OnUpdateDeviceName();
                break;
            case MSG_FORCED_UPDATE_DEV:
                onForcedUpdate();
                break;
            case MSG_SET_ANC_MODE_SUCCESSS:
                // arg1 is the mode the user asked for, as set in OnChooseANCMode, not a value read
                // back from the device.
                handleANCModeResponse(msg.arg1);
                break;
            case MSG_UPDATE_ANC_UI:
                updateANCUi();
                break;
            case MSG_SET_SELF_ANC_SUCCESS:
                handleSetSelfANCResponse(msg.arg1);
                break;
            // These failures only show a toast. OnChooseANCMode and selfANCEnable leave mANCMode
            // and mAutoSelfANCStatus unchanged, so the screen keeps its previous selection.
            case MSG_SET_EQMode_INFO_FAIL:
            case MSG_SET_ANC_MODE_FAIL:
            case MSG_SET_SELF_ANC_FIAL:
                showToast(R.string.operator_failed);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Returning true keeps these views clickable while disconnected, because onClick only blocks
     * views for which this returns false.
     */
    @Override
    protected boolean IsMenuHandle(View v) {
        switch (v.getId()) {
            case R.id.rlfaq:
            case R.id.rluser:
            case R.id.tv_reconnection:
            case R.id.iv_scan_ear:
                return true;
            default:
                return super.IsMenuHandle(v);
        }
    }

    @Override
    public void onClick(View v) {
        // While disconnected, only the views accepted by IsMenuHandle get through.
        if (mConnectState == CONNECT_STATE.DISCONNECTED && !IsMenuHandle(v))
            return;
        if (isFastDoubleClick()) {
            Log.e(TAG, "onClick: " + isFastDoubleClick());
            return;
        }
        // The intent is used only by the instructions case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rlGestureSetting:
                startReact("GestureOld");
                break;
            case R.id.cvi_down:
                OnChooseANCMode(ANC_STATUS.USER_ANC_OPEN);
                break;
            case R.id.cvi_alpha:
                OnChooseANCMode(ANC_STATUS.USER_PASSTHRU_OPEN);
                break;
            case R.id.cvi_close:
                OnChooseANCMode(ANC_STATUS.USER_ANC_PASSTHRU_CLOSE);
                break;
            case R.id.cvi_low_noise:
                OnChooseANCMode(ANC_STATUS.USER_ANTI_WIND_OPEN);
                break;
            case R.id.tvSportMode:
                OnChooseEQMode(0);
                break;
            case R.id.tvBalanceMode:
                OnChooseEQMode(1);
                break;
            case R.id.rl_lang:
                OnShowChooseLanguage(mLanguageID);
                break;
            case R.id.rluser:
                intent.setClass(mContext, DeviceInstructionsImgActivity.class);
                intent.putExtra("PID", mPID);
                mContext.startActivity(intent);
                break;
            case R.id.tv_reconnection:
                OnConnectOrDisconnect();
                break;
            case R.id.iv_scan_ear:
                startScanAddActivity();
                break;
            default:
                // Any other id goes to the inherited menu handling.
                HandleMenu(v);
                break;
        }
    }

    /**
     * Updated Power UI
     */
    private void updateBatteryUI() {
        // Each battery value is mapped the same way. Negative hides the row. Otherwise the percent
        // text is shown and the icon is picked in steps of 10 with inclusive upper bounds.
        // Example: 45 gives "45%" with battery_50, 10 gives battery_10, and 95 gives icon_battery.
        if (mBoxBattery < 0) {
            mlyBox.setVisibility(View.INVISIBLE);
        } else {
            mBox.setText((Integer.toString(mBoxBattery) + "%"));
            mlyBox.setVisibility(View.VISIBLE);
            if (mBoxBattery <= 10)
                mImgBoxBattery.setImageResource(R.mipmap.battery_10);
            else if (mBoxBattery <= 20)
                mImgBoxBattery.setImageResource(R.mipmap.battery_20);
            else if (mBoxBattery <= 30)
                mImgBoxBattery.setImageResource(R.mipmap.battery_30);
            else if (mBoxBattery <= 40)
                mImgBoxBattery.setImageResource(R.mipmap.battery_40);
            else if (mBoxBattery <= 50)
                mImgBoxBattery.setImageResource(R.mipmap.battery_50);
            else if (mBoxBattery <= 60)
                mImgBoxBattery.setImageResource(R.mipmap.battery_60);
            else if (mBoxBattery <= 70)
                mImgBoxBattery.setImageResource(R.mipmap.battery_70);
            else if (mBoxBattery <= 80)
                mImgBoxBattery.setImageResource(R.mipmap.battery_80);
            else if (mBoxBattery <= 90)
                mImgBoxBattery.setImageResource(R.mipmap.battery_90);
            else
                mImgBoxBattery.setImageResource(R.mipmap.icon_battery);

        }
        // Same mapping as the box for the right earbud.
        if (mRightBattery < 0) {
            mlyRight.setVisibility(View.INVISIBLE);
        } else {
            mRight.setText(Integer.toString(mRightBattery) + "%");
            mlyRight.setVisibility(View.VISIBLE);
            if (mRightBattery <= 10)
                mImgRightBattery.setImageResource(R.mipmap.battery_10);
            else if (mRightBattery <= 20)
                mImgRightBattery.setImageResource(R.mipmap.battery_20);
            else if (mRightBattery <= 30)
                mImgRightBattery.setImageResource(R.mipmap.battery_30);
            else if (mRightBattery <= 40)
                mImgRightBattery.setImageResource(R.mipmap.battery_40);
            else if (mRightBattery <= 50)
                mImgRightBattery.setImageResource(R.mipmap.battery_50);
            else if (mRightBattery <= 60)
                mImgRightBattery.setImageResource(R.mipmap.battery_60);
            else if (mRightBattery <= 70)
                mImgRightBattery.setImageResource(R.mipmap.battery_70);
            else if (mRightBattery <= 80)
                mImgRightBattery.setImageResource(R.mipmap.battery_80);
            else if (mRightBattery <= 90)
                mImgRightBattery.setImageResource(R.mipmap.battery_90);
            else
                mImgRightBattery.setImageResource(R.mipmap.icon_battery);

        }
        // Same mapping for the left earbud.
        if (mLeftBattery < 0) {
            mlyLeft.setVisibility(View.INVISIBLE);
        } else {
            mLeft.setText(Integer.toString(mLeftBattery) + "%");
            mlyLeft.setVisibility(View.VISIBLE);
            if (mLeftBattery <= 10)
                mImgLeftBattery.setImageResource(R.mipmap.battery_10);
            else if (mLeftBattery <= 20)
                mImgLeftBattery.setImageResource(R.mipmap.battery_20);
            else if (mLeftBattery <= 30)
                mImgLeftBattery.setImageResource(R.mipmap.battery_30);
            else if (mLeftBattery <= 40)
                mImgLeftBattery.setImageResource(R.mipmap.battery_40);
            else if (mLeftBattery <= 50)
                mImgLeftBattery.setImageResource(R.mipmap.battery_50);
            else if (mLeftBattery <= 60)
                mImgLeftBattery.setImageResource(R.mipmap.battery_60);
            else if (mLeftBattery <= 70)
                mImgLeftBattery.setImageResource(R.mipmap.battery_70);
            else if (mLeftBattery <= 80)
                mImgLeftBattery.setImageResource(R.mipmap.battery_80);
            else if (mLeftBattery <= 90)
                mImgLeftBattery.setImageResource(R.mipmap.battery_90);
            else
                mImgLeftBattery.setImageResource(R.mipmap.icon_battery);
        }
    }


    /**
     * Handles the target-info reply. A null reply posts code 2014 with arg1 0 to the handler and
     * stops there. A reply of another response type would fail at the cast.
     */
    private void HandleDeviceInfo(CommonResponse response) {
        ZMILogger.d(TAG, "HandleDeviceInfo");
        if (response == null) {
            Message msg = new Message();
            msg.what = 2014;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            return;
        }
        GetTargetInfoResponse getTargetInfoResponse = (GetTargetInfoResponse) response;
        if (getTargetInfoResponse == null) {
            Message msg = new Message();
            msg.what = 2014;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            return;
        }
        // getMulQuantity is read as index 0 left, 1 right, 2 box, and each value is capped at 100.
        // Example: 104 becomes 100, while a negative value is kept and hides that row.
        mLeftBattery = getTargetInfoResponse.getMulQuantity()[0];
        mLeftBattery = (mLeftBattery > 100) ? 100 : mLeftBattery;
        mRightBattery = getTargetInfoResponse.getMulQuantity()[1];
        mRightBattery = (mRightBattery > 100) ? 100 : mRightBattery;
        mBoxBattery = getTargetInfoResponse.getMulQuantity()[2];
        mBoxBattery = (mBoxBattery > 100) ? 100 : mBoxBattery;
        updateBatteryUI();
        // The version fields are stored before MSG_GET_RUN_INFO is posted, so its handler sees
        // the new values.
        mCurrentVersion = getTargetInfoResponse.getVersionName();
        mCurrentVerCode = getTargetInfoResponse.getVersionCode();
        Message msg = new Message();
        msg.what = MSG_GET_RUN_INFO;
        mHandler.sendMessage(msg);
        // The forced-update dialog is posted only when the device flags a mandatory upgrade (1)
        // and the activity has not been stopped.
        if (getTargetInfoResponse.getMandatoryUpgradeFlag() == 1 && activityState == 0)
            mHandler.sendEmptyMessage(MSG_FORCED_UPDATE_DEV);
    }


    /**
     * Applies a pushed status report. Bit 0x01 of the type mask carries battery data and bit 0x10
     * carries the noise-control mode, and both may be present in one report.
     */
    private void HandleDeviceStatusNotify(DeviceStatusNotify notify) {
        ZMILogger.d(TAG, "HandleDeviceStatusNotify");

        if (notify == null)
            return;
        if (notify == null)
            return;
        int mask = notify.getTypeMask();

        // Battery values from a notification are used as sent, without the cap applied in
        // HandleDeviceInfo.
        if ((mask & 0x01) == 0x01 && notify.getBatteryInfo() != null) {
            mLeftBattery = notify.getBatteryInfo().getLeftBattery();
            mBoxBattery = notify.getBatteryInfo().getBoxBattery();
            mRightBattery = notify.getBatteryInfo().getRightBattery();
            updateBatteryUI();
        }
        if ((mask & 0x10) == 0x10) {
            ZMILogger.d(TAG, "notify anc status");
            mANCMode = notify.getAnStatus();
            updateUI();
        }
    }

    /**
     * Pushes every cached setting into the views. It runs after each successful change, so it is
     * the one place that maps fields to switch states.
     */
    private void updateUI() {
        swCtrlSwitch.setChecked(mVolumeAutoCtrl != 0);
        swPlaySwitch.setChecked(mAutoPlayFlag == 0);
        mSwSelfAnc.setChecked(mAutoSelfANCStatus == 1);// on 1 off 0
        updateEQUi();
        ZMILogger.d(TAG, "UpdateUI amcMode =%d", mANCMode);
        updateANCUi();
    }

    /**
     * Update the EQ model UI*/
    private void updateEQUi() {
        mTvSportMode.setSelected(mEQMode == 0);//0:sport mode -- 1:balanced mode
        mTvBalanceMode.setSelected(mEQMode == 1);//0:sport mode -- 1:balanced mode
    }

    /**
     * Refresh ANC UI
     */
    private void updateANCUi() {
        // Each value from 0 to 3 highlights exactly one button, and any other value highlights
        // none.
        cviDown.setSelected(mANCMode == 1);
        cviClose.setSelected(mANCMode == 0);
        cviAlpha.setSelected(mANCMode == 2);
        cviLowNoise.setSelected(mANCMode == 3);
    }

    /**
     * ANC Mode status
     */
    enum ANC_STATUS {
        /**
         * ANC / pass-through / anti-wind off
         */
        USER_ANC_PASSTHRU_CLOSE,
        /**
         * ANC mode
         */
        USER_ANC_OPEN,
        /**
         * ambient mode
         */
        USER_PASSTHRU_OPEN,
        /**
         * Anti-wind mode
         */
        USER_ANTI_WIND_OPEN,
    }

    /**
     * Maps the enum to a mode byte from 0 to 3 and sends it as the third byte of a three-byte
     * payload with command 8. Nothing is sent while bluetoothDeviceExt is null. Example: the
     * cvi_alpha button gives USER_PASSTHRU_OPEN, so the payload is {0x02, 0x04, 0x02}.
     */
    private void OnChooseANCMode(ANC_STATUS status) {
        int ancm = 0;
        switch (status) {
            case USER_ANC_PASSTHRU_CLOSE:
                ancm = 0;
                break;
            case USER_ANC_OPEN:
                ancm = 1;
                break;
            case USER_PASSTHRU_OPEN:
                ancm = 2;
                break;
            case USER_ANTI_WIND_OPEN:
                ancm = 3;
                break;
            default:
                break;
        }
        byte[] cmdParam = {0x02, 0x04, (byte) ancm};// ancm: 0 off, 1 ANC, 2 pass-through, 3 anti-wind
       final  int finalAncm = ancm;
        if (bluetoothDeviceExt != null) {
            ZMILogger.e(TAG, "OnChooseANCMode-2222---" + bluetoothDeviceExt);
            CmdUtils cmdUtils = new CmdUtils();
            // The callbacks do not touch views. They post messages so that handleMessage updates
            // the fields and the UI.
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 8, false, cmdParam, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    ZMILogger.e(TAG, "OnChooseANCMode-11----" + commandBase);
                    Message msg = new Message();
                    msg.what = MSG_SET_ANC_MODE_SUCCESSS;
                    msg.arg1 = (byte) finalAncm;
                    // arg2 carries the response opcode, and the success handler does not read it.
                    msg.arg2 = commandBase.getOpCode();
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    ZMILogger.e(TAG, "OnChooseANCMode--onErrCode----" + baseError);
                    Message msg = new Message();
                    msg.what = MSG_SET_ANC_MODE_FAIL;
                    // The error code goes in arg1, and the failure handler only shows a toast.
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Sends the state as a single byte with command 85. mAutoSelfANCStatus changes only when the
     * success message arrives, and nothing is sent while bluetoothDeviceExt is null.
     */
    private void selfANCEnable(final int state) {
        if (bluetoothDeviceExt != null) {
            ZMILogger.e(TAG, "selfANCEnable-2222---" + bluetoothDeviceExt);
            CmdUtils cmdUtils = new CmdUtils();
            byte[] cmdParam = {(byte) state};
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 85, true, cmdParam, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    ZMILogger.e(TAG, "OnChooseANCMode-11----" + commandBase);
                    Message msg = new Message();
                    msg.what = MSG_SET_SELF_ANC_SUCCESS;
                    msg.arg1 = (byte) state;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    ZMILogger.e(TAG, "OnChooseANCMode--onErrCode----" + baseError);
                    Message msg = new Message();
                    msg.what = MSG_SET_SELF_ANC_FIAL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }


    @Override
    protected void processVendorDeviceInfo(CommonResponse response) {
        ZMILogger.d(TAG, "processVendorDeviceInfo");
        if (response == null) {
            Message msg = new Message();
            msg.what = MSG_GET_VENDOR_DEVICE_INFO_FAIL;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            return;
        }
        ZiMiAlarmGetDeviceInfoResponse getDeviceInfo = (ZiMiAlarmGetDeviceInfoResponse) response;
        if (getDeviceInfo == null) {
            Message msg = new Message();
            msg.what = MSG_GET_VENDOR_DEVICE_INFO_FAIL;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            return;
        }
        mEQMode = getDeviceInfo.getEqMode();
        mVolumeAutoCtrl = getDeviceInfo.getVolumeAutoControl();
        mLanguageID = getDeviceInfo.getCurrentLanguage();
        mAutoSelfANCStatus = getDeviceInfo.getAncTurbo();
        ZMILogger.d(TAG, "mVolumeAutoCtrl=" + mVolumeAutoCtrl);
        ZMILogger.d(TAG, "mEQMode=" + mEQMode);
        ZMILogger.d(TAG, "mLanguageID=" + mLanguageID);
        ZMILogger.d(TAG, "mAutoSelfANCStatus=" + mAutoSelfANCStatus);

        // The function-key list is read at indexes 0 and 1, so it must hold at least two entries.
        // The long-press mask comes from the first entry's extend value.
        mLeftDoubleKeyValue = getDeviceInfo.getFunctionKeys().get(0).getKeyDefinition();
        mRightDoubleKeyValue = getDeviceInfo.getFunctionKeys().get(1).getKeyDefinition();
        mLongKeyMask = getDeviceInfo.getFunctionKeys().get(0).getKeyExtend();

        ZMILogger.d(TAG, "processVendorDeviceInfo,mLeftDoubleKeyValue=%d, mRightDoubleKeyValue=%d, mLongKeyMask=%d", mLeftDoubleKeyValue, mRightDoubleKeyValue, mLongKeyMask);

        // MSG_UPDATE_UI refreshes both the switches and the language label.
        Message msg = new Message();
        msg.what = MSG_UPDATE_UI;
        mHandler.sendMessage(msg);
    }

    /**
     * Stores the mode that was requested once the device acknowledges it, then redraws every
     * control.
     */
    private void handleANCModeResponse(int state) {
        mANCMode = state;
        updateUI();
    }

    /**
     * Stores the confirmed self ANC state and redraws, which also re-syncs the switch after a tap.
     */
    private void handleSetSelfANCResponse(int state) {
        mAutoSelfANCStatus = state;
        updateUI();
    }

    @Override
    protected void UpdateLanguageUI() {
        ZMILogger.d(TAG, "UpdateLanguageUI,mLanguageID=%d", mLanguageID);
        // Language 0 shows Chinese, and any other value shows English.
        if (mLanguageID == 0)
            mTVLanguage.setText(R.string.chinese);
        else
            mTVLanguage.setText(R.string.english);
    }

    private void OnShowChooseLanguage(int currentIndex) {
        // Each row pairs a language index with its label. The chosen index goes straight to
        // setDeviceLanguage, so these indexes must match the IDs UpdateLanguageUI reads, with 0
        // meaning Chinese.
        int[][] resIds = {
                {0, R.string.chinese},
                {1, R.string.english},
        };
        ItemListDialogFragment.newInstance(2, resIds, currentIndex, new ItemListDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int index) {
                ZMILogger.d(TAG, "rl_lang OnChooseListener index=%d", index);
                setDeviceLanguage(index);
            }
        }, R.style.BottomSheetDialogWhiteBg).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void SaveSettingToDatabase() {
        // Nothing is written unless mSaveInfoToDB is set.
        if (!mSaveInfoToDB)
            return;
        ContentValues values = new ContentValues();
        values.put("InEarDetect", mAutoPlayFlag);
        values.put("EQMode", mEQMode);
        values.put("AutoVolume", mVolumeAutoCtrl);
        values.put("Language", mLanguageID);
        values.put("Anc", mANCMode);
        values.put("AncTurbo", mAutoSelfANCStatus);
        // Tries to update the row with this exact MAC first. When no row matches, the MAC column
        // is added to the same values and a new row is inserted, so each device keeps one row.
        int count = getContentResolver().update(Constants.TW100_DETAIL_URI,
                values,
                "Mac = ?",
                new String[]{mStrMacAddress});
        if (count == 0) {
            values.put("Mac", mStrMacAddress);
            getContentResolver().insert(Constants.TW100_DETAIL_URI, values);
        }
    }

    @Override
    protected void GetDeviceInfoFormDatabase() {
        // The base class loads its own settings before this class reads its table.
        super.GetDeviceInfoFormDatabase();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Constants.TW100_DETAIL_URI,
                    new String[]{
                            "Mac",
                            "InEarDetect",
                            "AutoVolume",
                            "EQMode",
                            "Language",
                            "Anc",
                            "AncTurbo"},
                    "Mac LIKE ?",
                    new String[]{mStrMacAddress},
                    null);
            // Only the first matching row is read. The cursor is closed in finally even if a read
            // throws, and MSG_UPDATE_UI is posted only when a row exists.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                mAutoPlayFlag = cursor.getInt(cursor.getColumnIndex("InEarDetect"));
                mVolumeAutoCtrl = cursor.getInt(cursor.getColumnIndex("AutoVolume"));
                mEQMode = cursor.getInt(cursor.getColumnIndex("EQMode"));
                mLanguageID = cursor.getInt(cursor.getColumnIndex("Language"));
                mANCMode = cursor.getInt(cursor.getColumnIndex("Anc"));
                mAutoSelfANCStatus = cursor.getInt(cursor.getColumnIndex("AncTurbo"));
                Message msg = new Message();
                msg.what = MSG_UPDATE_UI;
                mHandler.sendMessage(msg);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    protected void OnUpdateDeviceName() {
        // Guards against the name update arriving when the view is not bound.
        if (tvDevName != null)
            tvDevName.setText(mDeviceName);
    }

    /**
     * Enables the controls: full opacity, switches touchable, battery visible and reconnect row
     * hidden. Setting mConnectState here also lets onClick and the switch listeners act again.
     */
    protected void onUpdateConnectUI() {
        mConnectState = CONNECT_STATE.CONNECTED;
        mLLOperation.setAlpha(1.0f);
        mSwSelfAnc.setOnTouchEnable(true);
        swCtrlSwitch.setOnTouchEnable(true);
        swPlaySwitch.setOnTouchEnable(true);
        mLLBattery.setVisibility(View.VISIBLE);
        llReConnect.setVisibility(View.GONE);
        UpdateMenuConnectStatus();
    }

    /**
     * Mirrors onUpdateConnectUI. The operation area is dimmed to half opacity, the switches ignore
     * touches, battery is hidden and the reconnect row is shown.
     */
    protected void onUpdateDisconnectedUI() {
        mConnectState = CONNECT_STATE.DISCONNECTED;
        mLLOperation.setAlpha(0.5f);
        mSwSelfAnc.setOnTouchEnable(false);
        swCtrlSwitch.setOnTouchEnable(false);
        swPlaySwitch.setOnTouchEnable(false);
        mLLBattery.setVisibility(View.GONE);
        llReConnect.setVisibility(View.VISIBLE);
        UpdateMenuConnectStatus();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen can return a new name or a delete request, and resultCode is not
        // checked. If both extras are present, only the name is applied. On delete, the MAC is
        // recorded in DevCacheUtils before deleteBluetoothDevice runs.
        switch (requestCode) {
            case SETTING_RESPONSE:
                if (data == null)
                    return;
                if (data.hasExtra("devName")) {
                    mDeviceName = data.getStringExtra("devName");
                    tvDevName.setText(mDeviceName);
                } else if (data.hasExtra("delete")) {
                    DevCacheUtils.getInstance().addDeleteDev(mStrMacAddress);
                    deleteBluetoothDevice(mStrMacAddress);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 0 after onStart and 1 after onStop. It is read only by HandleDeviceInfo.
     */
    private int activityState;

    private void onForcedUpdate() {
        // Confirming the dialog opens FirmwareUpdateActivity with the device MAC, PID and VID.
        ToastDialogFragment.newInstance(getString(R.string.notice), getString(R.string.critical_update_device_hint), new ToastDialogFragment.OkCallBack() {
            @Override
            public void OnOk() {
                Intent intent = new Intent();
                intent.setClass(mContext, FirmwareUpdateActivity.class);
                intent.putExtra("DEV_MAC", mStrMacAddress);
                intent.putExtra("PID", mPID);
                intent.putExtra("VID", mVID);
                mContext.startActivity(intent);
            }
        }).show(getSupportFragmentManager(), "ForceUpdate");
    }

    /**
     * Opened for a result, so renames and deletions come back through onActivityResult with
     * SETTING_RESPONSE.
     */
    private void startSetting() {
        Intent intent = new Intent();
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        intent.putExtra("DEV_NAME", mDeviceName);
        intent.setClass(this, TW101SettingActivity.class);
        this.startActivityForResult(intent, SETTING_RESPONSE);
    }

    /**
     * Handles the drawer and settings icons. It drops rapid repeat taps but has no connection
     * check, so both icons work while disconnected.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFastDoubleClick()) {
                Log.e(TAG, "onClick: " + isFastDoubleClick());
                return;
            }
            switch (v.getId()) {
                case R.id.iv_toolbar_left:
                    mDrawerLayout.open();
                    break;
                case R.id.iv_toolbar_right:
                    startSetting();
                    break;
            }
        }
    };

    /**
     * The startType extra selects the page to open, for example "GestureOld" from the gesture row,
     * together with the device identifiers.
     */
    private void startReact(String startType) {
        Intent intent = new Intent();
        intent.setClass(this, ReactActivity.class);
        intent.putExtra("startType", startType);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        startActivity(intent);
    }

    /**
     * Sent once per connected event with a single zero byte on command 129. Both the response and
     * any error are only logged.
     */
    private void sendVocAssistant() {
        byte[] cmdParam = {0};
        CmdUtils cmdUtils = new CmdUtils();
        cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 129, true, cmdParam, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                ZMILogger.e(TAG, "ZIMI_TWS_SET_VOC_ASSISTANT--3333--" + commandBase);

            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "ZIMI_TWS_SET_VOC_ASSISTANT--BaseError--" + baseError);

            }
        });
    }

    /**
     * Parses the version-check reply from its "data" object. A missing field defaults to false or
     * an empty string. Any parse error, including a missing "data", is caught and dropped, which
     * leaves versionBean and the UI as they were.
     */
    private void requestVersion() {
        VersionCodeUtils.checkVersion(this, new OkHttpUtils.HttpCallBack() {
            @Override
            public void response(String jsonStr) {
                try {
                    JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                    JsonObject jsonDataObj = jsonObject.get("data").getAsJsonObject();
                    if (jsonDataObj != null) {
                        versionBean = new VersionBean();
                        // Example: {"data":{"hasNewVersion":true,"version":"2"}} gives
                        // hasNewVersion true, version "2", and empty remark and url.
                        versionBean.setHasNewVersion((jsonDataObj.has("hasNewVersion")) ? jsonDataObj.get("hasNewVersion").getAsBoolean() : false);
                        versionBean.setVersion((jsonDataObj.has("version")) ? jsonDataObj.get("version").getAsString() : "");
                        versionBean.setRemark((jsonDataObj.has("remark")) ? jsonDataObj.get("remark").getAsString() : "");
                        versionBean.setUrl((jsonDataObj.has("url")) ? jsonDataObj.get("url").getAsString() : "");
                        // The red-dot refresh is posted before the dialog, and the dialog is shown
                        // on the UI thread only for a new version while the activity is not
                        // destroyed.
                        TW100MainNewActivity.this.mHandler.sendEmptyMessage(MSG_UPDATE_NEW_VERSION_UI);
                        if (versionBean != null && versionBean.isHasNewVersion() && !isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NewVersionDialogFragment.newInstance(versionBean.getVersion(), versionBean.getRemark(), versionBean.getUrl()).show(getSupportFragmentManager(), "Submit");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void failure() {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the activity stopped so a later target-info reply does not post the forced-update
        // dialog.
        activityState = 1;
    }
}
