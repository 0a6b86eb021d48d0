/*
 * Runs the main control screen for one device, identified by mStrMacAddress, mPID and mVID. It
 * connects through a BlueZiMiUtils instance, retries failed connections, and then queries version,
 * battery, ANC, EQ and wearing state. Device callbacks and button clicks write shared fields such
 * as ancModule, downLevel, alphaLevel, capExist and mEQMode, then post messages to mHandler;
 * handleMessage reads those fields when it handles the message and redraws the views. Settings
 * pages open as React screens through startReact, and app and firmware versions are checked over
 * HTTP.
 */
package com.mivotec.purpods.activity.tw200;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.FirmwareUpdateActivity;
import com.mivotec.purpods.activity.MainBaseActivity;
import com.mivotec.purpods.activity.react.RNCommon;
import com.mivotec.purpods.activity.react.ReactActivity;
import com.mivotec.purpods.beans.BatteryBean;
import com.mivotec.purpods.beans.VersionBean;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.common.CommonSliderView;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.dialog.CommonDialogFragment;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.dialog.NewVersionDialogFragment;
import com.mivotec.purpods.dialog.PermissionExplainDialog;
import com.mivotec.purpods.dialog.SplashDialog;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.NetWorkUtil;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.StartSystemUtil;
import com.mivotec.purpods.utils.TimeFormat;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.mivotec.purpods.utils.blue.EarState;
import com.mivotec.purpods.utils.blue.HeadsetStateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * TW200 版本新版UI
 */
public class TW200MainNewActivity extends MainBaseActivity implements View.OnClickListener {

