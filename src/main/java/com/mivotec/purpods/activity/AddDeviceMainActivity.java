/*
 * Finds nearby earbuds that are not yet bound and lists them as horizontal cards, or, when the
 * phone's currently active headset is unknown to the app, binds that device automatically and
 * opens its model screen. Each onStart posts a delayed check that runs a chain through
 * handleMessage: check permissions, make sure Bluetooth is on, ask the headset profile for its
 * active device, then start discovery. Discovery results pass through discoveryListener and
 * findDev, which fill the adapter and, when isCompare is set, call addEar to write the device row
 * and jump to the detail screen. All timed steps go through one ActivityHandler, and the fields
 * mArrBindedDeviceMac, activeMac, isCompare and isStopScan are shared by these steps. Manual
 * per-model entries, the bind screen and the reset screen are reached from click listeners.
 */
package com.mivotec.purpods.activity;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.adapter.ScanDeviceRecyclerViewAdapter;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;
import com.mivotec.purpods.device.SmartDevice;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.dialog.CommonDialogFragment;
import com.mivotec.purpods.dialog.PermissionExplainDialog;
import com.mivotec.purpods.dialog.SplashDialog;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.DisplayUtils;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.StartSystemUtil;
import com.mivotec.purpods.utils.ToastUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Every delayed or cross-thread step is a Message handled by handleMessage on the thread that
 * created mHandler in onCreate. Request codes for onActivityResult and message ids are separate
 * channels, so REQUEST_ENABLE_BT and MSG_CHECK_BLUETOOTH_STATUS both being 1000 does not make them
 * collide.
 */
public class AddDeviceMainActivity extends BaseActivity {
    @BindView(R.id.lv_scan_devices)
    RecyclerView mLvScanDevices;
    @BindView(R.id.ll_wait)
    LinearLayout mLLWait;
    @BindView(R.id.pagView)
    PAGView pagView;//扫描动画
    @BindView(R.id.return_iv)
    ImageView ivBack;
    @BindView(R.id.ll_tw100)
    LinearLayout ll100;
    @BindView(R.id.ll_tw101)
    LinearLayout ll101;
    @BindView(R.id.ll_tw200)
    LinearLayout ll200;
    @BindView(R.id.ll_tw300)
    LinearLayout ll300;
    @BindView(R.id.ll_hear_100)
    LinearLayout llHear100;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    private ScanDeviceRecyclerViewAdapter mScanAdapter;
    protected static final int MSG_CHECK_BLUETOOTH_STATUS = 1000;
    private final int REQUEST_SPP_BIND = 1004;
    private static final int OPEN_GPS_REQUEST_CODE = 102;
    private static final int REQUEST_ENABLE_BT = 1000;
    private static final int REQUEST_PERMISSION_SETTING = 1003;
    private static final int REQUEST_ENABLE_GPS = 1002;
    /**
     * Message ids are offsets from MSG_CHECK_BLUETOOTH_STATUS: UPDATE_SCAN_GIF is 1005,
     * MSG_POST_DELAYED 1006, M_APP_GET_ACTIVE_DEV_SUCCESS 1007, M_APP_GET_ACTIVE_DEV_FAIL 1008 and
     * MSG_START_EAR_INFO 1009, so all stay distinct within handleMessage.
     */
    private final int UPDATE_SCAN_GIF = MSG_CHECK_BLUETOOTH_STATUS + 5;
    private final int MSG_POST_DELAYED = MSG_CHECK_BLUETOOTH_STATUS + 6;
    private final int M_APP_GET_ACTIVE_DEV_SUCCESS = MSG_CHECK_BLUETOOTH_STATUS + 7;
    private final int M_APP_GET_ACTIVE_DEV_FAIL = MSG_CHECK_BLUETOOTH_STATUS + 8;
    private Context mContext;
    private final int MSG_START_EAR_INFO = MSG_CHECK_BLUETOOTH_STATUS + 9;
    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone is
     * dropped.
     */
    public Handler mHandler;
    /**
     * Address of the active headset, set only by the M_APP_GET_ACTIVE_DEV_SUCCESS message; addEar
     * compares discovered addresses to it ignoring case, so while it is still empty nothing
     * matches.
     */
    private String activeMac = "";
    /**
     * Loaded in onCreate and reloaded in onStart, so a device bound while another screen was on
     * top is in this list.
     */
    private ArrayList<String> mArrBindedDeviceMac;
    /**
     * True only when the active headset's address is neither in the delete cache nor in
     * mArrBindedDeviceMac; while true, findDev passes every discovered device to addEar for the
     * automatic bind check.
     */
    private boolean isCompare = false;
    private static final String TAG = "Reason:" + AddDeviceMainActivity.class.getSimpleName();
    private BlueZiMiUtils blueZiMiUtils;
    /**
     * Decides whether onStop stops the scan and drops the pending scan start; onStart resets it to
     * true, and only the manual-add and reset paths set it to false.
     */
    private boolean isStopScan = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        mContext = this;
        mArrBindedDeviceMac = getBindedDevices();
        // The searching animation is loaded from the app's assets and loops through up to 1000
        // repeats; changeGifShow stops it once a card appears.
        PAGFile pagFile = PAGFile.Load(getAssets(), "pag/pag_searching.pag");
        pagView.setComposition(pagFile);
        pagView.setRepeatCount(1000);
        pagView.play();

