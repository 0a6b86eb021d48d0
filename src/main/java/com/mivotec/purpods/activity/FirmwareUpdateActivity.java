/*
 * Runs the over-the-air firmware upgrade screen for a paired Bluetooth device. It reads the
 * device's version over Bluetooth, then gets an image in one of two ways: a server lookup, or,
 * outside the inland region, a packaged asset. The image is stored in the app files directory and
 * streamed to the device block by block. Then the code queries the update status, reboots the
 * device and checks the version again after reconnect. Each step is an async SDK, OkHttp or thread
 * call that posts a message code to mHandler, and handleMessage turns that code into the next step
 * or a failure. mUpgradeStatus is the state shared by the UI, the button, the connection listener
 * and back handling.
 */
package com.mivotec.purpods.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.EnterUpdateModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.FirmwareUpdateBlockCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.FirmwareUpdateStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetTargetInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetUpdateFileOffsetCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.RebootDeviceCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.FirmwareUpdateBlockParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.RebootDeviceParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.EnterUpdateModeResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.FirmwareUpdateBlockResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.FirmwareUpdateStatusResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.InquireUpdateResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.UpdateFileOffsetResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.CommonUtil;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.mivotec.purpods.R;
import com.mivotec.purpods.activity.react.RNCommon;
import com.mivotec.purpods.activity.react.ReactActivity;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.aivs.bean.CmdBean;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.response.ResultResponse;
import com.mivotec.purpods.dialog.CommonDialogFragment;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.FormatUtils;
import com.mivotec.purpods.utils.NetWorkUtil;
import com.mivotec.purpods.utils.OkHttpUtils;
import com.mivotec.purpods.utils.VersionCodeUtils;
import com.mivotec.purpods.utils.blue.BlueFormUtils;
import com.mivotec.purpods.utils.blue.BlueZiMiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * OTA升级。
 */

public class FirmwareUpdateActivity extends BluetoothBaseActivity {

    /**
     * Log tag for the ZMILogger, XLog and Log calls; it is static so the static CRC helper can log
     * with it too.
     */
    private static final String TAG = "Reason:" + FirmwareUpdateActivity.class.getSimpleName();

    /**
     * Built in onCreate from the MAC, PID and VID; it supplies bluetoothDeviceExt and connection
     * callbacks and is destroyed and nulled in onDestroy.
     */
    private BlueZiMiUtils blueZiMiUtils;
    // 蓝牙
    protected BluetoothDeviceExt bluetoothDeviceExt;
    /**
     * Message codes that SDK callbacks, worker threads and OkHttp callbacks post to mHandler;
     * handleMessage maps each to the next step. Success codes carry the SDK response in obj and
     * failure codes usually carry an error code in arg1. The values only need to differ from each
     * other and from the literal 1005 and 1006 codes handled in handleMessage.
     */
    static final int MSG_REFRESH_UI = 2001;
    static final int MSG_GET_FILEINFO_OFFSET_SUCCESSS = 2005;
    static final int MSG_GET_FILEINFO_OFFSET_FIAL = 2006;
    static final int MSG_INQUIRE_DEVICE_CAN_UPDATE_SUCCESS = 2007;
    static final int MSG_INQUIRE_DEVICE_CAN_UPDATE_FIAL = 2008;
    static final int MSG_ENTER_UPDATE_MODE_SUCCESS = 2009;
    static final int MSG_ENTER_UPDATE_MODE_FIAL = 2010;
    static final int MSG_SEND_FIRMWARE_UPDATE_BLOCK_SUCCESS = 2011;
    static final int MSG_SEND_FIRMWARE_UPDATE_BLOCK_FAIL = 2012;
    static final int MSG_GET_REFRESH_FIRMWARE_STATUS_SUCCESS = 2013;
    static final int MSG_GET_REFRESH_FIRMWARE_STATUS_FAIL = 2014;
    static final int MSG_REBOOT_SUCCESS = 2015;
    static final int MSG_REBOOT_FAIL = 2016;

    /**
     * Device-info round trip: MSG_GET_DEVICE_INFO runs GetDeviceVersion, whose reply comes back as
     * the SUCCESS code 1500 ms later. The FAIL code is also posted by the battery-box refresh
     * path.
     */
    private static final int MSG_GET_DEVICE_INFO = 2017;
    private static final int MSG_GET_DEVICE_INFO_SUCCESS = 2018;
    private static final int MSG_GET_DEVICE_INFO_FAIL = 2019;

    /**
     * These run-info codes reach an empty case in handleMessage and cause no action.
     */
    private static final int MSG_GET_RUN_INFO = 2020;
    private static final int MSG_GET_RUN_INFO_SUCCESS = 2021;
    private static final int MSG_GET_RUN_INFO_FAIL = 2022;

    /**
     * MSG_DOWNLOAD_ROM carries the image URL in obj. SUCCESS starts installation from the stored
     * file, whether the image came from the network or from assets. FAIL sets
     * UPGRADE_STATUS_DOWNLOADING_ERROR.
     */
    private static final int MSG_DOWNLOAD_ROM = 2023;
    private static final int MSG_DOWNLOAD_ROM_SUCCESS = 2024;
    private static final int MSG_DOWNLOAD_ROM_FAIL = 2025;

    /**
     * Post-reboot check codes: MSG_CHECK_OTA_RESULUT runs checkVersionAgain, SUCCESS and FAIL come
     * from that query's reply, and RESULT_FAIL is the SDK error path of the same query.
     */
    private static final int MSG_CHECK_OTA_RESULUT = 2026;
    private static final int MSG_CHECK_OTA_SUCCESS = 2027;
    private static final int MSG_CHECK_OTA_FAIL = 2028;
    private static final int MSG_CHECK_OTA_RESULT_FAIL = 2040;
    /**
     * MSG_SET_DEVICE_TYPE runs setDeviceType and its SUCCESS code re-reads device info; the FAIL
     * code has no case in handleMessage.
     */
    private static final int MSG_SET_DEVICE_TYPE = 2041;
    private static final int MSG_SET_DEVICE_TYPE_FAIL = 2042;
    private static final int MSG_SET_DEVICE_TYPE_SUCCESS = 2043;
    /**
     * MSG_UPDATE_BATTERYBOX_MIN re-queries device info for the battery box level; its SUCCESS code
     * goes to processUpdateBatteryBoxResponse.
     */
    private static final int MSG_UPDATE_BATTERYBOX_MIN = 2044;
    private static final int MSG_UPDATE_BATTERYBOX_MIN_SUCCESS = 2045;
    private static final int MSG_RECONNECT = 2046;
    /**
     * Used as a message code, not as a value of mUpgradeStatus. The download thread posts it after
     * each chunk so updateDownUi redraws the percentage, removing any pending copy first so at
     * most one redraw is queued.
     */
    private static final int UPGRADE_STATUS_DOWNLOADING_PROGRESS = 2047;
    /**
     * Posted by the readFile thread once the whole image is in the data array; it starts the
     * device handshake in checkoutOta.
     */
    private static final int MSG_CHECKOUT_DOWN_OTA = 2048;

    /**
     * Generic failure code used by most error paths. Its handler ignores arg1 and sets
     * UPGRADE_STATUS_FAIL, then schedules the wake lock release.
     */
    private static final int MSG_UPDATE_ERROR = 2037;

    /**
     * Scheduled by PreReleaseWakeLockScreen 60 seconds after a terminal outcome and cancelled
     * whenever the lock is taken again.
     */
    private static final int MSG_RELEASE_WAKELOCK_SCREEN = 2039;
    /**
     * Armed for TIMER_REBOOT_CONNECT_TIMEOUT once the reboot command is acknowledged. A matching
     * reconnect or a finished check cancels it. If it fires while the device is connected the
     * version check still runs; otherwise the status becomes UPGRADE_STATUS_REBOOT_FAIL.
     */
    private static final int MSG_REBOOT_CONNECT_TIMEOUT = 2038;
    private static final int TIMER_REBOOT_CONNECT_TIMEOUT = 30000; //重启设备后等待检查升级结果的时间

    /**
     * mStrDescription and mLastFirmwareVersion come from the server JSON fields descriptionStr and
     * toVersion, or from resources and FormatUtils on the asset path. mCurFirmwareVersion is what
     * the device reports and is replaced after reboot. Success later means mLastFirmwareVersion
     * equals the new device version, ignoring case.
     */
    private String mStrDescription;
    private String mLastFirmwareVersion;
    private String mCurFirmwareVersion;
    // 升级状态
    private static final int UPGRADE_STATUS_INIT = 0;// 初始值，刷新，未连接
    /**
     * Numeric order matters. onBackPressed and exit treat every value from DOWNLOADING (4) up to
     * but not including INSTALLED (7) as in progress, so SYNC (6) also blocks leaving the screen.
     * Inserting a status inside that range changes that behaviour.
     */
    private static final int UPGRADE_STATUS_CHECK_VERSION_START = 1;// 查询最新版本信息中
    private static final int UPGRADE_STATUS_NEED_OTA = 2;// 确认是否升级
    private static final int UPGRADE_STATUS_CURRENT_IS_NEW = 3;// 当前已经是最新版本
    private static final int UPGRADE_STATUS_DOWNLOADING = 4;// 升级包获取中
    private static final int UPGRADE_STATUS_INSTALLING = 5;// 升级过程中
    private static final int UPGRADE_STATUS_SYNC = 6;//升级后的第二次不一致情况
    private static final int UPGRADE_STATUS_INSTALLED = 7;// 安装结束，等待是否生效
    private static final int UPGRADE_STATUS_SUCCESS = 8;// 安装结束，已重启生效
    private static final int UPGRADE_STATUS_FAIL = 9;// 安装失败
    private static final int UPGRADE_STATUS_CHECK_VERSION = 10;// 重启后再次检查版本中
    private static final int UPGRADE_STATUS_CHECK_VERSION_ERROR = 11;// 版本信息查询失败
    private static final int UPGRADE_STATUS_DOWNLOADING_ERROR = 12;// 下载失败
    private static final int UPGRADE_STATUS_INSTALLING_ERROR = 13;// 安装失败
    private static final int UPGRADE_STATUS_INSTALLED_ERROR = 14;// 安装结束后失败
    private static final int UPGRADE_STATUS_NETWORK_ERROR = 15;// 网络错误
    private static final int UPGRADE_STATUS_NOT_UPDATE = 16;// 设备不能升级
    private static final int UPGRADE_STATUS_REBOOT_FAIL = 17; //重启设备失败
    /**
     * Set by the confirm button when a battery-box model reports a level under
     * UPDATE_BATTERYBOX_MIN_VALUE; OnUpdateUI shows a dialog whose OK re-reads the level.
     */
    private static final int UPGRADE_STATUS_BATTERYBOX_LOW = 18;
    private static final int UPGRADE_STATUS_REBOOT_DEVICE = 19;
    /**
     * Set from the OkHttp failure callback when the version request fails and OkHttpUtils reports
     * no network connection; the confirm button stays hidden in this state.
     */
    private static final int UPGRADE_STATUS_NETWORK_FAIL = 20;
    /**OTA升级失败**/
    private static final int UPGRADE_STATUS_OTA_FAIL = 21;

    /**
     * Tag passed to PowerManager.newWakeLock in onCreate.
     */
    private static final String WAKE_LOCK_TAG = "SmartHome:OTA_Wake_TAG";

    /**
     * Battery box threshold in the same units as getMulQuantity()[1]. Because the test is strict
     * less-than, a level of 19 shows the low-battery dialog and a level of 20 proceeds. It is only
     * checked when IsHaveBatteryBox is true.
     */
    static final int UPDATE_BATTERYBOX_MIN_VALUE = 20;
    /**
     * ButterKnife fills these fields in onCreate after setContentView. The three LinearLayouts are
     * switched between the progress page, the new-version prompt and the already-latest page.
     */
    @BindView(R.id.ll_version)
    LinearLayout mVersionLayout;                //显示下载、安装进度和开始页面
    @BindView(R.id.ll_version_warn)
    LinearLayout llVersionWarn;               //显示版本提示页面
    @BindView(R.id.ll_version_new)
    LinearLayout llVersionIsNew;               //显示已是最新版本页面