    private static final String TAG = "Reason:" + TW200MainNewActivity.class.getSimpleName();

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.imgLeftBattery)
    ImageView imgLeftBattery;
    @BindView(R.id.imgRightBattery)
    ImageView imgRightBattery;
    @BindView(R.id.imgBoxBattery)
    ImageView imgBoxBattery;

    @BindView(R.id.tvBalanceMode)
    TextView mTvBalanceMode;       //平衡模式
    @BindView(R.id.tvMode4)
    TextView mTvMode4;
    @BindView(R.id.tv_high_pitch)
    TextView tvHighPitch;
    @BindView(R.id.tvSportMode)
    TextView mTvSportMode;
    @BindView(R.id.tv_left_battery)
    TextView tvLeftBattery;        //左耳电量
    @BindView(R.id.tv_right_battery)
    TextView tvRightBattery;       //右耳电量
    @BindView(R.id.tv_box_battery)
    TextView tvBoxBattery;         //充电盒电量
    @BindView(R.id.iv_alpha)
    ImageView ivAlpha;             //通透
    @BindView(R.id.iv_down)
    ImageView ivDown;              //降噪
    @BindView(R.id.iv_close)
    ImageView ivClose;             //关闭
    @BindView(R.id.iv_toolbar_right)
    ImageView barRightImg;
    @BindView(R.id.iv_main_ear)
    ImageView ivMainEar;
    @BindView(R.id.iv_toolbar_left)
    ImageView ivToolbarLeft;
    @BindView(R.id.ll_ear_name)
    LinearLayout llEarName;
    @BindView(R.id.ll_down)
    LinearLayout llDown;
    @BindView(R.id.ll_alpha)
    LinearLayout llAlpha;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.view_csv_alpha)
    CommonSliderView csvAlpha;
    @BindView(R.id.view_csv_down)
    CommonSliderView csvDown;
    @BindView(R.id.ly_left)
    LinearLayout llLeftBattery;
    @BindView(R.id.ly_right)
    LinearLayout llRightBattery;
    @BindView(R.id.ly_box)
    LinearLayout llBoxBattery;
    @BindView(R.id.ll_battery)
    LinearLayout llBattery;
    @BindView(R.id.ll_reconnection)
    LinearLayout llReconnection;
    @BindView(R.id.tv_reconnection)
    TextView tvReconnection;
    @BindView(R.id.iv_scan_ear)
    ImageView ivScan;
    @BindView(R.id.iv_left_battery_state)
    ImageView ivLeftBatteryState;
    @BindView(R.id.iv_right_battery_state)
    ImageView ivRightBatteryState;
    @BindView(R.id.iv_box_battery_state)
    ImageView ivBoxBatteryState;
    @BindView(R.id.tv_open_hearing)
    TextView tvHearing;
    @BindView(R.id.ll_hearing)
    LinearLayout llHearing;
    @BindView(R.id.rl_hearing_protect)
    RelativeLayout rlHearingProtect;
    @BindView(R.id.iv_equalizer)
    ImageView ivEq;//专属hifi
    @BindView(R.id.iv_menu_red_dot)
    ImageView ivMenuDot;
    @BindView(R.id.ll_operation)
    LinearLayout llOperation;
    @BindView(R.id.ll_equalizer)
    LinearLayout llEQ;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.ll_new_version)
    RelativeLayout llNewVersion;
    @BindView(R.id.iv_toolbar_red_dot)
    ImageView ivBarDot;

    @BindView(R.id.rl_earplug)//入耳控制和声道改变
    RelativeLayout rlEarplug;
    @BindView(R.id.rl_gesture)
    RelativeLayout rlGesture;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.tv_down)
    TextView tvDown;
    @BindView(R.id.tv_alpha)
    TextView tvAlpha;
    @BindView(R.id.rl_earmuffs) // earmuffs
    RelativeLayout rlEarMuffs;
    @BindView(R.id.rl_3_gesture)
    RelativeLayout rlGesture_3;
    @BindView(R.id.rl_3_slide)
    RelativeLayout rlSlide_3;
    @BindView(R.id.ll_3_gesture_slide)
    LinearLayout llSlide;
    @BindView(R.id.tv_earmuffs_state)
    TextView tvEarMuffsState;
    @BindView(R.id.tv_slide_state)
    TextView tvSlideState;
    private int mAppBarOffset;
    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;


    /**
     * Created in onCreate and set to null in onDestroy or when the settings screen returns a
     * finish extra, which is why nearly every use checks it for null first.
     */
    private BlueZiMiUtils bluetoothReactUtils;
    /**
     * Filled only by the HTTP reply in requestVersion; MSG_UPDATE_NEW_VERSION_UI reads it, and
     * that message is sent only after the field has been assigned.
     */
    private VersionBean versionBean;
    /**
     * Firmware version name taken from the getDeviceInfo reply; updateDevVersion compares it
     * against the server's toVersion or the bundled latest version.
     */
    private String deviceVersion;

    /**
     * Handler codes 0x802 to 0x80A equal 2050 to 2058, which keeps them apart from the
     * codes this class also handles (1007 to 1009, 2002, 2005, 2016, 2020, 2022). A new code must
     * avoid all of these, and any code not listed in handleMessage falls through to the base
     * handler.
     */
    private final int MSG_UPDATE_NEW_VERSION_UI = 0x802; //新版本
    private final int MSG_UPDATE_BATTERY_UI = 0x803; //更新电池信息
    /**
     * Sent with arg1 = module and arg2 = device level; initAnc and the ANC listener remove any
     * pending copy before posting, so only the newest state is drawn.
     */
    private final int MSG_UPDATE_ANC_UI = 0x804; //更新ANC信息
    /**
     * Sent once from onCreate to pick the per-pid image and rows.
     */
    private final int MSG_UPDATE_EAR_UI = 0x805; //更新主页信息
    private final int MSG_DIALOG_DEV_VERSION = 0x806; //固件更新 dialog
    private final int MSG_UPDATECAP_EXIST_UI = 0x807; //更新 CAPexist 信息
    private final int MSG_EAR_CAP_STATUS_UPDATE = 0x808;
    private final int MSG_EAR_SLIDE_STATUS_UPDATE = 0x809;
    private final int MSG_START_NEXT_ACTIVITY = 0x80A;

    //新Bean
    private BatteryBean mBoxBattery = new BatteryBean();
    /**
     * These three beans hold the raw values set by disposeBatteryValue; updateBattery reads
     * getOriginal, getBattery and getState from them when the redraw message is handled.
     */
    private BatteryBean mRightBattery = new BatteryBean();
    private BatteryBean mLeftBattery = new BatteryBean();

    /**
     * Request code for the settings screen (10001). onActivityResult treats every code other than
     * 1005 the same way, so the value itself is never compared.
     */
    private int requestCode = 10001;

    /**
     * Last reported ANC module. In initANCData, 0 selects close, 1 selects the down slider and 2
     * selects the alpha slider; the initial -1 matches no case and draws nothing.
     */
    private int ancModule = -1;
    /**
     * Last level seen for module 1. A tap on ll_down resends it, and a failed ANC command reposts
     * it to redraw the old state.
     */
    private int downLevel = 2; //降噪级别
    /**
     * Last level seen for module 2, used in the same way as downLevel for ll_alpha and for error
     * recovery.
     */
    private int alphaLevel = 0; //通透级别
    /**
     * Retry counter for earConnectAgain, which allows five retries. Only manualConnect resets it
     * to 0, and any value above 0 makes connectEar use the 300 ms delay.
     */
    private int connectCount = 0;

    /**
     * Stays -1 until deviceInfoListener, earCapListener or earCapCallBack sets it. Only 1 counts
     * as present in earCapExist; 0 and -1 both hide the alpha and EQ rows.
     */
    private int capExist = -1;//是否支持 capExist
    /**
     * A value of 0 is shown as opened and is passed to EMSetting as isAutoCheckEMState true; any
     * other value, including -1, is shown as not open.
     */
    private int capStatus = -1;//是否支持 capStatus
    private int capType = -1; //是否支持 capType
    /**
     * A value of 1 is shown as opened and is passed to SlideSetting as slideState true. It is set
     * from the device info reply or by the React screen through earMainCallBack.
     */
    private int slideStatus = -1;//是否打开 slide过滑动功能


    //首次连接耳机延时
    private int connectDelay = 1000;

    @Override
    protected void CustSetContentView() {
        setContentView(R.layout.activity_tw200_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Queued rather than called directly, so updateMainEar runs on a later handler turn, after
        // onCreate has finished.
        mHandler.sendEmptyMessage(MSG_UPDATE_EAR_UI);

        tvDeviceName.setText(mDeviceName);
        // Starts with the dimmed, disconnected look and mConnectState DISCONNECTED, so onClick
        // ignores feature taps until message 1009 switches to the connected state.
        onUpdateDisconnectedUI();
        // All listeners are attached here, before the initData or onConnect branch below, so
        // callbacks from that first attempt reach this activity.
        bluetoothReactUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
        bluetoothDeviceExt = bluetoothReactUtils.getBluetoothDeviceExt();
        bluetoothReactUtils.setBluetoothConnectListener(bluetoothConnectListener);
        bluetoothReactUtils.setBluetoothBatteryListener(bluetoothBatteryListener);
        bluetoothReactUtils.setBluetoothANCListener(bluetoothANCListener);
        bluetoothReactUtils.addBluetoothStateReceiver();
        // Ear cap notifications are wired only for isT300 pids. For other pids no cap message is
        // sent from this class, and the cap fields stay at -1.
        if (BlueFormUtils.getInstance().isT300(mPID)) {
            bluetoothReactUtils.setEarCapListener(earCapListener); //设置ear cap listener
            RNCommon.setEarCapCallBack(earCapCallBack);
        }
        /**
         * 已连接则直接初始化，否则发起连接
         */
        if (bluetoothReactUtils.isConnect(mStrMacAddress)) {
            Log.e(TAG, "tw200 onCreate: ear isConnect ");
            initData(bluetoothDeviceExt);
        } else {
            Log.e(TAG, "tw200 onCreate: ear need connect ");
            // The result arrives through bluetoothConnectListener, which calls initData on
            // CONNECTED or CONNECTION_OK and earConnectAgain on CONNECTION_FAILED. Unlike in
            // connectEar, the boolean returned by onConnect is ignored here.
            bluetoothReactUtils.onConnect();
        }
        // These static hooks let the React screens report EQ changes and slide state back to this
        // activity.
        RNCommon.setEqCallBack(eqCallBack);
        RNCommon.setEarMainCallBack(earMainCallBack);
        // The app version check runs only when isInland() is true; updateDevVersion uses the same
        // test to choose between the server firmware version and the bundled one.
        if (BlueFormUtils.getInstance().isInland()) {
            requestVersion();
        }
    }

    @Override
    protected void InitCustomView() {
        super.InitCustomView();
        initHearing(); //听力保护
        /**
         * 设置点击监听
         */
        llDown.setOnClickListener(this);
        llAlpha.setOnClickListener(this);
        llClose.setOnClickListener(this);

        rlEarplug.setOnClickListener(this);
        rlHearingProtect.setOnClickListener(this);
        rlGesture.setOnClickListener(this);
        // The toolbar, region, new-version, reconnect and scan views use onClickListener, which
        // does not test the connection state, so these views still respond while disconnected.
        barRightImg.setOnClickListener(onClickListener);
        mTvSportMode.setOnClickListener(this);
        mTvBalanceMode.setOnClickListener(this);
        tvHighPitch.setOnClickListener(this);
        mTvMode4.setOnClickListener(this);
        llRegion.setOnClickListener(onClickListener);
        llNewVersion.setOnClickListener(onClickListener);
        ivToolbarLeft.setOnClickListener(onClickListener);
        tvReconnection.setOnClickListener(onClickListener);
        ivScan.setOnClickListener(onClickListener);
        tvHearing.setOnClickListener(this);
        ivEq.setOnClickListener(this);
        rlEarMuffs.setOnClickListener(this);
        rlGesture_3.setOnClickListener(this);
        rlSlide_3.setOnClickListener(this);
        // The slider reports 0 and 1 swapped relative to the device level, so the two are
        // exchanged before setANC(1, ...); other values pass through unchanged. Example: tapping
        // slider position 0 sends level 1. initANCData applies the same swap when drawing.
        csvDown.setClickBack(new CommonSliderView.ClickBack() {
            @Override
            public void back(int level) {
                Log.e(TAG, "down click:level " + level);
                if (level == 0) {
                    level = 1;
                } else if (level == 1) {
                    level = 0;
                }
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setANC(1, level, ancDownCallBack);
                }
            }
        });
        csvAlpha.setClickBack(new CommonSliderView.ClickBack() {
            @Override
            public void back(int level) {
                Log.e(TAG, "aplha click:level " + level);
                if (bluetoothReactUtils != null) {
                    // For alpha, slider value 0 is sent as device level 1 and any other slider
                    // value as 0. initANCData inverts this mapping when it draws the slider.
                    bluetoothReactUtils.setANC(2, level == 0 ? 1 : 0, ancAlphaCallBack);
                }
            }
        });
    }

    private void initData(BluetoothDeviceExt bluetoothDeviceExt) {
        // Posted to mHandler so the queries start from the handler's thread, including when a
        // connection callback triggers them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * get  version
                 */
                getDeviceInfo();
                /**
                 * for T200 ,T300
                 */
                if (BlueFormUtils.getInstance().isT200(mPID)) {
                    getEQAndANC();
                } else if (BlueFormUtils.getInstance().isT300(mPID)) { //T300
                    if (bluetoothReactUtils != null) {
                        bluetoothReactUtils.getVendorDeviceInfo(deviceInfoListener); //设备信息
                    }
                    getEQAndANC();
                }
                // Message 1009 switches to the connected UI as soon as the queries are sent,
                // before any reply arrives. For pids that are neither isT200 nor isT300, only the
                // version query and the ear status query run.
                mHandler.sendEmptyMessage(1009);
                if (bluetoothReactUtils != null) {
                    // The reply goes to earStatus, which passes it to HeadsetStateUtils; equalizer
                    // later reads the left and right line states from that class.
                    bluetoothReactUtils.getEarStatue(earStatus);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start. When checkConnect returns false the disconnected UI is shown,
        // but no reconnect is started here.
        if (!checkConnect()) {
            mHandler.sendEmptyMessage(1008);
        }
    }

    @Override
    protected boolean IsMenuHandle(View view) {
        // Returns true for R.id.rlfaq, R.id.remove_device and R.id.rluser, so onClick lets those
        // ids through while disconnected; any other id falls back to the base class decision.
        switch (view.getId()) {
            case R.id.rlfaq:
            case R.id.remove_device:
            case R.id.rluser:
                return true;
            default:
                return super.IsMenuHandle(view);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps within the base class's fast-click window are dropped before the
            // switch.
            if (isFastDoubleClick()) {
                Log.e(TAG, "onClick: " + isFastDoubleClick());
                return;
            }
            switch (v.getId()) {
                case R.id.iv_toolbar_right:
                    Intent intent = new Intent();
                    intent.setClass(TW200MainNewActivity.this, TW200SettingActivity.class);
                    intent.putExtra("DEV_MAC", mStrMacAddress);
                    intent.putExtra("PID", mPID);
                    intent.putExtra("VID", mVID);
                    intent.putExtra("DEV_NAME", mDeviceName);
                    // requestCode comes back in onActivityResult, which acts on a finish extra or
                    // a devicesName extra.
                    startActivityForResult(intent, requestCode);
                    break;
                case R.id.iv_toolbar_left:
                    mDrawerLayout.open();
                    break;
                case R.id.iv_scan_ear:
                    startScanAddActivity();
                    break;
                case R.id.tv_reconnection:
                    manualConnectEar();
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        Intent aIntent = new Intent();
        // While DISCONNECTED, only ids that IsMenuHandle accepts get through; every feature row
        // and button is ignored until message 1009 sets CONNECTED.
        if (mConnectState == MainBaseActivity.CONNECT_STATE.DISCONNECTED) {
            if (!IsMenuHandle(v)) {
                return;
            }
        }
        if (isFastDoubleClick()) {
            Log.e(TAG, "onClick: " + isFastDoubleClick());
            return;
        }
        switch (v.getId()) {

            case R.id.rl_gesture:
                startReact("Gesture");
                break;
            case R.id.ll_alpha:
                // A visible alpha slider means alpha is already selected, so the tap is ignored.
                // Otherwise setANC(2, alphaLevel) switches to module 2 with the last known level.
                // The slider never shows on non-isT200 pids, so there every tap resends the
                // command.
                if (csvAlpha.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setANC(2, alphaLevel, ancAlphaCallBack);
                }
                break;
            case R.id.ll_down:
                // The down slider stays hidden on isT300 pids when capExist is not 1, so on those
                // pids every tap resends setANC(1, downLevel).
                if (csvDown.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setANC(1, downLevel, ancDownCallBack);
                }
                break;
            // Each EQ button first warns when the current mode is 7, then selects itself at once
            // through initEQ before the command is sent; eqCommandCallBack reselects mEQMode if
            // the command fails. Button to mode: balance 0, tvMode4 1, sport 5, high pitch 6.
            case R.id.tvBalanceMode:
                //平衡
                showEQHintDialog();
                initEQ(0);
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setEQ(0, eqCommandCallBack);
                }
                break;
            case R.id.tvMode4:
                showEQHintDialog();
                initEQ(1);
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setEQ(1, eqCommandCallBack);
                }
                break;
            case R.id.tv_high_pitch:
                showEQHintDialog();
                initEQ(6);
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setEQ(6, eqCommandCallBack);
                }
                break;
            case R.id.tvSportMode:
                showEQHintDialog();
                initEQ(5);
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setEQ(5, eqCommandCallBack);
                }
                break;
            case R.id.rl_hearing_protect:
                //听力保护
                startReact("EarProtect");
                break;
            case R.id.ll_close:
                // Close is ignored when it is already selected. Unlike down and alpha, it uses
                // setANCModule(0), and its error path reposts the old state without a toast.
                if (ivClose.isSelected()) {
                    return;
                }
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.setANCModule(0, ancCloseCallBack);
                }
                break;
            case R.id.rl_earplug:
                /**
                 * 佩戴检测 和 声道改变
                 */
                startReact("FitDetection");
                break;
            case R.id.tv_open_hearing:
                openHearingMark();
                break;
            case R.id.iv_equalizer:
                equalizer();
                break;
            case R.id.rl_lang:
                OnShowChooseLanguage(mLanguageID);
                break;
            case R.id.rlRename:
                OnDeviceRename();
                break;
            case R.id.rl_earmuffs:
                // EMSetting receives booleans: isAutoCheckEMState is capStatus == 0 and emState is
                // capExist == 1, so a field still at -1 arrives as false.
                HashMap hashMap = new HashMap();
                hashMap.put("isAutoCheckEMState", capStatus == 0);
                hashMap.put("emState", capExist == 1);
                startReact("EMSetting", hashMap);
                break;
            case R.id.rl_3_gesture:
                startReact("Gesture");
                break;
            case R.id.rl_3_slide:
                HashMap map = new HashMap();
                // slideStatus values other than 1, including -1, arrive as false.
                map.put("slideState", slideStatus == 1 ? true : false);
                startReact("SlideSetting", map);
                break;
            default:
                HandleMenu(v);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1005 is the system Bluetooth settings screen opened by manualConnect, and
        // its return is only logged. Any other code is treated as a result from the settings
        // screen and acted on only when the result is RESULT_OK.
        if (requestCode == 1005) {
            Log.e(TAG, "onActivityResult: requestCode  " + requestCode);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("finish")) {
                    Log.e("result", "onActivityResult: finish");
                    if (bluetoothReactUtils != null) {
                        bluetoothReactUtils.removeBluetoothEventListener();
                    }
                    // The field is set to null before StartNextActivity and finish, so later
                    // null-guarded calls do nothing and onDestroy skips destroy().
                    bluetoothReactUtils = null;
                    /**
                     * start next  Activity
                     *
                     */
                    StartNextActivity();
                    /**
                     * finish current Activity
                     */
                    finish();
                } else if (data != null && data.hasExtra("devicesName")) {
                    // A rename from the settings screen updates both the base field and the title
                    // text.
                    mDeviceName = data.getStringExtra("devicesName");
                    tvDeviceName.setText(mDeviceName);
                }
            }
        }
    }

    @Override
    public void disconnectDevDialog() {
        String dev_hint = String.format(getString(R.string.dis_device_hint), mDeviceName);
        AlertDialogFragment newFragment = AlertDialogFragment.newInstance(getString(R.string.disconnect),
                dev_hint, new AlertDialogFragment.OkCallBack() {
                    @Override
                    public void OnOk() {
                        // The channel is closed, and the address added to DevCacheUtils's
                        // disconnect list, only when bluetoothDeviceExt is set; manualConnect
                        // removes that entry before reconnecting. Message 1008 is sent in either
                        // case, so the UI shows disconnected even if nothing was closed.
                        if (bluetoothDeviceExt != null) {
                            bluetoothReactUtils.disconnectChannel();
                            DevCacheUtils.getInstance().addDisDev(mStrMacAddress);
                            // The drawer closes 500 ms later, after the dialog has been confirmed.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mDrawerLayout.close();
                                }
                            }, 500);
                        }
                        mHandler.sendEmptyMessage(1008);
                    }
                }, new AlertDialogFragment.CancelCallBack() {
                    @Override
                    public void OnCancel() {

                    }
                });
        newFragment.showNow(getSupportFragmentManager(), "Notice");
    }

    /**
     * Called after CONNECTION_FAILED or when onConnect returns false. It returns silently when the
     * activity is finishing or Bluetooth is off. Otherwise it retries up to five times, closing a
     * connection still in progress first. On the sixth failure message 1008 shows the disconnected
     * UI. connectCount is not reset here, so later failures go straight to 1008 until
     * manualConnect sets it back to 0.
     */
    private void earConnectAgain() {
        if (isFinishing())
            return;
        if (!mBlueadapter.isEnabled()) {
            Log.e(TAG, "earConnectAgain: blue off ");
            return;
        }
        if (connectCount < 5) {
            connectCount++;
            if (bluetoothReactUtils != null && bluetoothReactUtils.isConnecting()) {
                //正在连接时先断开再重新连接
                bluetoothReactUtils.disconnectChannel();
            }
            connectEar();
        } else {
            mHandler.sendEmptyMessage(1008);
        }
    }

    /**
     * Waits connectDelay (1000 ms) on the first attempt and 300 ms on retries, chosen by
     * connectCount. Example: after manualConnect sets the count to 0 the wait is 1000 ms; after
     * one failure the count is 1 and the wait is 300 ms. A false return from onConnect goes
     * straight back to earConnectAgain and counts toward the five retries.
     */
    private void connectEar() {
        int delay = connectCount > 0 ? 300 : connectDelay;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.e(TAG, "earConnectAgain: " + connectCount);
                Log.e(TAG, "connect time: onConnect time " + TimeFormat.formatYMDHMS_2(Calendar.getInstance()));
                if (bluetoothReactUtils != null) {
                    if (!bluetoothReactUtils.onConnect()) {
                        earConnectAgain();
                    }
                }
            }
        }, delay);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only on API levels above 30: the engine is recreated, and a connection is started if the
        // device is not connected. On lower levels onRestart does nothing extra.
        if (Build.VERSION.SDK_INT > 30) {
            if (bluetoothReactUtils != null) {
                bluetoothReactUtils.createEngineImpl();
                if (!bluetoothReactUtils.isConnect(mStrMacAddress)) {
                    bluetoothReactUtils.onConnect();
                }
            }

        }
    }

    /**
     * Re-reads EQ and ANC 300 ms later, but only while CONNECTED. When it is reached through
     * eqCallBack, which already waits 1000 ms, the read happens about 1.3 s after the React screen
     * reports a change.
     */
    private void restartEQ() {
        Log.e(TAG, "restartEQ: ");
        if (mConnectState == CONNECT_STATE.CONNECTED) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getEQAndANC();
                }
            }, 300);
        }
    }

    /**
     * Sets all four cap and slide fields from one reply and queues the three matching messages, so
     * the cap row, the cap status text and the slide text are redrawn together. A null reply
     * changes nothing.
     */
    private BlueZiMiUtils.DeviceInfoListener deviceInfoListener = new BlueZiMiUtils.DeviceInfoListener() {
        @Override
        public void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response) {
            if (response != null) {
                capExist = response.getEar_cap_exist();
                capStatus = response.getEar_cap_status();//ear cap status
                capType = response.getEar_cap_type();//ear cap type
                slideStatus = response.getSlideStatus();
                mHandler.sendEmptyMessage(MSG_UPDATECAP_EXIST_UI);
                mHandler.sendEmptyMessage(MSG_EAR_CAP_STATUS_UPDATE);
                mHandler.sendEmptyMessage(MSG_EAR_SLIDE_STATUS_UPDATE);
                Log.e(TAG, "deviceInfo: ear cap exist " + capExist + "status--" + capStatus + "type---" + capType);
            }
        }
    };
    private BlueZiMiUtils.BluetoothBatteryListener bluetoothBatteryListener = new BlueZiMiUtils.BluetoothBatteryListener() {


        @Override
        public void battery(int batteryLeft, int batteryRight, int batteryBox) {
            disposeBatteryValue(batteryLeft, batteryRight, batteryBox);
        }
    };
    private BlueZiMiUtils.BluetoothANCListener bluetoothANCListener = new BlueZiMiUtils.BluetoothANCListener() {
        // Live ANC report from the device. The level goes into downLevel for module 1 or
        // alphaLevel for module 2, and a redraw is posted 200 ms ahead after any pending one is
        // removed, so a burst of reports draws only the last. Module 0 stores no level.
        @Override
        public void ancModuleLevel(int ancModule, int ancMode) {
            if (mHandler.hasMessages(MSG_UPDATE_ANC_UI)) {
                mHandler.removeMessages(MSG_UPDATE_ANC_UI);
            }
            TW200MainNewActivity.this.ancModule = ancModule;
            if (TW200MainNewActivity.this.ancModule == 1) {
                downLevel = ancMode;
            } else if (TW200MainNewActivity.this.ancModule == 2) {
                alphaLevel = ancMode;
            }
            Message message = Message.obtain();
            message.what = MSG_UPDATE_ANC_UI;
            message.arg1 = TW200MainNewActivity.this.ancModule;
            message.arg2 = ancMode;
            mHandler.sendMessageDelayed(message, 200);
        }

        @Override
        public void ancModule(int i) {

        }
    };

    private CommandCallback earStatus = new CommandCallback() {
        @Override
        public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
            Log.e(TAG, "getEarStatue onCommandResponse: " + cmdBase.toString());
            if (cmdBase instanceof CommandWithParamAndResponse) {
                // The first byte of the raw reply is an index into the same array. The byte at
                // that index is widened to int with its sign kept and passed on as a binary string
                // without leading zeros. Example: data {2, 9, 5} gives t = 5 and the string "101".
                byte[] data = ((CommandWithParamAndResponse) cmdBase).getResponse().getRawData();
                if (data.length > 0) {
                    int t = data[data[0]];
                    String res = Integer.toBinaryString(t);
                    HeadsetStateUtils.getInstance().setState(res);
                }
            }

        }

        @Override
        public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
            Log.e(TAG, "earStatus onErrCode: " + baseError.toString());
        }
    };

    private CommandCallback eqCommandCallBack = new CommandCallback() {
        @Override
        public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
            if (cmdBase == null)
                return;
            if (cmdBase instanceof CommandWithParamAndResponse) {
                Log.e(TAG, "eq onCommandResponse: " + cmdBase);
                // On success, byte 3 of the parameters that were sent becomes mEQMode, so mEQMode
                // follows the mode that was actually applied.
                byte[] result = ((CommandWithParamAndResponse) cmdBase).getParam().getParamData();
                mEQMode = result[3];
            }
        }

        @Override
        public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
            // On failure a toast is shown and initEQ(mEQMode) reselects the previous button,
            // undoing the selection onClick made before sending.
            Log.e(TAG, "onErrCode: " + baseError.toString());
            showToast(R.string.set_eq_fail);
            initEQ(mEQMode);
        }
    };

    private CommandCallback ancDownCallBack = new CommandCallback() {
        @Override
        public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
            if (cmdBase == null)
                return;
            if (cmdBase instanceof CommandWithParamAndResponse) {
                byte[] result = ((CommandWithParamAndResponse) cmdBase).getParam().getParamData();
                Log.e(TAG, "anc onCommandResponse: down success ");
            }
        }

        @Override
        public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
            Log.e(TAG, "onErrCode:ancDownCallBack " + baseError.getOpCode());
            // On failure the stored module and its level are reposted at once, so the buttons and
            // slider are redrawn to the last known state. The level is downLevel for module 1 and
            // alphaLevel otherwise; for module 0, initANCData ignores the level.
            Message message = Message.obtain();
            message.what = MSG_UPDATE_ANC_UI;
            message.arg1 = ancModule;
            message.arg2 = ancModule == 1 ? downLevel : alphaLevel;
            mHandler.sendMessage(message);
            showToast(R.string.anc_operation_err);
        }
    };
    private CommandCallback ancAlphaCallBack = new CommandCallback() {
        @Override
        public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
            if (cmdBase == null)
                return;
            if (cmdBase instanceof CommandWithParamAndResponse) {
                byte[] result = ((CommandWithParamAndResponse) cmdBase).getParam().getParamData();
                Log.e(TAG, "anc onCommandResponse: alpha success ");
            }
        }

        @Override
        public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
            Log.e(TAG, "onErrCode:ancAlphaCallBack " + baseError.getOpCode());
            // Same recovery as ancDownCallBack, followed by the alpha-specific toast.
            Message message = Message.obtain();
            message.what = MSG_UPDATE_ANC_UI;
            message.arg1 = ancModule;
            message.arg2 = ancModule == 1 ? downLevel : alphaLevel;
            mHandler.sendMessage(message);
            showToast(R.string.anc_operation_alpha_err);
        }
    };
    private CommandCallback ancCloseCallBack = new CommandCallback() {
        @Override
        public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
            if (cmdBase == null)
                return;
            if (cmdBase instanceof CommandWithParamAndResponse) {
                Log.e(TAG, "anc onCommandResponse: close success ");
            }
        }

        @Override
        public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
            Log.e(TAG, "onErrCode:ancCloseCallBack " + baseError.getOpCode());
            // Same recovery as the other ANC callbacks, but no toast is shown.
            Message message = Message.obtain();
            message.what = MSG_UPDATE_ANC_UI;
            message.arg1 = ancModule;
            message.arg2 = ancModule == 1 ? downLevel : alphaLevel;
            mHandler.sendMessage(message);
        }
    };
    private BlueZiMiUtils.EarCapListener earCapListener = new BlueZiMiUtils.EarCapListener() {

        @Override
        public void notifyEarCap(int status, int exist, int type) {
            //耳帽状态通知
            capExist = exist;
            capStatus = status;
            capType = type;
            mHandler.sendEmptyMessage(MSG_UPDATECAP_EXIST_UI);
            mHandler.sendEmptyMessage(MSG_EAR_CAP_STATUS_UPDATE);
        }
    };

    private RNCommon.EarCapCallBack earCapCallBack = new RNCommon.EarCapCallBack() {
        @Override
        public void updateEarCap(int status, int type) {
            // Called from a React screen with two values: status goes to capStatus and type goes
            // to capExist, while capType keeps its previous value. Both cap messages are then
            // queued.
            Log.e(TAG, "updateEarCap: status " + status + " type " + type);
            capStatus = status;
            capExist = type;
            mHandler.sendEmptyMessage(MSG_UPDATECAP_EXIST_UI);
            mHandler.sendEmptyMessage(MSG_EAR_CAP_STATUS_UPDATE);
        }
    };

    private RNCommon.EQCallBack eqCallBack = new RNCommon.EQCallBack() {
        @Override
        public void updateEQ() {
            // The React EQ screen reports a change. The read-back is delayed 1000 ms here plus 300
            // ms in restartEQ, and it is skipped if the device is no longer CONNECTED by then.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restartEQ();
                }
            }, 1000);
        }
    };

    private RNCommon.EarMainCallBack earMainCallBack = new RNCommon.EarMainCallBack() {
        @Override
        public void updateMain(String key, Object value) {
            // Only the slideState key is handled, and its value must be an Integer; other keys are
            // ignored.
            if ("slideState".equals(key)) {
                slideStatus = (Integer) value;
                mHandler.sendEmptyMessage(MSG_EAR_SLIDE_STATUS_UPDATE);
            }
        }
    };

    private BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {

        @Override
        public void onConnection(BluetoothDeviceExt bluetoothDeviceExt, int status) {
            switch (status) {
                // A disconnect only redraws through message 1008 and starts no retry, unlike
                // CONNECTION_FAILED.
                case BluetoothConstant.CONNECTION_DISCONNECT:
                    Log.e(TAG, "onConnection: CONNECTION_DISCONNECT");
                    mHandler.sendEmptyMessage(1008);
                    break;
                case BluetoothConstant.CONNECTION_CONNECTING:
                    Log.e(TAG, "onConnection: CONNECTION_CONNECTING");
                    break;
                // CONNECTED and CONNECTION_OK both lead to initData, which re-runs every query and
                // sends 1009 each time.
                case BluetoothConstant.CONNECTION_CONNECTED:
                    Log.e(TAG, "onConnection: CONNECTION_CONNECTED");
                    Log.e(TAG, "connect time: CONNECTED time " + TimeFormat.formatYMDHMS_2(Calendar.getInstance()));
                    initData(bluetoothDeviceExt);
                    break;
                case BluetoothConstant.CONNECTION_OK:
                    Log.e(TAG, "onConnection: CONNECTION_OK");
                    Log.e(TAG, "connect time: CONNECTION_OK time " + TimeFormat.formatYMDHMS_2(Calendar.getInstance()));
                    //连接成功
                    initData(bluetoothDeviceExt);
                    break;
                case BluetoothConstant.CONNECTION_FAILED:
                    //连接错误
                    Log.e(TAG, "onConnection: CONNECTION_FAILED");
                    // Feeds the retry counter; earConnectAgain decides whether to retry or show
                    // the disconnected UI.
                    earConnectAgain();
                    break;
            }
        }

        @Override
        public void blueStatus(int status) {
            // MSG_BLUE_STATE_CONNECT starts a connection attempt and MSG_BLUE_STATE_DISCONNECT
            // shows the disconnected UI. Other values do nothing.
            if (BlueZiMiUtils.MSG_BLUE_STATE_CONNECT == status) {
                // connectCount is not reset here. If five retries have already been used, a single
                // failure of this attempt goes straight to 1008.
                connectEar();
            } else if (BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT == status) {
                //断开连接
                mHandler.sendEmptyMessage(1008);
            }
        }


    };

    private void getEQAndANC() {
        if (bluetoothReactUtils == null) {
            return;
        }
        bluetoothReactUtils.getANCAndEQInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
                if (cmdBase == null)
                    return;
                if (cmdBase instanceof CommandWithParamAndResponse) {
                    CommandWithParamAndResponse commandWithParamAndResponse = (CommandWithParamAndResponse) cmdBase;
                    Log.e(TAG, "onCommandResponse:EQAndANC: " + commandWithParamAndResponse.getResponse().toString());
                    // ancAndEq decodes the reply into {module, level, eq}; a null result or any
                    // other length leaves the state untouched. Example: {1, 2, 5} stores ancModule
                    // 1 and downLevel 2, draws the down slider at 2 (only 0 and 1 are swapped),
                    // and selects the sport button.
                    int[] res = bluetoothReactUtils.ancAndEq(commandWithParamAndResponse.getResponse());
                    if (res != null && res.length == 3) {
                        ancModule = res[0];
                        initAnc(ancModule, res[1]);  //ANC
                        mEQMode = res[2]; //EQ
                        initEQ(res[2]);
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
                Log.e(TAG, "getEQAndANC onErrCode: errCode: " + baseError.getCode() + " message :" + baseError.getMessage());
            }
        });

    }

    private void getDeviceInfo() {
        if (bluetoothReactUtils == null) {
            return;
        }
        bluetoothReactUtils.getDeviceInfo(new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt cmdBluetoothDeviceExt, CommandBase cmdBase) {
                if (cmdBase == null)
                    return;
                if (cmdBase instanceof CommandWithParamAndResponse) {
                    CommandWithParamAndResponse commandWithParamAndResponse = (CommandWithParamAndResponse) cmdBase;
                    GetTargetInfoResponse getTargetInfoResponse = (GetTargetInfoResponse) commandWithParamAndResponse.getResponse();
                    // The version is stored before MSG_GET_DEVICE_INFO_SUCCESS is queued, so
                    // updateDevVersion sees the new value.
                    deviceVersion = getTargetInfoResponse.getVersionName();
                    mHandler.sendEmptyMessage(MSG_GET_DEVICE_INFO_SUCCESS);
                    try {
                        // The same reply may carry three battery values in the order left, right,
                        // box. If the array is null or too short, the exception is only logged,
                        // and the battery display waits for the battery listener.
                        int[] dataArray = getTargetInfoResponse.getMulQuantity();
                        disposeBatteryValue(dataArray[0], dataArray[1], dataArray[2]);
                    } catch (Exception e) {
                        Log.e("uncatchException", "getDeviceInfo getMulQuantity", e);
                    }
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt cmdBluetoothDeviceExt, BaseError baseError) {
                Log.e(TAG, "getDeviceInfo--onErrCode" + baseError.getCode() + "message" + baseError.getMessage());
            }
        });
    }

    /**
     * 初始化EQ
     *
     * @param EQMode EQ模式，7 为专属hifi
     */
    private void initEQ(int EQMode) {
        // Only queues message 2005 with the mode in arg1; updateEQUI changes the selection when
        // the message is handled, and mEQMode is not changed here.
        Message message = Message.obtain();
        message.what = 2005;
        message.arg1 = EQMode;
        mHandler.sendMessage(message);
    }

    /**
     * 初始化ANC
     *
     * @param ANCMode 降噪模式
     */
    private void initAnc(int ANCModule, int ANCMode) {
        // Stores the level for module 1 or 2 so a later tap can resend it; module 0 stores
        // nothing.
        if (ANCModule == 1) {
            downLevel = ANCMode;
        }
        if (ANCModule == 2) {
            alphaLevel = ANCMode;
        }
        if (mHandler.hasMessages(MSG_UPDATE_ANC_UI)) {
            mHandler.removeMessages(MSG_UPDATE_ANC_UI);
        }
        /**
         * 延迟刷新ANC界面，只保留最新一次
         */
        Message message = Message.obtain();
        message.what = MSG_UPDATE_ANC_UI;
        message.arg1 = ANCModule;
        message.arg2 = ANCMode;
        // The listener posts with a 200 ms delay and this method with 300 ms. Both remove the
        // pending message first, so whichever posts last is the one that is drawn.
        mHandler.sendMessageDelayed(message, 300);

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Runs on mHandler's looper and reads the shared fields when the message is handled,
            // not when it was sent, so queued cap or slide messages all show the latest values.
            case MSG_GET_DEVICE_INFO_SUCCESS: //设备版本
                updateDevVersion();
                break;
            case MSG_UPDATE_NEW_VERSION_UI: //新版本
                ivMenuDot.setVisibility(versionBean.isHasNewVersion() ? View.VISIBLE : View.GONE);
                break;
            case MSG_UPDATE_BATTERY_UI:
                updateBatteryUI();
                break;
            case MSG_UPDATE_ANC_UI:
                initANCData(msg.arg1, msg.arg2);
                break;
            case MSG_UPDATE_EAR_UI:
                updateMainEar();
                break;
            case MSG_DIALOG_DEV_VERSION:
                showOTADialog();
                break;
            case MSG_UPDATECAP_EXIST_UI:
                earCapExist();
                break;
            case MSG_EAR_CAP_STATUS_UPDATE:
                tvEarMuffsState.setText(capStatus == 0 ? getString(R.string.opened) : getString(R.string.not_open));
                break;
            case MSG_EAR_SLIDE_STATUS_UPDATE:
                tvSlideState.setText(slideStatus == 1 ? getString(R.string.opened) : getString(R.string.not_open));
                break;
            case MSG_START_NEXT_ACTIVITY:
                StartNextActivity();
                finish();
                break;
            case 2005:
                updateEQUI(msg.arg1);
                break;
            // 1007 and MSG_NOTIFY_DEVICE_STATUS are consumed without any action, so they never
            // reach super.handleMessage.
            case 1007:
            case MSG_NOTIFY_DEVICE_STATUS:
                break;
            case 1008: //1008 连接断开
                onUpdateDisconnectedUI();
                // Both 1008 and 1009 set mConnectState through the UI methods, then refresh the
                // base class's device list and menu status.
                UpdateListDevicesAdpater();
                UpdateMenuConnectStatus();
                break;
            case 1009: //1009 连接成功
                onUpdateConnectedUI();
                UpdateListDevicesAdpater();
                UpdateMenuConnectStatus();
                break;
            case MSG_SET_DEVICE_LANGUAGE_SUCCESS:
            case MSG_UPDATE_UI:
                UpdateLanguageUI();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void updateMainEar() {
        // isT200 pids show the alpha row and the gesture row; isT300 pids show the earmuffs row
        // and the slide block. Other pids keep the layout defaults. On isT300 pids, earCapExist
        // may hide llAlpha again later.
        if (BlueFormUtils.getInstance().isT200(mPID)) {
            ivMainEar.setImageResource(R.mipmap.icn_main_tw200);
            llAlpha.setVisibility(View.VISIBLE);
            rlGesture.setVisibility(View.VISIBLE);
        } else if (BlueFormUtils.getInstance().isT300(mPID)) {
            ivMainEar.setImageResource(R.mipmap.icn_tw300_main);
            rlEarMuffs.setVisibility(View.VISIBLE);
            llSlide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Driven by capExist: 1 shows the alpha and EQ rows and enables the earplug row, while any
     * other value hides those rows and dims the earplug row to 0.5. The down slider is changed
     * only while ancModule is 1, and only when capExist is 1 or 0, so -1 leaves it as it was.
     */
    private void earCapExist() {
        llAlpha.setVisibility(capExist == 1 ? View.VISIBLE : View.GONE);
        if (capExist == 1 && ancModule == 1) {
            csvDown.setVisibility(View.VISIBLE);
        } else if (capExist == 0 && ancModule == 1) {
            csvDown.setVisibility(View.GONE);
        }
        rlEarplug.setAlpha(capExist == 1 ? 1f : 0.5f);
        rlEarplug.setClickable(capExist == 1);
        llEQ.setVisibility(capExist == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 听力保护
     */
    private void openHearingMark() {
        // The flag is saved as soon as the screen opens, so from then on initHearing shows the
        // protect row instead of the prompt.
        startReact("EarProtect");
        saveHearingMark(true);
        rlHearingProtect.setVisibility(View.VISIBLE);
        llHearing.setVisibility(View.GONE);

    }


    private void equalizer() {
        // Only the line states are tested; the headset states are only logged. The equalizer
        // screen opens only when both leftLine and rightLine equal EarState.INLINE, as last set in
        // HeadsetStateUtils.
        Enum leftHeadset = HeadsetStateUtils.leftHeadset;
        Enum rightHeadset = HeadsetStateUtils.rightHeadset;
        Enum leftLine = HeadsetStateUtils.leftLine;
        Enum rightLine = HeadsetStateUtils.rightLine;
        boolean leftHeadsetFlag = leftLine == EarState.INLINE;
        boolean rightHeadsetFlag = rightLine == EarState.INLINE;
        Log.e(TAG, "equalizer: leftHeadset " + leftHeadset + " rightHeadset: " + rightHeadset + " leftLine: " + leftLine + " rightLine: " + rightLine);
        if (leftHeadsetFlag && rightHeadsetFlag) {
            startReact("Equalizer");
        } else {
            showToast(R.string.eq_tip);
        }
    }

    /**
     * 存标识位
     *
     * @param bFlag
     */
    private void saveHearingMark(boolean bFlag) {
        // commit() writes synchronously on the calling thread. readHearingMark reads the same
        // "data" file and "hearing_mark" key.
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (editor != null) {
            editor.putBoolean("hearing_mark", bFlag);
            editor.commit();
        }

    }

    /**
     * 听力保护
     */
    private void initHearing() {
        boolean hearing = readHearingMark();
        rlHearingProtect.setVisibility(hearing ? View.VISIBLE : View.GONE);
        llHearing.setVisibility(hearing ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取标识位
     *
     * @return
     */
    private boolean readHearingMark() {
        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Defaults to false, so the prompt row is shown until openHearingMark saves true.
        return preferences.getBoolean("hearing_mark", false);
    }

    /**
     * 处理电池电量
     */
    private void disposeBatteryValue(int left, int right, int box) {
        // Called from both the battery listener and the getDeviceInfo reply. The beans are updated
        // at once, and any pending redraw is removed before a new one is queued, so at most one
        // redraw is pending and it reads the newest values.
        Log.e(TAG, "disposeBatteryValue: batteryleft" + left + "right" + right + "box" + box);
        mLeftBattery.setOriginal(left);
        mRightBattery.setOriginal(right);
        mBoxBattery.setOriginal(box);
        if (mHandler.hasMessages(MSG_UPDATE_BATTERY_UI)) {
            mHandler.removeMessages(MSG_UPDATE_BATTERY_UI);
        }
        mHandler.sendEmptyMessage(MSG_UPDATE_BATTERY_UI);
    }

    protected void onUpdateConnectedUI() {
        // mConnectState is tested by onClick, restartEQ and OnConnectOrDisconnect, so the state
        // and the look change together here and in onUpdateDisconnectedUI.
        mConnectState = CONNECT_STATE.CONNECTED;
        llOperation.setAlpha(1f);
        llBattery.setVisibility(View.VISIBLE);
        llReconnection.setVisibility(View.GONE);
        llEarName.setAlpha(1f);
    }

    protected void onUpdateDisconnectedUI() {
        mConnectState = CONNECT_STATE.DISCONNECTED;
        llOperation.setAlpha(0.5f);
        llEarName.setAlpha(0.5f);
        llBattery.setVisibility(View.GONE);
        llReconnection.setVisibility(View.VISIBLE);
    }

    /**
     * 处理电池部分
     */
    private void updateBatteryUI() {
        updateBattery(mLeftBattery, tvLeftBattery, imgLeftBattery, llLeftBattery, ivLeftBatteryState);
        updateBattery(mRightBattery, tvRightBattery, imgRightBattery, llRightBattery, ivRightBatteryState);
        updateBattery(mBoxBattery, tvBoxBattery, imgBoxBattery, llBoxBattery, ivBoxBatteryState);
    }

    /**
     * 初始化ANC
     *
     * @param ancModule
     * @param ancMode   降噪级别
     */
    private void initANCData(int ancModule, int ancMode) {
        // Module 0 hides both sliders. Module 1 swaps device levels 0 and 1 for the slider,
        // reversing the csvDown click mapping. Module 2 draws device level 0 as slider 1 and any
        // other level as 0. Example: module 1 with level 0 draws slider position 1. Unknown
        // modules, including -1, draw nothing.
        switch (ancModule) {
            case 0:
                closeSelect();
                break;
            case 1:
                if (ancMode == 1) {
                    ancMode = 0;
                } else if (ancMode == 0) {
                    ancMode = 1;
                }
                downSelect();
                // ancMode is reassigned above, so it is copied into an effectively final local for
                // the anonymous Runnable; slider values are applied 100 ms after the visibility
                // change.
                int finalAncMode = ancMode;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        csvDown.initData(finalAncMode);
                    }
                }, 100);
                break;
            case 2:
                alphaSelect();
                int finalAncMode1 = ancMode;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        csvAlpha.initData(finalAncMode1 == 0 ? 1 : 0);
                    }
                }, 100);
                break;
        }
    }

    private void downSelect() {
        // On isT300 pids the down slider shows only when capExist is 1; on other pids it always
        // shows. The alpha slider is always hidden.
        if (BlueFormUtils.getInstance().isT300(mPID)) {
            showSliderView(csvDown, capExist == 1 ? View.VISIBLE : View.GONE);
        } else {
            showSliderView(csvDown, View.VISIBLE);
        }
        showSliderView(csvAlpha, View.GONE);
        //显示降噪状态
        updateToneUI("down");
    }

    private void alphaSelect() {
        // Only isT200 pids show the alpha slider; the down slider is always hidden.
        showSliderView(csvDown, View.GONE);
        if (BlueFormUtils.getInstance().isT200(mPID)) {
            showSliderView(csvAlpha, View.VISIBLE);
        }
        updateToneUI("alpha");
    }

    private void closeSelect() {
        showSliderView(csvAlpha, View.GONE);
        showSliderView(csvDown, View.GONE);
        //显示降噪状态
        updateToneUI("close");
    }


    /**
     * 更新电池电量显示
     *
     * @param batteryBean
     * @param textView
     * @param imageView
     * @param linearLayout   电池控件父容器
     * @param imageViewState 是否显示充电状态灯
     */
    private void updateBattery(BatteryBean batteryBean, TextView textView, ImageView imageView, LinearLayout linearLayout, ImageView imageViewState) {
        // Raw values 255 and -1 hide the whole group; any other value shows getBattery() followed
        // by a percent sign.
        if (batteryBean.getOriginal() != 255 && batteryBean.getOriginal() != -1) {
            textView.setText(Integer.toString(batteryBean.getBattery()) + "%");
            linearLayout.setVisibility(View.VISIBLE);
            // State 0 picks the normal icons and any other state the gray ones. Only state 1 shows
            // the state image, so a state of 2 gives gray icons with no state image.
            int res = batteryBean.getState() == 0 ? R.mipmap.icon_battery : R.mipmap.icon_battery_gray;
            if (batteryBean.getState() == 1) {
                imageViewState.setVisibility(View.VISIBLE);
            } else {
                imageViewState.setVisibility(View.GONE);
            }
            // Steps of ten with inclusive upper bounds: 35 picks the 40 image and 10 picks the 10
            // image. Above 90, the icon_battery or icon_battery_gray chosen at the start is kept.
            if (batteryBean.getBattery() <= 10) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_10 : R.mipmap.battery_gray_10;
            } else if (batteryBean.getBattery() <= 20) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_20 : R.mipmap.battery_gray_20;
            } else if (batteryBean.getBattery() <= 30) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_30 : R.mipmap.battery_gray_30;
            } else if (batteryBean.getBattery() <= 40) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_40 : R.mipmap.battery_gray_40;
            } else if (batteryBean.getBattery() <= 50) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_50 : R.mipmap.battery_gray_50;
            } else if (batteryBean.getBattery() <= 60) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_60 : R.mipmap.battery_gray_60;
            } else if (batteryBean.getBattery() <= 70) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_70 : R.mipmap.battery_gray_70;
            } else if (batteryBean.getBattery() <= 80) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_80 : R.mipmap.battery_gray_80;
            } else if (batteryBean.getBattery() <= 90) {
                res = batteryBean.getState() == 0 ? R.mipmap.battery_90 : R.mipmap.battery_gray_90;
            }
            imageView.setImageResource(res);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

    }

    private void updateEQUI(int inEQMode) {
        Log.d(TAG, "updateEQUI---" + inEQMode);
        // For each known mode (0, 1, 5, 6, 7) exactly one of the five controls is selected; any
        // other value, such as 2, clears them all.
        tvHighPitch.setSelected(inEQMode == 6);
        mTvSportMode.setSelected(inEQMode == 5);
        mTvBalanceMode.setSelected(inEQMode == 0);
        mTvMode4.setSelected(inEQMode == 1);
        ivEq.setSelected(inEQMode == 7);

    }

    private void updateToneUI(String toneFlag) {
        // Exactly one of the three icons ends up selected for "down", "alpha" or "close"; callers
        // pass only those three strings.
        ivDown.setSelected(toneFlag.equals("down"));
        ivAlpha.setSelected(toneFlag.equals("alpha"));
        ivClose.setSelected(toneFlag.equals("close"));
    }

    public void showSliderView(CommonSliderView csv, int isVisibility) {
        // Skips null views and does not set a visibility the slider already has.
        if (csv != null && csv.getVisibility() != isVisibility) {
            csv.setVisibility(isVisibility);
        }
    }

    private void startReact(String actionName) {
        startReact(actionName, null);
    }

    private void startReact(String actionName, Map hashMap) {
        // Every React screen receives the same address and ids; hashMap may be null, as in the
        // one-argument form.
        ReactActivity.startReact(this, actionName, mStrMacAddress, mPID, mVID, hashMap);
    }


    @Override
    protected void UpdateLanguageUI() {
        super.UpdateLanguageUI();
    }

    private void OnShowChooseLanguage(int language) {
        ItemListDialogFragment.newInstance(2, new int[][]{
                {0, R.string.chinese},
                {1, R.string.english}
        }, language, new ItemListDialogFragment.OnChooseListener() {
            @Override
            public void onChoose(int which) {
                Log.d(TAG, "rl_lang OnChooseListener index=%d" + which);
                // The index chosen in the two-item dialog, 0 or 1, goes straight to
                // setDeviceLanguage.
                setDeviceLanguage(which);
            }
        }, R.style.BottomSheetDialogWhiteBg).showNow(getSupportFragmentManager(), "dialog");
    }

    /**
     * 展示EQ 弹窗
     */
    private void showEQHintDialog() {
        // The notice appears only when the current mode is 7 and has only the cancel button,
        // relabelled okay. The EQ change in onClick goes ahead whether or not the notice is shown.
        if (mEQMode == 7) {
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance(
                    getResources().getString(R.string.hint),
                    getResources().getString(R.string.eq_switch_hint));
            commonDialogFragment.showNow(getSupportFragmentManager(), "common");
            commonDialogFragment.setOkVisibility(View.GONE);
            commonDialogFragment.setCancelVisibility(View.VISIBLE);
            commonDialogFragment.setBtnCancel(getString(R.string.okay));
        }
    }

    private void showOTADialog() {
        // Queued by updateDevVersion when a newer firmware is found. Choosing update now opens
        // FirmwareUpdateActivity 200 ms later. An IllegalStateException from showNow or the
        // setters, such as after the state is saved, is swallowed and the prompt is skipped.
        try {
            CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance(FormatUtils.getModeName(this, mPID) + " " + getString(R.string.firmware_ota), "");
            commonDialogFragment.showNow(getSupportFragmentManager(), "ota");
            commonDialogFragment.setOkVisibility(View.VISIBLE);
            commonDialogFragment.setCancelVisibility(View.VISIBLE);
            commonDialogFragment.setBtnCancel(getString(R.string.talk_later));
            commonDialogFragment.setBtnOk(getString(R.string.update_now));
            commonDialogFragment.setContentVisibility(View.GONE);
            commonDialogFragment.setOkCallback(new CommonDialogFragment.OkCallBack() {
                @Override
                public void OnOk() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startDevVersion();
                        }
                    }, 200);

                }
            });

        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void OnConnectOrDisconnect() {
        // When connected, a confirmation dialog is shown before disconnecting; otherwise this
        // takes the same path as the reconnect button.
        if (mConnectState == CONNECT_STATE.CONNECTED) {
            disconnectDevDialog();
        } else {
            manualConnectEar();
        }
    }

    private void manualConnectEar() {
        // Nothing happens while bluetoothReactUtils is null. Without permissions, the explanation
        // dialog leads to requestPermission, and onRequestPermissionsResult goes on to
        // manualConnect when the permissions are granted.
        if (bluetoothReactUtils != null) {
            if (!bluetoothReactUtils.hasPermission(this)) {
                showPermissionExplain();
                return;
            }
            manualConnect();
        }
    }

    private void manualConnect() {
        // If DevCacheUtils lists this address, added by disconnectDevDialog, removeDisDev is
        // called before connecting.
        if (DevCacheUtils.getInstance().isDisContains(mStrMacAddress)) {
            DevCacheUtils.getInstance().removeDisDev();
        }

        // CheckBluetoothConnect decides between connecting here and sending the user to the system
        // Bluetooth settings with request code 1005.
        if (CheckBluetoothConnect(mStrMacAddress)) {
            // The device comes from BluetoothUtils.getConnectDevice, or from the default adapter
            // by address when that returns null.
            BluetoothDevice bluetoothDevice = BluetoothUtils.getConnectDevice(mStrMacAddress);
            if (bluetoothDevice == null) {
                bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mStrMacAddress);
            }
            // A DEVICE_TYPE_CLASSIC device, or one whose name differs from a non-empty
            // mDeviceName, is not connected here; a toast asks for a manual connection instead.
            // Otherwise the retry counter is reset and connectEar waits the 1000 ms first-attempt
            // delay.
            if (bluetoothDevice != null && (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || (!mDeviceName.isEmpty() && !mDeviceName.equals(bluetoothDevice.getName())))) {
                Log.e(TAG, "manualConnectEar:bluetoothDevice.getName: " + bluetoothDevice.getName());
                Log.e(TAG, "manualConnectEar:mDeviceName: " + mDeviceName);
                showToast(R.string.toast_manual_connect);
            } else {
                Log.e(TAG, "manualConnectEar: btn click connect ");
                connectCount = 0;
                connectEar();
            }
        } else {
            AlertDialogFragment newFragment = AlertDialogFragment.newInstance(getString(R.string.notice),
                    getString(R.string.connect_bluetooth_device_change_hint), new AlertDialogFragment.OkCallBack() {
                        @Override
                        public void OnOk() {
                            if (mDrawerLayout.isOpen()) {
                                mDrawerLayout.close();
                            }
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);//直接进入手机中的蓝牙设置界面
                            startActivityForResult(intent, 1005);
                        }
                    }, new AlertDialogFragment.CancelCallBack() {
                        @Override
                        public void OnCancel() {

                        }
                    });
            newFragment.showNow(getSupportFragmentManager(), "Notice");
        }
    }

    /**
     * 动态申请权限
     */
    private void requestPermission() {
        // Does nothing on API level 30 or below; above that it requests scan, connect and
        // advertise permissions with code 1000.
        if (Build.VERSION.SDK_INT <= 30) {
            return;
        }
        String[] permissionList = null;
        if (Build.VERSION.SDK_INT > 30) {//Android12
            permissionList = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE};
        }
        requestPermissions(permissionList, 1000);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the BLUETOOTH_SCAN result, is checked. When it is granted, the
        // engine is recreated before manualConnect; when it is denied, a dialog offers the app's
        // system settings page.
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (bluetoothReactUtils != null) {
                    bluetoothReactUtils.createEngineImpl();
                }
                manualConnect();
            } else {
                showLocationPermissionDialog();
            }
        }
    }

    private void showLocationPermissionDialog() {
        String title = getResources().getString(R.string.location_permiss_dialog_title);
        String hint = getString(R.string.location_permiss_dialog_hint);
        // Above API 30 the ble_ title and hint strings replace the location ones.
        if (Build.VERSION.SDK_INT > 30) {
            title = getResources().getString(R.string.ble_permiss_dialog_title);
            hint = getResources().getString(R.string.ble_permiss_dialog_hint);
        }

        SplashDialog splashDialog = SplashDialog.newInstance(title, hint, new SplashDialog.CancelCallBack() {
            @Override
            public void OnCancel() {

            }
        }, new SplashDialog.OkCallSetting() {
            @Override
            public void settingBack() {
                startActivity(StartSystemUtil.getAppDetailSettingIntent(TW200MainNewActivity.this));
            }
        });
        splashDialog.setCancelText(getString(R.string.cancel));
        splashDialog.show(getSupportFragmentManager(), "permissions");
    }


    private void showPermissionExplain() {
        // Skipped while finishing. The dialog is added with commitAllowingStateLoss, so it can
        // still be added after the state is saved. Above API 30 its text is replaced with the ble
        // explanation.
        if (!isFinishing()) {
            PermissionExplainDialog permissionExplainDialog = PermissionExplainDialog.newInstance(new PermissionExplainDialog.OkCallBack() {
                @Override
                public void OnOk() {
                    requestPermission();
                }
            }, new PermissionExplainDialog.CancelCallBack() {
                @Override
                public void OnCancel() {

                }
            });
            if (Build.VERSION.SDK_INT > 30) {
                permissionExplainDialog.setContentText(getString(R.string.permission_explain_ble));
            }
            permissionExplainDialog.setCancelText(getString(R.string.cancel));
            getSupportFragmentManager().beginTransaction().add(permissionExplainDialog, "PermissionExplain").commitAllowingStateLoss();
        }
    }


    private void startDevVersion() {
        // Uses mContext from the base class and passes the address and ids; no result is expected
        // back.
        Intent intent = new Intent();
        intent.setClass(mContext, FirmwareUpdateActivity.class);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        DevCacheUtils.getInstance().removeDisDev();
        if (mAppBarLayout != null && onOffsetChangedListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener);
        }
        // destroy() runs only if the finish path in onActivityResult has not already set the field
        // to null.
        if (null != bluetoothReactUtils) {
            bluetoothReactUtils.destroy();
            bluetoothReactUtils = null;
        }
    }

    @Override
    protected void disconnectAllEar() {
        if (bluetoothReactUtils != null) {
            Log.e(TAG, "back disconnectAllEar:");
            bluetoothReactUtils.disconnectAllEar();
        }
    }


    private void requestVersion() {
        VersionCodeUtils.checkVersion(this, new OkHttpUtils.HttpCallBack() {
            @Override
            public void response(String response) {
                // Expects a JSON object with a "data" object. Missing keys default to false or an
                // empty string, and any parse error, or a "data" value that is not an object, is
                // swallowed so nothing is shown.
                try {
                    JsonParser parser = new JsonParser();
                    JsonElement root = parser.parse(response);
                    JsonObject rootObj = root.getAsJsonObject();
                    JsonObject data = rootObj.get("data").getAsJsonObject();
                    if (data != null) {
                        versionBean = new VersionBean();
                        versionBean.setHasNewVersion(data.has("hasNewVersion") ? data.get("hasNewVersion").getAsBoolean() : false);
                        versionBean.setVersion(data.has("version") ? data.get("version").getAsString() : "");
                        versionBean.setRemark(data.has("remark") ? data.get("remark").getAsString() : "");
                        versionBean.setUrl(data.has("url") ? data.get("url").getAsString() : "");
                        // The red-dot message is sent first. The dialog is posted to the UI thread
                        // only when a new version exists and the activity is not destroyed.
                        mHandler.sendEmptyMessage(MSG_UPDATE_NEW_VERSION_UI);
                        if (versionBean != null && versionBean.isHasNewVersion() && !isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NewVersionDialogFragment dialogFragment = NewVersionDialogFragment.newInstance(versionBean.getVersion(), versionBean.getRemark(), versionBean.getUrl());
                                    dialogFragment.showNow(getSupportFragmentManager(), "Submit");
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

    /**
     * Set before the first request and never cleared, so the server check runs once per activity
     * instance even though every getDeviceInfo reply calls updateDevVersion.
     */
    private boolean isUpdateDev = false;

    private void updateDevVersion() {
        if (BlueFormUtils.getInstance().isInland()) {
            if (isUpdateDev) {
                return;
            }
            isUpdateDev = true;
            // The OTA URL is built from the model name, the device version, the "Release" value
            // and the address.
            String strRequestURL = NetWorkUtil.combinOtaURL(GetModelName(), deviceVersion, "Release",
                    mStrMacAddress);
            OkHttpUtils.getInstance().get(strRequestURL, new OkHttpUtils.HttpCallBack() {
                @Override
                public void response(String response) {
                    try {
                        Log.e("result", "response: " + response);
                        JsonParser parser = new JsonParser();
                        JsonElement root = parser.parse(response);
                        JsonObject rootObj = root.getAsJsonObject();
                        JsonObject data = rootObj.get("data").getAsJsonObject();
                        if (data != null) {
                            String _toVersion = data.get("toVersion").getAsString();
                            if (_toVersion != null && !_toVersion.isEmpty()) {
                                /**
                                 * 弹出可以更新dialog
                                 */
                                if (VersionCodeUtils.CompareVersion(_toVersion, deviceVersion) == 1) {
                                    Message message = Message.obtain();
                                    message.what = MSG_DIALOG_DEV_VERSION;
                                    message.obj = true; //有可以更新的固件
                                    mHandler.sendMessage(message);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                }

                @Override
                public void failure() {

                }
            });

        } else {
            // When isInland() is false no request is made: the latest version comes from
            // FormatUtils for this pid and the same comparison is applied. isUpdateDev is not
            // consulted here, so each device info reply can queue the dialog again.
            String intranetVersion = FormatUtils.getLastFirmwareVersion(mPID);
            if (VersionCodeUtils.CompareVersion(intranetVersion, deviceVersion) == 1) {
                Message message = Message.obtain();
                message.what = MSG_DIALOG_DEV_VERSION;
                message.obj = true; //有可以更新的固件
                mHandler.sendMessage(message);
            }
        }
    }

}