        // The anonymous subclass only delegates to the parent's onCreateViewHolder, so it behaves
        // the same as the plain adapter.
        mScanAdapter = new ScanDeviceRecyclerViewAdapter(this) {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        mScanAdapter.setParentActivity(this);
        mScanAdapter.setItemClickListener(onItemClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams((int) ((getResources().getDisplayMetrics().widthPixels - DisplayUtils.dip2px(mContext, 5)) / 2f), DisplayUtils.dip2px(mContext, 180));
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The list uses its own horizontal manager, so the cards scroll sideways; the manager and
        // layout params built just above are not attached to any view.
        mLvScanDevices.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mLvScanDevices.setAdapter(mScanAdapter);

        mHandler = new ActivityHandler(this);
        blueZiMiUtils = new BlueZiMiUtils(getApplicationContext());
        // The listener is attached again in onStartDiscovery because onStop, stopCurrentScan and
        // startManualActivity all remove it.
        blueZiMiUtils.setDiscoveryListener(discoveryListener);
        initView();
    }

    /**
     * The header with the back arrow appears only when the launching intent carries "showBack" set
     * to true; a missing intent or missing extra hides it.
     */
    private void initView() {
        ll100.setOnClickListener(onClickListener);
        ll101.setOnClickListener(onClickListener);
        ll200.setOnClickListener(onClickListener);
        ll300.setOnClickListener(onClickListener);
        ivBack.setOnClickListener(onClickListener);
        if (getIntent() != null && getIntent().hasExtra("showBack")) {
            boolean isShow = getIntent().getBooleanExtra("showBack", false);
            llHead.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            llHead.setVisibility(View.GONE);
        }

        // The extra model entry is shown only outside the inland region; it stays hidden
        // otherwise.
        if (!BlueFormUtils.getInstance().isInland()) {
            llHear100.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives scan callbacks from blueZiMiUtils; only onDiscovery feeds the list, and onError can
     * reschedule the scan.
     */
    BlueZiMiUtils.DiscoveryListener discoveryListener = new BlueZiMiUtils.DiscoveryListener() {
        @Override
        public void onDiscoveryStatus(boolean isScanEdr, boolean bStartDiscovery) {
            Log.e(TAG, "扫描蓝牙设备状态-----" + isScanEdr + bStartDiscovery);
            Log.e(TAG, "扫描蓝牙设备状态-----" + isScanEdr + bStartDiscovery);
        }

        @Override
        public void onDiscovery(BluetoothDeviceExt device) {
            if (device != null) {
                Log.e(TAG, "发现蓝牙设备---onDiscovery--" + device.toString());
                // Two filters in order: the product ID must be one the app scans for, and the
                // address must not already be bound; a null address counts as unbound and goes
                // through.
                if (!BlueFormUtils.getInstance().isContainsScan(device.getProductID())) {
                    Log.e(TAG, "onDiscovery: no ContainsScan ");
                    return;
                }
                if (!IshaveBindeDevice(device.getAddress())) {
                    findDev(device);
                }
            }
        }

        @Override
        public void onError(BluetoothDeviceExt device, BaseError error) {
            XLog.e("zzc", "错误 have error : " + error);
            // Only these two sub codes are acted on, both by stopping the scan and restarting it
            // 15 seconds later through connectAgain; the second one also shows a "scanning too
            // often" toast, and all other errors are only logged.
            if (error.getSubCode() == 8195) {
                // 稍后重新扫描
                connectAgain();
            } else if (error.getSubCode() == 8214) {
                ToastUtils.getInstance().showToast(AddDeviceMainActivity.this, R.string.scanning_frequently);
                connectAgain();
            }
        }
    };

    /**
     * Asks for the headset profile proxy asynchronously and reads its active device in the
     * callback; the outcome always comes back to handleMessage as a SUCCESS or FAIL message, and
     * both lead to onStartDiscovery.
     */
    private void getActiveDev() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!defaultAdapter.isEnabled()) {
            mHandler.sendEmptyMessage(M_APP_GET_ACTIVE_DEV_FAIL);
        }
        defaultAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (proxy instanceof BluetoothHeadset) {
                    BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) proxy;
                    try {
                        // getActiveDevice is looked up and called by reflection; a lookup or
                        // invoke failure lands in the catch block and is treated as "no active
                        // device".
                        Class<?> headset = Class.forName("android.bluetooth.BluetoothHeadset");
                        Method getActiveDeviceMethod = headset.getMethod("getActiveDevice");
                        BluetoothDevice activeDevice = (BluetoothDevice) getActiveDeviceMethod.invoke(bluetoothHeadset);
                        if (activeDevice != null) {
                            if (activeDevice.getAddress() != null) {
                                Log.e(TAG, "ActiveDev id: " + activeDevice.getAddress());
                                // Example: an active headset whose address is in neither the
                                // delete cache nor the bound list makes isIncludeDevice return
                                // false, so isCompare becomes true and later discoveries are
                                // checked against this address.
                                isCompare = !isIncludeDevice(activeDevice.getAddress());
                                Log.e(TAG, "ActiveDev: " + isCompare);
                                Message msg = mHandler.obtainMessage();
                                msg.what = M_APP_GET_ACTIVE_DEV_SUCCESS;
                                msg.obj = activeDevice.getAddress();
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(M_APP_GET_ACTIVE_DEV_FAIL);
                            }
                        } else {
                            mHandler.sendEmptyMessage(M_APP_GET_ACTIVE_DEV_FAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(M_APP_GET_ACTIVE_DEV_FAIL);
                    }
                }
                // The proxy is released after this one read, including when it is not a headset
                // proxy, so no profile connection is held open.
                defaultAdapter.closeProfileProxy(profile, proxy);
            }

            @Override
            public void onServiceDisconnected(int profile) {

            }
        }, BluetoothProfile.HEADSET);
    }

    /**
     * Shows the animation and the waiting panel only while the adapter is empty, and hides both as
     * soon as it holds at least one device.
     */
    private void changeGifShow() {
        if (mScanAdapter.getItemCount() == 0) {
            pagView.play();
            mLLWait.setVisibility(View.VISIBLE);
        } else {
            pagView.stop();
            mLLWait.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on each return to the screen, so the bound list is refreshed and the whole permission,
     * Bluetooth and scan chain starts again 100 ms later.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart:");
        isStopScan = true;
        mArrBindedDeviceMac = getBindedDevices();
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_BLUETOOTH_STATUS, 100);
    }

    /**
     * The listener is always detached so results stop reaching this screen; the scan itself and
     * any pending scan start are stopped only when isStopScan is true.
     */
    @Override
    protected void onStop() {
        if (blueZiMiUtils != null) {
            blueZiMiUtils.removeDiscoveryListener();
        }
        if (isStopScan) {
            mHandler.removeMessages(MSG_POST_DELAYED);
            stopCurrentScan();
        }
        super.onStop();
    }

    /**
     * Pending messages are removed first so no queued step runs against the engine after destroy;
     * blueZiMiUtils is then nulled, which the null checks in onStop and stopCurrentScan rely on.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        stopCurrentScan();
        if (blueZiMiUtils != null) {
            blueZiMiUtils.destroy();
            blueZiMiUtils = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        stopCurrentScan();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case resumes the startup chain at the point where a settings screen or child
        // activity was launched.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // When Bluetooth was turned on from the settings screen, discovery starts directly
                // without calling getActiveDev, so activeMac and isCompare keep whatever values
                // they had; if there is no adapter at all, nothing happens.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {
                        //蓝牙未打开，或者不能打开，就finish自己
                        finish();
                    } else {
                        //蓝牙已打开
                        onStartDiscovery();
                    }
                }

                break;
            case REQUEST_ENABLE_GPS:
                // Keeps asking through onNeedGPSFun until location is on or the user cancels the
                // dialog, which finishes the screen.
                if (isLocServiceEnable(mContext)) {
                    onStartDiscovery();
                } else {
                    onNeedGPSFun();
                }
                break;
            case REQUEST_PERMISSION_SETTING:
                // Goes straight to discovery after the app-details screen without checking
                // permissions again; the engine is taken if they were granted there.
                blueZiMiUtils.createEngineImpl();
                onStartDiscovery();
                break;
            case REQUEST_SPP_BIND:
                // Only a successful bind closes this screen; any other result leaves the list
                // open.
                if (resultCode == RESULT_OK) {
                    //绑定成功
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Requires location services to be on. It clears the cards, re-adds devices the engine already
     * found, refreshes the animation, re-attaches the listener, stops any running scan and
     * schedules MSG_POST_DELAYED, whose handler calls startScan, 1 * 1000 = 1000 ms later.
     */
    private void onStartDiscovery() {
        if (isLocServiceEnable(mContext)) {
            mScanAdapter.clearItems();
            getFoundedDev();
            mHandler.sendEmptyMessage(UPDATE_SCAN_GIF);
            blueZiMiUtils.setDiscoveryListener(discoveryListener);
            blueZiMiUtils.stopScan();
            mHandler.sendEmptyMessageDelayed(MSG_POST_DELAYED, 1 * 1000);
        } else {
            onNeedGPSFun();
        }
    }

    /**
     * Replays devices the engine found before this list was cleared, with the same bound and
     * product filters as onDiscovery, except that entries without an address are skipped here.
     */
    private void getFoundedDev() {
        List<BluetoothDeviceExt> foundedScanDevices = mEngineImpl.getFoundedScanDevices();
        for (BluetoothDeviceExt scanDevice : foundedScanDevices) {
            if (scanDevice.getAddress() != null && !IshaveBindeDevice(scanDevice.getAddress())) {
                if (BlueFormUtils.getInstance().isContainsScan(scanDevice.getProductID())) {
                    findDev(scanDevice);
                }
            }
        }
    }

    /**
     * Does nothing once the activity is finishing. An empty or null name is replaced by the model
     * name for the product ID; the device is listed only if the name is then non-empty, and when
     * isCompare is set it is also checked by addEar whether or not it was listed.
     */
    private void findDev(BluetoothDeviceExt devInfo) {
        if (!isFinishing()) {
            if (devInfo.getBleName() == null || "".equals(devInfo.getBleName())) {
                Log.e(TAG, "findDev: " + devInfo.toString());
                Log.e(TAG, "type: " + devInfo.getType());
                Log.e(TAG, "findDev: add ble name: " + FormatUtils.getModeName(this, devInfo.getProductID()));
                devInfo.setBleName(FormatUtils.getModeName(this, devInfo.getProductID()));
            }
            if (!"".equals(devInfo.getBleName())) {
                Log.e(TAG, "findDev: " + devInfo.toString());
                addList(devInfo);
            }
            if (isCompare) {
                Log.e(TAG, "findDev: in ear detail " + devInfo.getAddress());
                addEar(devInfo);
            }
        }
    }

    /**
     * Acts only when the device address equals activeMac ignoring case. It stops scanning, saves
     * the device in the bound-device table, then posts MSG_START_EAR_INFO so the detail screen
     * opens from the handler.
     */
    private void addEar(BluetoothDeviceExt ext) {
        Log.e(TAG, "addEar: " + ext.toString());
        Log.e(TAG, "addEar: " + activeMac);
        if (activeMac != null) {
            if (ext.getAddress() != null) {
                if (activeMac.equalsIgnoreCase(ext.getAddress())) {
                    stopCurrentScan();
                    ContentValues cv = new ContentValues();
                    String devName = ext.getBleName();
                    if (devName == null || devName.isEmpty()) {
                        devName = FormatUtils.getModeName(this, ext.getProductID());
                        ext.setBleName(devName);
                    }
                    cv.put("Name", devName);
                    cv.put("PID", ext.getProductID());
                    cv.put("VID", ext.getVendorID());
                    cv.put("Model", getModeName());
                    cv.put("Mac", ext.getAddress());
                    cv.put("LastTime", System.currentTimeMillis());
                    // isDelete is stored as "0", which getBindedDevices accepts because that query
                    // keeps rows whose isDelete is null or not "1".
                    cv.put("isDelete", "0");

                    Cursor cursor = null;
                    try {
                        cursor = getContentResolver().query(Constants.BIND_DEVICE_URI,
                                null,
                                "mac=?",
                                new String[]{ext.getAddress()},
                                null);
                        // Keeps one row per address: an existing row with this mac is updated in
                        // place, otherwise a new one is inserted.
                        if (cursor.getCount() > 0) {
                            getContentResolver().update(Constants.BIND_DEVICE_URI,
                                    cv,
                                    "mac=?",
                                    new String[]{ext.getAddress()});
                        } else {
                            getContentResolver().insert(Constants.BIND_DEVICE_URI, cv);
                        }
                    } finally {
                        if (cursor != null){
                            cursor.close();
                        }
                    }

                    Message msg = mHandler.obtainMessage(MSG_START_EAR_INFO);
                    msg.obj = ext;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Wraps the scan result in a SmartDevice holding both a ZmBleDevice copy of its fields and the
     * original object; the bind and reset screens read address, PID, VID and RSSI from the copy
     * and pass the original as "device".
     */
    private void addList(BluetoothDeviceExt devInfo) {
        SmartDevice dev = new SmartDevice();
        ZmBleDevice zmBleDevice = new ZmBleDevice();
        zmBleDevice.mDevice = devInfo.getBleDevice();
        zmBleDevice.mRssi = devInfo.getRssi();
        zmBleDevice.mPID = devInfo.getProductID();
        zmBleDevice.mVID = devInfo.getVendorID();
        zmBleDevice.setName(devInfo.getBleName());
        dev.mBleDevice = zmBleDevice;
        dev.bluetoothDeviceExt = devInfo;

        mScanAdapter.addItem(dev);
        mLLWait.setVisibility(View.GONE);
        mLvScanDevices.setVisibility(View.VISIBLE);
    }

    /**
     * The model entries start manual binding with a fixed PID; TW200 and TW300 pick the inland or
     * overseas PID by region. The back arrow stops the scan before finishing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_tw100:
                    startManualActivity(BluetoothConstant.TW100_PID, BluetoothConstant.ZIMI_VID);
                    break;
                case R.id.ll_tw101:
                    startManualActivity(BluetoothConstant.TW101_PID, BluetoothConstant.ZIMI_VID);
                    break;
                case R.id.ll_tw200:
                    int pid = BlueFormUtils.getInstance().isInland() ? BluetoothConstant.TW200_PID : BluetoothConstant.TW200_PID_HW;
                    startManualActivity(pid, BluetoothConstant.ZIMI_VID);
                    break;
                case R.id.ll_tw300:
                    pid = BlueFormUtils.getInstance().isInland() ? BluetoothConstant.TW300_PID : BluetoothConstant.TW300_PID_HW;
                    startManualActivity(pid, BluetoothConstant.ZIMI_VID);
                    break;
                case R.id.return_iv:
                    stopCurrentScan();
                    finish();
                    break;
            }
        }
    };

    ScanDeviceRecyclerViewAdapter.OnItemClickListener onItemClickListener = new ScanDeviceRecyclerViewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SmartDevice dev) {
            Log.e(TAG, "find list dev onItemClick: " + dev.toString());
            // A device whose EDR link is held by another phone goes to the reset screen while the
            // scan keeps running; any other device stops the scan and opens the bind screen.
            if (dev.bluetoothDeviceExt.isEdrConnectedByOtherDevice()) {
                Log.e(TAG, "find list dev onItemClick in reset");
                startResetActivity(dev);
            } else {
                Log.e(TAG, "find list dev click in bind activity");
                stopCurrentScan();
                startBindActivity(dev);
            }
        }
    };

    /**
     * Sets isStopScan to false so onStop neither stops the scan nor drops a pending start, while
     * detaching the listener so nothing lands in this list. The bind screen is started without a
     * request code here, so its result never reaches the REQUEST_SPP_BIND case.
     */
    private void startManualActivity(int pid, int vid) {
        isStopScan = false;
        blueZiMiUtils.removeDiscoveryListener();
        Intent intent = new Intent(mContext, BTSppBindActivity.class);
        intent.putExtra("PID", pid);
        intent.putExtra("VID", vid);
        mContext.startActivity(intent);
    }

    /**
     * Replaces any pending scan start with one 15 * 1000 = 15000 ms away, so repeated errors keep
     * pushing the restart back instead of queueing several starts.
     */
    private void connectAgain() {
        blueZiMiUtils.stopScan();
        if (mHandler.hasMessages(MSG_POST_DELAYED)) {
            mHandler.removeMessages(MSG_POST_DELAYED);
        }
        mHandler.sendEmptyMessageDelayed(MSG_POST_DELAYED, 15 * 1000);
    }

    private void stopCurrentScan() {
        if (blueZiMiUtils != null) {
            blueZiMiUtils.removeDiscoveryListener();
            blueZiMiUtils.stopScan();
        }
    }

    /**
     * Picks the detail screen by product family: TW100, TW101, or the shared TW200 screen for both
     * TW200 and TW300. CLEAR_TOP removes activities above an existing instance of that screen in
     * the task.
     */
    private void startEarInfo(String devName, String devMac, int pid, int vid) {
        isStopScan = true;
        Intent earIntent = new Intent();
        if (BlueFormUtils.getInstance().isT100(pid)) {
            earIntent.setClass(mContext, TW100MainNewActivity.class);
        } else if (BlueFormUtils.getInstance().isT101(pid)) {
            earIntent.setClass(mContext, TW101MainNewActivity.class);
        } else if (BlueFormUtils.getInstance().isT200(pid) || BlueFormUtils.getInstance().isT300(pid)) {
            earIntent.setClass(mContext, TW200MainNewActivity.class);
        }
        earIntent.putExtra("DEV_MAC", devMac);
        earIntent.putExtra("PID", pid);
        earIntent.putExtra("VID", vid);
        earIntent.putExtra("DEV_NAME", devName);
        earIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(earIntent);
    }

    /**
     * Started for a result so a RESULT_OK from binding closes this list through onActivityResult.
     */
    private void startBindActivity(SmartDevice dev) {
        isStopScan = true;
        Intent earIntent = new Intent(mContext, BTSppBindActivity.class);
        earIntent.putExtra("DEV_MAC", dev.mBleDevice.mDevice.getAddress());
        earIntent.putExtra("PID", dev.mBleDevice.mPID);
        earIntent.putExtra("VID", dev.mBleDevice.mVID);
        earIntent.putExtra("RSSI", dev.mBleDevice.mRssi);
        earIntent.putExtra("device", dev.bluetoothDeviceExt);
        startActivityForResult(earIntent, REQUEST_SPP_BIND);
    }

    private void startResetActivity(SmartDevice dev) {
        isStopScan = false;
        Intent earIntent = new Intent(mContext, BluetoothResetActivity.class);
        earIntent.putExtra("DEV_MAC", dev.mBleDevice.mDevice.getAddress());
        earIntent.putExtra("PID", dev.mBleDevice.mPID);
        earIntent.putExtra("VID", dev.mBleDevice.mVID);
        earIntent.putExtra("RSSI", dev.mBleDevice.mRssi);
        startActivity(earIntent);
    }

    // 检查权限
    private boolean hasPermission() {
        // API 23 to 30 need both fine and coarse location; above API 30 all three Bluetooth
        // runtime permissions are needed; below API 23 permissions are install-time and this
        // returns true.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)) {
            int permission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
            int permissionCoarseLocation = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
            if (permission != PackageManager.PERMISSION_GRANTED || permissionCoarseLocation != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            int permission1 = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_SCAN");
            int permission2 = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT");
            int permission3 = ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_ADVERTISE");
            if (permission1 != PackageManager.PERMISSION_GRANTED
                    || permission2 != PackageManager.PERMISSION_GRANTED
                    || permission3 != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    // 申请权限
    private void requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        String[] permissions = null;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R)) {
            permissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            permissions = new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"};
        }
        requestPermissions(permissions, REQUEST_LOCATION_PERMISSION);
    }

    private static final int REQUEST_LOCATION_PERMISSION = 10000;

    /**
     * Only the first grant result is read. Granted creates the engine and continues to
     * openBluetooth, and denied shows a dialog whose buttons both leave the app. An empty result
     * array, as delivered when a request is interrupted, falls through to the rationale branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                blueZiMiUtils.createEngineImpl();
                openBluetooth();
            } else if (grantResults != null && grantResults.length > 0) {
                showPermissionHintDialog();
            } else if (permissions != null && permissions.length > 0) {
                // A false rationale here means the system will not show the prompt again, so OK
                // sends the user to the app's details settings screen; otherwise OK asks again,
                // and Cancel finishes in both cases.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    //勾选了对话框中”Don’t ask again”的选项
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.notice),
                            getString(R.string.location_disable_hint),
                            new AlertDialogFragment.OkCallBack() {
                                @Override
                                public void OnOk() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                }
                            },
                            new AlertDialogFragment.CancelCallBack() {
                                @Override
                                public void OnCancel() {
                                    finish();
                                }
                            });
                    dialog.show(getSupportFragmentManager(), "NoticeRequestPermission");
                } else {
                    //取消勾选的对话框中”Don’t ask again”的选项, 第一次询问或没有勾选”Don’t ask again”的选项
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.notice),
                            getString(R.string.location_disable_hint),
                            new AlertDialogFragment.OkCallBack() {
                                @Override
                                public void OnOk() {
                                    requestPermission();
                                }
                            },
                            new AlertDialogFragment.CancelCallBack() {
                                @Override
                                public void OnCancel() {
                                    finish();
                                }
                            });
                    dialog.show(getSupportFragmentManager(), "NoticeRequestPermission");
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Texts switch to the Bluetooth wording above API 30. Both buttons end with finishAffinity, so
     * after opening the app settings the whole task closes and the flow starts over when the user
     * comes back.
     */
    private void showPermissionHintDialog() {
        String loctionTitle = getResources().getString(R.string.location_permiss_dialog_title);
        String loctionHintText = getString(R.string.location_permiss_dialog_hint);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            loctionTitle = getResources().getString(R.string.ble_permiss_dialog_title);
            loctionHintText = getResources().getString(R.string.ble_permiss_dialog_hint);
        }
        SplashDialog.newInstance(loctionTitle, loctionHintText,
                new SplashDialog.CancelCallBack() {
                    @Override
                    public void OnCancel() {
                        finishAffinity();
                    }
                }, new SplashDialog.OkCallSetting() {
                    @Override
                    public void settingBack() {
                        startActivity(StartSystemUtil.getAppDetailSettingIntent(AddDeviceMainActivity.this));
                        finishAffinity();
                    }
                }).show(getSupportFragmentManager(), "permissions");
    }

    /**
     * With no Bluetooth adapter the chain stops here silently; with the adapter off a dialog
     * offers the Bluetooth settings, and when it is on the active headset is queried next.
     */
    private void openBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                showHintDialog();
            } else {
                //检查当前耳机状态
                getActiveDev();
            }
        }
    }

    /**
     * Skipped once the activity is finishing. Because this runs from a delayed message,
     * commitAllowingStateLoss lets the dialog be added even after the activity state has been
     * saved, instead of throwing.
     */
    private void showPermissionExplain() {
        if (!isFinishing()) {
            PermissionExplainDialog dialog = PermissionExplainDialog.newInstance(new PermissionExplainDialog.OkCallBack() {
                @Override
                public void OnOk() {
                    requestPermission();
                }
            }, new PermissionExplainDialog.CancelCallBack() {
                @Override
                public void OnCancel() {
                    finishAffinity();
                }
            });
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                dialog.setContentText(getString(R.string.permission_explain_ble));
            }
            getSupportFragmentManager().beginTransaction().add(dialog, "PermissionExplain").commitAllowingStateLoss();
        }
    }

    /**
     * Returns the Mac column of every row not marked deleted. The count check guards the do-while,
     * so an empty table gives an empty list.
     */
    private ArrayList<String> getBindedDevices() {
        ArrayList<String> binders = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Constants.BIND_DEVICE_URI,
                    null,
                    "isDelete is null or isDelete != ?",
                    new String[]{"1"},
                    null);
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                do {
                    String mac = cursor.getString(cursor.getColumnIndex("Mac"));
                    binders.add(mac);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
                Log.e(TAG, "getBindedDevices cursor close: " + cursor.isClosed());
            }
        }
        return binders;
    }

    /**
     * A null address is treated as not bound; comparison ignores case.
     */
    private boolean IshaveBindeDevice(String mac) {
        if (mac == null) {
            return false;
        }

        for (int i = 0; i < mArrBindedDeviceMac.size(); i++) {
            String address = mArrBindedDeviceMac.get(i);
            if (mac.equalsIgnoreCase(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the address was deleted before or is still in the bound list; getActiveDev inverts
     * this into isCompare, so only a headset the app has never kept triggers automatic binding.
     */
    private boolean isIncludeDevice(String mac) {
        if (DevCacheUtils.getInstance().isDelContains(mac)) {
            //已经删除过的就跳过
            Log.e(TAG, "DevCacheUtils save delete mac: " + DevCacheUtils.getInstance().isDelContains(mac));
            return true;
        }
        for (String address : mArrBindedDeviceMac) {
            if (mac.equalsIgnoreCase(address)) {
                //数据库中含有该mac
                Log.e(TAG, "db contains mac: " + mac);
                return true;
            }
        }
        Log.e(TAG, "db not contains mac: " + mac);
        return false;
    }

    /**
     * Either the GPS or the network provider being on is enough to allow discovery.
     */
    @Override
    public boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 检查GPS是否开启
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 检查网络是否开启
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }

    /**
     * Returning from the location settings screen lands in the REQUEST_ENABLE_GPS case, which
     * checks the location service again.
     */
    @Override
    protected void onNeedGPSFun() {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(getString(R.string.notice), getString(R.string.need_open_gps_hint), new AlertDialogFragment.OkCallBack() {
            @Override
            public void OnOk() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_ENABLE_GPS);
            }
        }, new AlertDialogFragment.CancelCallBack() {
            @Override
            public void OnCancel() {
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "Notice");
    }

    /**
     * Forces a font scale of 1 every time resources are read, so this screen's layout, including
     * the card sizes computed in onCreate, ignores the system text size.
     */
    @Override
    public Resources getResources() {//禁止此界面的字体大小
        Resources res = super.getResources();
        Configuration configuration;
        if (res != null) {
            configuration = res.getConfiguration();
            if (configuration != null) {
                if (configuration.fontScale != 1f) {
                    configuration.fontScale = 1f;
                    res.updateConfiguration(configuration, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    /**
     * showNow commits the fragment synchronously, so the button texts and callbacks below are set
     * on a dialog that is already added. OK opens the Bluetooth settings for REQUEST_ENABLE_BT,
     * and Cancel finishes.
     */
    private void showHintDialog() {
        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(getResources().getString(R.string.hint), "请打开蓝牙开关");
        dialogFragment.showNow(getSupportFragmentManager(), "revoke");
        dialogFragment.setOkVisibility(View.VISIBLE);
        dialogFragment.setCancelVisibility(View.VISIBLE);
        dialogFragment.setBtnCancel(getString(R.string.cancel));
        dialogFragment.setBtnOk(getString(R.string.ok));
        dialogFragment.setOkCallback(new CommonDialogFragment.OkCallBack() {
            @Override
            public void OnOk() {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, REQUEST_ENABLE_BT);
            }
        });
        dialogFragment.setCancelCallback(new CommonDialogFragment.CancelCallBack() {
            @Override
            public void OnCancel() {
                finish();
            }
        });
    }

    /**
     * Runs every step of the startup chain. MSG_START_EAR_INFO finishes this screen even when the
     * message carried no device.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_BLUETOOTH_STATUS:
                if (hasPermission()) {
                    openBluetooth();
                } else {
                    showPermissionExplain();
                }
                break;
            case MSG_POST_DELAYED:
                blueZiMiUtils.startScan();
                return;
            case UPDATE_SCAN_GIF:
                changeGifShow();
                break;
            case MSG_START_EAR_INFO:
                BluetoothDeviceExt mDev = (BluetoothDeviceExt) msg.obj;
                if (mDev != null) {
                    startEarInfo(mDev.getBleName(), mDev.getAddress(), mDev.getProductID(), mDev.getVendorID());
                }
                finish();
                break;
            case M_APP_GET_ACTIVE_DEV_SUCCESS:
                activeMac = (String) msg.obj;
                onStartDiscovery();
                break;
            case M_APP_GET_ACTIVE_DEV_FAIL:
                isCompare = false;
                onStartDiscovery();
                break;
        }
    }

    /**
     * Forwards messages to the activity only while it is still reachable and not finishing, so
     * late delayed messages are ignored after finish.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<AddDeviceMainActivity> mRefActivity;

        private ActivityHandler(AddDeviceMainActivity activity) {
            mRefActivity = new WeakReference<AddDeviceMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddDeviceMainActivity activity = null;
            if (mRefActivity != null) {
                activity = mRefActivity.get();
            }

            if (activity != null && (!activity.isFinishing())) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Returns true when any running process at foreground importance has the same name as this
     * app's process.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (process.processName.equals(getApplicationInfo().processName)) {
                    Log.e(TAG, "isRunningForeground:  isRunning");
                    return true;
                }
            }
        }
        Log.e(TAG, "isRunningForeground: is running foreground");

        return false;
    }
}
