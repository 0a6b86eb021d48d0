/*
 * Wraps a BluetoothEngine for one earbud device identified by MAC address, product ID and vendor
 * ID. It builds the BluetoothDeviceExt that the commands target, connects, scans and disconnects
 * through the engine, and sends settings as hex text or byte arrays through CmdUtils or as typed
 * vendor command objects. Engine events pass through one IBluetoothEventListener: the connection
 * and command callbacks ignore other addresses, device status reports are acknowledged, and
 * battery, noise-control, fit, wear and ear-cap data are decoded for the optional listener fields.
 * A BroadcastReceiver, registered on request, reports ACL connect and disconnect for the same
 * address. Commands need both the engine, which exists only when hasPermission passes, and the
 * device object; replies return through CommandCallback or EngineCallback, and destroy detaches
 * the receiver and the engine listener.
 */
package com.mivotec.purpods.utils.blue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.ScanConfig;
import com.xiaomi.aivsbluetoothsdk.impl.BluetoothEngine;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.interfaces.IBluetoothEventListener;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.NotifyDeviceConfigCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.ReportDeviceStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiReportDeviceStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsEnableSoundIdCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsGetDefaultSoundIDCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsGetHearingHealthDataCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSaveEqualizerCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetEarCapTypeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetEnableSlideCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetSoundIDCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsSetWindDetectCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStartSoundIdCALICmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStartSoundIdTestCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStopSoundIdCALICmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.command.ZiMiTwsStopSoundIdTestCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsEnableSoundIdParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSaveEqualizerParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEarCapTypeParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetEnableSlideParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetSoundIDParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsSetWindDetectParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.param.ZiMiTwsStartSoundIdCALIParam;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZiMiAlarmGetDeviceInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.response.ZimiGetDefaultSoundIDResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.CommonUtil;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;
import com.xiaomi.peqsdk.PeqBandInfo;
import com.xiaomi.peqsdk.PeqMgr;
import com.mivotec.purpods.aivs.CmdUtils;
import com.mivotec.purpods.aivs.bean.CmdBean;
import com.mivotec.purpods.application.SmartHomeApplication;
import com.mivotec.purpods.beans.LogBatteryBean;
import com.mivotec.purpods.utils.BluetoothUtils;
import com.mivotec.purpods.utils.DevCacheUtils;
import com.mivotec.purpods.utils.TimeFormat;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.stream.IntStream;

/**
 * The engine is taken from SmartHomeApplication rather than created here, while the device object,
 * address, IDs and listener fields belong to each instance.
 */
public class BlueZiMiUtils {

