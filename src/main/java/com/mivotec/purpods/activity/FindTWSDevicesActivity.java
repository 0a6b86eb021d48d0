/*
 * Lets the user make the left, right or both earbuds of a headset play a locating sound, and shows
 * which search is running and whether each ear is online. onCreate reads the address and ids from
 * the intent, builds the device wrapper and the helper that reports connection and per-ear state,
 * and every callback posts a message code that handleMessage switches on. A tile tap sends a find
 * command, and only the device's answer stores the enable and mode bytes in mEnable and mMode,
 * after which UpdateUI redraws tiles and animations. TW100 and TW101 get a raw two-byte vendor
 * command while other products go through the helper's findDevice. Leaving by back or the return
 * icon sends a stop for both ears.
 */
package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.react.ReactActivity;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.mivotec.purpods.utils.blue.EarState;
import com.mivotec.purpods.utils.blue.HeadsetStateUtils;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FindTWSDevicesActivity extends BluetoothBaseActivity implements View.OnClickListener {
    private static final String TAG = "Reason:" + FindTWSDevicesActivity.class.getSimpleName();
    private Context mContext;

    /**
     * Mode bytes go in the second argument byte of the find command and are kept in mMode; BOTH
     * (0x03) has both the LEFT (0x01) and RIGHT (0x02) bits set.
     */
    private static final byte FIND_MODE_LEFT = 0x01;
    private static final byte FIND_MODE_RIGHT = 0x02;
    private static final byte FIND_MODE_BOTH = 0x03;

    /**
     * Enable bytes go in the first argument byte; FIND_DISABLE is also the default value of
     * mEnable, so no search counts as running until a command is confirmed.
     */
    private static final byte FIND_DISABLE = 0x00;
    private static final byte FIND_ENABLE = 0x01;

    /**
     * Codes for messages posted to mHandler from command callbacks and listeners and dispatched in
     * handleMessage.
     */
    private static final int MSG_GET_VENDOR_DEVICE_INFO = 2001;
    private static final int MSG_GET_VENDOR_DEVICE_INFO_FAIL = 2002;
    private static final int MSG_GET_VENDOR_DEVICE_INFO_SUCCESS = 2003;

    private static final int MSG_FIND_DEVICE_SUCCESS = 2004;
    private static final int MSG_FIND_DEVICE_FAIL = 2005;
    private static final int MSG_UPDATE_DEV_STATE = 2006;

    /**
     * Taken from the three GifImageViews in onCreate; startFindEarGif fetches them again if any is
     * still null.
     */
    private GifDrawable gifDrawable;
    private GifDrawable gifLeftDrawable;
    private GifDrawable gifRightDrawable;

    private String mDeviceName;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Per-device helper reporting connection and ear state and sending find commands for products
     * other than TW100 and TW101; it is destroyed and cleared in onDestroy.
     */
    private BlueZiMiUtils bluetoothReactUtils;
    protected BluetoothDeviceExt bluetoothDeviceExt;
    /**
     * Last per-ear line state, compared only against EarState.OFF; set only for T200 and T300,
     * either from HeadsetStateUtils at start or from headsetStateListener.
     */
    private Enum leftState;
    private Enum rightState;

    @BindView(R.id.return_iv)
    ImageView mIvReturn;

    @BindView(R.id.right_iv)
    ImageView mIvRight;

    @BindView(R.id.title_tv)
    TextView mTvTitle;

    @BindView(R.id.tvDeviceName)
    TextView mTvDeviceName;

    @BindView(R.id.connect_tv)
    TextView mTvConnect;

    @BindView(R.id.poit)
    ImageView mImgpoit;

    @BindView(R.id.iv_find_dev_picture)
    ImageView ivDevPicture;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.iv_both)
    ImageView ivBoth;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.tv_find_solution)
    TextView tvSolution;

    @BindView(R.id.iv_device)
    GifImageView gifImageView;

    @BindView(R.id.iv_left_device)
    GifImageView gifLeftView;

    @BindView(R.id.iv_right_device)
    GifImageView gifRightView;

    @BindView(R.id.tv_left_play)
    TextView tvLeftState;

    @BindView(R.id.tv_right_play)
    TextView tvRightState;

    @BindView(R.id.tv_both_play)
    TextView tvBothState;

    @BindView(R.id.tvLeft)
    TextView mTvLeft;

    @BindView(R.id.tvBoth)
    TextView mTvBoth;

    @BindView(R.id.tvRight)
    TextView mTvRight;

    @BindView(R.id.rl_left)
    RelativeLayout mRLLeft;

    @BindView(R.id.rl_both)
    RelativeLayout mRLBoth;

    @BindView(R.id.rl_right)
    RelativeLayout mRLRight;

    @BindView(R.id.ll_disconnect_show)
    RelativeLayout llDisConnShow;

    @BindView(R.id.ll_connect_show)
    LinearLayout llConnShow;

    /**
     * Instance constants for building the connected or disconnected panel, posted instead of
     * building it directly so the work runs in handleMessage.
     */
    private final int MSG_INIT_CONNECT_VIEW = 2007;
    private final int MSG_INIT_DISCONNECT_VIEW = 2008;

    /**
     * The last find state the device confirmed; changed to the sent values only by
     * MSG_FIND_DEVICE_SUCCESS, and reset to FIND_DISABLE by initDisData and by an ear going
     * offline. mMode starts at 0, which matches no tile.
     */
    private byte mEnable;
    private byte mMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_find_tws_device);
        ButterKnife.bind(this);
        mContext = this;
        mIvRight.setVisibility(View.INVISIBLE);

        mRLLeft.setOnClickListener(this);
        mRLBoth.setOnClickListener(this);
        mRLRight.setOnClickListener(this);

        // Without a device address there is nothing to talk to, so the screen closes.
        mStrMacAddress = getIntent().getStringExtra("DEV_MAC");
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            finish();
        } else {
            // Missing extras fall back to the TW101 product id and the ZiMi vendor id, which then
            // pick the command path in OnsetFindEarBus.
            mPID = getIntent().getIntExtra("PID", BluetoothConstant.TW101_PID);
            mVID = getIntent().getIntExtra("VID", BluetoothConstant.ZIMI_VID);
            mDeviceName = getIntent().getStringExtra("DEV_NAME");

            // getRemoteDevice builds the device from the address and throws
            // IllegalArgumentException for a malformed address.
            BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mStrMacAddress);
            bluetoothDeviceExt = new BluetoothDeviceExt(bluetoothDevice);
            bluetoothDeviceExt.setProductID(mPID);
            bluetoothDeviceExt.setVendorID(mVID);

            bluetoothReactUtils = new BlueZiMiUtils(this, mStrMacAddress, mPID, mVID);
            bluetoothReactUtils.setBluetoothConnectListener(bluetoothConnectListener);
            // Only T200 and T300 get per-ear online updates; for other models the tiles stay
            // enabled.
            if (BlueFormUtils.getInstance().isT200(mPID) || BlueFormUtils.getInstance().isT300(mPID)) {
                bluetoothReactUtils.setHeadsetStateListener(headsetStateListener);
            }
            // When already connected the ear states are seeded from HeadsetStateUtils and the
            // state update is queued before the connected view, so both run after onCreate in that
            // order.
            if (bluetoothReactUtils.isConnect(mStrMacAddress)) {
                if (BlueFormUtils.getInstance().isT200(mPID) || BlueFormUtils.getInstance().isT300(mPID)) {
                    leftState = HeadsetStateUtils.leftLine;
                    rightState = HeadsetStateUtils.rightLine;
                    mHandler.sendEmptyMessage(MSG_UPDATE_DEV_STATE);
                }
                mHandler.sendEmptyMessage(MSG_INIT_CONNECT_VIEW);
            } else {
                mHandler.sendEmptyMessage(MSG_INIT_DISCONNECT_VIEW);
            }
        }

        // T100 and T101 share one picture and differ only in name; other product ids keep the
        // layout's picture and name.
        if (BlueFormUtils.getInstance().isT100(mPID)) {
            ivDevPicture.setImageResource(R.mipmap.icn_find_ear_tw100);
            mTvDeviceName.setText(R.string.tw100_name);
        } else if (BlueFormUtils.getInstance().isT101(mPID)) {
            ivDevPicture.setImageResource(R.mipmap.icn_find_ear_tw100);
            mTvDeviceName.setText(R.string.tw101_name);
        } else if (BlueFormUtils.getInstance().isT200(mPID)) {
            ivDevPicture.setImageResource(R.mipmap.icn_find_ear_tw200);
            mTvDeviceName.setText(R.string.tw200_name);
        } else if (BlueFormUtils.getInstance().isT300(mPID)) {
            ivDevPicture.setImageResource(R.mipmap.icn_find_ear_tw300);
            mTvDeviceName.setText(R.string.tw300_name);
        }

        // The casts rely on the layout giving these views GifDrawable content.
        gifDrawable = (GifDrawable) gifImageView.getDrawable();
        gifLeftDrawable = (GifDrawable) gifLeftView.getDrawable();
        gifRightDrawable = (GifDrawable) gifRightView.getDrawable();
        mIvRight.setVisibility(View.INVISIBLE);
        // The stop for both ears is sent without waiting for an answer, since the screen finishes
        // right away.
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnsetFindEarBus(FIND_MODE_BOTH, FIND_DISABLE);
                FindTWSDevicesActivity.this.finish();
            }
        });

        // Opens the React screen "ConnectQus" for this device with the extra property type set to
        // "1".
        tvSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> extraProps = new HashMap<>();
                extraProps.put("type", "1");
                ReactActivity.startReact(FindTWSDevicesActivity.this, "ConnectQus", mStrMacAddress, mPID, mVID, extraProps);
            }
        });
        // Used by onResume and onPause to register and unregister mBtReceiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Queues the vendor info query 500 ms later, resets the three tiles to their unselected look,
     * shows the connected panel and a blue dot; mEnable and mMode are left unchanged.
     */
    private void initConData() {
        Log.d(TAG, "Connect zjs 1");
        mHandler.sendEmptyMessageDelayed(MSG_GET_VENDOR_DEVICE_INFO, 500);
        ivLeft.setImageResource(R.mipmap.find_left);
        ivBoth.setImageResource(R.mipmap.find_both);
        ivRight.setImageResource(R.mipmap.find_right);

        mTvLeft.setTextColor(getResources().getColor(R.color.black));
        mTvBoth.setTextColor(getResources().getColor(R.color.black));
        mTvRight.setTextColor(getResources().getColor(R.color.black));
        showConnView();
        mTvConnect.setText(R.string.connected);
        mImgpoit.setImageResource(R.drawable.shape_dot_blue);
    }

    /**
     * Clearing mEnable makes UpdateUI take its stop path, so any running animation stops and all
     * tiles show unselected; mMode is kept.
     */
    private void initDisData() {
        mTvConnect.setText(R.string.disconnected);
        mImgpoit.setImageResource(R.drawable.shape_dot_gray);
        showDisConnView();
        mEnable = FIND_DISABLE;
        UpdateUI();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by mBtReceiver when a disconnect broadcast names this device; unlike
            // MSG_INIT_DISCONNECT_VIEW it leaves mEnable alone and shows a different dot image.
            case 1008: // device disconnected
                OnDisconnectedUI();
                break;
            case MSG_GET_VENDOR_DEVICE_INFO:
                getVendorDeviceInfo();
                break;
            case MSG_GET_VENDOR_DEVICE_INFO_SUCCESS:
                processVendorDeviceInfo((CommonResponse) msg.obj);
                break;
            case MSG_FIND_DEVICE_SUCCESS:
                // arg1 and arg2 carry the bytes OnsetFindEarBus sent, so casting back to byte
                // restores 0x00 to 0x03 exactly.
                mEnable = (byte) msg.arg1;
                mMode = (byte) msg.arg2;
                UpdateUI();
                break;
            case MSG_FIND_DEVICE_FAIL:
                showToast(R.string.operator_failed);
                break;
            case MSG_UPDATE_DEV_STATE:
                updateUIState();
                break;
            case MSG_INIT_CONNECT_VIEW:
                initConData();
                break;
            case MSG_INIT_DISCONNECT_VIEW:
                initDisData();
                break;
            default:
                break;
        }
        // The superclass gets every message after this class has handled it.
        super.handleMessage(msg);
    }

    /**
     * The both tile is online only when neither ear is OFF. With left OFF and right on during a
     * both search, the left call stops the search and clears mEnable, so the both call that
     * follows sees no running search and sends nothing more.
     */
    private void updateUIState() {
        updateBtnState(mRLLeft, tvLeftState, leftState != EarState.OFF, FIND_MODE_LEFT);
        updateBtnState(mRLRight, tvRightState, rightState != EarState.OFF, FIND_MODE_RIGHT);
        updateBtnState(mRLBoth, tvBothState,
                leftState != EarState.OFF && rightState != EarState.OFF, FIND_MODE_BOTH);
    }

    /**
     * Online tiles are fully opaque and clickable; offline ones are drawn at 0.6 opacity and
     * ignore taps, so onClick cannot send a find for that ear.
     */
    private void updateBtnState(RelativeLayout mRl, TextView tvState,
                                boolean isOnline, byte mode) {
        if (isOnline) {
            mRl.setAlpha(1f);
            mRl.setEnabled(true);
            tvState.setText(getString(R.string.online));
        } else {
            mRl.setAlpha(0.6f);
            mRl.setEnabled(false);
            tvState.setText(getString(R.string.offline));
            // An ear going offline cancels a running search (mEnable is FIND_ENABLE) when its
            // mode covers that ear, meaning BOTH or the same side. The stop is always sent for
            // BOTH, whichever side dropped. Nothing is sent while no find is running, e.g. before
            // the first confirmed find command or after a stop.
            if (mEnable == FIND_ENABLE && (mMode == FIND_MODE_BOTH || mMode == mode)) {
                mEnable = FIND_DISABLE;
                UpdateUI();
                OnsetFindEarBus(FIND_MODE_BOTH, FIND_DISABLE);
            }
        }
    }

    /**
     * Sends command 1 through CmdUtils; only VendorCmdWithResponse answers are forwarded, and
     * errors post the fail code with the error code in arg1. Nothing is sent while
     * bluetoothDeviceExt is null.
     */
    private void getVendorDeviceInfo() {
        Log.d(TAG, "Enter getVendorDeviceInfo ");
        if (bluetoothDeviceExt != null) {

            // Results go to mHandler instead of touching views inside the callback.
            new CmdUtils().sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 1, true, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof VendorCmdWithResponse) {

                        VendorCmdWithResponse vendorCmdWithResponse = (VendorCmdWithResponse) commandBase;
                        VendorCommonResponse response = vendorCmdWithResponse.getResponse();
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
     * No field of the response is read; once it arrives the tiles are only redrawn from the
     * current mEnable and mMode.
     */
    protected void processVendorDeviceInfo(CommonResponse commonResponse) {
        Log.d(TAG, "processVendorDeviceInfo----====---" + commonResponse);
        if (commonResponse != null) {
            ZiMiAlarmGetDeviceInfoResponse miBandGetDeviceManageResponse = (ZiMiAlarmGetDeviceInfoResponse) commonResponse;
            if (miBandGetDeviceManageResponse != null) {
                Log.d(TAG, "processVendorDeviceInfo,mEnable=%d, mMode=%d" + mEnable + mMode);
                UpdateUI();
            }
        }
    }

    /**
     * With no search running every animation stops and all tiles show unselected with black text;
     * otherwise the animation for mMode starts and only that tile shows selected with white text.
     * A mode outside 1 to 3 stops all animations and leaves the tiles as they were.
     */
    private void UpdateUI() {
        if (mEnable == FIND_DISABLE) { // 当前是否在找设备
            // 停止动画
            stopEarGif();
            ivLeft.setImageResource(R.mipmap.find_left);
            ivBoth.setImageResource(R.mipmap.find_both);
            ivRight.setImageResource(R.mipmap.find_right);

            mTvLeft.setTextColor(getResources().getColor(R.color.black));
            mTvBoth.setTextColor(getResources().getColor(R.color.black));
            mTvRight.setTextColor(getResources().getColor(R.color.black));
        } else { // 正在找设备
            startFindEarGif();
            switch (mMode) {
                case FIND_MODE_LEFT: {
                    ivLeft.setImageResource(R.mipmap.find_left_selected);
                    ivBoth.setImageResource(R.mipmap.find_both);
                    ivRight.setImageResource(R.mipmap.find_right);

                    mTvLeft.setTextColor(getResources().getColor(R.color.white));
                    mTvBoth.setTextColor(getResources().getColor(R.color.black));
                    mTvRight.setTextColor(getResources().getColor(R.color.black));
                }
                break;
                case FIND_MODE_RIGHT: {
                    ivLeft.setImageResource(R.mipmap.find_left);
                    ivBoth.setImageResource(R.mipmap.find_both);
                    ivRight.setImageResource(R.mipmap.find_right_selected);

                    mTvLeft.setTextColor(getResources().getColor(R.color.black));
                    mTvBoth.setTextColor(getResources().getColor(R.color.black));
                    mTvRight.setTextColor(getResources().getColor(R.color.white));
                }
                break;
                case FIND_MODE_BOTH: {
                    gifDrawable.start();
                    ivLeft.setImageResource(R.mipmap.find_left);
                    ivBoth.setImageResource(R.mipmap.find_both_selected);
                    ivRight.setImageResource(R.mipmap.find_right);

                    mTvLeft.setTextColor(getResources().getColor(R.color.black));
                    mTvBoth.setTextColor(getResources().getColor(R.color.white));
                    mTvRight.setTextColor(getResources().getColor(R.color.black));
                }
                break;
                default:
                    break;
            }
        }
    }

    // 停止动画后，可以重新播放动画
    private void startFindEarGif() {
        // Stopping first means switching from one mode to another leaves only the new animation
        // visible, and since stopEarGif rewinds before stopping, a restart begins at the first
        // frame.
        stopEarGif();
        switch (mMode) {
            case FIND_MODE_LEFT: {
                gifLeftView.setVisibility(View.VISIBLE);
                // Covers a drawable that was still null when onCreate read it.
                if (gifLeftDrawable == null) {
                    gifLeftDrawable = (GifDrawable) gifLeftView.getDrawable();
                }
                gifLeftDrawable.start();
            }
            break;
            case FIND_MODE_RIGHT: {
                gifRightView.setVisibility(View.VISIBLE);
                if (gifRightDrawable == null) {
                    gifRightDrawable = (GifDrawable) gifRightView.getDrawable();
                }
                gifRightDrawable.start();
            }
            break;
            case FIND_MODE_BOTH: {
                gifImageView.setVisibility(View.VISIBLE);
                if (gifDrawable == null) {
                    gifDrawable = (GifDrawable) gifImageView.getDrawable();
                }
                gifDrawable.start();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on each resume and removed on each pause, so disconnect
        // broadcasts only reach a visible screen.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivotec.purpods.bt_disconnected");
        mLocalBroadcastManager.registerReceiver(mBtReceiver, intentFilter);
        // checkConnect catches a disconnect that happened while the receiver was not registered.
        if (!checkConnect()) {
            OnDisconnectedUI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks keep onPause from failing if onCreate finished early before the manager
        // was obtained.
        if (null != mLocalBroadcastManager && null != mBtReceiver)
        mLocalBroadcastManager.unregisterReceiver(mBtReceiver);
    }

    @Override
    public void onBackPressed() {
        // Stops any search on both ears before leaving; the answer may arrive after the screen is
        // gone.
        OnsetFindEarBus(FIND_MODE_BOTH, FIND_DISABLE);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // No stop command is sent here; only back and the return icon send one.
        if (bluetoothReactUtils != null) {
            bluetoothReactUtils.destroy();
            this.bluetoothReactUtils = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each tile toggles its own mode: if that mode is the confirmed running search a stop is
        // sent, otherwise a start. With mMode 0x01 and mEnable 0x01, tapping left sends (0x01,
        // 0x00) and tapping right sends (0x02, 0x01); nothing changes on screen until the device
        // answers.
        switch (view.getId()) {
            case R.id.rl_left: {
                OnsetFindEarBus(FIND_MODE_LEFT, mMode == FIND_MODE_LEFT && mEnable == FIND_ENABLE ?
                        FIND_DISABLE : FIND_ENABLE);
            }
            break;
            case R.id.rl_both: {
                OnsetFindEarBus(FIND_MODE_BOTH, mMode == FIND_MODE_BOTH && mEnable == FIND_ENABLE ?
                        FIND_DISABLE : FIND_ENABLE);
            }
            break;
            case R.id.rl_right: {
                OnsetFindEarBus(FIND_MODE_RIGHT, mMode == FIND_MODE_RIGHT && mEnable == FIND_ENABLE ?
                        FIND_DISABLE : FIND_ENABLE);
            }
            break;
        }

    }

    /**
     * Reacts only to the disconnect action and only when the MAC extra matches this device
     * ignoring case; empty or missing MACs are ignored.
     */
    BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.mivotec.purpods.bt_disconnected":
                    String mac = intent.getStringExtra("MAC");
                    Log.d(TAG, "LocalBroadcastManager, BT_DISCONNECT mac=%s"+ mac);
                    if (null != mac && !mac.isEmpty() && mac.equalsIgnoreCase(mStrMacAddress))
                    mHandler.sendEmptyMessage(1008);
                    break;
            }
        }
    };

    /**
     * The product id of bluetoothDeviceExt picks the path: TW100 and TW101 get vendor command 86,
     * all others go through the helper. On both paths success is posted only for
     * CommandWithParamAndResponse answers, and an error shows a toast without changing mEnable or
     * mMode.
     */
    private void OnsetFindEarBus(final byte mode, final byte enable) {
        if (BlueFormUtils.getInstance().isT100(bluetoothDeviceExt.getProductID()) || BlueFormUtils.getInstance().isT101(bluetoothDeviceExt.getProductID())) {
            Log.d(TAG, "OnsetFindEarBus, mode=%d, enable=%d" + mode + enable);
            // Argument order is enable then mode: starting the right ear sends {0x01, 0x02},
            // stopping both sends {0x00, 0x03}.
            byte[] args = new byte[2];
            args[0] = enable;
            args[1] = mode;
            if (bluetoothDeviceExt != null) {
                new CmdUtils().sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 86, true, args, new CommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                        Log.e(TAG, "OnSetKeyFunction--3333--" + commandBase);
                        if (commandBase instanceof CommandWithParamAndResponse) {
                            CommandWithParamAndResponse commandWithParamAndResponse = (CommandWithParamAndResponse) commandBase;
                            CommonResponse response = commandWithParamAndResponse.getResponse();

                            Message msg = new Message();
                            msg.what = MSG_FIND_DEVICE_SUCCESS;
                            // The stored state is the request's own bytes echoed back, not values
                            // read from the response.
                            msg.arg1 = enable;
                            msg.arg2 = mode;
                            msg.obj = response;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                        Log.e(TAG, "OnSetKeyFunction--BaseError--" + baseError);
                        Message msg = new Message();
                        msg.what = MSG_FIND_DEVICE_FAIL;
                        msg.arg1 = baseError.getCode();
                        mHandler.sendMessage(msg);
                    }
                });
            }
        } else {
            // The helper takes mode before enable, the reverse of the raw argument order above.
            bluetoothReactUtils.findDevice(mode, enable, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    Log.e(TAG, "OnSetKeyFunction--commandBase--" + commandBase);
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommandWithParamAndResponse commandWithParamAndResponse = (CommandWithParamAndResponse) commandBase;
                        CommonResponse response = commandWithParamAndResponse.getResponse();

                        Message msg = new Message();
                        msg.what = MSG_FIND_DEVICE_SUCCESS;
                        msg.arg1 = enable;
                        msg.arg2 = mode;
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e(TAG, "OnSetKeyFunction-commandBase -BaseError--" + baseError);
                    Message msg = new Message();
                    msg.what = MSG_FIND_DEVICE_FAIL;
                    msg.arg1 = baseError.getCode();
                    mHandler.sendMessage(msg);
                }
            });
        }


    }


    /**
     * Swaps to the disconnected panel and stops animations, but keeps mEnable and mMode as they
     * were.
     */
    private void OnDisconnectedUI() {
        mTvConnect.setText(R.string.disconnected);
        mImgpoit.setImageResource(R.mipmap.disconnected);
        showDisConnView();
    }
    /**
     * Statuses 2 and 4 build the connected view only for this device's address; statuses 0 and 5
     * build the disconnected view without an address check, and other statuses are ignored.
     */
    private BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        @Override
        public void onConnection(BluetoothDeviceExt bluetoothDeviceExt, int status) {
            switch (status) {
                case 2:
                case 4:
                    if (mStrMacAddress.equalsIgnoreCase(bluetoothDeviceExt.getAddress()))
                    mHandler.sendEmptyMessage(MSG_INIT_CONNECT_VIEW);
                    break;
                case 0:
                case 5:
                    mHandler.sendEmptyMessage(MSG_INIT_DISCONNECT_VIEW);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void blueStatus(int status) {
        }
    };
    /**
     * Registered only for T200 and T300; each line-state change is stored and redrawn through
     * MSG_UPDATE_DEV_STATE, while headset-state notices are ignored.
     */
    private BlueZiMiUtils.HeadsetStateListener headsetStateListener = new BlueZiMiUtils.HeadsetStateListener() {
        @Override
        public void notifyLineState(Enum leftLine, Enum rightLine) {
            leftState = leftLine;
            rightState = rightLine;
            mHandler.sendEmptyMessage(MSG_UPDATE_DEV_STATE);
        }

        @Override
        public void notifyHeadsetState(Enum leftLine, Enum rightLine) {
        }
    };

    private void showConnView() {
        llConnShow.setVisibility(View.VISIBLE);
        llDisConnShow.setVisibility(View.GONE);
    }

    /**
     * Hiding the connected panel also stops any animation so none keeps playing behind it.
     */
    private void showDisConnView() {
        llConnShow.setVisibility(View.GONE);
        llDisConnShow.setVisibility(View.VISIBLE);
        stopEarGif();
    }

    /**
     * Only a drawable that is playing is rewound to frame 0, stopped and hidden; views whose
     * animation is not playing keep their visibility.
     */
    private void stopEarGif() {
        if (gifDrawable != null && gifDrawable.isPlaying()) {
            gifDrawable.seekTo(0);
            gifDrawable.stop();
            gifImageView.setVisibility(View.GONE);
        }
        if (gifLeftDrawable != null && gifLeftDrawable.isPlaying()) {
            gifLeftDrawable.seekTo(0);
            gifLeftDrawable.stop();
            gifLeftView.setVisibility(View.GONE);
        }
        if (gifRightDrawable != null && gifRightDrawable.isPlaying()) {
            gifRightDrawable.seekTo(0);
            gifRightDrawable.stop();
            gifRightView.setVisibility(View.GONE);
        }
    }

}
