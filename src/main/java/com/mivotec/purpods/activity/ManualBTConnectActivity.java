/*
 * Walks the user through adding a Bluetooth headset: it checks that the Bluetooth adapter,
 * location services and location permission are ready, scans for a device that fits the requested
 * PID, and then either waits for the user to connect it in system settings or starts connecting
 * right away. Engine callbacks, handler messages, activity results and a bond-state broadcast all
 * move a single state value (mState) through scanning, waiting, authenticating, bound and failed.
 * UpDataUI applies that state to the views. Once bonded and connected, the device is written to
 * the bound-device content provider, and the button opens the main screen that matches the PID.
 */
package com.mivotec.purpods.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.ScanConfig;
import com.xiaomi.aivsbluetoothsdk.interfaces.IBluetoothEventListener;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.tw100.TW100MainNewActivity;
import com.mivotec.purpods.activity.tw101.TW101MainNewActivity;
import com.mivotec.purpods.activity.tw200.TW200MainNewActivity;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.dialog.AlertDialogFragment;
import com.mivotec.purpods.dialog.ToastDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.Constants;

import java.util.HashMap;

/**
 *连接经典蓝牙设备界面
 **/
public class ManualBTConnectActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "Reason:" + ManualBTConnectActivity.class.getSimpleName();
    /**
     * The seven views below are bound in onCreate; UpDataUI shows mAuthLayout only in state 2 and
     * mImgLayout in every other state.
     */
    @BindView(R.id.img_status)
    ImageView mImgStatus;
    @BindView(R.id.tv_status_title)
    TextView mTvStatusTitle;
    @BindView(R.id.tv_status_subtitle)
    TextView mTvStatusSubTitle;
    @BindView(R.id.tv_status_hint)
    TextView mTvStatusHint;
    @BindView(R.id.tv_button)
    TextView mTvButton;
    @BindView(R.id.ll_img)
    LinearLayout mImgLayout;
    @BindView(R.id.ll_auth)
    LinearLayout mAuthLayout;

    private Context mContext;
    /**
     * Null until onDiscovery accepts a device; it is then used for connecting, the connection
     * checks, the database row and the DEV_MAC extra of the next screen.
     */
    private String mStrMacAddress;
    /**
     * Filled only by OnBindSuccess, so the DEV_NAME extra is null if the main screen opens before
     * a bind completes.
     */
    private  String mStrDeviceName;
    /**
     * The PID chooses the status image, the fallback device name, which devices CanBindDevice
     * accepts and which main screen opens after binding.
     */
    private int mPID;
    private int mVID;
    /**
     * Set together with mStrMacAddress in onDiscovery; the bond broadcast is ignored while it is
     * null, and OnBindSuccess reads its name and address, so it must be set before a bind can
     * succeed.
     */
    public BluetoothDevice mBluetoothDev;
    private SmartHomeApplication  mApp;
    /**
     * Written only by UpDataUI: 0 scanning, 1 waiting for the user to connect in system Bluetooth
     * settings, 2 connecting and authenticating, 3 device added, 4 add failed; onClick and
     * OnReturnBackActivity branch on it.
     */
    private int mState;
    /**
     * Read from the TYPE extra (0 if absent) and passed back unchanged to AddDeviceMainActivity
     * when the user leaves without a successful bind.
     */
    private int mStartType;
    /**
     * Set once by InitRegister and never cleared, so repeated onResume calls register the receiver
     * at most once per instance.
     */
    private boolean mReceiverRegistered;
    /**
     * These message codes are posted to mHandler and dispatched in handleMessage.
     */
    private static final int MSG_SCAN_DEV_START = 1000; //扫描设备
    private static final int MSG_AUTHENTICATION_START = 1001; //开始认证
    private static final int MSG_AUTHENTICATION_SUCCESS =1002; //绑定成功
    private static final int MSG_AUTHENTICATION_FAILED = 1003; //认证失败
    private static final int MSG_OPEN_BT_SETTING = 1004; //打开蓝牙设置
    private static final int MSG_CHECK_PERMISSIONS = 1005;
    /**
     * These request codes reuse the numbers 1000 to 1004 of the message codes, but they are
     * matched only in onActivityResult and onRequestPermissionsResult, so the overlap causes no
     * clash.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1000;
    private static final int REQUEST_CONNECT_BLUETOOTH = 1001;
    private static final int REQUEST_ENABLE_BT = 1002;
    private static final int REQUEST_ENABLE_GPS = 1003;
    private static final int REQUEST_PERMISSION_SETTING = 1004;
    /**
     * Created lazily by StartAnimate and reused, so stopping and restarting the dots never stacks
     * a second update listener.
     */
    ValueAnimator mValueAnimator;
    /**
     * Indexed by the animated value modulo 3, so the subtitle cycles one, two, three dots.
     */
    private String[] dotText = { " . ", " . . ", " . . ." };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated and bound before any view field is touched; mTvButton and
        // UpDataUI(0) below would otherwise hit null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_connect_bt_dev);
        ButterKnife.bind(this);
        mContext = this;
        mStartType = getIntent().getIntExtra("TYPE", 0);
        // Missing extras fall back to the TW100 PID and a default VID from BluetoothConstant, so a
        // bare launch behaves like a TW100 add.
        mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW100_PID);
        mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
        mValueAnimator = null;
        mTvButton.setOnClickListener(this);
        // The permission check is queued as a message rather than called directly; every later
        // step of the flow is started from that check.
        mHandler.sendEmptyMessage(MSG_CHECK_PERMISSIONS);
        mApp = SmartHomeApplication.getApplication();
        // The scanning screen and its dot animation show at once, before the checks have decided
        // whether a scan may start.
        UpDataUI(0);
        // The listener stays registered for the whole life of the activity and is removed in
        // onDestroy.
        mEngineImpl.addEventListener(mbluetoothEventListener);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registering here instead of in onCreate means the bond receiver is attached whenever the
        // activity is visible; InitRegister's flag keeps it to one registration.
        InitRegister();
    }
    @Override
    public void onBackPressed() {
        // Starts the screen for the current state (add-device list or device main screen) before
        // the default handling finishes this activity.
        OnReturnBackActivity();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the scan and detaching the listener first keeps engine callbacks from posting
        // messages or updating views of an activity that is going away.
        mEngineImpl.stopScan();
        mEngineImpl.removeEventListener(mbluetoothEventListener);
        super.onDestroy();
        UnRegister();
        StopAnimate();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_button:
            {
                if (mState != 1)
                {
                    if (mState != 3)
                    {
                        OnReturnBackActivity();
                        finish();
                    }else {
                        // Only the TW100, TW101, TW200 and TW300 PIDs have a main screen; for any
                        // other PID, such as B508, nothing is started and the activity only
                        // finishes.
                        if (mPID == BluetoothConstant.TW100_PID) {
                            Intent intent = new Intent(this, TW100MainNewActivity.class);
                            intent.putExtra("DEV_MAC", mStrMacAddress);
                            intent.putExtra("PID", mPID);
                            intent.putExtra("VID", mVID);
                            intent.putExtra("DEV_NAME", mStrDeviceName);
                            // CLEAR_TOP removes the activities above an existing instance of the
                            // target, so the add flow is not left on the back stack behind the
                            // device screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else if (mPID == BluetoothConstant.TW101_PID) {
                            Intent intent = new Intent(this, TW101MainNewActivity.class);
                            intent.putExtra("DEV_MAC", mStrMacAddress);
                            intent.putExtra("PID", mPID);
                            intent.putExtra("VID", mVID);
                            intent.putExtra("DEV_NAME", mStrDeviceName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else if ((mPID == BluetoothConstant.TW200_PID) ||
                                (mPID == BluetoothConstant.TW300_PID)) {
                            Intent intent = new Intent(this, TW200MainNewActivity.class);
                            intent.putExtra("DEV_MAC", mStrMacAddress);
                            intent.putExtra("PID", mPID);
                            intent.putExtra("VID", mVID);
                            intent.putExtra("DEV_NAME", mStrDeviceName);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        }
                        finish();
                    }
                }else
                {
                    Intent setIntent =  new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // When the user comes back, onActivityResult checks under
                    // REQUEST_CONNECT_BLUETOOTH whether the chosen device is now connected.
                    startActivityForResult(setIntent,REQUEST_CONNECT_BLUETOOTH);
                }
            }
                break;
        }
    }
    private void InitRegister()
    {
        if (mReceiverRegistered) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(mReceiver, intentFilter);
        mReceiverRegistered = true;
    }
    private void UnRegister()
    {
        // Nulling the field makes a second call a no-op; mReceiverRegistered stays true, so
        // InitRegister will not register again afterwards.
        if(mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "action: " + intent.getAction());
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    if (mBluetoothDev != null) {
                        int state = mBluetoothDev.getBondState();
                        Log.d(TAG, "getBondState:" + state);
                        if (state == BluetoothDevice.BOND_BONDED) {
                            boolean bConnected = false;
                            // A bonded device that is not yet connected only logs; the bind is
                            // recorded on a later broadcast, or through the settings return path,
                            // once CheckBluetoothConnect reports a connection.
                            bConnected = CheckBluetoothConnect(mStrMacAddress);
                            if (bConnected)
                            {
                                OnBindSuccess();
                            }
                            Log.d(TAG, "bind successful");
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case REQUEST_ENABLE_BT:
            case REQUEST_ENABLE_GPS:
            case REQUEST_PERMISSION_SETTING:
            {
                onCheckPermissions();
                break;
            }
            case REQUEST_CONNECT_BLUETOOTH:
            {
                boolean bConnected = false;
                // If the device is still not connected after settings, nothing changes: the screen
                // stays in state 1 and the button can send the user back.
                bConnected = CheckBluetoothConnect(mStrMacAddress);
                if (bConnected)
                {
                    mHandler.sendEmptyMessage(MSG_AUTHENTICATION_START);
                }
                break;
            }
            default:
            {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_PERMISSIONS:
            {
                Log.e(TAG,"MSG_CHECK_PERMISSIONS--------------");
                onCheckPermissions();
            }
            break;
            case MSG_SCAN_DEV_START:
            {
                Log.e(TAG,"MSG_SCAN_DEV_START---------------------");
                onStartDiscovery();
            }
                break;
            case MSG_AUTHENTICATION_START:
            {
                Log.e(TAG,"MSG_AUTHENTICATION_START===========");
                UpDataUI(2);
            }
                break;
            case MSG_AUTHENTICATION_SUCCESS:
            {
                Log.e(TAG,"MSG_AUTHENTICATION_SUCCESS--------------");
                OnBindSuccess();
            }
            break;
            case MSG_AUTHENTICATION_FAILED:
            {
                Log.e(TAG,"MSG_AUTHENTICATION_FAILED==========");
                UpDataUI(4);
            }
            break;
            case MSG_OPEN_BT_SETTING:
            {
                Log.e(TAG,"MSG_OPEN_BT_SETTING----------");
                UpDataUI(1);
            }
            break;

            default:
            {
                Log.e(TAG,"default===========");
                super.handleMessage(msg);
            }
            break;

        }
    }
    private void onCheckPermissions()
    {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if(btAdapter != null)
        {
            if(!btAdapter.isEnabled()){
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent,REQUEST_ENABLE_BT);
            }else{
                boolean isGpsOk = isLocServiceEnable(mContext);
                if (isGpsOk)
                {
                    if(hasPermission())
                    {
                        mHandler.sendEmptyMessage(MSG_SCAN_DEV_START);
                    }
                    else
                    {
                        requestPermission();
                    }
                }
                else{
                    onNeedGPSFun();
                }
            }
        }
        else
        {
            // A device with no Bluetooth adapter cannot continue; the dialog's OK closes the
            // activity.
            ToastDialogFragment.newInstance(getString(R.string.notice), getString(R.string.no_bluetooth), new ToastDialogFragment.OkCallBack() {
                @Override
                public void OnOk() {
                    finish();
                }
            }).show(getSupportFragmentManager(),"NoticeToast");
        }
    }
    private void onStartDiscovery()
    {
        // Re-checks location service and permission because the engine callbacks can call this
        // method directly, skipping onCheckPermissions.
        boolean isGpsOk = isLocServiceEnable(mContext);
        if (isGpsOk)
        {
            if(hasPermission())
            {
                // The scan parameters go to the engine's startScan; any matching devices come back
                // through onDiscovery in mbluetoothEventListener.
                ScanConfig config = new ScanConfig();
                config.setType(0);
                config.setTimeout(50000);
                config.setBleLowPowerScan(false);
                config.setRssiThreshold(-99);
                HashMap<String, Object> maps = new HashMap<>();
                maps.put("ScanID", 10000);
                config.setMap(maps);
                mEngineImpl.startScan(config);
            }
            else
            {
                requestPermission();
            }
        }
        else{
            onNeedGPSFun();
        }
    }
    private void startConnect()
    {
        BluetoothDeviceExt btDev = null;
        if (mStrMacAddress != null)
        {
            BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mStrMacAddress);
            btDev = new BluetoothDeviceExt(btDevice);
            mEngineImpl.connect(btDev);
            Log.e(TAG,"开始连接蓝牙了");
        }
    }
    private void OnBindSuccess()
    {
        Log.e(TAG,"OnBindSuccess--------------------");
        // DeleteDeviceFormDB is called with the same address and PID just before the insert below.
        DeleteDeviceFormDB(mStrMacAddress, mPID);
        ContentValues values = new ContentValues();
        String name = mBluetoothDev.getName();
        // A blank system name is replaced by a per-PID name; for TW200, TW300 or unknown PIDs the
        // blank or null name is stored unchanged.
        if (name == null || name.isEmpty()) {
            if (mPID == BluetoothConstant.TW100_PID) {
                name = getString(R.string.tw100_name);
            } else if (mPID == BluetoothConstant.TW101_PID) {
                name = getString(R.string.tw101_name);
            } else if (mPID == BluetoothConstant.B508_PID) {
                name = "B508";
            }
        }
        mStrDeviceName = name;
        int pid = mPID;
        int vid = mVID;
        values.put("Name", name);
        values.put("PID", pid);
        values.put("VID", vid);
        values.put("Model", getModeName());
        values.put("Mac", mBluetoothDev.getAddress());
        // LastTime is the bind time in milliseconds since the epoch.
        long lastTime = System.currentTimeMillis();
        values.put("LastTime", lastTime);
        getContentResolver().insert(Constants.BIND_DEVICE_URI, values);
        UpDataUI(3);
    }
    private boolean hasPermission()
    {
        boolean canByBle = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(ManualBTConnectActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(ManualBTConnectActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
            {
                canByBle = true;
            }else
            {
                canByBle = false;
            }
        }
        else
        {
            canByBle = true;
        }
        return canByBle;
    }
    private void requestPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(ManualBTConnectActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_LOCATION_PERMISSION);
        }
        else
        {
            return;
        }
    }
    // only the scanning (0) and authenticating (2) states have an image; others clear it
    private int getStatusResource(int state) {
        // For the image states, TW100 and TW101 share one picture, TW200 and TW300 share another,
        // and any unknown PID falls back to the TW100/TW101 picture.
        switch (state) {
            case 0:
            case 2:
                if ((mPID == BluetoothConstant.TW100_PID || (mPID == BluetoothConstant.TW101_PID))) {
                    return R.mipmap.tw100_101_add_connecting;
                }else if (mPID == BluetoothConstant.B508_PID)
                {
                    return R.mipmap.b508_find;
                }else if ((mPID == BluetoothConstant.TW200_PID ) ||
                        (mPID == BluetoothConstant.TW300_PID ))
                {
                    return R.mipmap.icn_tw200_init;
                }else
                {
                    return R.mipmap.tw100_101_add_connecting;
                }

        }
        return 0;
    }
    private void UpDataUI(int state)
    {
        mState = state;
        switch (state) {
            case 0:
            {
                mAuthLayout.setVisibility(View.GONE);
                mImgLayout.setVisibility(View.VISIBLE);
                mTvButton.setVisibility(View.GONE);
                mTvStatusTitle.setText(R.string.scan_device_title);
                mTvStatusHint.setText(R.string.scan_tws_hint1);
                mImgStatus.setImageResource(getStatusResource(0));
                mTvStatusSubTitle.setVisibility(View.VISIBLE);
                StartAnimate();
            }
            break;
            case 1:
            {
                mAuthLayout.setVisibility(View.GONE);
                mImgLayout.setVisibility(View.VISIBLE);
                mTvStatusSubTitle.setVisibility(View.GONE);
                StopAnimate();
                mTvButton.setText(R.string.go_to_bt_setup);
                mTvButton.setVisibility(View.VISIBLE);
                mTvStatusTitle.setText(R.string.connect_device_title);
                mTvStatusHint.setText(R.string.bt_connect_hint);
                mImgStatus.setImageResource(getStatusResource(1));
            }
            break;
            case 2:
            {
                // The connection attempt starts as soon as the screen enters state 2, whether the
                // request came from onDiscovery or from the return from settings.
                startConnect();
                mImgLayout.setVisibility(View.GONE);
                mTvStatusSubTitle.setVisibility(View.VISIBLE);
                StartAnimate();
                mTvButton.setVisibility(View.GONE);
                mTvStatusTitle.setText(R.string.authencation_device_title);
                mTvStatusHint.setText(R.string.bt_connect_hint);
                mTvStatusHint.setVisibility(View.GONE);
                mAuthLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 3:
            {
                mAuthLayout.setVisibility(View.GONE);
                mImgLayout.setVisibility(View.VISIBLE);
                mTvStatusSubTitle.setVisibility(View.GONE);
                StopAnimate();
                mTvButton.setBackgroundResource(R.drawable.shape_button_wathet_green_normal);
                mTvButton.setTextColor(getResources().getColor(R.color.green));
                mTvButton.setText(R.string.ok);
                mTvButton.setVisibility(View.VISIBLE);
                mTvStatusTitle.setText(R.string.add_device_success);
                mTvStatusHint.setText(R.string.add_dev_success_hint);
                mTvStatusHint.setVisibility(View.INVISIBLE);
                mImgStatus.setImageResource(getStatusResource(3));
            }
            break;
            case 4:
            {
                mAuthLayout.setVisibility(View.GONE);
                mImgLayout.setVisibility(View.VISIBLE);
                mTvStatusSubTitle.setVisibility(View.GONE);
                StopAnimate();
                mTvButton.setText(R.string.ok);
                mTvButton.setBackgroundResource(R.drawable.shape_button_wathet_yellow_normal);
                mTvButton.setTextColor(getResources().getColor(R.color.yellow_color));
                mTvButton.setVisibility(View.VISIBLE);
                mTvStatusTitle.setText(R.string.add_device_fail);
                mTvStatusHint.setText(R.string.add_dev_success_fail);
                mImgStatus.setImageResource(getStatusResource(4));
                // The dimmed image stays dimmed, because no other state resets the alpha.
                mImgStatus.setAlpha(0.5f);
            }
            break;
        }
    }
    private void stratAuth()
    {

    }
    private void StartAnimate() {
        // For example, over each 1000 ms cycle the value runs 0, 1, 2, 3; 3 % 3 maps to index 0,
        // so the last step shows one dot again before the cycle repeats forever.
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int num = (int) valueAnimator.getAnimatedValue();
                    mTvStatusSubTitle.setText(dotText[num % dotText.length]);
                }
            });
        }
        // Calling start on a running animator restarts it, so repeated entries into states 0 and 2
        // reuse the same animator.
        mValueAnimator.start();
    }
    private void StopAnimate()
    {
        // Cancelling leaves the last dot text in place; states 1, 3 and 4 hide the subtitle
        // anyway.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    private void OnReturnBackActivity() {
        // Outside state 3 it returns to the add-device list, passing the start type back; in state
        // 3 it opens the PID's main screen the same way the OK button does.
        Intent intent = new Intent();
        if (mState != 3) {
            intent.setClass(mContext, AddDeviceMainActivity.class);
            intent.putExtra("Type", mStartType);
            startActivity(intent);
        } else {
            if (mPID == BluetoothConstant.TW100_PID) {
                Intent bluetooth = new Intent(this, TW100MainNewActivity.class);
                bluetooth.putExtra("DEV_MAC", mStrMacAddress);
                bluetooth.putExtra("PID", mPID);
                bluetooth.putExtra("VID", mVID);
                bluetooth.putExtra("DEV_NAME", mStrDeviceName);
                bluetooth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(bluetooth);
            } else if (mPID == BluetoothConstant.TW101_PID) {
                Intent bluetooth = new Intent(this, TW101MainNewActivity.class);
                bluetooth.putExtra("DEV_MAC", mStrMacAddress);
                bluetooth.putExtra("PID", mPID);
                bluetooth.putExtra("VID", mVID);
                bluetooth.putExtra("DEV_NAME", mStrDeviceName);
                bluetooth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(bluetooth);
            } else if ((mPID == BluetoothConstant.TW200_PID) ||
                    (mPID == BluetoothConstant.TW300_PID)) {
                Intent bluetooth = new Intent(this, TW200MainNewActivity.class);
                bluetooth.putExtra("DEV_MAC", mStrMacAddress);
                bluetooth.putExtra("PID", mPID);
                bluetooth.putExtra("VID", mVID);
                bluetooth.putExtra("DEV_NAME", mStrDeviceName);
                bluetooth.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(bluetooth);
            }
        }
    }
    @Override
    public  boolean isLocServiceEnable(Context context) {
        // Location counts as on if either the GPS or the network provider is enabled; both must be
        // off for the location prompt to appear.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // gps定位
        boolean isGpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean isNetWorkProvider = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProvider || isNetWorkProvider;
    }
    @Override
    protected void onNeedGPSFun()
    {
        AlertDialogFragment.newInstance(getString(R.string.notice), getString(R.string.need_open_gps_hint), new AlertDialogFragment.OkCallBack() {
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
        }).show(getSupportFragmentManager(), "Notice");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mHandler.sendEmptyMessage(MSG_SCAN_DEV_START);
                } else {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again; a new request would then fail without a prompt.
                    boolean bView = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
                    if (!bView)
                    {
                        //no rationale can be shown: send the user to the app settings
                        AlertDialogFragment.newInstance(getString(R.string.notice), getString( R.string.location_disable_hint), new AlertDialogFragment.OkCallBack() {
                            @Override
                            public void OnOk() {
                                Intent intentPermission = new Intent();
                                intentPermission.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intentPermission.setData(uri);
                                startActivityForResult(intentPermission, REQUEST_PERMISSION_SETTING);
                            }
                        }, new AlertDialogFragment.CancelCallBack() {
                            @Override
                            public void OnCancel() {
                                finish();
                            }
                        }).show(getSupportFragmentManager(),"NoticeRequestPermission");
                    }else
                    {
                        // When a rationale may still be shown, OK asks for the permission again;
                        // this loops until the user grants it or cancels.
                        AlertDialogFragment.newInstance(getString(R.string.notice), getString( R.string.location_disable_hint), new AlertDialogFragment.OkCallBack() {
                            @Override
                            public void OnOk() {
                                requestPermission();
                            }
                        }, new AlertDialogFragment.CancelCallBack() {
                            @Override
                            public void OnCancel() {
                                finish();
                            }
                        }).show(getSupportFragmentManager(),"NoticeRequestPermission");
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * The engine's events for this activity; only discovery status, discovery and errors are
     * handled, and nothing here relies on the other callbacks.
     */
    private IBluetoothEventListener mbluetoothEventListener = new IBluetoothEventListener() {
        @Override
        public void onAdapterStatus(boolean online, boolean hasBle) {}
        @Override
        public void onDiscoveryStatus(boolean bBle, boolean bStart) {
            ZMILogger.e(TAG,"扫描蓝牙设备状态-----" + bBle + bStart);
            if (bStart){
                onStartDiscovery();
            }else
            {
                mEngineImpl.stopScan();
            }
        }
        @Override
        public void onDiscovery(BluetoothDeviceExt mBluetoothDevice) {
            // The first device that CanBindDevice accepts for this PID ends the scan and becomes
            // the device being added.
            if (mBluetoothDevice != null) {
                ZMILogger.e(TAG, "发现蓝牙设备---onDiscovery--" + mBluetoothDevice.toString());
                if(mApp != null) {
                    boolean bAppCanuse = mApp.CanBindDevice(mBluetoothDevice,mPID);
                    if (bAppCanuse) {
                        mEngineImpl.stopScan();
                        mStrMacAddress = mBluetoothDevice.getBleAddress();
                        mBluetoothDev = mBluetoothDevice.getBleDevice();
                        Message message = Message.obtain();
                        boolean bBond = false;
                        // An already connected device goes straight to authentication (state 2);
                        // otherwise the user is asked to connect it in Bluetooth settings (state
                        // 1).
                        bBond = CheckBluetoothConnect(mStrMacAddress);
                        if (!bBond) {
                            message.what = MSG_OPEN_BT_SETTING;
                        } else {
                            message.what = MSG_AUTHENTICATION_START;
                        }
                        mHandler.sendMessage(message);
                    }
                }
            }
        }
        @Override
        public void onError(BluetoothDeviceExt mBluetoothDevice, BaseError error) {
            XLog.e("zzc", "错误 have error : " + error);
            // Only one error sub-code starts discovery again; every other error is only logged.
            switch (error.getSubCode()) {
                case 8195:
                {
                    onStartDiscovery();
                }
                break;
            }
        }

        @Override
        public void onBleStatus(BluetoothDeviceExt mBluetoothDevice, int status) {}

        @Override
        public void onBondStatus(BluetoothDeviceExt mBluetoothDevice, int status) {}

        @Override
        public void onConnection(BluetoothDeviceExt mBluetoothDevice, int status) {}

        @Override
        public void onA2dpStatus(BluetoothDeviceExt mBluetoothDevice, int status) {
        }
        @Override
        public void onSystemA2dpStatus(BluetoothDevice mBluetoothDevice, int status) {}

        @Override
        public void onHfpStatus(BluetoothDeviceExt mBluetoothDevice, int status) {}

        @Override
        public void onSystemHfpStatus(BluetoothDevice mBluetoothDevice, int status) {}

        @Override
        public void onSppStatus(BluetoothDeviceExt mBluetoothDevice, int status) {}

        @Override
        public void onPowerMode(BluetoothDeviceExt mBluetoothDevice, int mode) {}

        @Override
        public void onDeviceData(BluetoothDeviceExt bluetoothDevice, byte[] data) {}

        @Override
        public void onDeviceCommand(BluetoothDeviceExt mBluetoothDevice, CommandBase command) {
        }

        @Override
        public void onDeviceVoiceData(BluetoothDeviceExt bluetoothDevice, byte[] buffer) {}

        @Override
        public void onActiveDeviceChanged(BluetoothDevice mBluetoothDevice) {}
    };
}