    @BindView(R.id.tv_current_version)
    TextView tvCurrentVersion;              //已是最新版本页面的版本号
    @BindView(R.id.version_status)
    TextView mTvLatestVersion;              //显示下载升级进度字样或开始页面“立刻升级”
    @BindView(R.id.tv_new_version_hint)
    TextView tvNewVersionHint;              //OTA提示新版本号
    @BindView(R.id.tv_version_info)
    TextView mTvVersionInfo;                //显示OTA新特性描述
    @BindView(R.id.tv_cur_version)
    TextView mTvCurrentVersion;             //显示安装阶段字样
    @BindView(R.id.ok)
    TextView mTvConform;                    //确认按钮
    @BindView(R.id.iv_loading)
    ImageView ivLoading;                    //正在检测过度页面
    @BindView(R.id.pag_ota_device)
    PAGView pagOta;                         //各个阶段动画
    @BindView(R.id.return_iv)
    ImageView mIvReturn;                    //返回

    /**
     * Single state value read by OnUpdateUI, the confirm button, the connection listener,
     * disconnectDev and back handling. OkHttp callbacks write it from a background thread and then
     * post MSG_REFRESH_UI so the redraw runs in handleMessage.
     */
    private int mUpgradeStatus = UPGRADE_STATUS_INIT;
    /**
     * Holds arg1 of the can-update and block failure messages, or 30 for a low battery box.
     * OnUpdateUI's UPGRADE_STATUS_NOT_UPDATE case turns it into dialog text. It keeps its last
     * value across attempts.
     */
    private int mUpdateErrCode = 0;
    /**
     * Install and download percentages; a value of 0 makes the labels show only the text without a
     * percentage.
     */
    private int mOtaProgress = 0;
    private int mOtaDownProgress = 0;


    /**
     * True only when the last device-info reply had a mandatory-upgrade flag of 1;
     * foreingOtaUpdate uses it to skip the version comparison.
     */
    private boolean m_bNeedUpdate;
    /**
     * The whole image loaded by readFile. Each block is copied out of it at the offset and length
     * the device asks for, so it must be loaded before the first block is sent.
     */
    private byte[] data;

    /**
     * Opened read-only by openOtaFile, closing any earlier handle first. It is used once, to read
     * the header bytes sent with the can-update inquiry. It is closed after a successful status
     * reply and in onDestroy.
     */
    private RandomAccessFile mOTARandomAccessFile;
    /**
     * File.length() of the stored image. For the TW100 PID, isSecondUpdate and
     * processDeviceRefreshFirmwareStatus compare it with mSendDataLength, the summed block
     * lengths.
     */
    private long mOTAFileLength;
    /**
     * Copied from the enter-update-mode reply; only the value 1 makes each block carry a 4-byte
     * CRC32 tail.
     */
    private int mNeedCRC32;
    /**
     * Starts as the image length in readFile and is reduced once by the first matching startPos
     * offset in SendOtaDataToDevice.
     */
    private int mFileUploadSize;
    // OTA下载链接
    private String mOTAUrl;
    // 发送文件大小
    private long mSendDataLength;
    private String mOtaFileName;

    /**
     * Created in onCreate and left null if PowerManager is unavailable; every use checks for null
     * first.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Battery box level taken from index 1 of getMulQuantity(). It is 0 until the first
     * device-info reply, so a battery-box model fails the threshold test until then.
     */
    private int mBatteryBoxValue;

    private boolean mbFirmwareUpdating;


