/*
 * Main screen for one paired earbud set. It loads the set's saved settings from a content
 * provider, creates a BlueZiMiUtils helper for the stored MAC, PID and VID, and then either treats
 * the set as connected or starts a connection attempt. Connection callbacks and device replies
 * arrive as handler messages, and handleMessage turns them into UI changes: the connected or
 * disconnected layout, battery levels, switch states and EQ selection. mConnectState is set by
 * initData and the two layout methods, and it decides which clicks and switch toggles take effect.
 * Cached settings are written back to the same provider row on destroy.
 */
package com.mivotec.purpods.activity.tw101;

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
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.MainBaseActivity;
import com.mivotec.purpods.activity.react.ReactActivity;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.beans.VersionBean;
import com.mivotec.purpods.bluetooth.notify.DeviceStatusNotify;
import com.mivotec.purpods.dialog.ItemListDialogFragment;
import com.mivotec.purpods.dialog.NewVersionDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.Constants;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;
import com.mivotec.purpods.widget.SwitchButton;

public class TW101MainNewActivity extends MainBaseActivity implements View.OnClickListener {
    private static final String TAG = "Reason:" + TW101MainNewActivity.class.getSimpleName();

    @BindView(R.id.tv_main_device_name)
    TextView tvDevicesName;
    @BindView(R.id.tv_reconnection)
    TextView tvReConnect;
    @BindView(R.id.iv_toolbar_left)
    ImageView ivToolbarLeft;
    @BindView(R.id.ll_reconnection)
    LinearLayout llReConnect;
    @BindView(R.id.iv_toolbar_red_dot)
    ImageView ivBarDot;
    @BindView(R.id.iv_menu_red_dot)
    ImageView ivMenuDot;
    @BindView(R.id.iv_scan_ear)
    ImageView ivScan;
    @BindView(R.id.iv_toolbar_right)
    ImageView ivSetting;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.ll_new_version)
    RelativeLayout llNewVersion;

    @BindView(R.id.imgLeftBattery)
    ImageView mImgLeftBattery;

    @BindView(R.id.imgRightBattery)
    ImageView mImgRightBattery;

    @BindView(R.id.imgBoxBattery)
    ImageView mImgBoxBattery;
    @BindView(R.id.left)
    TextView mLeft;

    @BindView(R.id.right)
    TextView mRight;

    @BindView(R.id.box)
    TextView mBox;


    @BindView(R.id.ly_left)
    LinearLayout mlyLeft;

    @BindView(R.id.ly_right)
    LinearLayout mlyRight;

    @BindView(R.id.ly_box)
    LinearLayout mlyBox;

    @BindView(R.id.ll_operation)
    LinearLayout mLLOperation;

    @BindView(R.id.swCtrlSwitch)
    SwitchButton swCtrlSwitch;

    @BindView(R.id.swPlaySwitch)
    SwitchButton swPlaySwitch;


    @BindView(R.id.ll_battery)
    LinearLayout mLLBattery;

    @BindView(R.id.tvSportMode)
    TextView mTvSportMode;


    @BindView(R.id.tvBalanceMode)
    TextView mTvBalanceMode;

    @BindView(R.id.tvMode3)
    TextView mTvMode3;

    @BindView(R.id.tvMode4)
    TextView mTvMode4;

    @BindView(R.id.rlGestureSetting)
    RelativeLayout mrlGestureSetting;

    /**
     * Last known battery percentages for the left bud, right bud and case; a negative value hides
     * that item in updateBatteryUI.
     */
    private int mLeftBattery;
    private int mRightBattery;
    private int mBoxBattery;
    private int mAppBarOffset;

    private VersionBean versionBean;
    /**
     * Handler code for refreshing the menu red dot after a version check; posted by requestVersion
     * and consumed in handleMessage.
     */
    private final int MSG_UPDATE_NEW_VERSION_UI = 2050;
    /**
     * Request code for the settings screen; onActivityResult only reacts to results carrying this
     * code.
     */
    private final int SETTING_RESPONSE = 2100;

    /**
     * Holds the Bluetooth state receiver and connection calls for this device; destroyed and set
     * to null in onDestroy.
     */
    private BlueZiMiUtils blueZiMiUtils;

    /**
     * Order matters: saved settings are read first so the queued MSG_UPDATE_UI reflects them, and
     * the helper must exist before isConnect and onConnect are called. If already connected,
     * initData requests device info and message 1009 shows the connected layout; otherwise 1008
     * shows the disconnected layout while onConnect starts a connection whose outcome arrives
     * through bluetoothConnectListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetDeviceInfoFormDatabase();
        blueZiMiUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
        blueZiMiUtils.setBluetoothConnectListener(bluetoothConnectListener);
        blueZiMiUtils.addBluetoothStateReceiver();
        bluetoothDeviceExt = blueZiMiUtils.getBluetoothDeviceExt();
        if (blueZiMiUtils.isConnect(mStrMacAddress)) {
            initData();
            mHandler.sendEmptyMessage(1009);
        } else {
            mHandler.sendEmptyMessage(1008);
            blueZiMiUtils.onConnect();
        }

    }

    @Override
    protected void CustSetContentView() {
        setContentView(R.layout.activity_tw101_main);
    }

    /**
     * Battery items start INVISIBLE and only appear once updateBatteryUI receives a non-negative
     * level. Views registered with this activity go through onClick, which blocks most of them
     * while disconnected; the toolbar, region and new-version views use onClickListener, which has
     * no connection check.
     */
    @Override
    protected void InitCustomView() {
        super.InitCustomView();
        tvDevicesName.setText(mDeviceName);
        mlyLeft.setVisibility(View.INVISIBLE);
        mlyRight.setVisibility(View.INVISIBLE);
        mlyBox.setVisibility(View.INVISIBLE);

        mTvSportMode.setOnClickListener(this);

        mTvBalanceMode.setOnClickListener(this);

        mTvMode3.setOnClickListener(this);

        mTvMode4.setOnClickListener(this);

        mrlGestureSetting.setOnClickListener(this);

        tvReConnect.setOnClickListener(this);

        ivScan.setOnClickListener(this);

        ivSetting.setOnClickListener(onClickListener);
        llRegion.setOnClickListener(onClickListener);
        llNewVersion.setOnClickListener(onClickListener);
        ivToolbarLeft.setOnClickListener(onClickListener);
        // The listener ignores isChecked and flips the cached mVolumeAutoCtrl instead (1 sends 0,
        // any other value sends 1); while disconnected nothing is sent. updateUI runs again when
        // MSG_SET_VOLUMEAUTOCTRL_SUCCESS is handled.
        swCtrlSwitch.setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mConnectState == CONNECT_STATE.CONNECTED) {
                    if (mVolumeAutoCtrl == 1) {
                        OnSetVolumeAutoControl(0);
                    } else {
                        OnSetVolumeAutoControl(1);
                    }
                }
            }
        });
        // Same toggle pattern for mAutoPlayFlag: 1 sends 0, any other value sends 1. updateUI maps
        // this flag inversely onto the switch (0 checked, 1 unchecked).
        swPlaySwitch.setOnPerformCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mConnectState == CONNECT_STATE.CONNECTED) {
                    if (mAutoPlayFlag == 1) {
                        OnSetAutoPlayEnable(0);
                    } else {
                        OnSetAutoPlayEnable(1);
                    }
                }
            }
        });
    }


    /**
     * The helper is destroyed and cleared before super.onDestroy; SaveSettingToDatabase then
     * writes the cached flags, EQ mode and language for this MAC.
     */
    @Override
    protected void onDestroy() {
        if (blueZiMiUtils != null) {
            blueZiMiUtils.destroy();
            blueZiMiUtils = null;
        }
        super.onDestroy();
        SaveSettingToDatabase();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Resyncs the switches and EQ selection from the cached fields each time the screen returns,
     * for example after the settings screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ZMILogger.d(TAG, "onResume,mConnectState=%s", mConnectState == CONNECT_STATE.CONNECTED ? "CONNECTED" : "DISCONNECTED");
        updateUI();
    }

    /**
     * Codes 1007 and 1008 show the disconnected layout; 1009 shows the connected layout and sends
     * the voice assistant command. The set-result codes and MSG_UPDATE_UI all re-run updateUI, so
     * even the autoplay failure code resyncs the switch with the cached flag. Codes not listed
     * fall through to the base class.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1008:
            case 1007:
                onUpdateDisconnectedUI();
                UpdateListDevicesAdpater();
                UpdateMenuConnectStatus();
                break;
            case 1009:
                onUpdateConnectedUI();
                sendVocAssistant();
                UpdateListDevicesAdpater();
                UpdateMenuConnectStatus();
                break;
            case MSG_UPDATE_NEW_VERSION_UI:
                // versionBean is assigned before this code is posted, so it is set when this runs.
                ivMenuDot.setVisibility(versionBean.isHasNewVersion() ? View.VISIBLE : View.GONE);
                break;
            case MSG_SET_EQMode_INFO_SUCCESS:
            case MSG_SET_AUTOPLAYFLAG_INFO_SUCCESS:
            case MSG_SET_AUTOPLAYFLAG_INFO_FIAL:
            case MSG_SET_VOLUMEAUTOCTRL_SUCCESS:
            case MSG_UPDATE_UI:
                updateUI();
                break;
            case MSG_NOTIFY_DEVICE_STATUS:
                HandleDeviceStatusNotify((DeviceStatusNotify) msg.obj);
                break;
            // Sends the voice assistant command again, then parses the device info reply.
            case MSG_GET_DEVICE_INFO_SUCCESS:
                ZMILogger.e(TAG, "MSG_GET_DEVICE_INFO_SUCCESS2222");
                sendVocAssistant();
                HandelDeviceInfoResponse((CommonResponse) msg.obj);
                break;
            default:
                super.handleMessage(msg);
        }
    }

    // 蓝牙连接回调
    BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        // Status 0 marks the link disconnected and shows that layout. Statuses 2 and 4 mark it
        // connected, reset the retry count, request device info and show the connected layout.
        // Status 5 marks it disconnected without changing the layout and schedules a reconnect.
        // Any other status is ignored.
        @Override
        public void onConnection(BluetoothDeviceExt device, int status) {
            switch (status) {
                case 0:
                    mConnectState = CONNECT_STATE.DISCONNECTED;
                    mHandler.sendEmptyMessage(1008);
                    break;
                case 2:
                case 4:
                    initData();
                    mHandler.sendEmptyMessage(1009);
                    break;
                case 5:
                    mConnectState = CONNECT_STATE.DISCONNECTED;
                    connectEar();
                    break;
            }
        }

        @Override
        public void blueStatus(int state) {
            // MSG_BLUE_STATE_CONNECT starts the reconnect chain, MSG_BLUE_STATE_DISCONNECT shows
            // the disconnected UI; other states are ignored.
            if (BlueZiMiUtils.MSG_BLUE_STATE_CONNECT == state)
                connectEar();
            else if (BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT == state)
                mHandler.sendEmptyMessage(1008);
        }
    };

    /**
     * Retry counter for earConnectAgain; reset to 0 by initData on connect and again when the
     * retry limit is reached.
     */
    private int connectCount;

    /**
     * 连接左右耳机
     */
    private void connectEar() {
        // Every attempt waits 3000 ms before calling onConnect; a false return counts as a failure
        // and goes to earConnectAgain.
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
     * 连接左右耳机
     */
    private void earConnectAgain() {
        // Stops rescheduling once the activity is finishing. Trace: failures with connectCount 0,
        // 1 and 2 each schedule another attempt, and the fourth failure sees 3, resets the counter
        // to 0 and shows the disconnected layout. One chain therefore makes four attempts, each
        // after a 3 s wait, about 12 s in total.
        if (isFinishing()) {
            return;
        }
        if (connectCount < 3) {
            Log.e(TAG, "earConnectAgain: " + connectCount);
            connectCount++;
            connectEar();
        } else {
            connectCount = 0;
            mHandler.sendEmptyMessage(1008);
        }
    }

    /**
     * Marks the link connected and clears the retry counter before asking the device for its info
     * through GetDeviceInfo.
     */
    private void initData() {
        mConnectState = CONNECT_STATE.CONNECTED;
        connectCount = 0;
        GetDeviceInfo();
    }

    /**
     * Makes the operation panel opaque, lets the switches take touches again, shows the battery
     * row and hides the reconnect row. It also sets mConnectState, so onClick accepts every view
     * afterwards.
     */
    protected void onUpdateConnectedUI() {
        mConnectState = CONNECT_STATE.CONNECTED;
        mLLOperation.setAlpha(1);
        swCtrlSwitch.setOnTouchEnable(true);
        swPlaySwitch.setOnTouchEnable(true);
        mLLBattery.setVisibility(View.VISIBLE);
        llReConnect.setVisibility(View.GONE);
    }

    /**
     * 主界面UI断开状态
     */
    protected void onUpdateDisconnectedUI() {
        // Mirror of onUpdateConnectedUI: dims the operation panel to half opacity, blocks switch
        // touches, hides batteries and shows the reconnect row. The mConnectState set here is what
        // makes onClick drop non-menu views.
        mConnectState = CONNECT_STATE.DISCONNECTED;
        mLLOperation.setAlpha((float) 0.5);
        swCtrlSwitch.setOnTouchEnable(false);
        swPlaySwitch.setOnTouchEnable(false);
        mLLBattery.setVisibility(View.GONE);
        llReConnect.setVisibility(View.VISIBLE);
    }

    /**
     * 左上角menu处理
     */
    @Override
    protected boolean IsMenuHandle(View v) {

        // The listed views count as menu items, so onClick lets them through even while
        // disconnected. For example, the reconnect button must work exactly when the link is down.
        switch (v.getId()) {
            case R.id.iv_scan_ear:
            case R.id.remove_device:
            case R.id.rlfaq:
            case R.id.rluser:
            case R.id.tv_reconnection:
                return true;
        }
        return super.IsMenuHandle(v);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // While disconnected, only views accepted by IsMenuHandle get through, such as scan and
        // reconnect; EQ and gesture taps are dropped.
        if (mConnectState == CONNECT_STATE.DISCONNECTED && !IsMenuHandle(v)) {
            return;
        }
        // Repeated taps inside the base class's fast-click window are ignored.
        if (isFastDoubleClick()) {
            Log.e(TAG, "onClick: " + isFastDoubleClick());
            return;
        }
        switch (v.getId()) {
            case R.id.iv_scan_ear:
                startScanAddActivity();
                break;
            case R.id.rlGestureSetting:
                startReact("GestureOld");
                break;
            // The EQ buttons map to modes 0 to 3 in layout order; updateEQUi uses the same numbers
            // to highlight the selection.
            case R.id.tvSportMode:
                OnChooseEQMode(0);
                break;
            case R.id.tvBalanceMode:
                OnChooseEQMode(1);
                break;
            case R.id.tvMode3:
                OnChooseEQMode(2);
                break;
            case R.id.tvMode4:
                OnChooseEQMode(3);
                break;
            case R.id.tv_reconnection:
                OnConnectOrDisconnect();
                break;
            // Anything else, including drawer menu items, goes to the base menu handler.
            default:
                HandleMenu(v);
                break;
        }
    }

    /**
     * Expects the reply to be a GetTargetInfoResponse. Its quantity array is read as left, right
     * and case at indices 0, 1 and 2, each capped at 100 (120 becomes 100). The firmware version
     * name and code are then stored and MSG_GET_RUN_INFO is posted. A null reply instead posts
     * code 2014 with arg1 0, which handleMessage passes to the base class.
     */
    private void HandelDeviceInfoResponse(CommonResponse commonResponse) {
        ZMILogger.d(TAG, "HandelDeviceInfoResponse3333--" + commonResponse);
        if (commonResponse != null) {
            GetTargetInfoResponse response = (GetTargetInfoResponse) commonResponse;
            if (response != null) {
                if (response.getMulQuantity() != null) {
                    mLeftBattery = response.getMulQuantity()[0];
                    mLeftBattery = mLeftBattery > 100 ? 100 : mLeftBattery;
                    mRightBattery = response.getMulQuantity()[1];
                    mRightBattery = mRightBattery > 100 ? 100 : mRightBattery;
                    mBoxBattery = response.getMulQuantity()[2];
                    mBoxBattery = mBoxBattery > 100 ? 100 : mBoxBattery;

                    updateBatteryUI();
                }
                mCurrentVersion = response.getVersionName();
                mCurrentVerCode = response.getVersionCode();
                Message message = new Message();
                message.what = MSG_GET_RUN_INFO;
                mHandler.sendMessage(message);
                return;
            }
        }
        Message message = new Message();
        message.what = 2014;
        message.arg1 = 0;
        mHandler.sendMessage(message);
    }

    /**
     * Only notifications whose type mask has bit 0 set update the batteries here: mask 0x03
     * redraws them, mask 0x02 changes nothing. Levels are copied as sent.
     */
    private void HandleDeviceStatusNotify(DeviceStatusNotify commonResponse) {
        ZMILogger.d(TAG, "HandleDeviceStatusNotify");
        DeviceStatusNotify notify = commonResponse;
        if (notify != null) {
            if (commonResponse == null) {
                return;
            }

            if ((commonResponse.getTypeMask() & 0x01) == 0x01) {
                if (notify.getBatteryInfo() != null) {
                    mLeftBattery = notify.getBatteryInfo().getLeftBattery();
                    mBoxBattery = notify.getBatteryInfo().getBoxBattery();
                    mRightBattery = notify.getBatteryInfo().getRightBattery();
                    updateBatteryUI();
                }
            }
        }
    }

    /**
     * Case, right and left use the same bucket scheme. A negative level hides the item; otherwise
     * the text shows the percent and the icon is the first ten-point step at or above the level.
     * For example, 37 uses battery_40, 10 uses battery_10, and 91 to 100 use icon_battery.
     */
    private void updateBatteryUI() {

        if (mBoxBattery < 0) {
            mlyBox.setVisibility(View.INVISIBLE);
        } else {

            mBox.setText(Integer.toString(mBoxBattery) + "%");
            mlyBox.setVisibility(View.VISIBLE);
            if (mBoxBattery <= 10) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_10);
            } else if (mBoxBattery <= 20) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_20);
            } else if (mBoxBattery <= 30) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_30);
            } else if (mBoxBattery <= 40) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_40);
            } else if (mBoxBattery <= 50) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_50);
            } else if (mBoxBattery <= 60) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_60);
            } else if (mBoxBattery <= 70) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_70);
            } else if (mBoxBattery <= 80) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_80);
            } else if (mBoxBattery <= 90) {
                mImgBoxBattery.setImageResource(R.mipmap.battery_90);
            } else {
                mImgBoxBattery.setImageResource(R.mipmap.icon_battery);

            }
        }

        if (mRightBattery < 0) {
            mlyRight.setVisibility(View.INVISIBLE);
        } else {
            mRight.setText(Integer.toString(mRightBattery) + "%");
            mlyRight.setVisibility(View.VISIBLE);
            if (mRightBattery <= 10) {
                mImgRightBattery.setImageResource(R.mipmap.battery_10);
            } else if (mRightBattery <= 20) {
                mImgRightBattery.setImageResource(R.mipmap.battery_20);
            } else if (mRightBattery <= 30) {
                mImgRightBattery.setImageResource(R.mipmap.battery_30);
            } else if (mRightBattery <= 40) {
                mImgRightBattery.setImageResource(R.mipmap.battery_40);
            } else if (mRightBattery <= 50) {
                mImgRightBattery.setImageResource(R.mipmap.battery_50);
            } else if (mRightBattery <= 60) {
                mImgRightBattery.setImageResource(R.mipmap.battery_60);
            } else if (mRightBattery <= 70) {
                mImgRightBattery.setImageResource(R.mipmap.battery_70);
            } else if (mRightBattery <= 80) {
                mImgRightBattery.setImageResource(R.mipmap.battery_80);
            } else if (mRightBattery <= 90) {
                mImgRightBattery.setImageResource(R.mipmap.battery_90);
            } else {
                mImgRightBattery.setImageResource(R.mipmap.icon_battery);
            }
        }

        if (mLeftBattery < 0) {
            mlyLeft.setVisibility(View.INVISIBLE);
        } else {
            mLeft.setText(Integer.toString(mLeftBattery) + "%");
            mlyLeft.setVisibility(View.VISIBLE);
            if (mLeftBattery <= 10) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_10);
            } else if (mLeftBattery <= 20) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_20);
            } else if (mLeftBattery <= 30) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_30);
            } else if (mLeftBattery <= 40) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_40);
            } else if (mLeftBattery <= 50) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_50);
            } else if (mLeftBattery <= 60) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_60);
            } else if (mLeftBattery <= 70) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_70);
            } else if (mLeftBattery <= 80) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_80);
            } else if (mLeftBattery <= 90) {
                mImgLeftBattery.setImageResource(R.mipmap.battery_90);
            } else {
                mImgLeftBattery.setImageResource(R.mipmap.icon_battery);
            }
        }
    }


    /**
     * Only the values 0 and 1 are acted on; any other value leaves the switch as it is. The volume
     * switch follows its flag directly, while the autoplay switch is inverted.
     */
    private void updateUI() {

        ZMILogger.d(TAG, "updateUI");

        switch (mVolumeAutoCtrl) {
            case 0:
                swCtrlSwitch.setChecked(false);
                break;
            case 1:
                swCtrlSwitch.setChecked(true);
                break;
        }

        switch (mAutoPlayFlag) {
            case 0:
                swPlaySwitch.setChecked(true);
                break;
            case 1:
                swPlaySwitch.setChecked(false);
                break;
        }

        updateEQUi();

    }


    /**
     * Exactly one of the four mode buttons is selected for mEQMode 0 to 3; any other value selects
     * none.
     */
    private void updateEQUi() {
        mTvSportMode.setSelected(mEQMode == 0);
        mTvBalanceMode.setSelected(mEQMode == 1);
        mTvMode3.setSelected(mEQMode == 2);
        mTvMode4.setSelected(mEQMode == 3);
    }


    /**
     * Offers two choices with indices 0 and 1 and passes the picked index straight to
     * setDeviceLanguage.
     */
    private void OnShowChooseLanguage(int nSelIndex) {

        //Pass the settings into the fragment
        ItemListDialogFragment itemFrag = ItemListDialogFragment.newInstance(2,
                new int[][]{{0, R.string.chinese}, {1, R.string.english},},
                nSelIndex, new ItemListDialogFragment.OnChooseListener() {

                    @Override
                    public void onChoose(int index) {
                        ZMILogger.d(TAG, "rl_lang OnChooseListener index=%d", index);
                        setDeviceLanguage(index);
                    }
                }, R.style.BottomSheetDialogWhiteBg);
        itemFrag.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Upsert keyed by MAC: first update the row whose Mac equals this address, and only if no row
     * changed add the Mac column and insert a new row.
     */
    @Override
    protected void SaveSettingToDatabase() {
        super.SaveSettingToDatabase();
        ContentValues cv = new ContentValues();
        cv.put("InEarDetect", mAutoPlayFlag);
        cv.put("EQMode", mEQMode);
        cv.put("AutoVolume", mVolumeAutoCtrl);
        cv.put("Language", mLanguageID);

        int nCount = getContentResolver().update(Constants.TW101_DETAIL_URI, cv, "Mac = ?", new String[]{mStrMacAddress});
        if (nCount == 0) {
            cv.put("Mac", mStrMacAddress);
            getContentResolver().insert(Constants.TW101_DETAIL_URI, cv);
        }
    }

    /**
     * Reads the first row whose Mac matches the address (LIKE, with the address as the pattern).
     * If a row is found, it loads the four cached settings and posts MSG_UPDATE_UI so the controls
     * redraw from them. With no row the fields keep their current values. The cursor is closed in
     * both cases.
     */
    @Override
    protected void GetDeviceInfoFormDatabase() {
        super.GetDeviceInfoFormDatabase();
        Cursor cursor = getContentResolver().query(Constants.TW101_DETAIL_URI, new String[]{"Mac", "InEarDetect", "AutoVolume", "EQMode", "Language"}, "Mac LIKE ?", new String[]{mStrMacAddress}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            mAutoPlayFlag = cursor.getInt(cursor.getColumnIndex("InEarDetect"));
            mVolumeAutoCtrl = cursor.getInt(cursor.getColumnIndex("AutoVolume"));
            mEQMode = cursor.getInt(cursor.getColumnIndex("EQMode"));
            mLanguageID = cursor.getInt(cursor.getColumnIndex("Language"));
            Message message = new Message();
            message.what = MSG_UPDATE_UI;
            mHandler.sendMessage(message);
            ZMILogger.d(TAG, "GetDeviceInfoFormDatabase send MSG_UPDATE_UI");
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Handles results from the settings screen. A devName extra renames the title; otherwise a
     * delete extra records the MAC in the delete cache and removes the device. devName is checked
     * first, so a result carrying both only renames.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTING_RESPONSE && data != null) {
            if (data.hasExtra("devName")) {
                mDeviceName = data.getStringExtra("devName");
                tvDevicesName.setText(mDeviceName);
            } else if (data.hasExtra("delete")) {
                DevCacheUtils.getInstance().addDeleteDev(mStrMacAddress);
                deleteBluetoothDevice(mStrMacAddress);
            }
        }
    }

    /**
     * Passes the MAC, PID, VID and name, and waits for a result under SETTING_RESPONSE.
     */
    private void startSetting() {
        Intent intent = new Intent();
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        intent.putExtra("DEV_NAME", mDeviceName);
        intent.setClass(TW101MainNewActivity.this, TW101SettingActivity.class);
        startActivityForResult(intent, SETTING_RESPONSE);
    }

    /**
     * startType is passed through to ReactActivity; the callers here pass GestureOld from the
     * gesture row and SelCountry from the region row.
     */
    private void startReact(String startType) {
        Intent intent = new Intent();
        intent.setClass(TW101MainNewActivity.this, ReactActivity.class);
        intent.putExtra("startType", startType);
        intent.putExtra("DEV_MAC", mStrMacAddress);
        intent.putExtra("PID", mPID);
        intent.putExtra("VID", mVID);
        startActivity(intent);
    }

    /**
     * 发送语音助手设置指令
     */
    private void sendVocAssistant() {
        // Sends command 0x81 asynchronously to the current device with a one-byte payload of 0.
        // Both callbacks only log, so a failure leaves the UI unchanged.
        byte[] bytes = new byte[1];
        bytes[0] = 0x00;
        CmdUtils cmdUtils = new CmdUtils();
        cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 0x81, true, bytes, new CommandCallback() {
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

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Same fast-click guard as onClick but no connection check, so the drawer, settings
            // and region views work while disconnected.
            if (isFastDoubleClick()) {
                Log.e(TAG, "onClick: " + isFastDoubleClick());
                return;
            }
            switch (view.getId()) {
                case R.id.iv_toolbar_left:
                    mDrawerLayout.open();
                    break;
                case R.id.iv_toolbar_right:
                    startSetting();
                    break;
                case R.id.ll_region:
                    // The drawer starts closing at once, and the region screen opens 100 ms later
                    // from the handler.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startReact("SelCountry");
                        }
                    }, 100);
                    closeDrawer();
                    break;
            }
        }
    };

    /**
     * Expects a JSON body with a data object. hasNewVersion, version, remark and url each fall
     * back to false or an empty string when absent. After building versionBean it posts
     * MSG_UPDATE_NEW_VERSION_UI for the menu dot, and when a new version exists and the activity
     * is not destroyed it shows the update dialog on the UI thread. A body that fails to parse is
     * caught and ignored, and the failure callback does nothing.
     */
    private void requestVersion() {
        VersionCodeUtils.checkVersion(this, new OkHttpUtils.HttpCallBack() {
            @Override
            public void response(String response) {
                try {
                    JsonObject data = new JsonParser().parse(response).getAsJsonObject().get("data").getAsJsonObject();
                    if (data != null) {
                        boolean hasNewVersion = false;
                        String version = "";
                        String url = "";
                        String remark = "";
                        if (data.has("hasNewVersion")) {
                            hasNewVersion = data.get("hasNewVersion").getAsBoolean();
                        }
                        if (data.has("version")) {
                            version = data.get("version").getAsString();
                        }
                        if (data.has("remark")) {
                            remark = data.get("remark").getAsString();
                        }
                        if (data.has("url")) {
                            url = data.get("url").getAsString();
                        }
                        versionBean = new VersionBean();
                        versionBean.setHasNewVersion(hasNewVersion);
                        versionBean.setVersion(version);
                        versionBean.setRemark(remark);
                        versionBean.setUrl(url);
                        mHandler.sendEmptyMessage(MSG_UPDATE_NEW_VERSION_UI);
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
}