    /**
     * Status values the broadcast receiver passes to BluetoothConnectListener.blueStatus for ACL
     * connect and disconnect of the tracked address; they are separate from the small codes given
     * to onConnection.
     */
    public static final int MSG_BLUE_STATE_CONNECT = 100000;
    public static final int MSG_BLUE_STATE_DISCONNECT = 100001;
    /**
     * Tag for the android.util.Log calls; the XLog calls use their own tags.
     */
    private static final String TAG = "Reason:" + BlueZiMiUtils.class.getSimpleName();
    /**
     * Uppercase hex digit table indexed by a 4-bit value from 0 to 15; str2HexStr reads it twice
     * per byte.
     */
    private static final char[] mChars = "0123456789ABCDEF".toCharArray();
    /**
     * Address that filters engine callbacks and broadcasts. It stays null after the one-argument
     * constructor until setDeviceExt or setBluetoothDevice sets it; while null, onConnection
     * returns at once and onDeviceCommand drops every command because equalsIgnoreCase(null) is
     * false.
     */
    private String mStrMacAddress;
    /**
     * Copied into each rebuilt BluetoothDeviceExt; the vendor command constructors read the IDs
     * back from the device object, not from these fields.
     */
    private int mPID;
    private int mVID;
    /**
     * Stays null when hasPermission fails in createEngineImpl, and the methods that check it then
     * do nothing.
     */
    private BluetoothEngine mEngineImpl;
    /**
     * Target of nearly every command; settingDeviceExt replaces it with a new instance each time
     * it runs, which includes every onConnect call.
     */
    private BluetoothDeviceExt bluetoothDeviceExt;
    private Context context;
    /**
     * Created by initRegister and cleared by unRegister; a non-null value means a receiver is
     * registered on the application context.
     */
    private BluetoothBroadcastReceiver mReceiver;
    private BluetoothDevice bluetoothDevice;
    /**
     * Added to the engine in createEngineImpl and removed in removeBluetoothEventListener. It
     * turns engine events into calls on the listener fields declared after it, each guarded by a
     * null check, so events that arrive without a listener are dropped.
     */
    private IBluetoothEventListener mbluetoothEventListener = new IBluetoothEventListener() {
        // Logged only, like the power, bond, A2DP, HFP, SPP, BLE, data, voice data and system
        // profile callbacks below; none of them reaches a listener field.
        @Override
        public void onAdapterStatus(boolean bEnabled, boolean bHasBle) {
            XLog.e("zzc", "onAdapterStatus---" + bEnabled + bHasBle);
        }

        // Passes scan start and stop straight to discoveryListener when one is set.
        @Override
        public void onDiscoveryStatus(boolean bBle, boolean bStart) {
            if (discoveryListener != null) {
                discoveryListener.onDiscoveryStatus(bBle, bStart);
            }
        }

        // Forwards each non-null found device without an address filter, so discoveryListener sees
        // all scan results, not only the tracked earbuds.
        @Override
        public void onDiscovery(BluetoothDeviceExt device) {
            if (device != null) {
                Log.e(TAG, "onDiscovery--" + device.toString());
                if (discoveryListener != null) {
                    discoveryListener.onDiscovery(device);
                }
            }

        }

        // The active device change is neither logged nor forwarded.
        @Override
        public void onActiveDeviceChanged(BluetoothDevice device) {
        }

        @Override
        public void onPowerMode(BluetoothDeviceExt device, int mode) {
            XLog.e("zzc", "onPowerMode--" + mode);
        }

        // Reports connection changes of the tracked device. Order matters: a null tracked address
        // returns first; then an event whose classic device has no address becomes status 5 on the
        // stored bluetoothDeviceExt, the code the switch below labels as a failed connection; only
        // then are other addresses skipped. Example: a matching address with status 2 reaches the
        // listener and logs success.
        @Override
        public void onConnection(BluetoothDeviceExt device, int connection) {
            if (mStrMacAddress == null) {
                return;
            }
            if (device.getEdrDevice().getAddress() == null) {
                if (bluetoothConnectListener != null) {
                    bluetoothConnectListener.onConnection(bluetoothDeviceExt, 5);
                }
                return;
            }
            // Exact, case-sensitive comparison; onDeviceCommand and the broadcast receiver compare
            // ignoring case.
            if (!mStrMacAddress.equals(device.getEdrDevice().getAddress())) {
                return;
            }
            XLog.w("zzc", "-onConnection- status : " + connection);
            device.getMap();
            // The listener is told before the switch runs, so it sees every status, including
            // values the switch does not log.
            if (bluetoothConnectListener != null) {
                bluetoothConnectListener.onConnection(device, connection);
            }
            // Codes 2 and 4 share the success branch; any value other than 0, 1, 2, 4 and 5
            // reaches the listener but is not logged.
            switch (connection) {
                case 0:
                    Log.e(TAG, "蓝牙断开------");
                    break;
                case 1:
                    Log.e(TAG, "蓝牙正在连接中------");
                    break;
                case 2:
                case 4:
                    Log.e(TAG, "连接蓝牙成功------" + device.getName());
                    break;
                case 5:
                    Log.e(TAG, "蓝牙连接失败------");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onBondStatus(BluetoothDeviceExt device, int status) {
            XLog.e("zzc", "onBondStatus---" + status);
        }

        @Override
        public void onA2dpStatus(BluetoothDeviceExt device, int status) {
            XLog.e("zzc", "onA2dpStatus---" + status);
        }

        @Override
        public void onHfpStatus(BluetoothDeviceExt devive, int status) {
            XLog.e("zzc", "onHfpStatus---" + status);
        }

        @Override
        public void onSppStatus(BluetoothDeviceExt devive, int status) {
            XLog.e("zzc", "onSppStatus--" + status);
        }

        @Override
        public void onBleStatus(BluetoothDeviceExt devive, int status) {
            XLog.e("onBleStatus", "onBleStatus--" + status);
        }

        // Handles commands the device starts, for the tracked address only. Each of the three
        // recognised types is acknowledged with status 0 through sendCmdResponse before its
        // payload is read, so the device gets its reply even when the payload is too short to
        // parse; other types are neither answered nor parsed.
        @Override
        public void onDeviceCommand(BluetoothDeviceExt devive, CommandBase command) {
            Log.e(TAG, "onDeviceCommand: " + command.getClass());
            // A command from any other address is dropped without a response.
            if (!devive.getAddress().equalsIgnoreCase(mStrMacAddress)) {
                return;
            }
            if (command instanceof ReportDeviceStatusCmd) {
                command.setStatus(0);
                mEngineImpl.sendCmdResponse(devive, command);
                ReportDeviceStatusCmd reportDeviceStatusCmd = (ReportDeviceStatusCmd) command;
                byte[] paramData = reportDeviceStatusCmd.getParam().getParamData();
                String bytePrint = new String();
                for (byte b : paramData) {
                    bytePrint += b + ",";
                }
                Log.e(TAG, "ReportDeviceStatusCmd: " + bytePrint);
                // Only opcode 0x0E is parsed. Byte 1 picks the report: 0x00 carries left, right
                // and box levels in bytes 2 to 4, and 0x04 carries one value in byte 2 for the ANC
                // listener. Each branch checks the highest index it reads, so a 4-byte battery
                // report is skipped.
                if (reportDeviceStatusCmd.getOpCode() == 0x0E && isIndexInRange(paramData, 1)) {
                    if (paramData[1] == 0x00 && isIndexInRange(paramData, 4)) {
                        byte left = paramData[2];
                        byte right = paramData[3];
                        byte box = paramData[4];
                        // The bean only feeds the log line below; it is not kept.
                        LogBatteryBean bean = new LogBatteryBean();
                        bean.setDeviceExt(devive);
                        bean.setParamData(paramData);
                        Log.i("ZMIHearElectricLiveData", bean.toString());
                        // Battery values go into HeadsetStateUtils before the listeners run, and
                        // the headset listener then receives the static leftLine and rightLine
                        // fields of that class rather than the raw bytes.
                        HeadsetStateUtils.getInstance().setBatteryValue(left, right);
                        if (bluetoothBatteryListener != null) {
                            // callback battery
                            bluetoothBatteryListener.battery(left, right, box);
                        }
                        if(headsetStateListener != null){
                            headsetStateListener.notifyLineState(HeadsetStateUtils.leftLine, HeadsetStateUtils.rightLine);
                        }
                    } else if (paramData[1] == 0x04 && isIndexInRange(paramData, 2)) {
                        Log.e(TAG, "ATTR_TYPE_ANC_STATUS: " + paramData[2]);
                        if (bluetoothANCListener != null) {
                            //noise reduction status
                            bluetoothANCListener.ancModule(paramData[2]);
                        }
                    }
                }
            } else if (command instanceof NotifyDeviceConfigCmd) {
                command.setStatus(0);
                mEngineImpl.sendCmdResponse(devive, command);

                NotifyDeviceConfigCmd notifyDeviceConfigCmd = (NotifyDeviceConfigCmd) command;
                byte[] paramData = notifyDeviceConfigCmd.getParam().getParamData();
                String bytePrint = new String();
                for (byte b : paramData) {
                    bytePrint += b + "，";
                }
                Log.e(TAG, "NotifyDeviceConfigCmd: " + bytePrint);
                // Opcode 0xF4 payloads use byte 0 as an offset and byte 2 as the entry type.
                // Example for type 0x06 with payload {4, 0, 6, 1, 2}: len is 4, so left is byte 3
                // (1) and right is byte 4 (2). A negative byte 0 fails the range checks and
                // nothing is reported.
                if (notifyDeviceConfigCmd.getOpCode() == 0xF4 && isIndexInRange(paramData, 2)) {
                    byte len = paramData[0];
                    byte type = paramData[2];
                    if (type == 0x06 && isIndexInRange(paramData, len - 1) && isIndexInRange(paramData, len)) {
                        byte left = paramData[len - 1];
                        byte right = paramData[len];
                        if (bluetoothEarFitListener != null) {
                            bluetoothEarFitListener.earFit(left, right);
                        }
                    } else if (type == 0x0C && isIndexInRange(paramData, len)) {
                        String binaryString = Integer.toBinaryString(paramData[len]);
                        HeadsetStateUtils.getInstance().setState(binaryString);
                        Log.e(TAG, "ear status: " + binaryString);
                        NotifyLostUtils.getInstance(context).setNotify(binaryString);
                        if(headsetStateListener != null){
                            headsetStateListener.notifyHeadsetState(HeadsetStateUtils.leftHeadset, HeadsetStateUtils.rightHeadset);
                        }
                    } else if (type == 0x0B && isIndexInRange(paramData, 4)) {
                        Log.e(TAG, "Notify anc mode " + paramData[3] + "level " + paramData[4]);
                        if (bluetoothANCListener != null) {
                            //noise reduction status
                            bluetoothANCListener.ancModuleLevel(paramData[3], paramData[4]);
                        }
                    }
                }

            } else if (command instanceof ZiMiReportDeviceStatusCmd) {
                // The ear-cap values come from a typed parameter, so no range checks are needed;
                // the listener arguments are ordered status, exist, type, not the read order
                // status, type, exist.
                command.setStatus(0);
                mEngineImpl.sendCmdResponse(devive, command);
                ZiMiReportDeviceStatusCmd reportDeviceStatusCmd = (ZiMiReportDeviceStatusCmd) command;
                byte capStatus = reportDeviceStatusCmd.getParam().getEar_cap_status();
                byte capType = reportDeviceStatusCmd.getParam().getEar_cap_type();
                byte capExist = reportDeviceStatusCmd.getParam().getEar_cap_exist();
                Log.e(TAG, "onDeviceCommand: response " + capStatus + "--capType--" + capType + " capExist " + capExist);
                if (earCapListener != null) {
                    earCapListener.notifyEarCap(capStatus, capExist, capType);
                }
            }
        }

        @Override
        public void onDeviceData(BluetoothDeviceExt devive, byte[] data) {
            // Raw data is only logged, decoded with the platform default charset.
            XLog.e("zzc", "onDeviceData----" + new String(data));
        }

        @Override
        public void onDeviceVoiceData(BluetoothDeviceExt devive, byte[] data) {
            XLog.e("zzc", "onDeviceVoiceData----" + new String(data));
        }

        @Override
        public void onSystemA2dpStatus(BluetoothDevice devive, int status) {
            XLog.e("zzc", "onSystemA2dpStatus---" + status);

        }

        @Override
        public void onSystemHfpStatus(BluetoothDevice devive, int status) {
            XLog.e("zzc", "onSystemHfpStatus---" + status);
        }

        // Only subcodes 8195 and 8214 reach discoveryListener; every other error is logged here
        // and reaches no listener.
        @Override
        public void onError(BluetoothDeviceExt devive, BaseError error) {
            XLog.e("zzc", "错误 have error : " + error);
            if (error.getSubCode() == 8195) {
                if (discoveryListener != null) {
                    discoveryListener.onError(devive, error);
                }
            } else if (error.getSubCode() == 8214) {
                if (discoveryListener != null) {
                    discoveryListener.onError(devive, error);
                }
            }

        }
    };
    /**
     * Optional listener fields, each set by its setter and read from the engine or broadcast
     * callbacks; destroy clears only the ANC and discovery ones.
     */
    private BluetoothBatteryListener bluetoothBatteryListener;
    private BluetoothANCListener bluetoothANCListener;
    private BluetoothConnectListener bluetoothConnectListener;
    private BluetoothEarFitListener bluetoothEarFitListener;
    private DiscoveryListener discoveryListener;
    private HeadsetStateListener headsetStateListener;
    private EarCapListener earCapListener;

    /**
     * Bounds check used before every indexed read of device bytes; a null array or a negative
     * index gives false. Example: for length 5, index 4 is true while 5 and -1 are false.
     */
    private static boolean isIndexInRange(byte[] data, int index) {
        return data != null && index >= 0 && index < data.length;
    }


    /**
     * Keeps the application context, so the receiver and preferences use it rather than the
     * caller's context. The device object is built only when permissions pass, and
     * createEngineImpl repeats the check, so with permissions missing both fields stay null.
     */
    public BlueZiMiUtils(Context context, String mac, int PID, int VID) {
        mStrMacAddress = mac;
        mPID = PID;
        mVID = VID;
        this.context = context.getApplicationContext();
        if (hasPermission(context)) {
            settingDeviceExt();
        }
        createEngineImpl();
    }

    /**
     * Leaves address, IDs and device object unset; setDeviceExt or setBluetoothDevice must run
     * before commands or connection callbacks can do anything.
     */
    public BlueZiMiUtils(Context context) {
        this.context = context.getApplicationContext();
        createEngineImpl();
    }

    /**
     * initialize BluetoothEngine
     * Need to listen for data reported from the device
     */
    public void createEngineImpl() {
        // Without permissions mEngineImpl stays null; calling again after they are granted sets
        // the engine and adds the event listener.
        if (hasPermission(context)) {
            mEngineImpl = SmartHomeApplication.getApplication().getXm_bluetoothManager();
            mEngineImpl.addEventListener(mbluetoothEventListener);
        }
    }

    public boolean hasPermission(Context context) {
        // API levels up to 30 need no runtime check; above that, scan, connect and advertise must
        // all be granted, and one missing permission makes the result false.
        return Build.VERSION.SDK_INT <= 30 || (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * register bluetooth broadcast receiver
     */
    public void addBluetoothStateReceiver() {
        // Call once per instance; unRegister removes only the receiver held in mReceiver.
        initRegister();
    }

    /**
     * used to initialize the instance object（BluetoothDeviceExt）
     *
     * @param mac : get the MacAddress
     * @param PID   : get the ProductId
     * @param VID   : get the VendorId
     */
    public void setDeviceExt(String mac, int PID, int VID) {
        // Clearing and rebuilding the device object means commands sent afterwards target the new
        // address and IDs.
        mStrMacAddress = mac;
        mPID = PID;
        mVID = VID;
        bluetoothDeviceExt = null;
        settingDeviceExt();
    }

    public void setBluetoothDevice(String mac, int PID, int VID, BluetoothDeviceExt BluetoothDeviceExt) {
        mStrMacAddress = mac;
        mPID = PID;
        mVID = VID;
        // The passed object is held only until settingDeviceExt, which builds a new
        // BluetoothDeviceExt from the address and replaces it.
        this.bluetoothDeviceExt = BluetoothDeviceExt;
        settingDeviceExt();
    }

    /**
     * Rebuilds bluetoothDeviceExt from mStrMacAddress, preferring a device BluetoothUtils reports
     * as connected and otherwise using the adapter's remote device for that address. The new
     * object gets the stored IDs, a map holding ConnectID, channel type 1, then SPP and service
     * flags derived from device type, bond state and the fast-pair check.
     */
    private void settingDeviceExt() {
        BluetoothDevice connectDevice = BluetoothUtils.getConnectDevice(mStrMacAddress);
        if(connectDevice==null){
            // getRemoteDevice throws IllegalArgumentException for a malformed address, so
            // mStrMacAddress must be a valid colon-separated hardware address here.
            connectDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mStrMacAddress);
        }
        bluetoothDeviceExt = new BluetoothDeviceExt(connectDevice);
        bluetoothDeviceExt.setProductID(mPID);
        bluetoothDeviceExt.setVendorID(mVID);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ConnectID", 9999);
        bluetoothDeviceExt.setMap(map);
        bluetoothDeviceExt.setChannelType(1);

        // With channel type 1 set just above, a dual-mode device is marked for direct SPP
        // connection.
        if (bluetoothDeviceExt.getType() == BluetoothDevice.DEVICE_TYPE_DUAL && bluetoothDeviceExt.getChannelType() != 0) {
            bluetoothDeviceExt.setIsDirectlyConnectSpp(true);
        }

        BluetoothDevice device = bluetoothDeviceExt.getEdrDevice();
        // A null classic device counts as not bonded.
        boolean isOldBond = device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
        // The fast-pair decision comes from the application's customized-way object, using the
        // vendor and product IDs just copied in.
        boolean isFastPair = SmartHomeApplication.getApplication().getCustomizedWay().isFastPairDevice(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
        if (isFastPair) {
            bluetoothDeviceExt.setUseMmaService(true);
        }
        //旧设备重连，配对信息保存在手机系统中的快速配对的设备走RFComm
        if (isOldBond && isFastPair && CommonUtil.isMiui()) {
            //配对时使用spp连接时需要设定此参数
            bluetoothDeviceExt.setChannelType(1);
            bluetoothDeviceExt.setIsDirectlyConnectSpp(true);
        }
    }

    /**
     * 连接bt
     *
     * @return 是否成功连接
     */
    public boolean onConnect() {
        // Returns false without touching the device object when there is no engine. Otherwise the
        // device object is rebuilt, and the result is whether the system reports the device
        // connected, whether or not the engine connect was requested.
        if(mEngineImpl==null){
            Log.e(TAG, "onConnect: mEngineImpl null ");
            return false;
        }
        settingDeviceExt();

        boolean isConnect = BluetoothUtils.isDeviceConnected(bluetoothDeviceExt.getEdrDevice());
        Log.e(TAG, "onConnect: ---isConnect---" + isConnect);
        Log.e(TAG, "onConnect: isConnecting " + mEngineImpl.isConnecting());
        //通过接口判断当前蓝牙设备是否已连接
        if (isConnect && !DevCacheUtils.getInstance().isDisContains(bluetoothDeviceExt.getAddress())) {
            // The engine connect runs only when the system link is up and
            // DevCacheUtils.isDisContains does not list the address; a device the system does not
            // report as connected is never connected here.
            Log.e(TAG, "connecting dev mac : " + bluetoothDeviceExt.getAddress());
            mEngineImpl.connect(bluetoothDeviceExt);
        }
        return isConnect;
    }

    public boolean isConnecting() {
        // Without an engine the answer is false.
        if (mEngineImpl != null) {
            return mEngineImpl.isConnecting();
        }
        return false;
    }

    public boolean isConnect(String mac){
        // Case-insensitive search of the engine's connected list; entries without an address are
        // skipped, and without an engine the result is false.
        if(mEngineImpl != null){
            for (BluetoothDeviceExt item : mEngineImpl.getConnectedDevice()) {
               String address = item.getAddress();
               if(address != null && mac.equalsIgnoreCase(address)){
                   Log.e(TAG, "getConnectedDevice contain dev " + mac);
                   return true;
               }
            }
        }
        return false;
    }

    /**
     * 重连设备
     */
    public void connectDev() {
        // Unlike onConnect this skips the rebuild and the system-connected check, so it connects
        // whatever bluetoothDeviceExt currently holds.
        if (mEngineImpl != null) {
            mEngineImpl.connect(bluetoothDeviceExt);
        }
    }

    public void disconnectChannel() {
        // Closes only the engine channel of the tracked device; disconnect below calls the
        // engine's full disconnect instead.
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            mEngineImpl.disconnectChannel(bluetoothDeviceExt);
        }
    }

    public void disconnectAllEar(){
        Log.e(TAG, "disconnectAllEar: ");
        // Closes the channel of every device the engine lists as connected, not only the tracked
        // address.
        if(mEngineImpl != null){
            for (BluetoothDeviceExt item : mEngineImpl.getConnectedDevice()) {
                String address = item.getAddress();
                Log.e(TAG, "disconnectAllEar: name:" + item.getName() + "address:" +address);
                mEngineImpl.disconnectChannel(item);
            }
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            mEngineImpl.disconnect(bluetoothDeviceExt);
        }
    }

    /**
     * obtain BluetoothDeviceExt
     *
     * @return BluetoothDeviceExt
     */
    public BluetoothDeviceExt getBluetoothDeviceExt() {
        return bluetoothDeviceExt;
    }

    /**
     * obtain the implementation class object（BluetoothEngine）
     *
     * @return BluetoothEngine
     */
    public BluetoothEngine getEngineImpl() {
        return mEngineImpl;
    }

    /**
     * start scanning
     */
    public void startScan() {
        // Scans only when the engine's current scan status is not 0; forceStartScan skips this
        // check and always calls scanDev.
        if(mEngineImpl != null && mEngineImpl.getCurrentScanStatus()!=0){

            scanDev();
        }
    }

    public void forceStartScan() {
        scanDev();
    }

    /**
     * Builds a new scan configuration on each call: type 0, a 300000 timeout, low-power BLE
     * scanning off, RSSI threshold -99 and a map holding ScanID. Results come back through
     * onDiscovery and onDiscoveryStatus.
     */
    private void scanDev() {
        if (mEngineImpl != null) {
            Log.e(TAG, "startScan");
            ScanConfig scanConfig = new ScanConfig();
            scanConfig.setType(0);
            scanConfig.setTimeout(300_000);
            scanConfig.setBleLowPowerScan(false);
            scanConfig.setRssiThreshold(-99);
            HashMap<String, Object> map = new HashMap<>();
            map.put("ScanID", 10000);
            scanConfig.setMap(map);
            mEngineImpl.startScan(scanConfig);
        }
    }


    /**
     * stop scanning
     */
    public void stopScan() {
        if (mEngineImpl != null) {
            // The engine stop is skipped while the scan status is 2.
            if(mEngineImpl.getCurrentScanStatus()!=2){
                Log.e(TAG, "stopScan");
                mEngineImpl.stopScan();
            }
        }
    }

    /**
     * remove an event listener
     */
    public void removeBluetoothEventListener() {
        // After removal no engine event reaches the listener fields of this instance; destroy
        // calls this.
        if (mEngineImpl != null && mbluetoothEventListener != null) {
            mEngineImpl.removeEventListener(mbluetoothEventListener);
        }
    }

    /**
     * Builds hex text as "04000B0", the type digit, "0", then the code digit. Example: type 1 and
     * code 2 give "04000B0102". Both must be 0 to 9, since they are appended as decimal text and a
     * second digit would shift every later byte. The first byte equals the count of bytes after
     * it, the rule setDevicesAlias computes.
     */
    public void setANC(int type, int code, CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            String result = "04000B0" + type + "0" + code;
            Log.e("result", result);
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, result, callBack);
        }
    }

    /**
     * Same layout with three bytes after the length: code 1 gives "03000B01", and code must again
     * be a single decimal digit.
     */
    public void setANCModule(int code, CommandCallback callBack) {
        if (bluetoothDeviceExt != null) {
            String result = "03000B0" + code;
            Log.e("result", result);
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, result, callBack);
        }
    }

