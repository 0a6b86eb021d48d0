package com.mivotec.purpods.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetDeviceRunInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CommonUtil;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.react.ReactActivity;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.aivs.bean.CmdBean;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;
import com.mivotec.purpods.bluetooth.response.ResultResponse;
import com.mivotec.purpods.device.ZMDevice;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.dialog.RenameDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainBaseActivity extends BluetoothBaseActivity implements View.OnClickListener {
    private final static String TAG = "Reason:" + MainBaseActivity.class.getSimpleName();

    /**
     * Connection state used by OnConnectOrDisconnect: CONNECTED opens the disconnect dialog,
     * anything else tries to connect; InitData starts it at DISCONNECTED.
     */
    public enum CONNECT_STATE {
        CONNECTED,
        DISCONNECTED,
    }

    /**
     * Handler message codes. They share one what space with any codes the base handler handles,
     * because unmatched codes reach super.handleMessage; 2023 is not assigned, and the literal
     * codes 1008 and 1009 sent below also fall to the default branch.
     */
    protected static final int MSG_BASE_ID_BEGIN            = 3000;
    protected static final int MSG_GET_DEVICE_INFO          = 2001;
    protected static final int MSG_GET_DEVICE_INFO_SUCCESS  = 2002;
    protected static final int MSG_GET_DEVICE_INFO_FAIL     = 2003;
    protected static final int MSG_SET_EQMode_INFO          = 2004;
    protected static final int MSG_SET_EQMode_INFO_SUCCESS  = 2005;
    protected static final int MSG_SET_EQMode_INFO_FAIL     = 2006;
    protected static final int MSG_SET_AUTOPLAYFLAG_INFO    = 2007;
    protected static final int MSG_SET_AUTOPLAYFLAG_INFO_SUCCESS = 2008;
    protected static final int MSG_SET_AUTOPLAYFLAG_INFO_FIAL= 2009;
    protected static final int MSG_SET_VOLUMEAUTOCTRL       = 2010;
    protected static final int MSG_SET_VOLUMEAUTOCTRL_SUCCESS  = 2011;
    protected static final int MSG_SET_VOLUMEAUTOCTRL_FIAL  = 2012;
    protected static final int MSG_GET_VENDOR_DEVICE_INFO    = 2013;
    protected static final int MSG_GET_VENDOR_DEVICE_INFO_FAIL  = 2014;
    protected static final int MSG_GET_VENDOR_DEVICE_INFO_SUCCESS  = 2015;
    protected static final int MSG_NOTIFY_DEVICE_STATUS     = 2016;
    protected static final int MSG_BATTERY_UPDATE           = 2017;
    protected static final int MSG_UNBIND_SUCCESSS          = 2018;
    protected static final int MSG_UNBIND_FIAL              = 2019;
    protected static final int MSG_SET_DEVICE_LANGUAGE_SUCCESS  = 2020;
    protected static final int MSG_SET_DEVICE_LANGUAGE_FAIL     = 2021;
    protected static final int MSG_UPDATE_UI                    = 2022;
    protected static final int MSG_GET_RUN_INFO                 = 2024;
    protected static final int MSG_GET_RUN_INFO_SUCCESS         = 2025;
    protected static final int MSG_GET_RUN_INFO_FAIL            = 2026;
    protected static final int MSG_CHECK_FIRMWARE_NEW           = 2027;
    protected static final int MSG_UPDATE_LANGUAGE_INFO         = 2028;
    protected static final int MSG_UPDATE_DEVICE_NAME_SHOW      = 2029;
    protected static final int MSG_SHOW_OPERATION_ERROR         = 2030;
    protected static final int MSG_UPDATE_DEV_CONNECT_STATE     = 2031;
    protected static final int MSG_FORCED_UPDATE_DEV            = 2032;

    /**
     * Activity request codes; onActivityResult swallows REQUEST_CONNECT_BLUETOOTH_CHANGE_DEV and
     * GET_UNKNOWN_APP_SOURCES instead of passing them to super. REQUEST_ENABLE_BT shares the value
     * 3000 with MSG_BASE_ID_BEGIN, which does not clash because request codes and message codes
     * are separate spaces.
     */
    protected static final int REQUEST_CONNECT_BLUETOOTH_CHANGE_DEV = 1005;
    protected final static int REQUEST_GESTURE_SETTINGS = 1006;

    private static final int REQUEST_ENABLE_BT = 3000;
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 3001;
    private static final int GET_UNKNOWN_APP_SOURCES = 3002;

    /**
     * Engine handle for the current device; every command helper in this class returns without
     * sending when it is null, and OnConnectOrDisconnect configures this same object before
     * connecting.
     */
    protected BluetoothDeviceExt bluetoothDeviceExt;

    // 菜单中的设备列表
    protected RecyclerView list_devices;
    // 菜单中的图标
    private ImageView ivCloseMenu;

    // toolbar
    protected AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;

    protected DrawerLayout mDrawerLayout;
    // 菜单view
    private LinearLayout mMainMenuView;
    // 菜单监听
    protected ActionBarDrawerToggle mDrawerToggle;

    private LinearLayout llPermission;

    /**
     * 菜单view 内容
     */
    // 添加设备
    private LinearLayout mMenuAdd;
    // 连接状态
    protected TextView mTvConnectStatus;
    // 断开连接
    private LinearLayout mMenuDisconnect;
    // 用户反馈
    private LinearLayout mMenuFeed;
    // 隐私政策
    private LinearLayout mMenuPrivacyPolicy;
    // 用户协议
    private LinearLayout mMenuUserAgreement;
    // 关于
    private LinearLayout mMenuAbout;


    /**
     * Backs the drawer's device list; replaced wholesale by UpdateListDevicesAdpater each time the
     * menu drawer opens.
     */
    private ItemAdapter mItemAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Set true by InitData and cleared by processDeleteDevice just before the device record is
     * removed.
     */
    protected boolean mSaveInfoToDB;

    protected CONNECT_STATE mConnectState;
    protected String mDeviceName;

    /**
     * Cached device settings; mAutoPlayFlag is refreshed from the run-info reply, mEQMode,
     * mVolumeAutoCtrl and mLanguageID from the vendor-info reply, and each setter below overwrites
     * its field only after the device acknowledges.
     */
    protected int mAutoPlayFlag;// 佩戴时音频播放开关  1开0关
    protected int mEQMode;//EQ模式
    protected int mVolumeAutoCtrl;//音量随环境自动调节 1开0关
    protected int mLanguageID;//语音播报语言
    protected String mNewVersion;
    protected String mCurrentVersion;
    protected int mNewVerCode;
    protected int mCurrentVerCode;

    /**
     * Within this class these key values are only written to the log in processVendorDeviceInfo.
     */
    protected int mLeftDoubleKeyValue;      //左耳双击控制
    protected int mRightDoubleKeyValue;
    protected int mLongKeyMask;

    /**
     * Order matters here: the layout must be set before any findViewById, InitViews must assign
     * mDrawerLayout before the toggle is built, and InitMenu runs before InitData, so the menu's
     * first connection label and device list are built while the setting fields still hold their
     * default values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustSetContentView();
        ButterKnife.bind(this);
        mAppBarLayout = findViewById(R.id.app_bar);
        // 获取设备mac
        Intent intent = getIntent();
        // The four extras read here are the same ones OnChangeDevice and StartNextActivity put on
        // the intents they start.
        mStrMacAddress = intent.getStringExtra("DEV_MAC");
        // finish() only asks the system to close the activity, so the initialisation below still
        // runs when DEV_MAC is missing or empty.
        if ((mStrMacAddress == null) || mStrMacAddress.isEmpty()) {
            finish();
        } else {
            // Without PID or VID extras the TW101 product id and the ZIMI vendor id constants are
            // used as defaults.
            mPID = intent.getIntExtra("PID", BluetoothConstant.TW101_PID);
            mVID = intent.getIntExtra("VID", BluetoothConstant.ZIMI_VID);
            mDeviceName = intent.getStringExtra("DEV_NAME");
        }
        InitViews();
        InitMenu();
        InitCustomView();
        InitData();
        // Refreshes the device list each time the menu drawer opens, so the connected dots and the
        // greyed rows reflect the link state at that moment rather than at creation time.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, 0, 0) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                if (view == mMainMenuView) {
                    UpdateListDevicesAdpater();
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }
        };
        // 同步基类与 Drawable 状态
        // 将ActionDrawableToggle添加为DrawerLayout的监听器
        mDrawerToggle.syncState();
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        // 控制箭头图标的显示和隐藏
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        setStatusBarFullTransparent();
    }

    /**
     * Back closes an open drawer first; otherwise it finishes every activity in the task and then
     * asks the application to kill the whole process.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isOpen()) {
            mDrawerLayout.close();
        } else {
            Log.e(TAG, "back onBackPressed: " );
            finishAffinity();
            super.onBackPressed();
            SmartHomeApplication.getApplication().killProcess();
        }
    }


    /**
     * Default settings until the device replies: auto play on (1), EQ mode 0, language 0,
     * connection state DISCONNECTED.
     */
    protected void InitData() {


        mAutoPlayFlag = 1;
        mEQMode = 0;
        mLanguageID = 0;
        mSaveInfoToDB = true;
        mConnectState = CONNECT_STATE.DISCONNECTED;
    }

    /**
     * Layout hook; an overriding layout must still contain drawer_layout, fl_main_menu, return_iv,
     * list_devices and ll_permission, because InitMenu dereferences the last three without null
     * checks.
     */
    protected void CustSetContentView() {
        setContentView(R.layout.activity_main_base);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The label names the action the user can take: it reads "disconnect" only when Bluetooth is
     * enabled, checkConnect passes and the engine lists the current address as connected, and
     * "connect" otherwise.
     */
    protected void UpdateMenuConnectStatus() {
        if (mTvConnectStatus == null) {
            return;
        }
        if (IsBluetoothEnable() && checkConnect() && checkBluetoothSpp(mStrMacAddress)) {
            mTvConnectStatus.setText(R.string.disconnect);
        } else {
            mTvConnectStatus.setText(R.string.connect);
        }
    }

    protected void InitViews() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
    }

    /**
     * Wires each menu entry to this activity's onClick; entries missing from the layout are
     * skipped, except return_iv, list_devices, ll_feedback and ll_permission, which are used
     * directly.
     */
    protected void InitMenu() {
        // 頁面菜單
        mMainMenuView = findViewById(R.id.fl_main_menu);
        ivCloseMenu = findViewById(R.id.return_iv);
        ivCloseMenu.setOnClickListener(this);

        // 頁面設備
        list_devices = findViewById(R.id.list_devices);
        list_devices.setLayoutManager(new LinearLayoutManager(this));
        mItemAdapter = new ItemAdapter();
        // The list is filled before setAdapter, so the adapter already holds the bound devices
        // when the RecyclerView first asks for items.
        UpdateListDevicesAdpater();
        if (list_devices != null) {
            list_devices.setAdapter(mItemAdapter);
        }

        // 添加设备
        mMenuAdd = findViewById(R.id.ll_add);
        if (mMenuAdd != null) {
            mMenuAdd.setOnClickListener(this);
        }
        // 连接状态
        mTvConnectStatus = findViewById(R.id.tvConnectStatus);
        UpdateMenuConnectStatus();
        // 断开连接
        mMenuDisconnect = findViewById(R.id.ll_disconnect);
        if (mMenuDisconnect != null) {
            mMenuDisconnect.setOnClickListener(this);
        }

        // 用户反馈
        mMenuFeed = findViewById(R.id.ll_feedback);
        // The feedback entry is hidden outside the inland build, but its click listener is still
        // attached.
        if (!BlueFormUtils.getInstance().isInland()) {
            mMenuFeed.setVisibility(View.GONE);
        }
        if (mMenuFeed != null) {
            mMenuFeed.setOnClickListener(this);
        }
        // 隐私政策
        mMenuPrivacyPolicy = findViewById(R.id.ll_pravicy_policy);
        if (mMenuPrivacyPolicy != null) {
            mMenuPrivacyPolicy.setOnClickListener(this);
        }
        // 关于
        mMenuAbout = findViewById(R.id.ll_about);
        if (mMenuAbout != null) {
            mMenuAbout.setOnClickListener(this);
        }
        // 系统授权权限管理
        llPermission = findViewById(R.id.ll_permission);
        llPermission.setOnClickListener(this);
    }

    /**
     * Loads every bound device whose isDelete column is null or not "1" and marks each as
     * connected when both the engine's connected list and CheckBluetoothConnect report its
     * address. It returns false for an empty table, yet the adapter is still replaced with the
     * empty list, so the menu is cleared.
     */
    @SuppressLint("Range")
    public boolean UpdateListDevicesAdpater() {
        boolean result = true;
        List<ZMDevice> lstDevices = new ArrayList<ZMDevice>();
        Cursor cm = null;
        try {
            cm = getContentResolver().query(Constants.BIND_DEVICE_URI, null, "isDelete is null or isDelete != ?", new String[]{"1"}, null);
            // The cursor is moved to the first row before the do-while because that loop reads the
            // current row before it advances.
            cm.moveToFirst();
            if (cm.getCount() == 0) {
                result = false;
            } else {
                do {
                    ZMDevice device = new ZMDevice();
                    device.setName(cm.getString(cm.getColumnIndex("Name")));
                    device.setMacAddress(cm.getString(cm.getColumnIndex("Mac")));
                    device.setPID(cm.getInt(cm.getColumnIndex("PID")));
                    device.setVID(cm.getInt(cm.getColumnIndex("VID")));
                    device.setModel(cm.getString(cm.getColumnIndex("Model")));
                    if (checkBluetoothSpp(device.getMacAddress()) && CheckBluetoothConnect(device.getMacAddress())) {
                        device.setConnected(true);
                    } else {
                        device.setConnected(false);
                    }
                    lstDevices.add(device);
                    Log.d(TAG, device.toString());
                } while (cm.moveToNext());
            }
        } finally {
            // The finally block closes the cursor even when a column read throws, so the
            // provider's cursor is not leaked.
            if (cm != null) {
                cm.close();
                Log.e(TAG, "UpdateListDevicesAdpater cursor close: " + cm.isClosed());
            }
        }
        mItemAdapter.AddItems(lstDevices);
        return result;
    }

    /**
     * 检测bluetoothDevice 中是否匹配该 mac 地址
     */
    public boolean checkBluetoothSpp(String macAddress) {
        // Scans the engine's connected-device list and returns true on the first address equal to
        // macAddress ignoring case, so upper-case and lower-case forms of one address match;
        // macAddress must not be null, since equalsIgnoreCase is called on it.
        List<BluetoothDeviceExt> connectedDeviceList = mEngineImpl.getConnectedDevice();
        for (BluetoothDeviceExt connectedDevice : connectedDeviceList) {
            if (macAddress.equalsIgnoreCase(connectedDevice.getAddress())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Reports whether a view id is one of the seven menu entries HandleMenu acts on; onClick
     * itself calls HandleMenu for every view, and ids outside this set fall into its empty
     * default.
     */
    protected boolean IsMenuHandle(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
            case R.id.ll_add:
            case R.id.ll_disconnect:
            case R.id.ll_feedback:                    // 用户反馈
            case R.id.ll_pravicy_policy:
            case R.id.ll_about:
            case R.id.ll_permission:
                // 系统权限
                return true;
            default:
                return false;
        }
    }

    /**
     * Every entry except disconnect closes the drawer with a delay after starting its screen; the
     * disconnect entry leaves closing to the dialog's OK path.
     */
    protected void HandleMenu(View view) {
        switch (view.getId()) {
            case R.id.return_iv:
                closeDrawer();
                break;
            case R.id.ll_add:
                // 添加设备
                startScanAddActivity();
                closeDrawer();
                break;
            case R.id.ll_disconnect:
                OnConnectOrDisconnect();
                break;
            case R.id.ll_feedback:
                Intent intent = new Intent(MainBaseActivity.this, FeedbackActivity.class);
                intent.putExtra("PID", mPID);
                startActivity(intent);
                closeDrawer();
                break;
            case R.id.ll_pravicy_policy:
                startActivity(new Intent(MainBaseActivity.this, PrivacyManage.class));
                closeDrawer();
                break;
            case R.id.ll_about:
                startReact("About");
                closeDrawer();
                break;
            case R.id.ll_permission:
                startActivity(new Intent(MainBaseActivity.this, SysAuthority.class));
                closeDrawer();
                break;
            default:
                break;
        }
    }


    /**
     * 关闭左拉菜单
     */
    protected void closeDrawer() {
        // Closing is posted to mHandler with a 300 ms delay, so it runs after the current click
        // handling, including any startActivity call, has returned.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(mMainMenuView);
            }
        }, 300);
    }

    /**
     * 跳转扫描添加界面
     */
    protected void startScanAddActivity() {
        // The showBack extra set to true is passed to the add-device screen.
        Intent mIntent = new Intent();
        mIntent.setClass(this, AddDeviceMainActivity.class);
        mIntent.putExtra("showBack",true);
        startActivity(mIntent);
    }


    /**
     * 重置蓝牙服务
     */
    protected void OnResetDevice(String macAddress, int pid, int vid, String deviceName) {

        // Acts only on a reset for the device this screen shows: a null, empty or different
        // address (compared ignoring case) is ignored, so a reset for another device never
        // retargets the screen.
        if (macAddress == null || macAddress.isEmpty() || !macAddress.equalsIgnoreCase(mStrMacAddress)) {
            return;
        }

        // Takes over the caller's values, including the caller's letter case for the address,
        // before the UI hook runs, so OnResetUIState sees the new PID, VID and name.
        mStrMacAddress = macAddress;
        mPID = pid;
        mVID = vid;
        mDeviceName = deviceName;

        OnResetUIState();

        // The device-info request is scheduled 1000 ms later and only while the system reports the
        // address connected; MSG_GET_DEVICE_INFO has no case in this class's switch, so it reaches
        // super.handleMessage unless a subclass handles it.
        if (CheckBluetoothConnect(mStrMacAddress)) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_DEVICE_INFO, 1000);
        }
    }

    /**
     * 改变设备，跳转到对应型号的主界面
     *
     */
    protected void OnChangeDevice(String strMacAddress, int pid, int vid, String devName) {

        // Chooses the target screen from the PID: T100 and T101 each have their own activity, T200
        // and T300 share TW200MainNewActivity, and any other PID returns without leaving this
        // screen. The new screen gets the same four extras onCreate reads, and this one finishes.
        if (strMacAddress == mStrMacAddress) {
            return;
        }

        Intent intent;
        if (BlueFormUtils.getInstance().isT100(pid)) {
            intent = new Intent(mContext, TW100MainNewActivity.class);
        } else if (BlueFormUtils.getInstance().isT101(pid)) {
            intent = new Intent(mContext, TW101MainNewActivity.class);
        } else if (BlueFormUtils.getInstance().isT200(pid) || BlueFormUtils.getInstance().isT300(pid)) {
            intent = new Intent(mContext, TW200MainNewActivity.class);
        } else {
            return;
        }
        intent.putExtra("DEV_MAC", strMacAddress);
        intent.putExtra("PID", pid);
        intent.putExtra("VID", vid);
        intent.putExtra("DEV_NAME", devName);
        startActivity(intent);
        finish();
    }

    /**
     * 连接或者 断开操作
     */
    public void OnConnectOrDisconnect() {
        // Three outcomes: CONNECTED asks to disconnect, a device the system reports connected gets
        // an engine connection, and anything else shows a dialog that sends the user to the system
        // Bluetooth settings.
        if (mConnectState == CONNECT_STATE.CONNECTED) {
            // 弹框处理
            disconnectDevDialog();
        } else if (CheckBluetoothConnect(mStrMacAddress)) {

            // The local variable refers to the same object as the field, so every setting made
            // below changes the shared device handle used by all later commands.
            BluetoothDeviceExt bluetoothDeviceExt = this.bluetoothDeviceExt;
            HashMap<String,Object> hashMap = new HashMap<>();
            hashMap.put("ConnectID",9999);
            bluetoothDeviceExt.setMap(hashMap);
            bluetoothDeviceExt.setChannelType(1);
            bluetoothDeviceExt.setIsDirectlyConnectSpp(true);
            // 根据需要修改含有spp与ble通道的设备的逻辑
            if (bluetoothDeviceExt.getType() == 3 &&
                    bluetoothDeviceExt.getChannelType() != 0) {
                bluetoothDeviceExt.setIsDirectlyConnectSpp(true);
            }
            BluetoothDevice bluetoothDevice = bluetoothDeviceExt.getEdrDevice();
            // 当前设备配对情况
            boolean isPaired = bluetoothDevice != null && bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
            // 是否支持FP
            boolean canFastPairDevice = SmartHomeApplication.getApplication().getCustomizedWay().isFastPairDevice(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            if (canFastPairDevice) {
                bluetoothDeviceExt.setUseMmaService(true);
            }
            // 已经配对且支持FP优先走快速配对流程
            if (isPaired && canFastPairDevice && CommonUtil.isMiui()) {
                bluetoothDeviceExt.setChannelType(1);
                bluetoothDeviceExt.setIsDirectlyConnectSpp(true);
            }
            XLog.e("#AIVS#", "最终的设备参数-------" + bluetoothDeviceExt.toString());
            mEngineImpl.connect(bluetoothDeviceExt);
        } else {
            AlertDialogFragment dlgFragment = AlertDialogFragment.newInstance(getString(R.string.notice),
                    getString(R.string.connect_bluetooth_device_change_hint), new AlertDialogFragment.OkCallBack() {
                        @Override
                        public void OnOk() {
                            if (mDrawerLayout.isOpen()) {
                                mDrawerLayout.close();
                            }
                            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                            // The settings screen is started for a result, but onActivityResult
                            // consumes this request code without forwarding it, so returning from
                            // settings triggers nothing here.
                            startActivityForResult(intent, REQUEST_CONNECT_BLUETOOTH_CHANGE_DEV);
                        }
                    }, new AlertDialogFragment.CancelCallBack() {
                        @Override
                        public void OnCancel() {

                        }
                    });
            dlgFragment.show(getSupportFragmentManager(), "Notice");
        }
    }

    /**
     * 断开设备弹框
     */
    public void disconnectDevDialog() {
        // The hint string gets mDeviceName through String.format; on OK the channel is dropped
        // when a handle exists, the drawer closes after its delay, and code 1008 follows 500 ms
        // later, which this class's switch sends on to super.handleMessage.
        String message = String.format(getString(R.string.dis_device_hint), mDeviceName);
        AlertDialogFragment dlgFragment = AlertDialogFragment.newInstance(getString(R.string.disconnect),
                message, new AlertDialogFragment.OkCallBack() {
                    @Override
                    public void OnOk() {
                        if (bluetoothDeviceExt != null) {
                            mEngineImpl.disconnectChannel(bluetoothDeviceExt);
                        }
                        closeDrawer();
                        mHandler.sendEmptyMessageDelayed(1008, 500);
                    }
                }, new AlertDialogFragment.CancelCallBack() {
                    @Override
                    public void OnCancel() {
                    }
                });
        dlgFragment.show(getSupportFragmentManager(), "Notice");
    }

    @Override
    public void onClick(View v) {
        HandleMenu(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on mHandler's thread and receives every result posted by the command callbacks. Most
     * failure codes are silently dropped, and only the language, EQ, auto-play and volume failures
     * plus unbind show a toast.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_VENDOR_DEVICE_INFO:
                ZMILogger.d(TAG,"processDeviceRunInfoResponse9999-----");
                getVendorDeviceInfo();
                break;
            case MSG_GET_VENDOR_DEVICE_INFO_FAIL:
                break;
            case MSG_GET_VENDOR_DEVICE_INFO_SUCCESS:
                // msg.obj carries the response object that the command callback attached to the
                // message.
                processVendorDeviceInfo((CommonResponse) msg.obj);
                break;
            case MSG_GET_DEVICE_INFO_FAIL:
                break;
            case MSG_GET_RUN_INFO:
                ZMILogger.e(TAG,"MSG_GET_RUN_INFO4444----");
                GetDeviceRunInfo();
                break;
            case MSG_GET_RUN_INFO_SUCCESS:
                ZMILogger.e(TAG,"MSG_GET_RUN_INFO4777777----");
                processDeviceRunInfoResponse((CommonResponse) msg.obj);
                break;
            case MSG_GET_RUN_INFO_FAIL:
                break;
            case MSG_UNBIND_SUCCESSS:
                processUnbindDeviceResponse();
                break;
            case MSG_UNBIND_FIAL:
                showToast(R.string.unbind_bt_failed);
                break;
            case MSG_UPDATE_UI:
                break;
            // arg1 carries the language id; when HandleSetDeviceLanguage succeeds it posts this
            // same code again as an empty message, and that second pass has a null obj, so
            // HandleSetDeviceLanguage returns without acting.
            case MSG_SET_DEVICE_LANGUAGE_SUCCESS: {
                HandleSetDeviceLanguage((CommonResponse) msg.obj, msg.arg1);
            }
            break;
            case MSG_SET_DEVICE_LANGUAGE_FAIL:
                showToast(R.string.operator_failed);
                break;
            // Passes the string in obj and the flag in arg1 on to the OnUpdateFirmwareInfo hook.
            case MSG_UPDATE_LANGUAGE_INFO: {
                OnUpdateFirmwareInfo((String) msg.obj, msg.arg1);
            }
            break;
            // EQ success and the auto-play request code need no action here;
            // MSG_SET_AUTOPLAYFLAG_INFO_SUCCESS and MSG_SET_VOLUMEAUTOCTRL_SUCCESS have no case,
            // so they reach the default branch.
            case MSG_SET_EQMode_INFO_SUCCESS: {
            }
            break;
            case MSG_SET_EQMode_INFO_FAIL: {
                showToast(R.string.operator_failed);
            }
            break;
            case MSG_SET_AUTOPLAYFLAG_INFO: {
            }
            break;
            case MSG_SET_AUTOPLAYFLAG_INFO_FIAL: {
                showToast(R.string.operator_failed);
            }
            break;
            case MSG_SET_VOLUMEAUTOCTRL_FIAL: {
                showToast(R.string.operator_failed);
            }
            break;
            default:
                super.handleMessage(msg);
                break;
        }
    }


    /**
     * Sends command type 9 with the flag false through CmdUtils; a CommandWithParamAndResponse
     * reply is forwarded as MSG_GET_RUN_INFO_SUCCESS and an error as MSG_GET_RUN_INFO_FAIL with
     * the error code in arg1, while replies of any other type are dropped.
     */
    protected void GetDeviceRunInfo() {
        ZMILogger.e(TAG,"MSG_GET_RUN_INFO55555----");
        if (bluetoothDeviceExt != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 9, false, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    ZMILogger.e(TAG,"bluetoothDeviceExt--GetDeviceRunInfo66666--" + commandBase);
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                        Message msg = new Message();
                        msg.what = MSG_GET_RUN_INFO_SUCCESS;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Message msg = new Message();
                    msg.what = MSG_GET_RUN_INFO_FAIL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * A null reply is reported as MSG_GET_RUN_INFO_FAIL with arg1 0, since there is no error code
     * to pass. Otherwise the reply must be a GetDeviceRunInfoResponse for the cast to succeed; its
     * auto-play flag is stored and the chain continues with the vendor-info request.
     */
    protected void processDeviceRunInfoResponse(CommonResponse response) {
        ZMILogger.d(TAG,"processDeviceRunInfoResponse88888-----" + response);
        if (response == null) {
            Message msg = new Message();
            msg.what = MSG_GET_RUN_INFO_FAIL;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        } else {
            GetDeviceRunInfoResponse getDeviceRunInfoResponse = ((GetDeviceRunInfoResponse) response);
            if (getDeviceRunInfoResponse != null) {
                mAutoPlayFlag = getDeviceRunInfoResponse.getAutoPlay();//佩戴时音频播放开关  1开0关
                Message msg = new Message();
                msg.what = MSG_GET_VENDOR_DEVICE_INFO;
                mHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = MSG_GET_RUN_INFO_FAIL;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Maps index 0 to 3 onto the two-character parameters "00" to "03"; for example index 2 sends
     * "02", and any index outside 0 to 3 also sends "00". Command type 83 is sent with the flag
     * true, and mEQMode takes the index only once a CommandWithParamAndResponse reply arrives.
     */
    protected void OnChooseEQMode(final int index) {
        String param = "00";
        if (index != 0) {
            if (index == 1) {
                param = "01";
            } else if (index == 2) {
                param = "02";
            } else if (index == 3) {
                param = "03";
            }
        }
        if (bluetoothDeviceExt != null) {
            ZMILogger.e(TAG, "bluetoothDeviceExt-2222---" + bluetoothDeviceExt);
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 83, true, param, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                        mEQMode = index;
                        Message msg = new Message();
                        msg.what = MSG_SET_EQMode_INFO_SUCCESS;
                        msg.arg1 = index;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    ZMILogger.e(TAG, "OnChooseEQMode--onErrCode----" + baseError);
                    Message msg = new Message();
                    msg.what = MSG_SET_EQMode_INFO_FAIL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Index 1 sends "01" and every other value sends "00" with command type 82; mVolumeAutoCtrl is
     * updated only when the reply is a VendorCmdWithResponse, otherwise it is left unchanged.
     */
    protected void OnSetVolumeAutoControl(final int index) {
        String param = (index == 1) ? "01" : "00";
        if (bluetoothDeviceExt != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 82, true, param, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    ZMILogger.e(TAG, "bluetoothDeviceExt--3333--" + commandBase);
                    if (commandBase instanceof VendorCmdWithResponse) {
                        VendorCommonResponse response = ((VendorCmdWithResponse) commandBase).getResponse();
                        mVolumeAutoCtrl = index;
                        Message msg = new Message();
                        msg.what = MSG_SET_VOLUMEAUTOCTRL_SUCCESS;
                        msg.arg1 = index;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    ZMILogger.e(TAG, "OnChooseEQMode--onErrCode----" + baseError);
                    Message msg = new Message();
                    msg.what = MSG_SET_VOLUMEAUTOCTRL_FIAL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    protected void OnSetAutoPlayEnable(final int index) {
        // The first two bytes are fixed and only the third varies: 1 when index is 1, 0 for any
        // other index.
        byte[] param = {2, 6, (index == 1) ? (byte) 1 : (byte) 0};
        if (bluetoothDeviceExt != null) {
            CmdUtils cmdUtils = new CmdUtils();
            // Command type 8 with the flag false; mAutoPlayFlag takes the index only after a
            // CommandWithParamAndResponse reply, so a failed write leaves the cached value
            // unchanged.
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 8, false, param, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    ZMILogger.e(TAG, "bluetoothDeviceExt--3333--" + commandBase);
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                        mAutoPlayFlag = index;
                        Message msg = new Message();
                        msg.what = MSG_SET_AUTOPLAYFLAG_INFO_SUCCESS;
                        msg.arg1 = index;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Message msg = new Message();
                    msg.what = MSG_SET_AUTOPLAYFLAG_INFO_FIAL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Builds command type 2 through the engine and sends it with a 2000 timeout argument. Replies
     * and errors whose BLE address is not exactly equal to mStrMacAddress (case-sensitive equals)
     * are ignored, so a late reply from a previous device cannot reach this screen.
     */
    protected void GetDeviceInfo() {
        if (bluetoothDeviceExt != null) {
            CmdBean cmdBean = new CmdBean(mEngineImpl.createCmdByType(bluetoothDeviceExt, 2, null));
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmdBean.getCommandBase(), 2000, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt deviceExt, CommandBase commandBase) {
                    if (mStrMacAddress.equals(deviceExt.getBleAddress()) == false) {
                        return;
                    }
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        ZMILogger.e(TAG, "GetDeviceInfo111111");
                        CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                        // Code 1009 goes out before the success message; both are posted to
                        // mHandler, and MSG_GET_DEVICE_INFO_SUCCESS, whose arg1 holds the
                        // command's opcode, has no case in this class's switch, so both reach
                        // super.handleMessage unless a subclass handles them.
                        mHandler.sendEmptyMessage(1009);
                        Message msg = new Message();
                        msg.what = MSG_GET_DEVICE_INFO_SUCCESS;
                        msg.arg1 = commandBase.getOpCode();
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt deviceExt, BaseError baseError) {
                    ZMILogger.e(TAG, "GetDeviceInfo--onErrCode----" + baseError);
                    // 检查该设备的连接状态
                    if (mStrMacAddress.equals(deviceExt.getBleAddress()) == false) {
                        return;
                    }
                    Message msg = new Message();
                    msg.what = MSG_GET_DEVICE_INFO_FAIL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Sends command type 1 with the flag true; only a VendorCmdWithResponse reply is forwarded,
     * and errors post MSG_GET_VENDOR_DEVICE_INFO_FAIL, which the handler ignores.
     */
    protected void getVendorDeviceInfo() {
        if (bluetoothDeviceExt != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 1, true, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof VendorCmdWithResponse) {
                        VendorCommonResponse response = ((VendorCmdWithResponse) commandBase).getResponse();
                        Message msg = new Message();
                        msg.what = MSG_GET_VENDOR_DEVICE_INFO_SUCCESS;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Message msg = new Message();
                    msg.what = MSG_GET_VENDOR_DEVICE_INFO_FAIL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }
    }


    /**
     * Last step of the settings chain: a ZiMiAlarmGetDeviceInfoResponse supplies the EQ mode,
     * volume auto control and language, then MSG_UPDATE_UI is posted; that code has an empty case
     * here, so refreshing the screen is left to subclass handling. A null reply changes nothing.
     */
    protected void processVendorDeviceInfo(CommonResponse response) {
        ZMILogger.d(TAG, "processVendorDeviceInfo----====---"+response);
        if (response != null) {
            ZiMiAlarmGetDeviceInfoResponse alarmResponse = ((ZiMiAlarmGetDeviceInfoResponse) response);
            if (alarmResponse != null) {
                mEQMode = alarmResponse.getEqMode();//EQ模式
                mVolumeAutoCtrl = alarmResponse.getVolumeAutoControl();//音量随环境自动调节 1开0关
                mLanguageID = ((ZiMiAlarmGetDeviceInfoResponse) response).getCurrentLanguage();//语音播报语言

                ZMILogger.d(TAG, "mVolumeAutoCtrl=" + mVolumeAutoCtrl);
                ZMILogger.d(TAG, "mEQMode=" + mEQMode);
                ZMILogger.d(TAG, "mLanguageID=" + mLanguageID);

                ZMILogger.d(TAG, "processVendorDeviceInfo,mLeftDoubleKeyValue=%d, mRightDoubleKeyValue=%d, mLongKeyMask=%d",
                        mLeftDoubleKeyValue, mRightDoubleKeyValue, mLongKeyMask);
                Message msg = new Message();
                msg.what = MSG_UPDATE_UI;
                mHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Here this only logs the index; it sends no command.
     */
    protected void setDeviceLanguage(final int index) {
        ZMILogger.d(TAG,"Enter setDeviceLanguage index=%d", index);
    }

    /**
     * A ResultResponse with result 0 counts as success, and only then is languageID stored in
     * mLanguageID; any other result leaves the cached language unchanged.
     */
    protected void HandleSetDeviceLanguage(CommonResponse response, int languageID) {
        if (response != null) {
            ResultResponse resultResponse = ((ResultResponse) response);
            if (resultResponse != null) {
                if (resultResponse.getResult() == 0) {
                    mLanguageID = languageID;
                    mHandler.sendEmptyMessage(MSG_SET_DEVICE_LANGUAGE_SUCCESS);
                }
            }
        }
    }

    /**
     * Updates the detail row for the current address and returns true when at least one row
     * changed; when no row exists yet it returns false, because this method never inserts.
     */
    protected boolean UpDateDatabase(int volume, int status, int effect) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Volume", volume);
        contentValues.put("Status", status);
        contentValues.put("Effect", effect);
        int lines = getContentResolver().update(Constants.TW101_DETAIL_URI, contentValues, "Mac = ?", new String[]{mStrMacAddress});
        if (lines > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads only the first matching row's Name into mDeviceName and posts
     * MSG_UPDATE_DEVICE_NAME_SHOW; no matching row leaves the name as it was.
     */
    @SuppressLint("Range")
    protected void GetDeviceInfoFormDatabase() {
        Cursor cursor = null;
        try {
            // The address is passed as the LIKE pattern itself, so it matches only when the
            // provider's LIKE rule accepts the stored Mac against it.
            cursor = getContentResolver().query(Constants.BIND_DEVICE_URI, new String[]{"Mac", "Name"}, "Mac LIKE ?", new String[]{mStrMacAddress}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    mDeviceName = cursor.getString(cursor.getColumnIndex("Name"));
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_DEVICE_NAME_SHOW;
                    mHandler.sendMessage(msg);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ZMILogger.d(TAG, "Enter GetDeviceInfoFormDatabase");
    }

    /**
     * Updates the existing bound-device row for the address with the current PID, VID, name and a
     * LastTime in epoch milliseconds; when the row is absent nothing is written.
     */
    protected void SaveSettingToDatabase() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Mac", mStrMacAddress);
        contentValues.put("PID", mPID);
        contentValues.put("VID", mVID);
        contentValues.put("Name", mDeviceName);
        contentValues.put("LastTime", System.currentTimeMillis());
        getContentResolver().update(Constants.BIND_DEVICE_URI, contentValues, "Mac = ?", new String[]{mStrMacAddress});
    }

    protected void deleteBluetoothDevice(String macAddress) {
        // The unbind counts as done as soon as the channel is dropped: MSG_UNBIND_SUCCESSS is
        // posted without waiting for any device reply, and the handler then runs
        // processUnbindDeviceResponse and processDeleteDevice.
        if (bluetoothDeviceExt != null) {
            // 直接删除操作
            mEngineImpl.disconnectChannel(bluetoothDeviceExt);
            Message msg = Message.obtain();
            msg.what = MSG_UNBIND_SUCCESSS;
            mHandler.sendMessage(msg);
        }
    }

    protected void processUnbindDeviceResponse() {
        ZMILogger.d(TAG,"processUnbindDeviceResponse");
        processDeleteDevice();
    }


    @SuppressLint("Range")
    public void StartNextActivity() {
        Cursor cursor = null;
        try {
            // Decides where to go once a device is removed: an empty list of non-deleted bound
            // devices opens the add-device screen.
            cursor = getContentResolver().query(Constants.BIND_DEVICE_URI, null, "isDelete is null or isDelete != ?", new String[]{"1"}, null);
            if (cursor.getCount() == 0) {
                //note: 表示数据库中已经没有设备了
                Intent intent = new Intent();
                intent.setClass(MainBaseActivity.this, AddDeviceMainActivity.class);
                startActivity(intent);
            } else {
                cursor.moveToFirst();
                ZmBleDevice lastDevice = new ZmBleDevice();
                // The first row whose address is connected wins and stops the loop; otherwise each
                // row overwrites lastDevice, so the last row is used. Example: rows A
                // (disconnected), B (connected), C gives B, and three disconnected rows give C.
                do {
                    // note: 优先选择已连接的设备，否则取最后一条记录
                    if (BluetoothUtils.isConnectDevice(cursor.getString(cursor.getColumnIndex("Mac")))) {
                        lastDevice.setName(cursor.getString(cursor.getColumnIndex("Name")));
                        lastDevice.setMacAddress(cursor.getString(cursor.getColumnIndex("Mac")));
                        lastDevice.setPID(cursor.getInt(cursor.getColumnIndex("PID")));
                        lastDevice.setVID(cursor.getInt(cursor.getColumnIndex("VID")));
                        lastDevice.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                        break;
                    }
                    lastDevice.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    lastDevice.setMacAddress(cursor.getString(cursor.getColumnIndex("Mac")));
                    lastDevice.setPID(cursor.getInt(cursor.getColumnIndex("PID")));
                    lastDevice.setVID(cursor.getInt(cursor.getColumnIndex("VID")));
                    lastDevice.setModel(cursor.getString(cursor.getColumnIndex("Model")));
                } while (cursor.moveToNext());
                Intent intent;
                // Same PID-to-screen mapping as OnChangeDevice; an unknown PID falls back to the
                // add-device screen instead.
                if (BlueFormUtils.getInstance().isT100(lastDevice.mPID)) {
                    intent = new Intent(mContext, TW100MainNewActivity.class);
                } else if (BlueFormUtils.getInstance().isT101(lastDevice.mPID)) {
                    intent = new Intent(mContext, TW101MainNewActivity.class);
                } else if (BlueFormUtils.getInstance().isT200(lastDevice.mPID) || BlueFormUtils.getInstance().isT300(lastDevice.mPID)) {
                    intent = new Intent(mContext, TW200MainNewActivity.class);
                } else {
                    Intent intent1 = new Intent();
                    intent1.setClass(MainBaseActivity.this, AddDeviceMainActivity.class);
                    startActivity(intent1);
                    cursor.close();
                    return;
                }
                intent.putExtra("DEV_MAC", lastDevice.getMacAddress());
                intent.putExtra("PID", lastDevice.mPID);
                intent.putExtra("VID", lastDevice.mVID);
                intent.putExtra("DEV_NAME", lastDevice.getName());
                startActivity(intent);
            }
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    protected void processDeleteDevice() {
        // The flag is cleared first, the record is deleted next, and only then does
        // StartNextActivity query the table, so it sees the table after DeleteDeviceFormDB has
        // run; this screen finishes last.
        mSaveInfoToDB = false;
        DeleteDeviceFormDB(mStrMacAddress, mPID);
        StartNextActivity();
        finish();
    }

    protected void OnDeviceRename() {
        // The trimmed name and a fresh LastTime are written for the current address; mDeviceName
        // changes and the name refresh is posted only when the update touched at least one row.
        RenameDialogFragment renameDialogFragment = RenameDialogFragment.newInstance(getString(R.string.rename),
                mDeviceName, mPID,
                new RenameDialogFragment.OnNameCallback() {
                    @Override
                    public void onChoose(final String name) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("Name", name.trim());
                        contentValues.put("LastTime", System.currentTimeMillis());
                        int lines = getContentResolver().update(Constants.BIND_DEVICE_URI, contentValues, "Mac = ?", new String[]{mStrMacAddress});
                        if (lines > 0) {
                            mDeviceName = name;
                            mHandler.sendEmptyMessage(MSG_UPDATE_DEVICE_NAME_SHOW);
                        }
                    }
                });
        renameDialogFragment.show(getSupportFragmentManager(), "ReName");
    }

    /**
     * Results for the Bluetooth-settings and unknown-sources requests are consumed here; every
     * other request code is passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CONNECT_BLUETOOTH_CHANGE_DEV && requestCode != GET_UNKNOWN_APP_SOURCES) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 获取版本升级信息
    protected void OnUpdateFirmwareInfo(String strInfo, int bUpdate) {
    }

    /**
     * 设备重置连接状态 UI状态
     */
    protected void OnResetUIState() {
    }


    /**
     * Hook for subclass views, run from onCreate after InitMenu and before InitData.
     */
    protected void InitCustomView() {
    }

    protected void UpdateLanguageUI() {

    }

    /**
     * ItemAdapter就是继承RecyclerView下的Adapter,需要重写以下3个方法：
     * onCreateViewHolder()主要是创建ViewHolder的作用并且将RecyclerView的子控件实例化，这里跟ListView一样,ViewHolder的最大作用也是用于对RecyclerView的子项的数据进行赋值,不同的是,这里用的更加灵活，如果你要做瀑布流或者是GridView，只需要更改一下LayoutManager即可
     * onBindViewHolder()主要的作用就是绑定数据，可以理解为拷贝，将数据拷贝给RecyclerView的子项，需要绑定在RecyclerView的子项Item布局文件中
     * getItemCount()顾名思义，返回列表项的总个数，只需要根据实际的需求填写数据源的长度即可
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * Holds the rows currently shown; AddItems replaces its whole content and ClearItem
         * empties it.
         */
        protected List<ZMDevice> mDeviceItems;


        ItemAdapter() {
            mDeviceItems = new ArrayList<>();
            mDeviceItems.clear();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        /**
         * Connected devices get a blue dot at full opacity, others a grey dot at half opacity; the
         * name color is black in both cases.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            final ZMDevice device = mDeviceItems.get(position);
            if (device != null) {
                holder.mTvName.setText(device.getName());

                if (device.isConnected()) {
                    holder.mTvName.setTextColor(getResources().getColor(R.color.black));
                    holder.mImgType.setImageResource(R.drawable.shape_dot_blue);
                    holder.mItemLayout.setAlpha(1);
                } else {
                    holder.mTvName.setTextColor(getResources().getColor(R.color.black));
                    holder.mImgType.setImageResource(R.drawable.shape_dot_gray);
                    holder.mItemLayout.setAlpha(0.5f);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing while the screen has no address or when the row is the
                    // device already shown (compared ignoring case); otherwise the cache cleared
                    // by removeDisDev is emptied and OnChangeDevice opens the row's model screen.
                    if ((mStrMacAddress == null) || mStrMacAddress.isEmpty() || mStrMacAddress.equalsIgnoreCase(device.mStrMacAddress)) {
                        return;
                    }
                    DevCacheUtils.getInstance().removeDisDev();
                    OnChangeDevice(device.getMacAddress(), device.mPID, device.mVID, device.getName());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDeviceItems.size();
        }

        /**
         * Replaces rather than appends, then notifies the whole data set changed, so each call
         * redraws every row.
         */
        public void AddItems(List<ZMDevice> items) {
            mDeviceItems.clear();
            for (int i = 0; i < items.size(); i++) {
                mDeviceItems.add(items.get(i));
            }
            notifyDataSetChanged();
        }

        public void ClearItem() {
            mDeviceItems.clear();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        // 条目区域
        final RelativeLayout mItemLayout;
        // 图标
        final ImageView mImgType;
        // 名称
        final TextView mTvName;

        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // The item is inflated with attachToRoot false because RecyclerView attaches the view
            // itself.
            super(inflater.inflate(R.layout.main_menu_list_device_item, parent, false));
            mItemLayout = itemView.findViewById(R.id.rlItem);
            mImgType = itemView.findViewById(R.id.imgType);
            mTvName = itemView.findViewById(R.id.tvName);
        }
    }

    private void startReact(String info) {
        // Opens the React screen with the given startType plus the current address, PID and VID;
        // the About entry passes "About".
        Intent intent = new Intent(MainBaseActivity.this, ReactActivity.class);
        intent.putExtra("startType", info);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        startActivity(intent);
    }

    //判断 sppDevice 是否连接
    protected boolean IsSppConnected(String macAddress) {
        // Uses case-sensitive equals against the handle's address, unlike checkBluetoothSpp; with
        // no handle the result is false, and macAddress must be non-null once a handle exists.
        if (bluetoothDeviceExt != null && macAddress.equals(bluetoothDeviceExt.getAddress())) {
            return true;
        }
        return false;
    }

    /**
     * Empty here; subclasses provide the behavior when they need it.
     */
    protected void disconnectAllEar() {

    }
}