    /**
     * Binds the views, takes DEV_MAC, PID and VID from the intent, shows the checking text and
     * posts the first device-info request. Then it builds the Bluetooth helper, the wake lock and
     * the React callback. The device-info request is posted, not run inline; GetDeviceVersion
     * returns without sending if bluetoothDeviceExt is still null when the message runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_firmware_update);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        mStrMacAddress = intent.getStringExtra("DEV_MAC");
        // finish() only schedules the close; the rest of this method still runs.
        if (mStrMacAddress == null || mStrMacAddress.isEmpty()) {
            finish();
        } else {
            // PID and VID default to TW101_PID and ZIMI_VID. They choose the stored file name, the
            // battery-box check, the asset image and the TW100-specific SYNC handling.
            mPID = intent.getIntExtra("PID", BluetoothConstant.TW101_PID);
            mVID = intent.getIntExtra("VID", BluetoothConstant.ZIMI_VID);
        }
        mContext = this;
        m_bNeedUpdate = false;
        mBatteryBoxValue = 0;
        mbFirmwareUpdating = false;

        // The confirm button's action depends entirely on mUpgradeStatus when it is pressed.
        mTvConform.setOnClickListener(conformClickListener);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The checking text and status are set before the helper exists, so OnUpdateUI can already
        // show the checking animation when MSG_GET_DEVICE_INFO runs.
        mOtaProgress = 0;
        mTvLatestVersion.setText(R.string.upgrade_status_checking_version);
        mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_START;
        mHandler.sendEmptyMessage(MSG_GET_DEVICE_INFO);

        // 初始化蓝牙
        blueZiMiUtils = new BlueZiMiUtils(getApplicationContext(), mStrMacAddress, mPID, mVID);
        // The listener and the state receiver are registered before bluetoothDeviceExt is read.
        // Every command sender here returns early while that field is null.
        blueZiMiUtils.setBluetoothConnectListener(bluetoothConnectListener);
        blueZiMiUtils.addBluetoothStateReceiver();
        bluetoothDeviceExt = blueZiMiUtils.getBluetoothDeviceExt();


        // Resets the image bookkeeping; mSendDataLength is only set to zero here, so block lengths
        // add up for the life of the activity.
        mOtaFileName = null;
        mOTAFileLength = 0;
        mSendDataLength = 0;

        Context context = this.mContext;
        // FULL_WAKE_LOCK keeps the screen on during installation. With reference counting off, one
        // release ends the lock no matter how many times upgradeFirmwareStart acquired it.
        PowerManager powerManager = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));
        if (powerManager != null) {
            mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, WAKE_LOCK_TAG);
            mWakeLock.setReferenceCounted(false);
        }
        // Lets the React side restart the check through otaAgain; onDestroy sets the callback back
        // to null.
        RNCommon.setOtaCallBack(otaCallBack);
    }

    /**
     * Reacts to connection state codes from BlueZiMiUtils. On the reconnect codes it waits 2
     * seconds and then continues the post-reboot flow: a MAC check in the INSTALLED state, or a
     * fresh device-info read in the SYNC state.
     */
    private BlueZiMiUtils.BluetoothConnectListener bluetoothConnectListener = new BlueZiMiUtils.BluetoothConnectListener() {
        @Override
        public void onConnection(final BluetoothDeviceExt deviceExt, int connectStatus) {
            // Code 0 goes to disconnectDev except in the SYNC state, where the device is expected
            // to drop and come back between two upgrade rounds.
            if (connectStatus == 0) {
                if (mUpgradeStatus != UPGRADE_STATUS_SYNC) {
                    disconnectDev();
                }
            } else if (connectStatus == 2 || connectStatus == 4) {
                Log.e(TAG, "onConnection: mUpgradeStatus---" + mUpgradeStatus);
                // The 2-second delay lets the connection settle before checkConnect is asked.
                // Statuses other than INSTALLED and SYNC do nothing on reconnect.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (checkConnect()) {
                            if (mUpgradeStatus == UPGRADE_STATUS_INSTALLED) {
                                // 防止多走几条，连接后需要对MAC进行判断
                                if (mStrMacAddress.equalsIgnoreCase(deviceExt.getAddress())) {
                                    ZMILogger.d(TAG, "connect mac ok");
                                    // Any pending check and the reboot timeout are removed first,
                                    // so exactly one version check runs 1 second later, for
                                    // example after the 2-second settle delay.
                                    mHandler.removeMessages(MSG_CHECK_OTA_RESULUT);
                                    mHandler.removeMessages(MSG_REBOOT_CONNECT_TIMEOUT);
                                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_OTA_RESULUT, 1000);
                                } else {
                                    ZMILogger.d(TAG, "connect mac not ok");
                                }
                            } else if (mUpgradeStatus == UPGRADE_STATUS_SYNC) {
                                // In the SYNC state the timeout is cancelled and device info is
                                // read again. That path goes through processDeviceInfoResponse and
                                // may start another download round.
                                mHandler.removeMessages(MSG_REBOOT_CONNECT_TIMEOUT);
                                mHandler.sendEmptyMessageDelayed(MSG_GET_DEVICE_INFO, 1000);
                            }
                        }
                    }
                }, 2000);
            } else if (connectStatus == 5) {
                // Code 5 is treated like a disconnect.
                disconnectDev();
            }
        }

        @Override
        public void blueStatus(int status) {
            // A disconnect from the adapter-level state goes through disconnectDev and also posts
            // 1006, which shows the disconnected toast.
            if (status == BlueZiMiUtils.MSG_BLUE_STATE_DISCONNECT) {
                disconnectDev();

                // 提示蓝牙已断开
                mHandler.sendEmptyMessage(1006);
            }
        }
    };

    /**
     * Restarts the flow from the version check when the React screen asks for another attempt.
     */
    private RNCommon.OTACallBack otaCallBack = new RNCommon.OTACallBack() {
        @Override
        public void otaAgain() {
            mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_START;
            mHandler.sendEmptyMessage(MSG_GET_DEVICE_INFO);
        }
    };

    /**
     * Only acts when checkConnect() reports no connection. It chooses the screen from the current
     * status: an upgrade cut off during download or install becomes UPGRADE_STATUS_FAIL, and a cut
     * during the post-reboot check becomes UPGRADE_STATUS_CHECK_VERSION_ERROR. Failure, success
     * and SYNC screens are only redrawn. INSTALLED is left alone because the reboot timeout or the
     * reconnect settles it, and any other status just shows a toast.
     */
    private void disconnectDev() {
        if (!checkConnect()) {
            switch (mUpgradeStatus) {
                // fail
                case UPGRADE_STATUS_FAIL:
                case UPGRADE_STATUS_CHECK_VERSION_ERROR:
                case UPGRADE_STATUS_DOWNLOADING_ERROR:
                case UPGRADE_STATUS_INSTALLING_ERROR:
                case UPGRADE_STATUS_INSTALLED_ERROR:
                case UPGRADE_STATUS_NETWORK_ERROR:
                case UPGRADE_STATUS_REBOOT_FAIL:
                    OnUpdateUI();
                    break;
                case UPGRADE_STATUS_INSTALLED:
                    break;
                case UPGRADE_STATUS_SUCCESS:
                    mUpgradeStatus = UPGRADE_STATUS_SUCCESS;// 升级成功
                    OnUpdateUI();
                    break;
                case UPGRADE_STATUS_SYNC:
                    mUpgradeStatus = UPGRADE_STATUS_SYNC;
                    OnUpdateUI();
                    break;
                case UPGRADE_STATUS_CHECK_VERSION:
                    //connect fail
                    mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_ERROR;
                    OnUpdateUI();
                    break;
                // Losing the link while downloading or installing turns into a plain failure,
                // whose button opens the React help screen through startQus.
                case UPGRADE_STATUS_DOWNLOADING:
                case UPGRADE_STATUS_INSTALLING:
                    mUpgradeStatus = UPGRADE_STATUS_FAIL;
                    OnUpdateUI();
                    break;
                default:
                    showToast(R.string.bluetooth_disconnet);
                    break;
            }
        }
    }

    /**
     * 处理子线程发送过来的消息
     *
     * @param msg Message
     */
    @Override
    public void handleMessage(Message msg) {
        // The base class sees every message first. In the success cases obj holds the SDK response
        // and is cast to the type the matching process method expects. Every failure case that
        // stops installation also schedules the wake lock release.
        super.handleMessage(msg);
        ZMILogger.d(TAG, "handleMessage: msg.what = " + msg.what);
        switch (msg.what) {
            // Posted by processCheckOTAStatus and by the server-reply branches with a mandatory
            // flag; it downloads from whatever mOTAUrl holds at that moment.
            case 1005:
                // 下载升级包
                DownLoadRom(mOTAUrl);
                break;
            // Posted by blueStatus when the adapter reports a disconnect.
            case 1006:
                // 蓝牙已断开
                showToast(R.string.bluetooth_disconnet);
                break;
            case MSG_RELEASE_WAKELOCK_SCREEN:
                releaseWakeLockScreen();
                break;
            // Fires 30 seconds after the reboot command if no matching reconnect cancelled it. A
            // device that is connected anyway is still checked.
            case MSG_REBOOT_CONNECT_TIMEOUT:
                if (checkConnect()) {
                    checkVersionAgain();
                } else {
                    mUpgradeStatus = UPGRADE_STATUS_REBOOT_FAIL;
                    OnUpdateUI();
                    PreReleaseWakeLockScreen();
                }
                break;
            case MSG_REFRESH_UI:
                OnUpdateUI();
                break;
            // Shared end point of most error paths; arg1 is not read here.
            case MSG_UPDATE_ERROR:
                mUpgradeStatus = UPGRADE_STATUS_FAIL;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            case MSG_DOWNLOAD_ROM:
                DownLoadRom((String) msg.obj);
                break;
            // Reached from both DownLoadRom and downAssRom, and from the dialog OK button, which
            // restarts installation from the file already stored.
            case MSG_DOWNLOAD_ROM_SUCCESS:
                upgradeFirmwareStart();
                break;
            case MSG_DOWNLOAD_ROM_FAIL:
                mUpgradeStatus = UPGRADE_STATUS_DOWNLOADING_ERROR;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            // Sends the device-info query and redraws with the current status, which is
            // CHECK_VERSION_START when coming from onCreate, the retry button or otaAgain.
            case MSG_GET_DEVICE_INFO:
                GetDeviceVersion();
                OnUpdateUI();
                break;
            case MSG_GET_DEVICE_INFO_SUCCESS:
                processDeviceInfoResponse((CommonResponse) msg.obj);
                break;
            case MSG_GET_DEVICE_INFO_FAIL:
                mUpgradeStatus = UPGRADE_STATUS_FAIL;
                OnUpdateUI();
                break;
            case MSG_GET_RUN_INFO:
            case MSG_GET_RUN_INFO_FAIL:
            case MSG_GET_RUN_INFO_SUCCESS:
                break;
            case MSG_CHECK_OTA_RESULUT:
                ZMILogger.e(TAG, "MSG_CHECK_OTA_RESULUT-------------");
                checkVersionAgain();
                break;
            // After the device type is set, device info is read again, which can lead to a new
            // server lookup and download.
            case MSG_SET_DEVICE_TYPE_SUCCESS:
                processSetDeviceTypeResponse((CommonResponse) msg.obj);
                break;
            // The reboot timeout is cancelled before the result is judged, so a later timeout
            // cannot overwrite the outcome.
            case MSG_CHECK_OTA_SUCCESS:
                mHandler.removeMessages(MSG_REBOOT_CONNECT_TIMEOUT);
                processCheckOTAStatus((CommonResponse) msg.obj);
                PreReleaseWakeLockScreen();
                break;
            case MSG_CHECK_OTA_FAIL:
                mHandler.removeMessages(MSG_REBOOT_CONNECT_TIMEOUT);
                mUpgradeStatus = UPGRADE_STATUS_FAIL;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            case MSG_CHECK_OTA_RESULT_FAIL:
                mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_ERROR;
                OnUpdateUI();
                break;
            case MSG_SET_DEVICE_TYPE:
                setDeviceType();
                break;
            case MSG_UPDATE_BATTERYBOX_MIN:
                updateBatteryboxValue();
                break;
            case MSG_UPDATE_BATTERYBOX_MIN_SUCCESS:
                processUpdateBatteryBoxResponse((CommonResponse) msg.obj);
                break;
            // These four cases form the handshake chain: file offset, can-update inquiry, enter
            // update mode, then one block at a time.
            case MSG_GET_FILEINFO_OFFSET_SUCCESSS:
                processUpdateFileOffsetResponse((CommonResponse) msg.obj);
                break;
            case MSG_INQUIRE_DEVICE_CAN_UPDATE_SUCCESS:
                processInquireDeviceIfCanUpdate((CommonResponse) msg.obj);
                break;
            case MSG_ENTER_UPDATE_MODE_SUCCESS:
                processEnterUpdateMode((CommonResponse) msg.obj);
                break;
            case MSG_SEND_FIRMWARE_UPDATE_BLOCK_SUCCESS:
                processFirmwareUpdateBlock((CommonResponse) msg.obj);
                break;
            case MSG_GET_REFRESH_FIRMWARE_STATUS_SUCCESS:
                processDeviceRefreshFirmwareStatus((FirmwareUpdateStatusResponse) msg.obj);
                break;
            case MSG_REBOOT_SUCCESS:
                processRebootResponse((CommonResponse) msg.obj);
                break;
            case MSG_GET_FILEINFO_OFFSET_FIAL:
                mUpgradeStatus = UPGRADE_STATUS_NETWORK_ERROR;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            // These failures carry the device's flag or result code in arg1, which chooses the
            // text of the UPGRADE_STATUS_NOT_UPDATE dialog.
            case MSG_INQUIRE_DEVICE_CAN_UPDATE_FIAL:
            case MSG_SEND_FIRMWARE_UPDATE_BLOCK_FAIL:
                mUpgradeStatus = UPGRADE_STATUS_NOT_UPDATE;
                mUpdateErrCode = msg.arg1;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            // These failures keep the previous mUpdateErrCode, so the dialog text depends on
            // whatever code was stored earlier (0 at first).
            case MSG_ENTER_UPDATE_MODE_FIAL:
            case MSG_GET_REFRESH_FIRMWARE_STATUS_FAIL:
                mUpgradeStatus = UPGRADE_STATUS_NOT_UPDATE;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            case MSG_REBOOT_FAIL:
                mUpgradeStatus = UPGRADE_STATUS_REBOOT_FAIL;
                OnUpdateUI();
                PreReleaseWakeLockScreen();
                break;
            // Runs onConnect only when BluetoothUtils reports the MAC as connected.
            case MSG_RECONNECT:
                //检查设备互联互通是否弹窗
                if (BluetoothUtils.isConnectDevice(mStrMacAddress)) {
                    ZMILogger.e(TAG, "MSG_RECONNECT-------------");
                    onConnect();
                }
                break;
            // Redraws the download percentage posted by DownLoadRom.
            case UPGRADE_STATUS_DOWNLOADING_PROGRESS:
                updateDownUi();
                break;
            // Starts the device handshake once readFile has loaded the image.
            case MSG_CHECKOUT_DOWN_OTA:
                checkoutOta();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress page with the download label. For example, mOtaDownProgress 0 shows the
     * label alone and 42 shows it followed by 42%.
     */
    private void updateDownUi() {
        llVersionWarn.setVisibility(View.GONE);
        mVersionLayout.setVisibility(View.VISIBLE);
        mTvLatestVersion.setText(getString(R.string.upgrade_status_downloading) + (mOtaDownProgress == 0 ? "" : (mOtaDownProgress + "%")));
        mTvCurrentVersion.setText(getString(R.string.downloading_firmware));
        mTvLatestVersion.setVisibility(View.VISIBLE);
        mTvCurrentVersion.setVisibility(View.VISIBLE);
        mTvVersionInfo.setVisibility(View.GONE);
        mTvConform.setVisibility(View.GONE);
    }

    /**
     * The confirm button's meaning follows mUpgradeStatus: it closes the screen on finished
     * states, retries the check after check or reboot failures, opens the React help screen after
     * other failures, and starts the download or install from the prompt states.
     */
    private View.OnClickListener conformClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The install percentage is reset on every press, so a new attempt starts its label
            // without a stale percentage.
            mOtaProgress = 0;
            switch (mUpgradeStatus) {
                case UPGRADE_STATUS_SUCCESS:
                case UPGRADE_STATUS_CURRENT_IS_NEW:
                case UPGRADE_STATUS_INSTALLED:
                case MSG_CHECK_OTA_RESULT_FAIL:
                    finish();
                    break;
                // Retry restarts from the device-info query, not from the download.
                case UPGRADE_STATUS_CHECK_VERSION_ERROR:
                case UPGRADE_STATUS_REBOOT_FAIL:
                    mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_START;
                    mHandler.sendEmptyMessage(MSG_GET_DEVICE_INFO);
                    break;
                // fail
                case UPGRADE_STATUS_FAIL:
                // Failure states open the ConnectQus React screen instead of retrying here.
                case UPGRADE_STATUS_OTA_FAIL:
                    startQus();
                    break;
                case UPGRADE_STATUS_DOWNLOADING_ERROR:
                case UPGRADE_STATUS_INSTALLED_ERROR:
                case UPGRADE_STATUS_INSTALLING_ERROR:
                case UPGRADE_STATUS_NETWORK_ERROR:
                    startQus();
                    break;
                case UPGRADE_STATUS_NEED_OTA://下载升级弹窗
                    // For example, a battery-box model at level 15 gets the low-battery dialog
                    // with code 30, while a model without a battery box skips the check.
                    if (IsHaveBatteryBox() && mBatteryBoxValue < UPDATE_BATTERYBOX_MIN_VALUE) {
                        mUpgradeStatus = UPGRADE_STATUS_BATTERYBOX_LOW;
                        mUpdateErrCode = 30; // 电池盒电量低
                        OnUpdateUI();
                    } else {
                        mUpgradeStatus = UPGRADE_STATUS_DOWNLOADING;
                        OnUpdateUI();
                        // 国内从服务器下载，国外使用assets中的升级包
                        if (BlueFormUtils.getInstance().isInland()) {
                            // The inland path downloads mOTAUrl from the server reply; other
                            // regions copy the image bundled in assets. Both end in
                            // MSG_DOWNLOAD_ROM_SUCCESS.
                            DownLoadRom(mOTAUrl);
                        } else {
                            downAssRom();
                        }
                    }
                    break;
                // After a device refusal, retry skips downloading and restarts installation from
                // the file already stored, after the same battery-box check.
                case UPGRADE_STATUS_NOT_UPDATE:
                    if (IsHaveBatteryBox() && mBatteryBoxValue < UPDATE_BATTERYBOX_MIN_VALUE) {
                        mUpgradeStatus = UPGRADE_STATUS_BATTERYBOX_LOW;
                        mUpdateErrCode = 30; // 电池盒电量低
                        OnUpdateUI();
                    } else {
                        mUpgradeStatus = UPGRADE_STATUS_DOWNLOADING;
                        OnUpdateUI();
                        upgradeFirmwareStart();
                    }
                    break;
                // Re-reads the battery box level; the reply goes to
                // processUpdateBatteryBoxResponse.
                case UPGRADE_STATUS_BATTERYBOX_LOW://无法升级弹窗
                    mHandler.sendEmptyMessage(MSG_UPDATE_BATTERYBOX_MIN);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 更新当前界面
     */
    private void OnUpdateUI() {
        // Each status case sets the text, the visibility and the PAG animation for that state.
        // Statuses without a case, such as UPGRADE_STATUS_CHECK_VERSION, leave the screen as it
        // was.
        ZMILogger.d(TAG, "OnUpdateUI(): mUpgradeStatus = " + mUpgradeStatus);
        switch (mUpgradeStatus) {
            case UPGRADE_STATUS_INIT:
                mTvLatestVersion.setVisibility(View.GONE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            // Repeat count 1 plays the checking animation once; install-phase states use 1000
            // repeats so the animation keeps looping.
            case UPGRADE_STATUS_CHECK_VERSION_START:
                ivLoading.setVisibility(View.VISIBLE);
                checkingPag("pag/pag_ota_checking.pag", 1);
                mTvLatestVersion.setText(R.string.upgrade_status_checking_version);
                mTvCurrentVersion.setText("");
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            case UPGRADE_STATUS_DOWNLOADING:
                llVersionWarn.setVisibility(View.GONE);
                mVersionLayout.setVisibility(View.VISIBLE);
                mTvLatestVersion.setText(getString(R.string.upgrade_status_downloading));
                mTvCurrentVersion.setText("");
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            // processEnterUpdateMode and SendOtaDataToDevice also write this label directly, so
            // the percentage stays current between full redraws.
            case UPGRADE_STATUS_INSTALLING:
                ivLoading.setVisibility(View.GONE);
                checkingPag("pag/pag_ota_doing.pag", 1000);
                mTvLatestVersion.setText(getString(R.string.install_firmware_update) + (mOtaProgress == 0 ? "" : (mOtaProgress + "%")));
                mTvCurrentVersion.setText(mUpgradeStatus == UPGRADE_STATUS_DOWNLOADING ? R.string.downloading_firmware : R.string.installing_firmware);
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.VISIBLE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            // Shown between two TW100 rounds when fewer bytes were streamed than the file holds;
            // the percentage label is hidden.
            case UPGRADE_STATUS_SYNC:
                checkingPag("pag/pag_ota_doing.pag", 1000);
                mTvCurrentVersion.setText(R.string.update_firmware_sync);
                mTvLatestVersion.setText("");
                mTvLatestVersion.setVisibility(View.GONE);
                mTvCurrentVersion.setVisibility(View.VISIBLE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            case UPGRADE_STATUS_INSTALLED:
                mTvCurrentVersion.setText(R.string.install_firmware);
                mTvLatestVersion.setText(getString(R.string.install_firmware_update));
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.VISIBLE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);

                break;
            // Both check and reboot failures show a retry button, which restarts from the
            // device-info query.
            case UPGRADE_STATUS_CHECK_VERSION_ERROR:
            case UPGRADE_STATUS_REBOOT_FAIL:
                checkingPag("pag/pag_ota_fail.pag", 1);
                mTvLatestVersion.setText(R.string.bt_ota_fail_confirm_error);
                mTvCurrentVersion.setText("");
                mTvConform.setText(R.string.button_retry);
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.VISIBLE);

                break;
            // Switches from the progress page to the prompt page, with the new version put into
            // the new_version format string and the server or resource description as the body.
            case UPGRADE_STATUS_NEED_OTA:
                ivLoading.setVisibility(View.GONE);
                checkingPag("pag/pag_ota_doing.pag", 1000);
                llVersionWarn.setVisibility(View.VISIBLE);
                mVersionLayout.setVisibility(View.GONE);
                mTvVersionInfo.setText(mStrDescription);
                tvNewVersionHint.setText(String.format(getString(R.string.new_version), mLastFirmwareVersion));
                mTvConform.setText(R.string.button_upgrade);

                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.VISIBLE);
                mTvVersionInfo.setVisibility(View.VISIBLE);
                mTvConform.setVisibility(View.VISIBLE);
                break;
            // The already-latest page takes two thirds of the screen height; for example a
            // 2400-pixel-high display gives 1600 pixels.
            case UPGRADE_STATUS_CURRENT_IS_NEW:
                ivLoading.setVisibility(View.GONE);
                llVersionIsNew.setVisibility(View.VISIBLE);
                tvCurrentVersion.setText(String.format(getString(R.string.cur_version), mCurFirmwareVersion));

                ViewGroup.LayoutParams params = llVersionIsNew.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = getResources().getDisplayMetrics().heightPixels * 2 / 3;
                llVersionIsNew.setLayoutParams(params);

                mTvLatestVersion.setVisibility(View.GONE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            case UPGRADE_STATUS_SUCCESS:
                checkingPag("pag/pag_ota_success.pag", 1);
                mTvLatestVersion.setText(R.string.upgrade_status_success);
                mTvCurrentVersion.setText(String.format(getString(R.string.cur_version), mCurFirmwareVersion));
                mTvConform.setText(R.string.upgrade_complete);

                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.VISIBLE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.VISIBLE);

                break;
            // All failure states share this layout: FAIL and OTA_FAIL use the installed-failure
            // text and the rest use the timeout text. The button text leads into startQus.
            case UPGRADE_STATUS_FAIL:
            case UPGRADE_STATUS_NETWORK_ERROR:
            case UPGRADE_STATUS_INSTALLED_ERROR:
            case UPGRADE_STATUS_INSTALLING_ERROR:
            case UPGRADE_STATUS_DOWNLOADING_ERROR:
            case UPGRADE_STATUS_OTA_FAIL:
                ivLoading.setVisibility(View.GONE);
                int tips;
                switch (mUpgradeStatus) {
                    case UPGRADE_STATUS_FAIL:
                    case UPGRADE_STATUS_OTA_FAIL:
                        tips = R.string.upgrade_status_fail_installed;
                        break;
                    default:
                        tips = R.string.upgrade_status_fail_timeout;
                        break;
                }
                checkingPag("pag/pag_ota_fail.pag", 1);
                mTvLatestVersion.setText(tips);
                mTvCurrentVersion.setText(R.string.upgrade_status_fail_sub);
                mTvConform.setText(R.string.bind_fail_hint);
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.VISIBLE);
                break;
            // Low battery only opens a dialog; its OK re-reads the battery level and its cancel
            // closes the screen.
            case UPGRADE_STATUS_BATTERYBOX_LOW:
                checkingPag("pag/pag_ota_fail.pag", 1);
                showCommonDialog(getString(R.string.ota_error_01));
                break;
            // The confirm button is hidden for a network failure, so only the back or return
            // control leaves this screen.
            case UPGRADE_STATUS_NETWORK_FAIL:
                ivLoading.setVisibility(View.GONE);
                checkingPag("pag/pag_ota_fail.pag", 1);
                mTvLatestVersion.setText(getString(R.string.netfail_text));
                mTvCurrentVersion.setText(R.string.upgrade_status_fail_sub);
                mTvConform.setText(R.string.bind_fail_hint);
                mTvLatestVersion.setVisibility(View.VISIBLE);
                mTvCurrentVersion.setVisibility(View.GONE);
                mTvVersionInfo.setVisibility(View.GONE);
                mTvConform.setVisibility(View.GONE);
                break;
            // Maps mUpdateErrCode to dialog text. For example 18 gives ota_error_11, 1 and 30 both
            // give ota_error_01, and an unlisted code such as 5 gives bt_ota_fail_again_error.
            case UPGRADE_STATUS_NOT_UPDATE:
                checkingPag("pag/pag_ota_fail.pag", 1);
                int errorReason;
                // 根据设备返回的错误码选择提示
                switch (mUpdateErrCode) {
                    case 1:
                        errorReason = R.string.ota_error_01;
                        break;
                    case 2:
                        errorReason = R.string.ota_error_02;
                        break;
                    case 30:
                        errorReason = R.string.ota_error_01;
                        break;
                    case 16:
                        errorReason = R.string.ota_error_10;
                        break;
                    case 17:
                    case 18:
                        errorReason = R.string.ota_error_11;
                        break;
                    case 19:
                        errorReason = R.string.ota_error_13;
                        break;
                    case 20:
                        errorReason = R.string.ota_error_14;
                        break;
                    case 21:
                        errorReason = R.string.ota_error_15;
                        break;
                    default:
                        errorReason = R.string.bt_ota_fail_again_error;
                        break;
                }
                showCommonDialog(getString(errorReason));
                break;
            default:
                break;
        }
    }

    /**
     * 选择升级文件重试连接蓝牙
     */
    private void startQus() {
        // Opens the ConnectQus React screen for this device with type "3".
        Map params = new HashMap<>();
        params.put("type", "3");
        ReactActivity.startReact(this, "ConnectQus", mStrMacAddress, mPID, mVID, params);
    }

    /**
     * Loads the PAG file from assets, sets how many times it repeats, rewinds to the start and
     * plays it, replacing any animation already running.
     */
    private void checkingPag(String assetFile, int repeatCount) {
        pagOta.setComposition(PAGFile.Load(getAssets(), assetFile));
        pagOta.setRepeatCount(repeatCount);
        pagOta.setProgress(0);
        pagOta.play();
    }


    /**
     * Takes the wake lock, opens the stored image at the files-directory path from GetFirmwareName
     * and records its length. If the file is missing or cannot be opened it posts
     * MSG_UPDATE_ERROR; otherwise readFile loads it on a worker thread.
     */
    private void upgradeFirmwareStart() {
        wakeLockScreen();

        ZMILogger.d(TAG, "upgradeFirmwareStart() : 开始升级 !");
        String strPath = mContext.getFilesDir().getAbsolutePath() + File.separator + GetFirmwareName();
        if (!openOtaFile(strPath)) {
            Message msg = new Message();
            msg.what = MSG_UPDATE_ERROR;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            ZMILogger.d(TAG, "error 4");
            return;
        }
        readFile(strPath);
    }

    /**
     * Sends command type 225 through CmdUtils. Only a GetUpdateFileOffsetCmd reply moves on to
     * processUpdateFileOffsetResponse; a reply of any other type posts nothing. With no device or
     * engine it returns without a message.
     */
    private void checkoutOta() {
        if (bluetoothDeviceExt == null || mEngineImpl == null) {
            return;
        }
        new CmdUtils().sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 225, false, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                ZMILogger.e(TAG, "upgradeFirmwareStart--3333--" + commandBase);
                if (commandBase instanceof GetUpdateFileOffsetCmd) {
                    // 查询升级文件信息的偏移
                    UpdateFileOffsetResponse response = ((GetUpdateFileOffsetCmd) commandBase).getResponse();
                    Message msg = new Message();
                    msg.what = MSG_GET_FILEINFO_OFFSET_SUCCESSS;
                    msg.arg1 = commandBase.getOpCode();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "error--3333--" + baseError);
                Message msg = new Message();
                msg.what = MSG_GET_FILEINFO_OFFSET_FIAL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Reads as many bytes from the start of the image as the device's flag length asks for, then
     * sends them as command type 226. For example, a reply length of 16 sends the first 16 bytes.
     * A null reply, no open file, a short read, a missing engine or an IOException all fall
     * through to MSG_UPDATE_ERROR.
     */
    private void processUpdateFileOffsetResponse(CommonResponse rsp) {
        UpdateFileOffsetResponse offset = (UpdateFileOffsetResponse) rsp;
        if (offset != null) {
            int offset_byte = offset.getUpdateFileFlagOffset();
            int len = offset.getUpdateFileFlagLen();
            ZMILogger.d(TAG, "GetDeviceUpdateFileInfoOffset,onSuccess, len=%d,offset=%d", len, offset_byte);
            if (mOTARandomAccessFile != null) {
                try {
                    byte[] data = new byte[len];
                    // The read always starts at position 0 of the file; the offset in the reply is
                    // only logged.
                    mOTARandomAccessFile.seek(0);
                    int read = mOTARandomAccessFile.read(data, 0, len);
                    if (read == len && bluetoothDeviceExt != null && mEngineImpl != null) {
                        new CmdUtils().sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 226, false, data, new CommandCallback() {
                            @Override
                            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                                ZMILogger.e(TAG, "processUpdateFileOffsetResponse--3333--" + commandBase);
                                // Any CommandWithResponse reply is passed on as the can-update
                                // answer and cast to InquireUpdateResponse later.
                                if (commandBase instanceof CommandWithResponse) {
                                    CommonResponse response = ((CommandWithResponse) commandBase).getResponse();
                                    Message msg = new Message();
                                    msg.what = MSG_INQUIRE_DEVICE_CAN_UPDATE_SUCCESS;
                                    msg.arg1 = commandBase.getOpCode();
                                    msg.obj = response;
                                    mHandler.sendMessage(msg);
                                }

                            }

                            @Override
                            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                                ZMILogger.e(TAG, "error--3333--" + baseError);
                                Message msg = new Message();
                                msg.what = MSG_INQUIRE_DEVICE_CAN_UPDATE_FIAL;
                                msg.arg1 = baseError.getCode();
                                mHandler.sendMessage(msg);
                            }
                        });
                        // Returning here skips the generic error at the end of the method; the
                        // outcome now comes from the command callback.
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_ERROR;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
        ZMILogger.d(TAG, "error 5");
    }

    /**
     * Can-update flags 0 and 0x3 go on to command type 227; with no device or engine the method
     * returns without a message. Any other flag becomes arg1 of the can-update failure, so for
     * example flag 2 shows the ota_error_02 dialog. A null response posts MSG_UPDATE_ERROR.
     */
    private void processInquireDeviceIfCanUpdate(CommonResponse rsp) {
        if (rsp != null) {
            InquireUpdateResponse response = (InquireUpdateResponse) rsp;
            if ((response != null)) {
                ZMILogger.d(TAG, "processInquireDeviceIfCanUpdate,CanupdateStatus =0x%x", response.getCanUpdateFlag());
                if (response.getCanUpdateFlag() == 0 ||
                        response.getCanUpdateFlag() == 0x3) {
                    if (bluetoothDeviceExt == null || mEngineImpl == null) {
                        return;
                    }
                    new CmdUtils().sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 227, false, new CommandCallback() {
                        @Override
                        public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                            ZMILogger.e(TAG, "processInquireDeviceIfCanUpdate--3333--" + commandBase);
                            // Only an EnterUpdateModeCmd reply moves on; other reply types post
                            // nothing.
                            if (commandBase instanceof EnterUpdateModeCmd) {
                                CommonResponse response = ((EnterUpdateModeCmd) commandBase).getResponse();
                                Message msg = new Message();
                                msg.what = MSG_ENTER_UPDATE_MODE_SUCCESS;
                                msg.arg1 = commandBase.getOpCode();
                                msg.obj = response;
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                            ZMILogger.e(TAG, "error--3333--" + baseError);
                            Message msg = new Message();
                            msg.what = MSG_ENTER_UPDATE_MODE_FIAL;
                            msg.arg1 = baseError.getCode();
                            mHandler.sendMessage(msg);
                        }
                    });
                } else {
                    ZMILogger.d(TAG, "processInquireDeviceIfCanUpdate,MSG_INQUIRE_DEVICE_CAN_UPDATE_FIAL, CanUpdateFlag=" + response.getCanUpdateFlag());
                    Message msg = new Message();
                    msg.what = MSG_INQUIRE_DEVICE_CAN_UPDATE_FIAL;
                    msg.arg1 = response.getCanUpdateFlag();
                    mHandler.sendMessage(msg);
                }
                return;
            }
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_ERROR;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
        ZMILogger.d(TAG, "error 6");
    }

    /**
     * When the device accepts update mode, this stores the CRC flag, switches the screen to the
     * installing layout and sends the first block at the offset and length the device gave. Any
     * nonzero accept flag, or a null reply, posts MSG_UPDATE_ERROR.
     */
    private void processEnterUpdateMode(CommonResponse rsp) {
        if (rsp != null) {
            EnterUpdateModeResponse response = (EnterUpdateModeResponse) rsp;
            if (response != null) {
                if (response.getCanUpdateFlag() == 0) {
                    mNeedCRC32 = response.getCRC32Flag();
                    int len = response.getFirstDataLen();
                    int offset = response.getFirstDataOffsetAddr();
                    ZMILogger.d(TAG, "processEnterUpdateMode, len=%d,offset=%d", len, offset);

                    checkingPag("pag/pag_ota_doing.pag", 1000);
                    ivLoading.setVisibility(View.GONE);
                    mTvLatestVersion.setText(getString(R.string.install_firmware_update) + (mOtaProgress == 0 ? "" : (mOtaProgress + "%")));
                    mTvCurrentVersion.setText(R.string.install_firmware);
                    mTvLatestVersion.setVisibility(View.VISIBLE);
                    mTvCurrentVersion.setVisibility(View.VISIBLE);
                    mTvVersionInfo.setVisibility(View.GONE);
                    mTvConform.setVisibility(View.GONE);
                    SendOtaDataToDevice(offset, len, mNeedCRC32);
                    return;
                }
                ZMILogger.d(TAG, "耳机不能进入OTA模式");
            }
        }
        Message msg = new Message();
        msg.what = MSG_UPDATE_ERROR;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
        ZMILogger.d(TAG, "error 7");
    }

    /**
     * Copies len bytes starting at offset and, when needcrc is set, appends their CRC32. For
     * example, offset 4096 and len 512 give a 516-byte array whose last four bytes are the CRC of
     * data[4096..4607]. If the copy throws, the stack trace is printed and the partly filled array
     * is still returned.
     */
    private byte[] readBlockData(int offset, int len, boolean needcrc, byte[] data) {
        int reallen = needcrc ? len + 4 : len;
        byte[] result = new byte[reallen];
        try {
            System.arraycopy(data, offset, result, 0, len);
            if (needcrc) {
                byte[] crcBytes = generateCRC32Data(data, offset, len);
                System.arraycopy(crcBytes, 0, result, len, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * ByteBuffer writes big-endian by default, so the CRC's most significant byte comes first. The
     * int cast keeps all 32 CRC bits because CRC32 values never exceed 0xFFFFFFFF.
     */
    private static byte[] generateCRC32Data(byte[] data, int start, int len) {
        CRC32 crc = new CRC32();
        crc.update(data, start, len);
        long value = crc.getValue();
        byte[] out = new byte[4];
        ByteBuffer.wrap(out).putInt((int) value);
        XLog.i(TAG, "[generateCRC32Data] long value: " + value + ", byte array " + out.toString());
        return out;
    }

    /**
     * startPos and endPos keep the offsets of the first blocks matching the patterns in
     * SendOtaDataToDevice. Each is written only while still 0, and nothing here sets it back to 0.
     */
    private int startPos = 0;
    private int endPos = 0;
    private int mDataSentSize = 0;
    /**
     * Sends one block with a 2000 ms timeout. The reply is posted as
     * MSG_SEND_FIRMWARE_UPDATE_BLOCK_SUCCESS, and processFirmwareUpdateBlock requests the next
     * block only after that reply, so one block is in flight at a time. A send error ends as
     * MSG_UPDATE_ERROR.
     */
    private void SendOtaDataToDevice(int offset, final int len, int needcrc) {
        boolean needcrcResult = needcrc == 1;
        FirmwareUpdateBlockParam firmwareUpdateBlockParam = new FirmwareUpdateBlockParam();
        FirmwareUpdateBlockCmd blockCmd = new FirmwareUpdateBlockCmd(firmwareUpdateBlockParam);
        byte[] blockData = readBlockData(offset, len, needcrcResult, data);
        firmwareUpdateBlockParam.setFirmwareUpdateBlockData(blockData);
        // Counts only payload bytes, without the CRC tail. A block the device asks for twice is
        // counted twice, which affects the TW100 length comparison.
        mSendDataLength += len;
        // For example, with a 200000-byte image, a 32-byte block at offset 4096 is below the
        // halfway point of 100000, so startPos becomes 4096 and mFileUploadSize drops to 195904.
        if (startPos == 0 && offset >= 0x1000 && len == 32 && offset < data.length / 2) {
            startPos = offset;
            mFileUploadSize -= offset;
        }else if (endPos == 0 && offset > data.length / 2 && len == 512 && offset < data.length ) {
            endPos = offset;
        }
        // Progress uses the start offset of the current block, so a block at 102400 of a
        // 409600-byte file shows 25%.
        mOtaProgress = (int) ((offset / (float) mOTAFileLength) * 100.f);
        mTvLatestVersion.setText(getString(R.string.install_firmware_update) + (mOtaProgress == 0 ? "" : (mOtaProgress + "%")));
        mEngineImpl.sendCmdAsync(bluetoothDeviceExt, blockCmd, 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(final BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                FirmwareUpdateBlockCmd sendBlockCmd = (FirmwareUpdateBlockCmd) commandBase;
                ZMILogger.e(TAG, "SendOtaDataToDevice--3333--" + commandBase);
                CommonResponse response = sendBlockCmd.getResponse();
                Message msg = new Message();
                msg.what = MSG_SEND_FIRMWARE_UPDATE_BLOCK_SUCCESS;
                msg.arg1 = commandBase.getOpCode();
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "数据块发送失败--onErrCode--" + baseError.toString());
                ZMILogger.d(TAG, "SendOtaDataToDevice not data");
                Message msg = new Message();
                msg.what = MSG_UPDATE_ERROR;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * A nonzero result stops the upgrade with that code in arg1. Otherwise the reply names the
     * next offset and length, and offset 0 with length 0 means all blocks are sent, so the status
     * query follows. A null response posts MSG_UPDATE_ERROR.
     */
    private void processFirmwareUpdateBlock(CommonResponse rsp) {
        if (rsp != null) {
            FirmwareUpdateBlockResponse response = (FirmwareUpdateBlockResponse) rsp;
            if (response.getResult() != 0) {
                ZMILogger.e(TAG, "数据块发送失败----" + response.getResult());
                Message msg = new Message();
                msg.what = MSG_SEND_FIRMWARE_UPDATE_BLOCK_FAIL;
                msg.arg1 = response.getResult();
                mHandler.sendMessage(msg);
                ZMILogger.d(TAG, "error 81");
                return;
            }
            final int offset = response.getNextUpdateBlockOffsetAddr();
            final int len = response.getNextUpdateBlockLen();

            // The device can ask for a pause between blocks; a delay of 250, for example, posts
            // the next send 250 ms later.
            int delay = response.getSendDelayMs();
            XLog.i(TAG, "ota progress delay:" + delay + " ms");
            Runnable sendNext = new Runnable() {
                @Override
                public void run() {
                    if (offset == 0 && len == 0) {
                        readUpdateState(bluetoothDeviceExt);
                    } else {
                        SendOtaDataToDevice(offset, len, mNeedCRC32);
                    }
                }
            };
            if (delay != 0) {
                mHandler.postDelayed(sendNext, delay);
            } else {
                // A zero delay sends the next block at once, still inside handleMessage.
                sendNext.run();
            }
        } else {
            Message msg = new Message();
            msg.what = MSG_UPDATE_ERROR;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            ZMILogger.d(TAG, "error 8");
        }
    }

    /**
     * Queries the update result with a 2000 ms timeout. Status 0 with result 0 posts the success
     * code; status 3 sends the same query again at once, with no delay, for as long as the device
     * keeps answering busy. Any other status or an SDK error posts MSG_UPDATE_ERROR.
     */
    private void readUpdateState(final BluetoothDeviceExt device) {
        FirmwareUpdateStatusCmd firmwareUpdateStatusCmd = new FirmwareUpdateStatusCmd();
        mEngineImpl.sendCmdAsync(device, firmwareUpdateStatusCmd, 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                ZMILogger.e(TAG, "readUpdateState--3333--" + commandBase);
                if (commandBase.getStatus() == 0) {
                    FirmwareUpdateStatusCmd firmwareUpdateStatusCmd = (FirmwareUpdateStatusCmd) commandBase;
                    if (firmwareUpdateStatusCmd.getResponse().getResult() == 0) {
                        CommonResponse response = firmwareUpdateStatusCmd.getResponse();
                        ZMILogger.e(TAG, "升级成功--3333--" + response);
                        Message msg = new Message();
                        msg.what = MSG_GET_REFRESH_FIRMWARE_STATUS_SUCCESS;
                        msg.arg1 = commandBase.getOpCode();
                        msg.obj = response;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = MSG_UPDATE_ERROR;
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                        ZMILogger.d(TAG, "error 8---" + firmwareUpdateStatusCmd.getResponse().getResult());
                    }
                } else if (commandBase.getStatus() == 3) {
                    // 设备忙，重新查询
                    ZMILogger.e(TAG, "升级STATUS_BUSY--3333--");
                    readUpdateState(bluetoothDeviceExt);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_ERROR;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                    ZMILogger.d(TAG, "error 8");
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.i(TAG, baseError.toString());
                Message msg = new Message();
                msg.what = MSG_UPDATE_ERROR;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);
                ZMILogger.d(TAG, "error 81111");
            }
        });
    }

    /**
     * On result 0 this chooses SYNC or INSTALLED, closes the image, deletes the stored file unless
     * another round needs it, and sends the reboot command. A nonzero result or a null reply posts
     * MSG_UPDATE_ERROR instead.
     */
    private void processDeviceRefreshFirmwareStatus(FirmwareUpdateStatusResponse rsp) {
        if (rsp != null) {
            if (rsp.getResult() == 0) {
                // For the TW100 PID, a streamed total different from the file length means another
                // round follows. For example, 150000 of 300000 bytes gives SYNC and keeps the
                // file; equal totals give INSTALLED.
                if (mPID == BluetoothConstant.TW100_PID && mOTAFileLength != mSendDataLength) {
                    mUpgradeStatus = UPGRADE_STATUS_SYNC;
                } else {
                    mUpgradeStatus = UPGRADE_STATUS_INSTALLED;
                }
                OnUpdateUI();
            } else {
                ZMILogger.d(TAG, "error 31");
                Message msg = new Message();
                msg.what = MSG_UPDATE_ERROR;
                msg.arg1 = rsp.getResult();
                mHandler.sendMessage(msg);
                return;
            }

            try {
                if (mOTARandomAccessFile != null) {
                    mOTARandomAccessFile.close();
                }
                File file = new File(mContext.getFilesDir().getAbsolutePath(), GetFirmwareName());
                if (file.isFile() && file.exists()) {
                    // The same length test decides whether the file is deleted, so a SYNC round
                    // keeps the image for the next pass.
                    if (mPID == BluetoothConstant.TW100_PID && mOTAFileLength != mSendDataLength) {
                        ZMILogger.d(TAG, "mOTAFileLength != mSendDataLength, ota file can not delete");
                    } else {
                        file.delete(); // 删除升级文件
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The device is rebooted in both the SYNC and the INSTALLED case.
            rebootDevice(bluetoothDeviceExt);
        } else {
            ZMILogger.d(TAG, "error 3");
            Message msg = new Message();
            msg.what = MSG_UPDATE_ERROR;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sends the reboot command with parameter 0 and a 2000 ms timeout. An acknowledgement re-arms
     * the 30-second reconnect timeout; an SDK error posts MSG_REBOOT_FAIL with its code.
     */
    private void rebootDevice(final BluetoothDeviceExt device) {
        RebootDeviceParam rebootDeviceParam = new RebootDeviceParam(0);
        RebootDeviceCmd rebootDeviceCmd = new RebootDeviceCmd(rebootDeviceParam);
        mEngineImpl.sendCmdAsync(device, rebootDeviceCmd, 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                XLog.i(TAG, commandBase.toString());
                ZMILogger.e(TAG, "processFirmwareUpdateBlock--3333--" + commandBase);
                mHandler.removeMessages(MSG_REBOOT_CONNECT_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_REBOOT_CONNECT_TIMEOUT, TIMER_REBOOT_CONNECT_TIMEOUT);
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                XLog.i(TAG, baseError.toString());
                Message msg = new Message();
                msg.what = MSG_REBOOT_FAIL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Result 0 schedules the version check 30 seconds later. A nonzero result posts
     * MSG_REBOOT_FAIL with arg1 1, and a null reply posts it with arg1 0; both paths show
     * UPGRADE_STATUS_REBOOT_FAIL.
     */
    private void processRebootResponse(CommonResponse rsp) {
        if (rsp != null) {
            ResultResponse response = (ResultResponse) rsp;
            if (response != null) {
                if (response.getResult() == 0) {
                    ZMILogger.d(TAG, "processRebootResponse success");
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_OTA_RESULUT, TIMER_REBOOT_CONNECT_TIMEOUT);
                } else {
                    Message msg = new Message();
                    msg.what = MSG_REBOOT_FAIL;
                    msg.arg1 = 1;
                    mHandler.sendMessage(msg);
                }
                return;
            }
        }
        Message msg = new Message();
        msg.what = MSG_REBOOT_FAIL;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
    }

    /**
     * Loads the whole image into the data array on a new thread, then posts MSG_CHECKOUT_DOWN_OTA.
     * An empty path or an IOException posts MSG_UPDATE_ERROR.
     */
    private void readFile(final String strOTAFileName) {
        if (strOTAFileName == null || strOTAFileName.length() <= 0) {
            Message msg = new Message();
            msg.what = MSG_UPDATE_ERROR;
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            ZMILogger.d(TAG, "error 4");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    File fin = new File(strOTAFileName);
                    FileInputStream input = new FileInputStream(fin);
                    // The buffer is sized by available(), which for a local file is the remaining
                    // length, and filled by a single read call.
                    data = new byte[input.available()];
                    mFileUploadSize = data.length;
                    input.read(data);
                    input.close();
                    mHandler.sendEmptyMessage(MSG_CHECKOUT_DOWN_OTA);
                    XLog.i(TAG, "read bfu:" + CHexConver.byte2HexStr(data, 30));
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_ERROR;
                    msg.arg1 = 0;
                    mHandler.sendMessage(msg);
                    ZMILogger.d(TAG, "error 4");
                }
            }
        }.start();
    }

    /**
     * Returns false for a null or empty path, a missing file or an open failure. The length is
     * recorded before opening, so mOTAFileLength is already updated even when opening fails.
     */
    private boolean openOtaFile(String strOTAFileName) {
        if (strOTAFileName == null || strOTAFileName.length() <= 0) {
            return false;
        } else {
            File file = new File(strOTAFileName);
            if (!file.exists()) {
                return false;
            }
            mOTAFileLength = file.length();
            ZMILogger.v(TAG, "setOTAFile length: " + mOTAFileLength);
            try {
                if (mOTARandomAccessFile != null) {
                    mOTARandomAccessFile.close();
                }
                mOTARandomAccessFile = new RandomAccessFile(strOTAFileName, "r");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 获取设备信息
     */
    private void GetDeviceVersion() {
        // Sends command type 2 with a 2000 ms timeout. A GetTargetInfoCmd reply is posted as
        // MSG_GET_DEVICE_INFO_SUCCESS 1500 ms later, and an SDK error as MSG_GET_DEVICE_INFO_FAIL.
        // With no bluetoothDeviceExt nothing is sent and the checking screen stays.
        ZMILogger.e(TAG, "GetDeviceVersion-------");
        if (bluetoothDeviceExt == null) {
            return;
        }
        CmdBean cmdBean = new CmdBean(mEngineImpl.createCmdByType(bluetoothDeviceExt, 2, null));
        mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmdBean.getCommandBase(), 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {

                if (commandBase instanceof GetTargetInfoCmd) {
                    ZMILogger.e(TAG, "GetDeviceInfo111111----" + commandBase);
                    GetTargetInfoCmd getTargetInfo = (GetTargetInfoCmd) commandBase;
                    CommonResponse response = getTargetInfo.getResponse();
                    Message msg = new Message();
                    msg.what = MSG_GET_DEVICE_INFO_SUCCESS;
                    msg.arg1 = commandBase.getOpCode();
                    msg.obj = response;
                    mHandler.sendMessageDelayed(msg, 1500);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "GetDeviceInfo--onErrCode----" + baseError);
                Message msg = new Message();
                msg.what = MSG_GET_DEVICE_INFO_FAIL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Sends the same device-info query as GetDeviceVersion, but routes the reply to
     * MSG_UPDATE_BATTERYBOX_MIN_SUCCESS with no delay.
     */
    private void updateBatteryboxValue() {

        if (bluetoothDeviceExt == null) {
            return;
        }
        CmdBean cmdBean = new CmdBean(mEngineImpl.createCmdByType(bluetoothDeviceExt, 2, null));
        mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmdBean.getCommandBase(), 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {

                if (commandBase instanceof GetTargetInfoCmd) {
                    ZMILogger.e(TAG, "GetDeviceInfo111111----" + commandBase);
                    GetTargetInfoCmd getTargetInfo = (GetTargetInfoCmd) commandBase;
                    CommonResponse response = getTargetInfo.getResponse();
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_BATTERYBOX_MIN_SUCCESS;
                    msg.arg1 = commandBase.getOpCode();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "GetDeviceInfo--onErrCode----" + baseError);
                Message msg = new Message();
                msg.what = MSG_GET_DEVICE_INFO_FAIL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * 收到电池盒电量信息处理
     */
    private void processUpdateBatteryBoxResponse(CommonResponse rsp) {
                // The response is not read. The handler turns the posted code into
                // UPGRADE_STATUS_FAIL, so mBatteryBoxValue keeps its earlier value.
                Message msg = new Message();
                msg.what = MSG_GET_DEVICE_INFO_FAIL;
                msg.arg1 = 0;
                mHandler.sendMessage(msg);

    }

    /**
     * 收到设备信息处理
     */
    private void processDeviceInfoResponse(CommonResponse rsp) {
        // Stores the mandatory flag, the battery box level and the device version. Flag 0 asks the
        // server whether a newer image exists; flag 1 asks for the image and downloads it without
        // asking the user. Outside the inland region both flags go to foreingOtaUpdate instead. A
        // null reply posts MSG_GET_DEVICE_INFO_FAIL.
        ZMILogger.e(TAG, "processDeviceInfoResponse--------------" + rsp);
        if (rsp != null) {
            GetTargetInfoResponse response = (GetTargetInfoResponse) rsp;
            if (response != null) {
                if (response.getMandatoryUpgradeFlag() == 1)
                    m_bNeedUpdate = true;
                else
                    m_bNeedUpdate = false;
                if (IsHaveBatteryBox()) {
                    // Index 1 of getMulQuantity() is read as the battery box level only for models
                    // that IsHaveBatteryBox accepts.
                    mBatteryBoxValue = response.getMulQuantity()[1];
                }
                mCurFirmwareVersion = response.getVersionName();

                if (response.getMandatoryUpgradeFlag() == 0) {
                    if (!BlueFormUtils.getInstance().isInland()) {
                        foreingOtaUpdate();
                        return;
                    }
                    // The lookup URL is built from the model name, the current device version, the
                    // channel "Release" and the MAC. The request sends the system language as a
                    // header and uses 5-second connect and read timeouts.
                    String upurl = NetWorkUtil.combinOtaURL(GetModelName(), mCurFirmwareVersion,
                            "Release", mStrMacAddress);
                    final Request request =
                            new Request.Builder().url(upurl).addHeader("language",
                                    Locale.getDefault().getLanguage()).build();

                    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                            .connectTimeout(5L, TimeUnit.SECONDS)
                            .readTimeout(5L, TimeUnit.SECONDS).build();
                    okHttpClient.newCall(request)
                            .enqueue(new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // OkHttp runs this on a background thread, so status changes
                                    // are followed by a posted redraw. No network gives
                                    // UPGRADE_STATUS_NETWORK_FAIL; any other failure gives
                                    // MSG_UPDATE_ERROR.
                                    Log.e(TAG, "processDeviceInfoResponse onFailure: ",e );
                                    if (!OkHttpUtils.getInstance().isNetworkConnected(getApplicationContext())) {
                                        mUpgradeStatus = UPGRADE_STATUS_NETWORK_FAIL;
                                        mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = MSG_UPDATE_ERROR;
                                        msg.arg1 = 0;
                                        mHandler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    try {
                                        // The body is read in full as UTF-8 and parsed as JSON;
                                        // only state 200 counts as an answer.
                                        String responseStr =
                                                new String(response.body().bytes(), StandardCharsets.UTF_8);
                                        Log.e(TAG, "onResponse " + responseStr);
                                        JSONObject json = new JSONObject(responseStr);
                                        int stateCode = json.getInt("state");
                                        if (stateCode == 200) {
                                            if (json.optString("data") == "null") {
                                                mUpgradeStatus = UPGRADE_STATUS_CURRENT_IS_NEW;
                                                mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                                return;
                                            }
                                            // The data object supplies the target version, the
                                            // description and the download link; a missing object
                                            // means the device is already current.
                                            JSONObject data = json.optJSONObject("data");
                                            if (data != null) {
                                                mLastFirmwareVersion = data.optString("toVersion");
                                                mStrDescription = data.optString("descriptionStr");
                                                mOTAUrl = data.optString("link");
                                                if (m_bNeedUpdate) {
                                                    Message msg = new Message();
                                                    msg.what = 1005;
                                                    msg.arg1 = 0;
                                                    mHandler.sendMessage(msg);
                                                } else if (mLastFirmwareVersion != null && !mLastFirmwareVersion.isEmpty()) {
                                                    // UPGRADE_STATUS_NEED_OTA is chosen only when
                                                    // CompareVersion returns 1; any other result, or an
                                                    // empty target version, shows the already-latest
                                                    // page.
                                                    if (VersionCodeUtils.CompareVersion(mLastFirmwareVersion, mCurFirmwareVersion) == 1) {
                                                        mUpgradeStatus = UPGRADE_STATUS_NEED_OTA;
                                                        mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                                    } else {
                                                        if (!m_bNeedUpdate) {
                                                            mUpgradeStatus = UPGRADE_STATUS_CURRENT_IS_NEW;
                                                            mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                                        } else {
                                                            Message msg = new Message();
                                                            msg.what = 1005;
                                                            msg.arg1 = 0;
                                                            mHandler.sendMessage(msg);
                                                        }
                                                    }
                                                } else {
                                                    mUpgradeStatus = UPGRADE_STATUS_CURRENT_IS_NEW;
                                                    mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                                }
                                            } else {
                                                mUpgradeStatus = UPGRADE_STATUS_CURRENT_IS_NEW;
                                                mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                            }
                                        } else {
                                            // Any state other than 200 is treated as a general
                                            // failure.
                                            Message msg = Message.obtain();
                                            msg.what = MSG_UPDATE_ERROR;
                                            msg.arg1 = 0;
                                            mHandler.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        // A malformed body ends in MSG_UPDATE_ERROR.
                                        e.printStackTrace();
                                        Log.e(TAG, "processDeviceInfoResponse onResponse: ",e );
                                        Message msg = Message.obtain();
                                        msg.what = MSG_UPDATE_ERROR;
                                        msg.arg1 = 0;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            });
                    return;
                } else if (response.getMandatoryUpgradeFlag() == 1) {
                    // 强制升级
                    if (!BlueFormUtils.getInstance().isInland()) {
                        foreingOtaUpdate();
                        return;
                    }
                    // Forced path: the battery box level and version are read again here before
                    // the lookup.
                    mBatteryBoxValue = response.getMulQuantity()[1];
                    mCurFirmwareVersion = response.getVersionName();
                    ZMILogger.d(TAG, "processDeviceInfoResponse send MSG_SET_DEVICE_TYPE for forced update");
                    // Same lookup URL without the language header. A usable reply goes straight to
                    // MSG_DOWNLOAD_ROM with the link, with no version comparison and no prompt.
                    // Missing data or a non-200 state is a failure, not an already-latest screen.
                    String upurl = NetWorkUtil.combinOtaURL(GetModelName(), mCurFirmwareVersion
                            , "Release", mStrMacAddress);
                    new OkHttpClient();
                    final Request request = new Request.Builder().url(upurl).build();
                    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                            .connectTimeout(5L, TimeUnit.SECONDS)
                            .readTimeout(5L, TimeUnit.SECONDS).build();
                    okHttpClient.newCall(request)
                            .enqueue(new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    Message msg = new Message();
                                    msg.what = MSG_UPDATE_ERROR;
                                    msg.arg1 = 0;
                                    mHandler.sendMessage(msg);
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    try {
                                        String responseStr =
                                                new String(response.body().bytes(), StandardCharsets.UTF_8);
                                        Log.e(TAG, "更新接口返q111回-----" + response);
                                        JSONObject json = new JSONObject(responseStr);
                                        int stateCode = json.getInt("state");
                                        if (stateCode == 200) {
                                            if (json.optString("data") == "null")
                                            {
                                                mUpgradeStatus = UPGRADE_STATUS_CURRENT_IS_NEW;
                                                mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                                                return;
                                            }
                                            JSONObject data = json.optJSONObject("data");
                                            if (data != null) {
                                                mLastFirmwareVersion = data.optString("toVersion");
                                                mStrDescription = data.optString("descriptionStr");
                                                mOTAUrl = data.optString("link");

                                                // 下载升级包
                                                Message msg = new Message();
                                                msg.what = MSG_DOWNLOAD_ROM;
                                                msg.obj = mOTAUrl;
                                                mHandler.sendMessage(msg);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = MSG_UPDATE_ERROR;
                                                msg.arg1 = 0;
                                                mHandler.sendMessage(msg);
                                            }
                                        } else {
                                            Message msg = new Message();
                                            msg.what = MSG_UPDATE_ERROR;
                                            msg.arg1 = 0;
                                            mHandler.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "processDeviceInfoResponse onResponse: ",e );
                                        Message msg = new Message();
                                        msg.what = MSG_UPDATE_ERROR;
                                        msg.arg1 = 0;
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            });
                }
                // Mandatory flags other than 0 and 1 end here without posting anything, so the
                // screen stays in its checking state.
                return;
            }
        }
        Message msg = new Message();
        msg.what = MSG_GET_DEVICE_INFO_FAIL;
        msg.arg1 = 0;
        mHandler.sendMessage(msg);
    }

    /**
     * Asset-based lookup: the target version comes from FormatUtils for this PID and the
     * description from resources. A non-mandatory device gets either the prompt or the
     * already-latest page; a mandatory one copies the bundled image at once.
     */
    private void foreingOtaUpdate() {
        mLastFirmwareVersion = FormatUtils.getLastFirmwareVersion(mPID);
        mStrDescription = getString(R.string.ota_update_desc);
        if (!m_bNeedUpdate){
            if (VersionCodeUtils.CompareVersion(mLastFirmwareVersion, mCurFirmwareVersion) == 1) {
                mUpgradeStatus = UPGRADE_STATUS_NEED_OTA;
                mHandler.sendEmptyMessage(MSG_REFRESH_UI);
            } else {
                mUpgradeStatus = UPGRADE_STATUS_CURRENT_IS_NEW;
                mHandler.sendEmptyMessage(MSG_REFRESH_UI);
            }
        } else {
            downAssRom();
        }
    }

    /**
     * Downloads on a new thread with a GET, 5-second timeouts and a UTF-8 Charset property, and
     * streams 1 KB chunks over the stored image file. For example, a content length of 204800 with
     * 51200 bytes read gives 25%. A content length of -1 leaves the percentage unchanged. A
     * non-200 reply or any exception posts MSG_DOWNLOAD_ROM_FAIL.
     */
    public void DownLoadRom(final String strUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One Message is obtained per run; each path sets its code and it is sent once at
                // the end.
                Message msg = Message.obtain();
                try {
                    ZMILogger.e(TAG, "DownLoadRom111111111111 success--" + strUrl);
                    URL url = new URL(strUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //创建url链接
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET"); //默认为GET
                    conn.setConnectTimeout(5 * 1000);//连接超时时间，单位毫秒
                    conn.setReadTimeout(5 * 1000);//读取超时时间，单位毫秒

                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        long length = conn.getContentLength();
                        Log.e(TAG, "run:length " + length);
                        InputStream input = conn.getInputStream();
                        FileOutputStream fos = null;
                        try {
                            if (input != null) {
                                String name = GetFirmwareName();
                                fos = new FileOutputStream(new File(mContext.getFilesDir().getAbsolutePath()
                                        , name));
                                byte[] buf = new byte[1024];
                                int hasRead = 0;
                                int len = 0;
                                while ((len = input.read(buf)) != -1) {
                                    hasRead += len;
                                    Log.e(TAG, "run: " + hasRead);
                                    fos.write(buf, 0, len);
                                    if (length > 0) {
                                        mOtaDownProgress = (int) ((hasRead * 100) / length);
                                    }
                                    // Removing the pending progress message before posting keeps
                                    // at most one redraw queued, even when chunks arrive faster
                                    // than the UI can draw them.
                                    if (mHandler.hasMessages(UPGRADE_STATUS_DOWNLOADING_PROGRESS)) {
                                        mHandler.removeMessages(UPGRADE_STATUS_DOWNLOADING_PROGRESS);
                                    }
                                    mHandler.sendEmptyMessage(UPGRADE_STATUS_DOWNLOADING_PROGRESS);
                                }
                            }
                            if (fos != null) {
                                fos.flush();
                                fos.close();
                            }
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            conn.disconnect();
                        }
                        // Success is reported only after the finally block has closed the streams
                        // and the connection, so the stored file is complete when installation
                        // opens it.
                        msg.what = MSG_DOWNLOAD_ROM_SUCCESS;
                        ZMILogger.d(TAG, "DownLoadRom success");

                    } else {
                        conn.disconnect();
                        msg.what = MSG_DOWNLOAD_ROM_FAIL;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = MSG_DOWNLOAD_ROM_FAIL;
                    ZMILogger.d(TAG, "DownLoadRom fail:Exception=" + e.toString());
                }
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Picks the bundled image by model and copies it to the same files-directory path the download
     * uses, so installation does not depend on the image's source. T300 and unknown models post
     * MSG_DOWNLOAD_ROM_FAIL, and the copy reports no progress.
     */
    public void downAssRom() {
        // 升级包预置在assets文件夹中
        String fileName="";
        Log.e(TAG, "downAssRom: mPID " +mPID );
        if (BlueFormUtils.getInstance().isT101(mPID))
            fileName = "ota/xiaoai_ota_image-TW101-1038.bin";
        else if (BlueFormUtils.getInstance().isT100(mPID))
            fileName = "ota/xiaoai_ota_image-TW100-1081.bin";
        else if (BlueFormUtils.getInstance().isT200(mPID))
            fileName = "ota/xiaoai_ota_image-TW200-1057.bin";
        else if (BlueFormUtils.getInstance().isT300(mPID)) {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_ROM_FAIL);
            return;
        }else {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_ROM_FAIL);
            return;
        }
        Log.e(TAG, "downAssRom: " +fileName );
        String finalFileName = fileName;
        new Thread(){
            @Override
            public void run() {
                Message msg = Message.obtain();
                try {
                    InputStream open = getAssets().open(finalFileName);
                    if (open!=null){
                        File file = new File(mContext.getFilesDir().getAbsolutePath(),
                                GetFirmwareName());
                        Log.e(TAG, "downAssRom: AbsolutePath " + file.getAbsolutePath());
                        Log.e(TAG, "downAssRom: firmwareName " + GetFirmwareName());
                        FileOutputStream outputStream = new FileOutputStream(new File(mContext.getFilesDir().getAbsolutePath()
                                , GetFirmwareName()));
                        byte[] buf = new byte[1024];
                        int len = 0;
                        int hasRead = 0;
                        while ((len = open.read(buf)) != -1) {
                            hasRead += len;
                            Log.e(TAG, "run: " + hasRead);
                            outputStream.write(buf, 0, len);
                        }
                        outputStream.flush();
                        outputStream.close();
                    }
                    open.close();
                    msg.what = MSG_DOWNLOAD_ROM_SUCCESS;
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "downAssRom: ",e );
                    msg.what = MSG_DOWNLOAD_ROM_FAIL;
                }
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Sets SYNC or CHECK_VERSION before querying, so a disconnect during the query goes through
     * disconnectDev's matching case. The reply is posted as MSG_CHECK_OTA_SUCCESS, and an SDK
     * error as MSG_CHECK_OTA_RESULT_FAIL.
     */
    private void checkVersionAgain() {
        if (isSecondUpdate()) {
            mUpgradeStatus = UPGRADE_STATUS_SYNC;
        } else {
            mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION;
        }
        if (bluetoothDeviceExt == null) {
            return;
        }
        CmdBean cmdBean = new CmdBean(mEngineImpl.createCmdByType(bluetoothDeviceExt, 2, null));
        mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmdBean.getCommandBase(), 2000, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                if (commandBase instanceof GetTargetInfoCmd) {
                    ZMILogger.e(TAG, "GetDeviceInfo111111----" + commandBase);
                    GetTargetInfoCmd getTargetInfo = (GetTargetInfoCmd) commandBase;
                    CommonResponse response = getTargetInfo.getResponse();
                    Message msg = new Message();
                    msg.what = MSG_CHECK_OTA_SUCCESS;
                    msg.arg1 = commandBase.getOpCode();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "GetDeviceInfo--onErrCode----" + baseError);
                Message msg = new Message();
                msg.what = MSG_CHECK_OTA_RESULT_FAIL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Requires mLastFirmwareVersion to have been set by the earlier lookup. If the device now
     * reports that same version, for example 1.2.3 and 1.2.3, flag 0 means success. Flag 1 sets
     * the device type and downloads again through the 1005 message. A different version, or a null
     * reply, gives UPGRADE_STATUS_CHECK_VERSION_ERROR.
     */
    private void processCheckOTAStatus(CommonResponse rsp) {
        if (rsp != null) {
            GetTargetInfoResponse response = (GetTargetInfoResponse) rsp;
            if (response != null) {
                mCurFirmwareVersion = response.getVersionName();
                ZMILogger.d(TAG, "processCheckOTAStatus: mCurFirmwareVersion=" + mCurFirmwareVersion);
                ZMILogger.d(TAG, "processCheckOTAStatus: mLastFirmwareVersion=" + mLastFirmwareVersion);
                if (mLastFirmwareVersion.equalsIgnoreCase(mCurFirmwareVersion)) {
                    if (response.getMandatoryUpgradeFlag() == 1) {
                        ZMILogger.d(TAG, "processCheckOTAStatus, update filesystem");

                        setDeviceType();
                        Message msg = new Message();
                        msg.what = 1005;
                        msg.arg1 = 0;
                        mHandler.sendMessage(msg);
                    } else {
                        mUpgradeStatus = UPGRADE_STATUS_SUCCESS;
                        OnUpdateUI();
                    }
                } else {
                    mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_ERROR;
                    ZMILogger.v(TAG, "error 2 ");
                    OnUpdateUI();
                }
                return;
            }
        }
        mUpgradeStatus = UPGRADE_STATUS_CHECK_VERSION_ERROR;
        ZMILogger.v(TAG, "error 1 ");
        OnUpdateUI();
    }


    /**
     * True only for the TW100 PID when the streamed byte total differs from the file length; it
     * makes the post-reboot check report SYNC instead of CHECK_VERSION.
     */
    private boolean isSecondUpdate() {
        return (mPID == BluetoothConstant.TW100_PID && mOTAFileLength != mSendDataLength);
    }

    /**
     * Leaving is refused with a toast while the status is 4, 5 or 6 (downloading, installing or
     * SYNC); every other status leaves normally.
     */
    @Override
    public void onBackPressed() {

        ZMILogger.d(TAG, "Enter onBackPressed");
        if (mUpgradeStatus >= UPGRADE_STATUS_DOWNLOADING && mUpgradeStatus < UPGRADE_STATUS_INSTALLED) {
            showToast(R.string.update_exit_hint);
            ZMILogger.d(TAG, "upgrading ,can not exit");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses the same range test as onBackPressed, but finishes silently, and only when the status
     * is outside the in-progress range.
     */
    private void exit() {
        ZMILogger.d(TAG, "Enter exit mUpgradeStatus=" + mUpgradeStatus);
        if (mUpgradeStatus < UPGRADE_STATUS_DOWNLOADING || mUpgradeStatus >= UPGRADE_STATUS_INSTALLED) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock at once instead of waiting for the scheduled release, then closes
        // the image file and tears down the Bluetooth helper. Only MSG_REFRESH_UI is removed from
        // the handler queue, and the React callback is cleared.
        releaseWakeLockScreen();
        if (mOTARandomAccessFile != null) {
            try {
                mOTARandomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (blueZiMiUtils != null) {
            blueZiMiUtils.destroy();
            blueZiMiUtils = null;
        }

        mHandler.removeMessages(MSG_REFRESH_UI);
        RNCommon.setOtaCallBack(null);
        super.onDestroy();
    }

    /**
     * Cancels any scheduled release before acquiring, so a lock taken again during a retry is not
     * dropped by a release scheduled for the previous attempt. The lock is acquired with no
     * timeout.
     */
    private void wakeLockScreen() {
        if (mWakeLock != null) {
            mHandler.removeMessages(MSG_RELEASE_WAKELOCK_SCREEN);
            mWakeLock.acquire();
        }
    }

    /**
     * Keeps the screen on for 60 more seconds after a terminal outcome, replacing any release
     * already scheduled.
     */
    private void PreReleaseWakeLockScreen() {
        mHandler.removeMessages(MSG_RELEASE_WAKELOCK_SCREEN);
        // 60秒后释放屏幕唤醒
        mHandler.sendEmptyMessageDelayed(MSG_RELEASE_WAKELOCK_SCREEN, 60000);
    }

    private void releaseWakeLockScreen() {
        mHandler.removeMessages(MSG_RELEASE_WAKELOCK_SCREEN);
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Sends command type 4 with a single zero byte. A CommandWithParamAndResponse reply leads to a
     * new device-info read. An SDK error posts MSG_SET_DEVICE_TYPE_FAIL, which falls into
     * handleMessage's default case.
     */
    private void setDeviceType() {

        byte[] shadowTypeData = {0};
        if (bluetoothDeviceExt == null) {
            return;
        }
        new CmdUtils().sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 4, false, shadowTypeData, new CommandCallback() {
            @Override
            public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                ZMILogger.e(TAG, "setDeviceType--3333--" + commandBase);
                if (commandBase instanceof CommandWithParamAndResponse) {
                    CommonResponse response = ((CommandWithParamAndResponse) commandBase).getResponse();
                    Message msg = new Message();
                    msg.what = MSG_SET_DEVICE_TYPE_SUCCESS;
                    msg.arg1 = commandBase.getOpCode();
                    msg.obj = response;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                ZMILogger.e(TAG, "error--3333--" + baseError);
                Message msg = new Message();
                msg.what = MSG_SET_DEVICE_TYPE_FAIL;
                msg.arg1 = baseError.getCode();
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * The response is not inspected; any reply restarts the device-info query.
     */
    private void processSetDeviceTypeResponse(CommonResponse response) {
        ZMILogger.e(TAG, "processSetDeviceTypeResponse------===========");
        Message msg = mHandler.obtainMessage(MSG_GET_DEVICE_INFO);
        mHandler.sendMessage(msg);
    }

    /**
     * Builds the stored image name from the PID and VID in lowercase hex and the MAC without
     * colons. For example, PID 258 and VID 4 give rom_102_4_ followed by the MAC and .bin.
     */
    private String GetFirmwareName() {

        String mac = mStrMacAddress.replace(":", "");
        return String.format("rom_%x_%x_%s.bin", mPID, mVID, mac);
    }

    /**
     * Only ZIMI_VID devices with the TW100 or TW101 PID are treated as having a battery box; only
     * these get the battery threshold check.
     */
    private boolean IsHaveBatteryBox() {
        return mVID == BluetoothConstant.ZIMI_VID
                && (mPID == BluetoothConstant.TW100_PID || mPID == BluetoothConstant.TW101_PID);
    }

    /**
     * 升级失败显示弹框
     */
    private void showCommonDialog(String string) {
        // The dialog is shown with showNow before its text and callbacks are set. OK re-reads the
        // battery box level in the low-battery state; in any other state it restarts installation
        // from the stored file. Cancel closes the activity.
        CommonDialogFragment cdf = new CommonDialogFragment();
        cdf.showNow(getSupportFragmentManager(), "common");
        cdf.setTitle(getResources().getString(R.string.hint), string);
        cdf.setBtnOk(getResources().getString(R.string.immediately_try));
        cdf.setBtnCancel(getResources().getString(R.string.talk_later));
        cdf.setCancelVisibility(View.VISIBLE);
        cdf.setCancelCallback(new CommonDialogFragment.CancelCallBack() {
            @Override
            public void OnCancel() {
                finish();
            }
        });
        cdf.setOkCallback(new CommonDialogFragment.OkCallBack() {
            @Override
            public void OnOk() {
                if (mUpgradeStatus == UPGRADE_STATUS_BATTERYBOX_LOW) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_BATTERYBOX_MIN);
                } else {
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_ROM_SUCCESS);
                }
            }
        });
    }

    /**
     * Reached only through MSG_RECONNECT. After CheckBluetoothConnect confirms the MAC, it tags
     * the device map with a ConnectID and sets channel type 1 with a direct SPP connection. It
     * turns on the MMA service for fast-pair models, and for bonded fast-pair devices when
     * CommonUtil.isMiui() is true it sets channel type 1 and direct SPP again. Then the engine is
     * asked to connect.
     */
    private void onConnect() {
        boolean isConnect = CheckBluetoothConnect(mStrMacAddress);
        if (!isConnect) {
            return;
        }
        BluetoothDeviceExt deviceExt = bluetoothDeviceExt;
        // 添加一个唯一识别ID
        HashMap<String, Object> map = new HashMap<>();
        map.put("ConnectID", 9999);
        deviceExt.setMap(map);
        // 默认直接通过SPP通道连接
        deviceExt.setChannelType(1);
        deviceExt.setIsDirectlyConnectSpp(true);

        if (deviceExt.getType() == 3 &&
                deviceExt.getChannelType() != 0) {
            deviceExt.setIsDirectlyConnectSpp(true);
        }

        // The bond check uses the classic (EDR) device object; a null device counts as not bonded.
        BluetoothDevice current = deviceExt.getEdrDevice();
        boolean hasBondDevice = null != current
                && current.getBondState() == BluetoothDevice.BOND_BONDED;
        boolean isFastPairDevice = SmartHomeApplication.getApplication().getCustomizedWay().isFastPairDevice(
                deviceExt.getVendorID(), deviceExt.getProductID()
        );

        if (isFastPairDevice) {
            deviceExt.setUseMmaService(true);
        }

        if (hasBondDevice && isFastPairDevice && CommonUtil.isMiui()) {
            deviceExt.setChannelType(1);
            deviceExt.setIsDirectlyConnectSpp(true);
        }

        XLog.e("#AIVS#", "最终的设备参数-------" + deviceExt.toString());
        mEngineImpl.connect(deviceExt);
    }
}