    /**
     * Writes entry 0007 with one digit: code 3 gives "03000703", so code must be 0 to 9.
     */
    public void setEQ(int code, CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            String result = "0300070" + code;
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, result, callBack);
        }
    }

    /**
     * Requests entries 000B and 0007, the same selectors setANC and setEQ write; ancAndEq reads a
     * reply with the ANC fields before the EQ field.
     */
    public void getANCAndEQInfo(CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 243, false, "000B0007", callBack);
        }
    }

    /**
     * Reports the EQ mode through EngineCallback with code 0 and the mode, or code 1 and null.
     * Byte 0 of the raw reply is the index of the mode byte. Example: raw data {2, 7, 3} gives
     * index 2 and mode 3. A reply that is not a CommandWithParamAndResponse produces no callback.
     */
    public void getEQMode(EngineCallback callback) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 243, false, "0007", new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof CommandWithParamAndResponse) {
                        CommandWithParamAndResponse cmd = (CommandWithParamAndResponse) commandBase;
                        byte[] bytes = cmd.getResponse().getRawData();
                        if (callback != null) {
                            // A negative byte 0, or one that points past the end, gives code 1
                            // instead of a read.
                            if (isIndexInRange(bytes, 0) && isIndexInRange(bytes, bytes[0])) {
                                callback.callback(0, (int) bytes[bytes[0]]);
                            } else {
                                callback.callback(1, null);
                            }
                        }
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    if (callback != null) {
                        callback.callback(1, null);
                    }
                }
            });
        }
    }

    //获取设置项信息:自动播放/免提前声音/唤醒词选项/声音大小/播放音乐/久坐提醒
    public void getSettingInfo(CommandCallback callBack) {
        // Requests entries 0003, 0004 and 000D in one read with opcode 243; the reply reaches the
        // callback unparsed.
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 243, false, "00030004000D", callBack);
        }
    }

    /**
     * Sends caller-built hex text with opcode 242 and passes level through untouched, so the
     * caller can match replies to requests. Success reports the reply's own opcode; failure
     * reports 242 because there is no reply command.
     */
    public void commonProtocol(String data, int level, ProtocolCallBack callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            int CMD = 242;
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, CMD, false, data, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt devive, CommandBase command) {
                    int opCode = command.getOpCode();
                    if (callBack != null) {
                        callBack.successCallBack(opCode, level, command);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt devive, BaseError error) {
                    if (callBack != null) {
                        callBack.failCallBack(CMD, level, error);
                    }
                }
            });
        }
    }

    /**
     * Sends command type 1 with the vendor flag and casts the reply to
     * ZiMiAlarmGetDeviceInfoResponse; on error the listener gets null, so null means failure.
     * infoListener must not be null, since both paths call it directly, and replies of another
     * class reach it not at all.
     */
    public void getVendorDeviceInfo(DeviceInfoListener infoListener) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 1, true, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt devive, CommandBase command) {
                    if (command instanceof VendorCmdWithResponse) {
                        VendorCmdWithResponse cmdWithResponse = (VendorCmdWithResponse) command;
                        ZiMiAlarmGetDeviceInfoResponse response = (ZiMiAlarmGetDeviceInfoResponse) cmdWithResponse.getResponse();
                        infoListener.deviceInfo(response);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt devive, BaseError error) {
                    Log.e("result", "getVendorDeviceInfo--error-" + error);
                    infoListener.deviceInfo(null);
                }
            });
        }
    }

    public void getDeviceInfo(CommandCallback CallBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            // The command comes from the engine's createCmdByType with type 2 and no parameters,
            // and the wait is 2000, twice the 1000 used by the vendor commands below.
            CmdBean cmdBean = new CmdBean(mEngineImpl.createCmdByType(bluetoothDeviceExt, 2, null));
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmdBean.getCommandBase(), 2000, CallBack);
        }
    }


    public void getDeviceRunInfo(CommandCallback CallBack) {
        Log.e(TAG, "MSG_GET_RUN_INFO55555----");
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            // Reads with command type 9; setDeviceRunInfo writes with type 8, the same type
            // OnSetAutoPlayEnable and setHotWord use with their own three-byte parameters.
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 9, false, CallBack);
        }
    }

    /**
     * set tws-device run info.
     */
    public void setDeviceRunInfo(byte[] params, CommandCallback CallBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 8, false, params, CallBack);
        }
    }

    //get gesture control
    public void getGesture(CommandCallback callBack) {
        // Only a NullPointerException thrown while sending is caught; the callback then gets
        // onErrCode with a null error, so callers must accept a null BaseError.
        try {
            if (bluetoothDeviceExt != null && mEngineImpl != null) {
                CmdUtils cmdUtils = new CmdUtils();
                cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 243, false, "0002000A", callBack);
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "getGesture: ", e);
            Log.e(TAG, "getGesture: " + bluetoothDeviceExt.toString());
            if (callBack != null) {
                callBack.onErrCode(bluetoothDeviceExt, null);
            }
        }
    }


    /**
     * Prefixes the caller's hex text with "05" and "0002". By the length-byte rule params must be
     * exactly three bytes, six hex digits: "010203" gives "050002010203".
     */
    public void setGesture(String params, CommandCallback callBack) {
        StringBuilder sb = new StringBuilder();
        String leng = "05";
        String type = "0002";
        sb.append(leng).append(type).append(params);

        String data = sb.toString();
        Log.e("result", "setGesture: " + data);

        CmdUtils cmdUtils = new CmdUtils();
        cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, data, callBack);
    }

    public void setGestureForCustom(byte index, byte function, CommandCallback callback) {
        // Writes one gesture slot with command type 81 and the vendor flag: slot index, 0x02, the
        // function, 0x07.
        byte[] param = new byte[]{index, 0x02, function, 0x07};
        if (bluetoothDeviceExt != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 81, true, param, callback);
        }
    }

    public void setGestureLong(byte aux, CommandCallback callback) {
        // Same command type 81 with the first three bytes fixed at {0x00, 0x01, 0x06} and aux as
        // the fourth.
        byte[] param = new byte[]{0x00, 0x01, 0x06, aux};
        if (bluetoothDeviceExt != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 81, true, param, callback);
        }
    }

    //anc switch
    public void setANCSwitch(String params, CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            // params must be two bytes, four hex digits, to match the leading 04: "0102" gives
            // "04000A0102".
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, "04000A" + params, callBack);
        }
    }

    public void getEarStatue(CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            // Reads entry 000C with opcode 243; the reply reaches the callback unparsed.
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 243, false, "000C", callBack);
        }
    }

    /**
     * Null or empty names are ignored. The name becomes UTF-8 hex, and the length byte counts the
     * name bytes plus the two selector bytes 0008. Example: "AB" becomes "4142", length 2 + 2 = 4,
     * giving "0400084142". Values from 16 to 255 already give two hex digits and get no zero pad.
     */
    public void setDevicesAlias(String str, CommandCallback callBack) {
        if (str != null && !str.isEmpty()) {
            if (bluetoothDeviceExt != null && mEngineImpl != null) {
                StringBuilder sb = new StringBuilder();
                String strData = str2HexStr(str);

                int strLength = strData.length() / 2 + 2;
                //格式LEN 08+data
                String strLen = (strLength < 16 ? "0" : "") + Integer.toHexString(strLength);
                sb.append(strLen).append("0008").append(strData);
                String command = new String(sb.toString().getBytes(), StandardCharsets.UTF_8);

                CmdUtils cmdUtils = new CmdUtils();
                cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, command, callBack);
            }
        }
    }

    /**
     * Encodes the UTF-8 bytes as uppercase hex, high nibble first, two characters per byte.
     * Masking with 0xF0 before the shift keeps negative bytes in the 0 to 15 range. Example: "é"
     * is 0xC3 0xA9 and gives "C3A9"; null input returns null.
     */
    public static String str2HexStr(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        byte[] bs = str.getBytes(StandardCharsets.UTF_8);
        int bit;
        if (bs == null) {
            return "";
        }
        for (byte b : bs) {
            bit = (b & 0x0f0) >> 4;
            sb.append(mChars[bit]);
            bit = b & 0x0f;
            sb.append(mChars[bit]);
        }
        return sb.toString().trim();
    }

    //setting auto play
    public void OnSetAutoPlayEnable(int enable, CommandCallback CallBack) {
        // Parameters are {0x02, 0x06, flag}; enable 1 sets the flag to 0x01, and any other value
        // sends 0x00, the same as 0.
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            byte[] params = new byte[]{0x02, 0x06, 0x00};
            if (enable == 0) {
                params[2] = 0x00;
            } else if (enable == 1) {
                params[2] = 0x01;
            }
            if (bluetoothDeviceExt != null && mEngineImpl != null) {
                CmdUtils cmdUtils = new CmdUtils();
                cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 8, false, params, CallBack);
            }
        }
    }

    public void setHotWord(int enable, CommandCallback callBack) {
        // Same command type 8 as auto play with second byte 0x02; any enable other than 1 sends
        // 0x00.
        byte[] params = new byte[]{0x02, 0x02, 0x00};
        if (enable == 0) {
            params[2] = 0x00;
        } else if (enable == 1) {
            params[2] = 0x01;
        }
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 8, false, params, callBack);
        }
    }

    public void setVolumeAuto(final int enable, CommandCallback callBack) {
        // Unlike the two setters above, this sends hex text "00" or "01" with command type 82 and
        // the vendor flag; values other than 1 send "00".
        String params = "00";
        if (enable == 0) {
            params = "00";
        } else if (enable == 1) {
            params = "01";
        }
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 82, true, params, callBack);
        }
    }

    public void setEarFit(CommandCallback CallBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            // Writes 01 to entry 0005, and closeEarFit writes 00 to the same entry;
            // bluetoothEarFitListener gets fit values only from the type 0x06 notification in
            // onDeviceCommand.
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, "03000501", CallBack);
        }
    }

    public void closeEarFit(CommandCallback CallBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, "03000500", CallBack);
        }
    }


    public void deleteBluetoothDevice(CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            // Sends {0x02, 0x01} with command type 6; deleteBluetoothPair sends the same bytes
            // with type 15.
            byte[] params = new byte[]{0x02, 0x01};
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 6, false, params, callBack);
        }
    }

    public void deleteBluetoothPair(CommandCallback callBack) {
        byte[] params = new byte[]{0x02, 0x01};
        CmdUtils cmdUtils = new CmdUtils();
        cmdUtils.sendCmdAsync(mEngineImpl, bluetoothDeviceExt, 15, false, params, callBack);
    }

    public void startTestPeq(CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            // Typed vendor command built from the device object's vendor and product IDs and sent
            // with a 1000 timeout, like the other typed vendor commands below; stopTestPeq sends
            // the stop counterpart.
            ZiMiTwsStartSoundIdTestCmd ziMiTwsStartSoundIdTestCmd = new ZiMiTwsStartSoundIdTestCmd(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, ziMiTwsStartSoundIdTestCmd, 1000, callBack);
        }
    }

    public void stopTestPeq(CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            ZiMiTwsStopSoundIdTestCmd ziMiTwsStartSoundIdTestCmd = new ZiMiTwsStopSoundIdTestCmd(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, ziMiTwsStartSoundIdTestCmd, 1000, callBack);
        }
    }

    public void startHearCall(double type, double B, double C, CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            // C is mapped linearly as C × 5000 − 11000, the same scale sendpeq applies to its gain
            // inputs. Example: C = 3 gives 4000 and C = 2 gives -1000. type and B are cast to
            // byte, dropping any fraction.
            int valueUI = (int) (C * 5000 - 11000);
            Log.e(TAG, "startHearCall: " + valueUI);
            Log.e(TAG, "startHearCall: " + C);
            ZiMiTwsStartSoundIdCALIParam param = new ZiMiTwsStartSoundIdCALIParam((byte) type, (byte) B, valueUI);
            ZiMiTwsStartSoundIdCALICmd cmd = new ZiMiTwsStartSoundIdCALICmd(param, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    public void stopHearCall(CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            ZiMiTwsStopSoundIdCALICmd cmd = new ZiMiTwsStopSoundIdCALICmd(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    public void getDefaultSoundID(CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            // Sends the same command as getEqualizer but hands the raw reply to the caller instead
            // of extracting band data.
            ZiMiTwsGetDefaultSoundIDCmd cmd = new ZiMiTwsGetDefaultSoundIDCmd(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    public void enableSoundID(int enable, CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            // enable is passed unchanged; no range is enforced here.
            ZiMiTwsEnableSoundIdParam p = new ZiMiTwsEnableSoundIdParam(enable);
            ZiMiTwsEnableSoundIdCmd cmd = new ZiMiTwsEnableSoundIdCmd(p, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    /**
     * Builds a 28-byte header: 2 and 6, six pairs of a fixed frequency (250 to 8000) and a gain
     * word, then the PeqMgr payload length as two bytes. gainInfo must have at most six entries
     * and gain at least as many as gainInfo. A null payload reports error 3/12292 through the
     * callback and nothing is sent.
     */
    public void sendpeq(int mode, float[] gainInfo, float[] gain, CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            short[] gainValue = {250, 0, 500, 0, 1000, 0, 2000, 0, 4000, 0, 8000, 0};

            byte[] HeaderData = new byte[28];
            float[] peqInfo = new float[6];
            int digital = 5000;
            for (int i = 0; i < gainInfo.length; i++) {
                // Each gain word is gainInfo × 5000 − 11000, stored in slot 2i + 1 next to its
                // frequency. Example: 3.0 becomes 4000.
                short peq = (short) (gainInfo[i] * digital + (short)-11000);
                gainValue[i + i + 1] = peq;
                // The band level is the difference from gain[i] in hundredths: with gain[i] =
                // 3500, (4000 − 3500) / 100 = 5, the 4-to-6 piece maps it to 3.8 + 1 × 0.8 = 4.6,
                // no cap applies, and adding 2 stores 6.6.
                float peqDigital = (peq - gain[i])/100;
                Log.e(TAG, "sendpeq: gainItem " + peq);
                Log.e(TAG, "sendpeq: peq " + peqDigital);
                // Piecewise curve with falling slopes: 1 up to 2, then 0.9, 0.8, 0.6 and 0.2 per
                // unit up to 10, then 0.5; negative differences become 0.
                if (peqDigital < 0) {
                    peqDigital = 0;
                } else if (peqDigital >= 0 && peqDigital <= 2) {
                    peqDigital = 1 * peqDigital;
                } else if (peqDigital > 2 && peqDigital <= 4) {
                    peqDigital = 2 + (peqDigital - 2) * 0.9f;
                } else if (peqDigital > 4 && peqDigital <= 6) {
                    peqDigital = 3.8f + (peqDigital - 4) * 0.8f;
                } else if (peqDigital > 6 && peqDigital <= 8) {
                    peqDigital = 5.4f + (peqDigital - 6) * 0.6f;
                } else if (peqDigital > 8 && peqDigital <= 10) {
                    peqDigital = 6.6f + (peqDigital - 8) * 0.2f;
                } else if (peqDigital > 10) {
                    peqDigital = 7.6f + (peqDigital - 10) * 0.5f;
                }
                // Bands 3 and 4 clamp anything above 6 to 6; the other bands replace anything
                // above 6 with 8. Example: a difference of 20 maps to 12.6, becomes 8, and is
                // stored as 10 after the offset below.
                if (i == 3 || i == 4) {
                    peqDigital = peqDigital > 6 ? 6 : peqDigital;
                } else {
                    peqDigital = peqDigital > 6 ? 8 : peqDigital;
                }
                peqDigital = peqDigital + 2;

                peqInfo[i] = peqDigital;
            }
            //此次属于index 固定字节,
            int index = 0;
            // The two leading bytes go first so the six frequency and gain pairs start at index 2;
            // index ends at 26, where the payload length is written.
            HeaderData[index] = 2;
            index++;
            HeaderData[index] = 6;
            index++;
            for (int i = 0; i < gainValue.length; i++) {
                // Big-endian, high byte first. Example: 4000 is 0x0FA0, written as 0x0F then 0xA0.
                HeaderData[index] = (byte) (gainValue[i] >> 8 & 0x00ff);
                index++;
                HeaderData[index] = (byte) (gainValue[i] & 0x00ff);
                index++;

            }
            Log.e(TAG, "sendpeq: channel " + mode);
            Log.e(TAG, "sendpeq: gainInfo---" + Arrays.toString(gainInfo));
            Log.e(TAG, "sendpeq: peqInfo---" + Arrays.toString(peqInfo));
            Log.e(TAG, "sendpeq: HeaderData---" + Arrays.toString(HeaderData));
            PeqMgr peqMgr = new PeqMgr();
            // Master gain 0 and six bands at the same fixed frequencies as the header, each with
            // its mapped level from peqInfo.
            peqMgr.setMasterGain(0);
            peqMgr.addPeqBandInfo(new PeqBandInfo(250, 250, peqInfo[0], (byte) 1));
            peqMgr.addPeqBandInfo(new PeqBandInfo(500, 500, peqInfo[1], (byte) 1));
            peqMgr.addPeqBandInfo(new PeqBandInfo(1000, 1000, peqInfo[2], (byte) 1));
            peqMgr.addPeqBandInfo(new PeqBandInfo(2000, 2000, peqInfo[3], (byte) 1));
            peqMgr.addPeqBandInfo(new PeqBandInfo(4000, 4000, peqInfo[4], (byte) 1));
            peqMgr.addPeqBandInfo(new PeqBandInfo(8000, 8000, peqInfo[5], (byte) 1));
            byte[] bytes = peqMgr.genPeqPayload();
            if (bytes == null) {
                callBack.onErrCode(bluetoothDeviceExt, new BaseError(3, 12292, "peq payload error."));
                return;
            }
            // The header fills the first 28 bytes and the payload the rest.
            byte[] peqData = new byte[bytes.length + 28];
            HeaderData[index] = (byte) (bytes.length >> 8 & 0x00ff);
            index++;
            HeaderData[index] = (byte) (bytes.length & 0x00ff);

            System.arraycopy(HeaderData, 0, peqData, 0, 28);
            System.arraycopy(bytes, 0, peqData, 28, peqData.length - 28);

            ZiMiTwsSetSoundIDParam param = new ZiMiTwsSetSoundIDParam((byte) mode, peqData);
            ZiMiTwsSetSoundIDCmd cmd = new ZiMiTwsSetSoundIDCmd(param, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    //打开风噪检测
    public void setWindDetect(int enable, CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            ZiMiTwsSetWindDetectParam p = new ZiMiTwsSetWindDetectParam(enable);
            ZiMiTwsSetWindDetectCmd cmd = new ZiMiTwsSetWindDetectCmd(p, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    //获取听力健康
    public void getHearingHealth(CommandCallback callBack) {
        if (mEngineImpl instanceof BluetoothEngine && mEngineImpl != null && bluetoothDeviceExt != null) {
            ZiMiTwsGetHearingHealthDataCmd cmd = new ZiMiTwsGetHearingHealthDataCmd(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callBack);
        }
    }

    //获取设备音效，恢复成出厂设置
    public void getEqualizer(EngineCallback callback) {
        // Reports code 0 with the response's band data on success and code 1 on failure, carrying
        // the engine's BaseError, or null when the device object or engine is missing or an
        // exception is thrown while sending.
        try {
            if (bluetoothDeviceExt != null && mEngineImpl != null) {
                CommandBase command = new ZiMiTwsGetDefaultSoundIDCmd(bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
                Log.e(TAG, "getEqualizer: " + command.toString());
                mEngineImpl.sendCmdAsync(bluetoothDeviceExt, command, 1000, new CommandCallback() {
                    @Override
                    public void onCommandResponse(BluetoothDeviceExt devive, CommandBase command) {
                        // Only a VendorCmdWithResponse reply produces a callback; its response is
                        // cast to ZimiGetDefaultSoundIDResponse.
                        if (command instanceof VendorCmdWithResponse) {
                            VendorCmdWithResponse cmdWithResponse = (VendorCmdWithResponse) command;
                            ZimiGetDefaultSoundIDResponse resBean = (ZimiGetDefaultSoundIDResponse) cmdWithResponse.getResponse();
                            Log.e(TAG, "getEqualizer onCommandResponse: " + resBean.getBandData());
                            if (callback != null) {
                                callback.callback(0, resBean.getBandData());
                            }
                        }
                    }

                    @Override
                    public void onErrCode(BluetoothDeviceExt devive, BaseError error) {
                        if (callback != null) {
                            callback.callback(1, error);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.callback(1, null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getEqualizer: ", e);
            Log.e(TAG, "getEqualizer: " + bluetoothDeviceExt.toString());
            if (callback != null) {
                callback.callback(1, null);
            }
        }
    }

    //发送音效
    public void sendEq(float[] frequency, boolean TW300, EngineCallback callback) {
        // Sends the changeGain data as a sound ID setting with a fixed 0x02 where sendpeq passes
        // its mode. A null from changeGain reports code 1 with null; otherwise code 0 carries the
        // reply command and code 1 the BaseError. With no device object or engine the callback is
        // never called.
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            byte[] peqData = changeGain(frequency, TW300);
            if (peqData == null) {
                if (callback != null) {
                    callback.callback(1, null);
                }
                return;
            }
            ZiMiTwsSetSoundIDParam param = new ZiMiTwsSetSoundIDParam((byte) 0x02, peqData);
            ZiMiTwsSetSoundIDCmd cmd = new ZiMiTwsSetSoundIDCmd(param, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    Log.e(TAG, "onCommandResponse: " + commandBase.toString());
                    if (callback != null) {
                        callback.callback(0, commandBase);
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    Log.e(TAG, "onCommandResponse: " + baseError.toString());
                    if (callback != null) {
                        callback.callback(1, baseError);
                    }
                }
            });
        }
    }

    //保存EQ
    public void saveEqualizer(float[] frequency, boolean TW300, EngineCallback engineCallback) {
        // Same data as sendEq, stored through the save command instead. Success reports code 0
        // with null, and only for a VendorCmdWithResponse reply, so another reply type leaves the
        // callback uncalled.
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            byte[] peqData = changeGain(frequency, TW300);
            if (peqData == null) {
                if (engineCallback != null) {
                    engineCallback.callback(1, null);
                }
                return;
            }
            ZiMiTwsSaveEqualizerParam param = new ZiMiTwsSaveEqualizerParam(peqData);
            ZiMiTwsSaveEqualizerCmd cmd = new ZiMiTwsSaveEqualizerCmd(param, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, new CommandCallback() {
                @Override
                public void onCommandResponse(BluetoothDeviceExt bluetoothDeviceExt, CommandBase commandBase) {
                    if (commandBase instanceof VendorCmdWithResponse) {
                        if (engineCallback != null) {
                            engineCallback.callback(0, null);
                        }
                    }
                }

                @Override
                public void onErrCode(BluetoothDeviceExt bluetoothDeviceExt, BaseError baseError) {
                    if (engineCallback != null) {
                        engineCallback.callback(1, baseError);
                    }
                }
            });
        }
    }


    //构建peq音效
    private byte[] changeGain(float[] frequency, boolean TW300) {
        // Builds the 36-byte header followed by the PeqMgr payload, or returns null when PeqMgr
        // has no payload. When `TW300` is set, all four tables are swapped together. The tables
        // are indexed by band, so they must keep the same length of 8.
        PeqMgr peqMgr = new PeqMgr();
        short[] gainValue = new short[]{100, 200, 400, 800, 1600, 3200, 6400, 12800};
        // Master gain in tenths: -105 becomes -10.5, and the TW300 value -80 becomes -8.0, when
        // passed to setMasterGain below.
        short level = -105;
        float[] offset = new float[]{-15f, -1.4f, -2.8f, 0.4f, -4.6f, 9f, -9.6f, 3.5f};
        float[] peqFreq = new float[]{666.67f, 200f, 400f, 800f, 1600f, 3200f, 6400f, 10666.67f};
        if (TW300) {
            gainValue = new short[]{40, 160, 360, 800, 1600, 3200, 6400, 12800};
            level = -80;
            offset = new float[]{-11.5f, -4.9f, -9.7f, -3.4f, -5.5f, 9.2f, -7f, 3.5f};
            peqFreq = new float[]{160f, 213.33f, 600f, 1000f, 1333.33f, 3200f, 6400f, 12800f};
        }
        // Header layout: 0x04, 0x08, eight 4-byte band entries, then two payload-length bytes, so
        // 2 + 32 + 2 = 36.
        byte[] bytes = new byte[36];
        int i = 0;
        bytes[i] = 0x04;
        i++;
        bytes[i] = 0x08;
        i++;
        //写入全局增益
        peqMgr.setMasterGain((((double) level) / 10.0D));
        //写入8个滤波器的GAIN值
        for (int j = 0; j < frequency.length; j++) {
            short g = gainValue[j];
            // Gains are stored in hundredths and truncated toward zero: 3.5 becomes 350 (0x015E)
            // and -2.25 becomes -225 (0xFF1F). frequency may hold at most eight values, since the
            // tables and the header have room for eight.
            short tmpGain = (short) (frequency[j] * 100);
            Log.e(TAG, "gain: " + tmpGain);
            // Each entry is the band value then the gain, both as big-endian 16-bit words.
            bytes[i] = (byte) (g >> 8 & 0xff);
            i++;
            bytes[i] = (byte) (g & 0xff);
            i++;
            bytes[i] = (byte) (tmpGain >> 8 & 0xff);
            i++;
            bytes[i] = (byte) (tmpGain & 0xff);
            i++;
            // PeqMgr gets the band value, the table frequency and the user gain plus the band
            // offset. Example: gain 0 on band 0 without TW300 becomes -15.
            peqMgr.addPeqBandInfo(new PeqBandInfo(g, peqFreq[j], frequency[j] + offset[j], (byte) 1));
        }
        byte[] payLoad = peqMgr.genPeqPayload();
        // A null return makes sendEq and saveEqualizer report code 1 without sending.
        if (payLoad == null) {
            return null;
        }
        String loadStr = CHexConver.byte2HexStr(payLoad, payLoad.length);
        Log.d(TAG, "SaveEqualizerEQ PEQ length: " + payLoad.length);
        Log.d(TAG, "SaveEqualizerEQ PEQ: " + loadStr);
        byte[] peqData = new byte[payLoad.length + bytes.length];
        // The payload length fills the last two header bytes, high byte first, so a 300-byte
        // payload writes 0x01 and 0x2C.
        bytes[i] = (byte) (payLoad.length >> 8 & 0xff);
        Log.d(TAG, "SaveEqualizerEQ PEQ length 1: " + CHexConver.byteToHexString(bytes[i]));
        i++;
        bytes[i] = (byte) (payLoad.length & 0xff);
        Log.d(TAG, "SaveEqualizerEQ PEQ length 2: " + CHexConver.byteToHexString(bytes[i]));
        // The result is 36 header bytes followed by the payload.
        System.arraycopy(bytes, 0, peqData, 0, bytes.length);
        System.arraycopy(payLoad, 0, peqData, bytes.length, payLoad.length);
        return peqData;
    }

    public void setEarCapType(int enable, int type, CommandCallback callback) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            // enable and type are passed unchanged; earCapListener hears device ear-cap reports
            // separately through onDeviceCommand.
            ZiMiTwsSetEarCapTypeParam p = new ZiMiTwsSetEarCapTypeParam(enable, type);
            ZiMiTwsSetEarCapTypeCmd cmd = new ZiMiTwsSetEarCapTypeCmd(p, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callback);
        }
    }

    public void setSlideEnable(int enable, CommandCallback callback) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            ZiMiTwsSetEnableSlideParam p = new ZiMiTwsSetEnableSlideParam(enable);
            ZiMiTwsSetEnableSlideCmd cmd = new ZiMiTwsSetEnableSlideCmd(p, bluetoothDeviceExt.getVendorID(), bluetoothDeviceExt.getProductID());
            mEngineImpl.sendCmdAsync(bluetoothDeviceExt, cmd, 1000, callback);
        }
    }

    /**
     * Byte 0 is an offset: the ANC type and level sit at offset − 1 and offset, and the EQ mode
     * sits past the length byte that follows. Example: raw {3, 0, 11, 2, 1, 0} gives type 11,
     * level 2, eq index 3 + 1 + 1 = 5 and mode 0, so {11, 2, 0}. An empty array or any
     * out-of-range index returns null.
     */
    public int[] ancAndEq(CommonResponse response) {
        byte[] byteValue = response.getRawData();
        if (byteValue.length > 0) {
            int len = byteValue[0];
            if (!isIndexInRange(byteValue, len - 1) || !isIndexInRange(byteValue, len + 1)) {
                return null;
            }
            int ancType = byteValue[len - 1];
            int ancLevel = byteValue[len];
            int eqIndex = len + 1 + byteValue[len + 1];
            if (!isIndexInRange(byteValue, eqIndex)) {
                return null;
            }
            int eqMode = byteValue[eqIndex];
            return new int[]{ancType, ancLevel, eqMode};
        }
        return null;
    }


    /**
     * Walks the reply by offsets: autoPlay at the offset in byte 0, then a jump of 1 plus the next
     * byte to freeEar, then a jump of just the byte after freeEar to hotWord and volume. Example:
     * raw {2, 9, 1, 2, 9, 0, 3, 9, 1, 5} gives autoPlay 1 at 2, freeEar 0 at 5, hotWord 1 at 8,
     * volume 5 at 9. Any index past the end or below zero returns null.
     */
    public int[] settingValues(CommonResponse response) {
        byte[] byteValue = response.getRawData();
        if (!isIndexInRange(byteValue, 0)) {
            return null;
        }
        int len = byteValue[0];
        if (!isIndexInRange(byteValue, len) || !isIndexInRange(byteValue, len + 1)) {
            return null;
        }
        int autoPlay = byteValue[len];
        len = len + 1 + byteValue[len + 1];
        if (!isIndexInRange(byteValue, len) || !isIndexInRange(byteValue, len + 1)) {
            return null;
        }
        int freeEar = byteValue[len];
        len = len + byteValue[len + 1];
        if (!isIndexInRange(byteValue, len) || !isIndexInRange(byteValue, len + 1)) {
            return null;
        }
        int hotWord = byteValue[len];
        int volume = byteValue[len + 1];
        return new int[]{autoPlay, freeEar, hotWord, volume};
    }

    //anc 0 + type 1 + level 2 + eq 3 + music 1 4 + two 1 5 + three 1 6 + four 1 7 + five 1 8 + ear 1 9 + more coming voice 1 10 +
    // low power 1 11 + scene voice 1 12 + game delay 1 13 + auto anc 1 14 + wear 1 15 + new 1 16
    public int[][] analysisGesture(byte[] bytes) {
        //00 03 00 02 0A 0B 01 00 0E 0F 01 00 10 11 01 00 12 13 01 00 14 15 01 00 16 17 05 00 18 19 08 01 1A 1B 03 00 1C 1D 01 0A 1E 1F 01 0A 20 21 02 0A 22 23 01 0A 24 25 01 0A 26 27 02 0A 28 29 02 0A 2A 2B 00 00 00 00 00
        if (bytes == null) return null;
        // Fixed positions: bytes 4–5, 7–8 and 10–11 form the left, right and long pairs, and bytes
        // 15 and 16 are split into binary digits, so bytes must hold at least 17 entries. A
        // negative byte 15 or 16 sign-extends to 32 digits, and values above 7 give more than
        // three digits, which are kept as they are.
        int[] leftTagArr = new int[]{bytes[4], bytes[5]};
        int[] rightTagArr = new int[]{bytes[7], bytes[8]};
        int[] longTagArr = new int[]{bytes[10], bytes[11]};
        int[] ancArr = parseHexStr2Byte(Integer.toBinaryString(bytes[15]));
        int[] eqArr = parseHexStr2Byte(Integer.toBinaryString(bytes[16]));
        // Shorter results are padded to three. Example: 3 gives {0,1,1}, 1 gives {0,0,1}.
        if (ancArr.length < 3) ancArr = IntStream.concat(IntStream.of(new int[3 - ancArr.length]), IntStream.of(ancArr)).toArray();
        if (eqArr.length < 3) eqArr = IntStream.concat(IntStream.of(new int[3 - eqArr.length]), IntStream.of(eqArr)).toArray();
        return new int[][]{leftTagArr, rightTagArr, longTagArr, ancArr, eqArr};
    }

    /**
     * Each character is parsed in base 2 into one slot, so "101" becomes {1, 0, 1}. Empty input
     * returns null and any character other than 0 or 1 throws NumberFormatException;
     * toBinaryString never returns empty text, so analysisGesture never gets null back.
     */
    public int[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) return null;
        int[] irr = new int[hexStr.length()];
        for (int i = 0; i < hexStr.length(); i++) {
            String ins = hexStr.substring(i, i + 1);
            int value = Integer.parseInt(ins, 2);
            irr[i] = value;
        }
        return irr;
    }

    public boolean checkBluetoothConnect(String mac) {
        // Asks BluetoothUtils about the system link; unlike isConnect it does not consult the
        // engine's connected list.
        return BluetoothUtils.isConnectDevice(mac);
    }

    /**
     * 查找耳机、查找耳机的方式、左右
     *
     * @param mode
     * @param aux
     */
    public void findDevice(byte mode, byte aux, CommandCallback callBack) {
        if (bluetoothDeviceExt != null && mEngineImpl != null) {
            // aux and mode are appended as decimal text after a 0, so each must be 0 to 9: aux 1
            // and mode 2 give "0400090102".
            String result = "0400090" + aux + "0" + mode;
            CmdUtils cmdUtils = new CmdUtils();
            cmdUtils.sendDataToDevice(mEngineImpl, bluetoothDeviceExt, 242, false, result, callBack);
        }
    }

    //save lost tip
    public void saveLostRemind(boolean isLostRemind) {
        // commit() finishes the write before returning; the file name lost_remind and key checked
        // must match getLostRemind.
        SharedPreferences sp = context.getSharedPreferences("lost_remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("checked", isLostRemind);
        editor.commit();
    }

    //get lost tip
    public boolean getLostRemind() {
        SharedPreferences sp = context.getSharedPreferences("lost_remind", Context.MODE_PRIVATE);
        // Gives false when nothing has been saved.
        return sp.getBoolean("checked", false);
    }

    public void destroy() {
        // After this, the engine listener and the receiver held in mReceiver are gone, so no
        // engine event or tracked broadcast reaches this instance; the connect, battery, fit,
        // headset and ear-cap listener fields are left as they are.
        unRegister(); // delete register
        removeBluetoothEventListener(); // delete listener
        removeBluetoothANCListener();
        removeDiscoveryListener();
    }

    public void setBluetoothConnectListener(BluetoothConnectListener connectListener) {
        this.bluetoothConnectListener = connectListener;
    }

    public void setBluetoothEarFitListener(BluetoothEarFitListener earFitListener) {
        this.bluetoothEarFitListener = earFitListener;
    }

    public void setBluetoothBatteryListener(BluetoothBatteryListener batteryListener) {
        this.bluetoothBatteryListener = batteryListener;
    }

    public void setBluetoothANCListener(BluetoothANCListener bluetoothANCListener) {
        this.bluetoothANCListener = bluetoothANCListener;
    }

    public void removeBluetoothANCListener() {
        if (bluetoothANCListener != null) {
            this.bluetoothANCListener = null;
        }
    }

    public void setDiscoveryListener(DiscoveryListener discoveryListener) {
        this.discoveryListener = discoveryListener;
    }

    public void removeDiscoveryListener() {
        if (this.discoveryListener != null) {
            this.discoveryListener = null;
        }
    }

    public void setHeadsetStateListener(HeadsetStateListener listener) {
        this.headsetStateListener = listener;
    }

    public void setEarCapListener(EarCapListener earCapListener) {
        this.earCapListener = earCapListener;
    }

    /**
     * initialize receiver and register receiver
     */
    private void initRegister() {
        // Listens for adapter state changes and ACL connect and disconnect; the receiver is
        // registered on the application context, so it stays active until destroy unregisters it.
        mReceiver = new BluetoothBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * delete register
     */
    private void unRegister() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the field is cleared afterwards and a second call returns early.
        if (mReceiver == null) return;
        context.unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    /**
     * onConnection gets the engine codes 0 disconnected, 1 connecting, 2 or 4 connected and 5
     * failed, as labelled in the engine listener's log; blueStatus gets MSG_BLUE_STATE_CONNECT or
     * MSG_BLUE_STATE_DISCONNECT from the receiver.
     */
    public interface BluetoothConnectListener {
        void onConnection(BluetoothDeviceExt device, int connection);

        void blueStatus(int status);
    }

    /**
     * Left and right are raw signed bytes from the type 0x06 notification, widened to int.
     */
    public interface BluetoothEarFitListener {
        void earFit(int left, int right);
    }

    /**
     * ancModule gets the single byte of a 0x0E report of kind 0x04; ancModuleLevel gets mode and
     * level from a 0xF4 notification of type 0x0B.
     */
    public interface BluetoothANCListener {
        void ancModule(int module);

        void ancModuleLevel(int module, int level);
    }

    /**
     * Raw signed bytes from a 0x0E battery report, widened to int, for left, right and box in that
     * order.
     */
    public interface BluetoothBatteryListener {
        void battery(int left, int right, int box);
    }

    /**
     * Filled from onDiscovery, onDiscoveryStatus and the two forwarded error subcodes in onError.
     */
    public interface DiscoveryListener {
        void onDiscovery(BluetoothDeviceExt device);

        void onDiscoveryStatus(boolean bBle, boolean bStart);

        void onError(BluetoothDeviceExt devive, BaseError error);
    }

    /**
     * Both methods receive static Enum fields read from HeadsetStateUtils, not values decoded
     * here.
     */
    public interface HeadsetStateListener {
        void notifyLineState(Enum left, Enum right);

        void notifyHeadsetState(Enum left, Enum right);
    }

    /**
     * For every caller in this class code 0 means success and 1 failure; params is the payload, a
     * BaseError or null depending on the method.
     */
    public interface EngineCallback {
        void callback(int code, Object params);
    }

    public interface DeviceInfoListener {
        void deviceInfo(ZiMiAlarmGetDeviceInfoResponse response);
    }

    /**
     * module carries the level given to commonProtocol; opCode is the reply's on success and 242
     * on failure.
     */
    public interface ProtocolCallBack {
        void successCallBack(int opCode, int module, CommandBase command);

        void failCallBack(int opCode, int module, BaseError error);
    }

    public interface EarCapListener{
        void notifyEarCap(int status, int exist, int type);
    }


    /**
     * Inner class so it can read mStrMacAddress and bluetoothConnectListener of its instance;
     * addresses match ignoring case and only the tracked device is reported.
     */
    public class BluetoothBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    Log.e(TAG, "onReceive: ACTION_STATE_CHANGED ");
                    // State changes are only logged; EXTRA_STATE falls back to 0 when absent.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    Log.e(TAG, "onReceive: blueState " + blueState);
                }
                break;
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    Log.e(TAG, "onReceive: ACTION_ACL_CONNECTED ");
                    Log.e(TAG, "connect time: " + "receive CONNECTED time " + TimeFormat.formatYMDHMS_2(Calendar.getInstance()));
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null || device.getAddress() == null) {
                        Log.e(TAG, "onReceive: ACTION_ACL_CONNECTED device null ");
                    } else {
                        Log.e(TAG, "onReceive: mac " + device.getAddress());
                        if (device.getAddress().equalsIgnoreCase(mStrMacAddress)) {
                            if (bluetoothConnectListener != null) {
                                // bluetooth connect status
                                bluetoothConnectListener.blueStatus(MSG_BLUE_STATE_CONNECT);
                            }
                        }
                    }

                }
                break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                    Log.e(TAG, "onReceive: ACTION_ACL_DISCONNECTED ");
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null || device.getAddress() == null) {
                        Log.e(TAG, "onReceive: ACTION_ACL_DISCONNECTED device null ");
                    } else {
                        Log.e(TAG, "onReceive: mac " + device.getAddress());
                        if (device.getAddress().equalsIgnoreCase(mStrMacAddress)) {
                            if (bluetoothConnectListener != null) {
                                // bluetooth connect status
                                bluetoothConnectListener.blueStatus(MSG_BLUE_STATE_DISCONNECT);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
