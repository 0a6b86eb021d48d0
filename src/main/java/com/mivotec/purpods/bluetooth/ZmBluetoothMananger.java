/*
 * Keeps one Bluetooth serial (SPP) link to a device. It connects by MAC address, runs a
 * challenge-response handshake, then sends framed commands from a queue one at a time and parses
 * framed replies and notifications. The public builder methods create BtCmd objects and pass them
 * to processCmd, which first connects or authenticates when needed. The Handler sends the queue
 * head through onSentCommand, which arms a 10-second timeout on a one-thread scheduler. A
 * background ProcessRunnable thread reads the stream, moves mAuthState from 1 through 3 to 4, then
 * decodes packets by command id and calls processRequestSuccess to pop the matched command and
 * schedule the next send. The queue, current command and state fields are shared by the handler
 * thread, the reader thread and the scheduler thread.
 */
package com.mivotec.purpods.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivotec.purpods.bluetooth.factory.BluzDeviceFactory;
import com.mivotec.purpods.bluetooth.factory.IBluzDevice;
import com.mivotec.purpods.bluetooth.factory.IBluzIO;
import com.mivotec.purpods.bluetooth.notify.DeviceStatusNotify;
import com.mivotec.purpods.bluetooth.notify.VendorDeviceInfoNotify;
import com.mivotec.purpods.bluetooth.response.BatteryInfo;
import com.mivotec.purpods.bluetooth.response.CommonResponse;
import com.mivotec.purpods.bluetooth.response.DeviceRunInfoResponse;
import com.mivotec.purpods.bluetooth.response.EnterUpdateModeResponse;
import com.mivotec.purpods.bluetooth.response.ExitUpdateModeResponse;
import com.mivotec.purpods.bluetooth.response.FirmwareUpdateBlockResponse;
import com.mivotec.purpods.bluetooth.response.FirmwareUpdateStatusResponse;
import com.mivotec.purpods.bluetooth.response.InquireUpdateResponse;
import com.mivotec.purpods.bluetooth.response.ResultResponse;
import com.mivotec.purpods.bluetooth.response.TargetInfoResponse;
import com.mivotec.purpods.bluetooth.response.UpdateFileOffsetResponse;
import com.mivotec.purpods.bluetooth.response.VendorDeviceInfoResponse;
import com.mivotec.purpods.bluetooth.util.BluetoothConnectImpl;
import com.mivotec.purpods.bluetooth.util.CHexConver;
import com.mivotec.purpods.bluetooth.util.Utils;
import com.mivotec.purpods.logger.ZMILogger;
import com.mivotec.purpods.utils.BluetoothUtils;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZmBluetoothMananger {
    private final String TAG="Reason:"+ ZmBluetoothMananger.class.getSimpleName();
    /**
     * Message codes handled by mHandle. The auth codes start or report the handshake;
     * MSG_SEND_NEXT_CMD sends the queue head; MSG_SET_VOICE_ASSISTANT queues the voice-assistant
     * disable command.
     */
    private final int MSG_START_AUTH = 1000;
    private final int MSG_START_AUTH_SUCCESS = 1001;
    private final int MSG_START_AUTH_FAIL = 1002;
    private final int MSG_SEND_NEXT_CMD = 1003;
    private final int MSG_SET_VOICE_ASSISTANT = 1004;
    private final int MAX_CONNECT = 3;
    /**
     * Keeps the reader loop in ProcessRunnable going, and also gates send(), so no bytes are
     * written until onStart has set it. cancel() and handleException clear it; the loop then exits
     * after its current iteration and disconnects.
     */
    private boolean mRunning = false;
    private IBluzIO mIO;
    private ProcessRunnable mProcessRunnable = new ProcessRunnable();
    /**
     * Seconds before either timeout fires: mAuthHandshakeTimeout for a handshake step, or
     * mRemoteHandshakeTimeout for a sent command.
     */
    private static final int HANDSHAKE_TIMEOUT = 10;
    /**
     * Second handshake frame, sent once the device's first reply matches the expected data. Its
     * bytes 1 to 4 are the same values checkValidAuthData requires at positions 1 to 4 of the
     * device's final 5-byte reply.
     */
    private byte[] m_authSuccess = new byte[]{0x02, 0x70, 0x61, 0x73, 0x73};
    /**
     * Handshake progress read by the reader loop: 0 idle or failed, 1 waiting for the 17-byte
     * reply to the random data, 2 waiting for the device's 17-byte random data, 3 waiting for the
     * 5-byte result, 4 authenticated. Commands go out only in state 4.
     */
    private int mAuthState = 0;
    /**
     * Link state: 0 disconnected, 1 connected, 2 connect in progress. Connect returns early while
     * it is 2.
     */
    private int mConnectState;
    private int mRetryCount;//Authentication retry count
    /**
     * Random bytes sent as the first handshake frame. The auth timeout resends the same bytes on a
     * retry, so a retry does not produce a new challenge.
     */
    private byte[] m_arrRandomData;
    /**
     * The reply the device must echo for the first step, computed from m_arrRandomData in
     * onStartAuth. In state 2 it is replaced by the encrypted device random that is sent back.
     */
    private byte[] m_ArrAuthData;
    private Context mContext;
    private int mVID;
    private int mPID;
    /**
     * Selects who drives the handshake after a connect. With 1, the connection listener posts
     * MSG_START_AUTH. With 2, set only by onAuthentication, the ConnectCallback given to Connect
     * calls onStartAuth itself. Every command builder resets it to 1.
     */
    private int mAuthType;
    private BTDevNotifyCallback mVendorNotifyCallback;
    private BTDevNotifyCallback mServiceNotifyCallback;
    private DevStatusNotifyCallback mDevStatusCallback;
    /**
     * Pending command timeout. It is removed when a reply arrives or before the next send, so at
     * most one command timer is kept.
     */
    private RunnableScheduledFuture<?> schedule;
    /**
     * Pending handshake timeout, re-armed by each sendAuthData call and removed by the reader once
     * the awaited frame arrives.
     */
    private RunnableScheduledFuture<?> authSchedule;
    /**
     * Holds the latest left, right and box battery levels, copied from target-info and status
     * packets.
     */
    private BatteryInfo mBatteryInfo;
    /**
     * True while a connect was started by processCmd to deliver a queued command. onCleanQueue
     * then skips the 404 callbacks, and a successful connect or a disconnect resets it.
     */
    private boolean mIsConnectCommand;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the manager. Sends and auth starts posted here are therefore serialized on that thread.
     */
    private Handler mHandle=new Handler(){

        @SuppressLint("MissingPermission")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_START_AUTH:
                    // Replaces any caller's auth callback. A handshake failure now posts
                    // MSG_START_AUTH_FAIL, which fails and drops the command waiting at the queue
                    // head; success only logs, because the reader posts MSG_SEND_NEXT_CMD itself.
                    mAuthType=1;
                    mAuthResponseCallback=new ResponeCallback() {
                        @Override
                        public void onSuccess(int errCode, CommonResponse response) {
                            ZMILogger.d(TAG,"MSG_START_AUTH sned MSG_START_AUTH_SUCCESS");
                        }

                        @Override
                        public void onError(int errCode) {
                            mHandle.sendEmptyMessage(MSG_START_AUTH_FAIL);
                        }
                    };
                    ZMILogger.d(TAG,"msg onStartAuth, mAuthState=%d", mAuthState);
                    // Skips a restart while the first handshake step is already waiting for its
                    // reply. Restarting would send a fresh random and make the reply in flight
                    // fail the comparison.
                    if(mAuthState!=1){
                        onStartAuth();
                    }
                    break;
                // Sends the queue head once authentication has completed.
                case MSG_START_AUTH_SUCCESS:
                    ZMILogger.d(TAG,"MSG_START_AUTH_SUCCESS enter onSendNextCmd");
                    onSendNextCmd();
                    break;
                // processRequestError reports -1 to the head command's callback and removes that
                // command.
                case MSG_START_AUTH_FAIL:
                    processRequestError(-1);
                    break;
                case MSG_SEND_NEXT_CMD:
                    ZMILogger.d(TAG,"MSG_SEND_NEXT_CMD enter onSendNextCmd");
                    onSendNextCmd();
                    break;

                // Queues the voice-assistant disable command with the current mPID and mVID.
                case MSG_SET_VOICE_ASSISTANT:
                    onDisableVoiceAssistant();
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Receives connect and disconnect events from the SPP connector. Connect results only count
     * for the address in mAuthMacAddress; others are logged and ignored.
     */
    private IBluzDevice.OnConnectionListener Listener = new IBluzDevice.OnConnectionListener() {
        @Override
        public void onConnected(BluetoothDevice device) {
            // A device without an address cannot be compared with mAuthMacAddress, so the event is
            // dropped.
            if(device==null||device.getAddress()==null){
                return;
            }

            ZMILogger.d(TAG,"OnConnectionListener onConnected:"+device.toString());
            if(mAuthMacAddress.equalsIgnoreCase(device.getAddress())){
                mBluetoothDevice = device;
                mConnectMacAddress = device.getAddress();
                mConnectState = 1;
                // Clears the cached volume and light values from any previous device;
                // getVolumeValue and getLightStatus return 0 until new info or notify packets
                // arrive.
                mVolumeValue=0;
                mLightStatus=0;
                mIsConnectCommand=false;
                // The I/O stream must be taken before onStart and the handshake, because both the
                // reader thread and send() use mIO.
                mIO = mBluzConnector.getIO();
                if(mConnectCallback!=null){
                    mConnectCallback.onConnected(device);
                }

                //start the read thread
                ZMILogger.d(TAG,"onConnected: onStart");
                // The reader must be running, with mRunning true, before the handshake frame is
                // written, or send() would drop it.
                onStart();

                // With mAuthType 2 the ConnectCallback passed by onAuthentication, already called
                // above, started the handshake, so no message is posted.
                if(mAuthType==1){
                    mHandle.sendEmptyMessage(MSG_START_AUTH);
                }
                // A command that made processCmd connect is queued now. It waits behind the
                // handshake and is sent when the reader posts MSG_SEND_NEXT_CMD after reaching
                // state 4. Clearing mConnectCmd stops a later connect from queuing it again.
                if(mConnectCmd!=null){
                    ZMILogger.d(TAG,"onConnected, add command");
                    BtCmd clone = mConnectCmd.clone();
                    mCmdQueue.offer(clone);
                    mConnectCmd=null;
                }
            }else{
                ZMILogger.d(TAG,"OnConnectionListener onConnected: is not device :%s",mAuthMacAddress);
            }
        }

        // Runs for any device, matching or not. It resets the link state, fails the queued
        // commands through onCleanQueue and forces a new handshake on the next connect.
        @Override
        public void onDisconnected(BluetoothDevice device) {
            mConnectState = 0;
            if(device!=null){
                ZMILogger.d(TAG,"OnConnectionListener onDisconnected,device:"+device.toString());
            }else {
                ZMILogger.d(TAG,"OnConnectionListener onDisconnected,device is null");
            }
            if(mConnectCallback!=null){
                mConnectCallback.onDisconnected(device);
            }
            onCleanQueue();
            // Resetting to 0 makes the next processCmd or MSG_START_AUTH start the handshake again
            // from the first step.
            mAuthState=0;
            mIsConnectCommand=false;
            // Other parts of the app learn of the disconnect through a local broadcast carrying
            // the MAC address.
            if(device!=null&&device.getAddress()!=null){
                sendDisconnectBroadcast(device.getAddress());
            }
        }

    };

    /**
     * Receives the handshake outcome: onSuccess(0, null) on success, onError(-1) on a failed step,
     * onError(-3) when the authenticating device disconnects before state 4.
     */
    private ResponeCallback mAuthResponseCallback;
    /**
     * Fires HANDSHAKE_TIMEOUT seconds after onSentCommand when no reply has removed it. It always
     * removes the queue head. It reports -1 only when that head's sequence number equals the
     * current command's, then posts the next send after 50 ms so the queue keeps moving.
     */
    private final Runnable mRemoteHandshakeTimeout = new Runnable() {
        @Override
        public synchronized void run() {
            ZMILogger.d(TAG,"send command timeout");
            BtCmd btCmd = mCmdQueue.poll();
            if(mCurBtCmd!=null){
                ZMILogger.d(TAG,"send command timeout,mCurBtCmd.mCmdID=0x%x", mCurBtCmd.mCmdID);
                ZMILogger.d(TAG,"send command timeout,mCurBtCmd.mOpCode_SN=" + mCurBtCmd.mOpCode_SN+", SN="+(btCmd!=null?btCmd.mOpCode_SN:"null"));
                if(btCmd!=null&&mCurBtCmd.mCallback != null&&btCmd.mOpCode_SN==mCurBtCmd.mOpCode_SN){
                    mCurBtCmd.mCallback.onError(-1);
                }
            }
            mHandle.sendEmptyMessageDelayed(MSG_SEND_NEXT_CMD,50);
        }
    };
    private ConnectCallback mDeviceConnectCallback;
    private LocalBroadcastManager mLocalBroadcastManager;

    public void setDeviceConnectCallback(ConnectCallback deviceConnectCallback) {
        this.mDeviceConnectCallback = deviceConnectCallback;
    }


    /**
     * Called by the reader right after authentication succeeds. setVoiceAssistant only enqueues,
     * so this command goes out through the MSG_SEND_NEXT_CMD that the reader posts next.
     */
    private void onDisableVoiceAssistant() {

        setVoiceAssistant(mStrMacAddress, mPID, mVID, (byte) 0, new ResponeCallback() {
            @Override
            public void onSuccess( int errCode, CommonResponse commonResponse) {

            }

            @Override
            public void onError(int errCode) {

            }
        });
    }

    /**
     * Fails and removes only the queue head; the other queued commands stay. A head without a
     * callback is still removed.
     */
    private void processRequestError(int errorCode) {
        BtCmd btCmd = mCmdQueue.peek();
        if(btCmd!=null){
            if(btCmd.mCallback != null){
                btCmd.mCallback.onError(errorCode);
            }
            mCmdQueue.poll();
        }
    }

    /**
     * Called by the reader for each decoded reply. It cancels the command timeout, pops the head
     * only when its sequence number matches mCurBtCmd, and schedules the next send. The E2 and E3
     * branches pop and clear mCurBtCmd first, so here the pop is skipped and only the next send is
     * scheduled.
     */
    private synchronized void processRequestSuccess() {
        // remove returns false once the timeout has started or finished; the field is then kept
        // and replaced at the next onSentCommand.
        boolean remove = mScheduledThreadPoolExecutor.remove(schedule);
        ZMILogger.d(TAG,"remove timeout thread bRet="+remove);
        if(remove) {
            schedule=null;
        }
        BtCmd btCmd = mCmdQueue.peek();

        if(btCmd!=null){
            // Comparing sequence numbers stops an unrelated reply from removing a command that is
            // still waiting for its own response.
            if(mCurBtCmd!=null&&btCmd.mOpCode_SN==mCurBtCmd.mOpCode_SN){
                ZMILogger.d(TAG,"poll Current Command");
                mCmdQueue.poll();
                mCurBtCmd=null;
            }
        }

        // The hasMessages check keeps MSG_SEND_NEXT_CMD to one pending copy, so replies arriving
        // close together cannot send the same head twice.
        if(!mHandle.hasMessages(MSG_SEND_NEXT_CMD)){
            mHandle.sendEmptyMessageDelayed(MSG_SEND_NEXT_CMD,50);
        }
    }

    public void setVendorNotifyCallback(BTDevNotifyCallback notifyCallback){
        mVendorNotifyCallback = notifyCallback;
    }

    public void setServiceVendorNotifyCallback(BTDevNotifyCallback notifyCallback){
        mServiceNotifyCallback = notifyCallback;
    }

    public void setDevStatusNotifyCallback(DevStatusNotifyCallback notifyCallbackl){
        mDevStatusCallback = notifyCallbackl;
    }

    /**
     * Broadcasts only inside the app process through LocalBroadcastManager; the MAC address
     * travels in the "MAC" extra.
     */
    private void sendDisconnectBroadcast(String macAddress) {
        if(mLocalBroadcastManager!=null){
            Intent intent = new Intent("com.mivotec.purpods.bt_disconnected");
            intent.putExtra("MAC", macAddress);
            intent.setPackage("com.mivotec.purpods");
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Drains the whole queue on disconnect. Callbacks get 404 unless the connect was started for a
     * queued command. When a current command exists, it is reported first and skipped if it is met
     * again in the queue, so its callback fires once.
     */
    private synchronized void onCleanQueue() {
        if(mCurBtCmd!=null){
            ZMILogger.d(TAG,"onCleanQueue delete command queue");
            ZMILogger.d(TAG,"onCleanQueue command queue:"+mCmdQueue.isEmpty());
            if(!mIsConnectCommand&&mCurBtCmd.mCallback!=null){
                mCurBtCmd.mCallback.onError(404);
            }
            BtCmd btCmd = mCmdQueue.peek();
            while (btCmd!=null){
                btCmd = mCmdQueue.poll();
                if(!mIsConnectCommand&&btCmd!=null&&btCmd!=mCurBtCmd&&btCmd.mCallback!=null){
                    btCmd.mCallback.onError(404);
                }
            }
        }else{
            ZMILogger.d(TAG,"onCleanQueue  2 delete command queue");
            BtCmd btCmd = mCmdQueue.peek();
            while (btCmd!=null){
                btCmd = mCmdQueue.poll();
                if(!mIsConnectCommand&&btCmd!=null&&btCmd.mCallback!=null){
                    ZMILogger.d(TAG,"cmd fail 404");
                    btCmd.mCallback.onError(404);
                }
            }
        }
    }

    private BluetoothConnectImpl mBluetoothConnectImpl;
    private IBluzDevice mBluzConnector;
    private ScheduledThreadPoolExecutor mScheduledThreadPoolExecutor;
    /**
     * Thread-safe FIFO of commands waiting to be sent. The head is the command in flight, which
     * stays queued until its reply, timeout or error removes it.
     */
    private Queue<BtCmd> mCmdQueue;
    /**
     * Running counter copied into each new command's mID and mOpCode_SN. Replies are matched to
     * the current command by that sequence number.
     */
    private byte mCmdIndex;
    /**
     * The command last written by onSentCommand; replies and timeouts compare its sequence number
     * with the queue head.
     */
    private BtCmd mCurBtCmd;
    /**
     * Clone of a command held while processCmd connects. The connection listener queues it once
     * the target device connects.
     */
    private BtCmd mConnectCmd;
    private ConnectCallback mConnectCallback;
    /**
     * Address of the last device that completed the handshake, set in state 4 and cleared by
     * handleException. processCmd compares it with the requested address to choose between
     * switching devices and queuing.
     */
    private String mStrMacAddress;
    /**
     * Address of the device currently connected, set by the connect callbacks.
     */
    private String mConnectMacAddress;
    /**
     * Address a connect or handshake is aimed at; connect events for other addresses are ignored.
     */
    private String mAuthMacAddress;
    private BluetoothDevice mBluetoothDevice;
    private Thread mPollThread;
    private BluetoothAuth mBtAuthData;
    /**
     * Cached from vendor info replies and notifications and returned only for the authenticated
     * address.
     */
    private int mVolumeValue;
    private int mLightStatus;
    /**
     * Sets up the SPP connector with the listener, a one-thread scheduler for both timeouts, and
     * an empty concurrent command queue. Starts with mAuthType 1, so a plain connect triggers the
     * handshake.
     */
    public ZmBluetoothMananger(Context context){
        mContext = context;
        mAuthType=1;
        mVendorNotifyCallback = null;
        mServiceNotifyCallback = null;
        mDevStatusCallback = null;
        schedule = null;
        authSchedule = null;
        mBatteryInfo = new BatteryInfo();
        mIsConnectCommand=false;
        mBluetoothConnectImpl = new BluetoothConnectImpl(mContext);
        // The UUID is set on the factory before getDevice, so the connector is created for that
        // SPP service.
        BluzDeviceFactory.setUUID(BluetoothConstant.UUID_SPP);
        mBluzConnector = BluzDeviceFactory.getDevice(mContext, "SPP_ONLY");
        mBluzConnector.setOnConnectionListener(Listener);

        //schedule timeout task
        mScheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);

        //command queue
        mCmdQueue = new ConcurrentLinkedQueue<>();
        mCmdIndex = 0;
        mCurBtCmd = null;
        mConnectCmd=null;
        this.mConnectCallback = null;

        // Empty strings rather than null, so the equalsIgnoreCase checks in this class can be
        // called on these fields before any connection.
        mStrMacAddress = "";
        this.mConnectMacAddress ="";
        this.mAuthMacAddress ="";
        mBluetoothDevice = null;
        mPollThread = null;
        mBtAuthData = new BluetoothAuth();
        mVolumeValue = 0;
        mLightStatus = 0;
        mDeviceConnectCallback=null;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    private static ZmBluetoothMananger mInstance;
    /**
     * Returns one shared instance; the first call's context is the one kept. Later calls ignore
     * their argument.
     */
    public static ZmBluetoothMananger getInstance(Context mContext){

        if(mInstance==null){
            synchronized (ZmBluetoothMananger.class){
                mInstance = new ZmBluetoothMananger(mContext);
            }
        }
        return mInstance;
    }


    /**
     * Starts or reuses a link to strMac. It returns at once if that device is already connected,
     * and does nothing while another connect is in progress. A different or stale link is
     * disconnected before connecting.
     */
    @SuppressLint("MissingPermission")
    public void Connect(String strMac, ConnectCallback aMgrConnector){
        // getRemoteDevice is handed the raw MAC, so the caller must pass a well-formed Bluetooth
        // address.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device=  adapter.getRemoteDevice(strMac);
        if(device==null){
            return;
        }
        // Set before the early returns, so even a redundant call redirects which device the
        // listener accepts.
        mAuthMacAddress=strMac;
        ZMILogger.d(TAG,"Connect mac:"+strMac);
        //already connected
        if(strMac!=null&&!strMac.isEmpty()&&mConnectState==1
                &&strMac.equalsIgnoreCase(this.mConnectMacAddress)){

            if(aMgrConnector!=null){
                aMgrConnector.onConnected(mBluetoothDevice);
            }
            return;
        }

        //already connecting
        if(mConnectState==2) {
            ZMILogger.d(TAG,"Connectting");
            return;
        }

        // Any state other than 0 here is a connected link to another address, which is dropped
        // before the new connect.
        if(mConnectState!=0){
            mBluzConnector.disconnect(mBluetoothDevice);
        }

        //connect begin
        this.mConnectCallback = aMgrConnector;
        // Marks the connect as in progress so repeated calls return early until the listener
        // reports the result.
        mConnectState = 2;
        mBluzConnector.setOnConnectionListener(Listener);
        mBluzConnector.setRetryConnect(0, 3);
        mBluzConnector.connect(device);
    }

    /**
     * Queries vendor device info. The payload is vid (2 bytes), pid (2 bytes), the byte 1 and four
     * 0xFF bytes. The byte after vid and pid sits in the sub-command position, and the reader
     * handles it as sub-command 0x01, parsing the parameter list into the light and volume caches.
     */
    public void GetVendorDeviceInfo(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter GetVendorDeviceInfo");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        // The counter advances after being copied, so the next command gets a different sequence
        // number.
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);
        byte byRangeCount = 1;
        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], byRangeCount, (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};
        processCmd(strMac, btCmd);

    }

    /**
     * Sets the light mode with vendor sub-command 0x40. Payload: vid, pid, 0x40, a count of 1,
     * then the mode as one byte. The reader handles the reply in its shared result-only branch.
     */
    public void SetLightMode(String strMac, int pid, int vid, int lightMode, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetLightMode");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);
        byte byRangeCount = 1;
        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x40, byRangeCount, CHexConver.intToByte(lightMode)};
        processCmd(strMac, btCmd);
    }

    /**
     * Sets the light switch with sub-command 0x10 and one value byte; the reply is handled in the
     * reader's result-only branch.
     */
    public void SetLightSwitch(String strMac, int pid, int vid, int lightSwitch, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetLightMode");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);
        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x10, CHexConver.intToByte(lightSwitch)};
        processCmd(strMac, btCmd);
    }

    /**
     * Sets the device volume. Payload: vid, pid, 0x11, 0xFF, then the volume as one byte.
     */
    public void SetDevVolume(String strMac, int pid, int vid, int volume, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetDevVolume");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);
        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x11, (byte)0xff, CHexConver.intToByte(volume)};
        processCmd(strMac, btCmd);
    }

    /**
     * Toggles playback with sub-command 0x42 and no value bytes; the reply takes the reader's
     * result-only branch.
     */
    public  void PlayOrPause(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter PlayOrPause");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);
        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x42};
        processCmd(strMac, btCmd);
    }

    /**
     * Requests target info (command 0x02) with four 0xFF bytes as payload. Unlike most builders it
     * leaves mPID and mVID unchanged. The reply updates them from parameter 0x03 and refreshes the
     * cached battery levels.
     */
    public void GetDeviceInfo(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter GetDeviceInfo");
        mAuthType = 1;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = 0x02;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = new byte[]{(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};
        processCmd(strMac, btCmd);
    }

    /**
     * Sends command 0x04 with the device type as its only data byte. The reader takes the result
     * from the second reply byte.
     */
    public void SetConnectDeviceType(String strMac, int pid, int vid, int deviceType, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetConnectDeviceType");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = 0x04;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = new byte[]{CHexConver.intToByte(deviceType)};
        processCmd(strMac, btCmd);
    }

    /**
     * Command 0x08 carries one setting as three bytes: 0x02, a parameter id, a value. Here the id
     * is 0x03; SetANCMode uses 0x04 and SetAutoPlayEnable 0x06. All three replies take the
     * reader's 0x08 branch.
     */
    public void SetStandbyTime(String strMac, int pid, int vid, int value, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetStandbyTime");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        byte standbyCmdID = 0x08;
        btCmd.mCmdID = standbyCmdID;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        byte standbyParamId=0x03;
        btCmd.mCmdData = new byte[]{0x02, standbyParamId, CHexConver.intToByte(value)};
        processCmd(strMac, btCmd);
    }

    public void SetANCMode(String strMac, int pid, int vid, int value, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetANCMode");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        byte standbyCmdID = 0x08;
        btCmd.mCmdID = standbyCmdID;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        byte standbyParamId=0x04;
        btCmd.mCmdData = new byte[]{0x02, standbyParamId, CHexConver.intToByte(value)};
        processCmd(strMac, btCmd);
    }

    public void SetAutoPlayEnable(String strMac, int pid, int vid, int enableValue, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetAutoPlayEnable");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        byte standbyCmdID = 0x08;
        btCmd.mCmdID = standbyCmdID;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        byte autoPlayId=0x06;
        btCmd.mCmdData = new byte[]{0x02, autoPlayId, CHexConver.intToByte(enableValue)};
        processCmd(strMac, btCmd);
    }

    /**
     * Firmware-update step 0xE1 with no data, so the frame holds only the sequence byte. The reply
     * gives the update-file flag offset (reply bytes 2 to 5) and length (bytes 6 and 7).
     */
    public void  GetDeviceUpdateFileInfoOffset(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE1;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = null;
        processCmd(strMac, btCmd);
    }
    /**
     * Update step 0xE2, carrying the caller's bytes unchanged. The reader reads the device's
     * answer from reply byte 2 and pops this command itself.
     */
    public void  InquireDeviceIfCanUpdate(String strMac, int pid, int vid, byte[] byData, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter InquireDeviceIfCanUpdate.  mCmdIndex=" + mCmdIndex);
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE2;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = byData;
        processCmd(strMac, btCmd);
    }
    /**
     * Update step 0xE3 with no data. The reply gives the first block offset and length, and a
     * CRC32 flag when that length is 10.
     */
    public void  EnterUpdateMode(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter EnterUpdateMode.  mCmdIndex=" + mCmdIndex);
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE3;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = null;
        processCmd(strMac, btCmd);
    }
    /**
     * Update step 0xE4. Its reply branch in the reader passes an ExitUpdateModeResponse to the
     * callback's onSuccess before the queue advances.
     */
    public void  ExitUpdateMode(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE4;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = null;
        processCmd(strMac, btCmd);
    }
    /**
     * Sends one firmware block as command 0xE5. The reply gives the next block's offset, its
     * length and a delay in milliseconds before sending it.
     */
    public void SendFirmwareUpdateBlock(String strMac, int pid, int vid, byte[] byData, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE5;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = byData;
        processCmd(strMac, btCmd);
    }
    /**
     * Command 0xE6 with no data; the device's status is taken from reply byte 2.
     */
    public void  GetDeviceRefreshFirmwareStatus(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE6;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = null;
        processCmd(strMac, btCmd);
    }
    /**
     * Command 0xE7 with no data; the result is taken from reply byte 1.
     */
    public void  NotifyUpdateMode(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = (byte)0xE7;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = null;
        processCmd(strMac, btCmd);
    }
    /**
     * Command 0x03 with the caller's bytes as payload; the reader takes the result from reply byte
     * 1.
     */
    public void RebootDevice(String strMac, int pid, int vid, byte[] byAddr, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"RebootDevice() called. ");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = 0x03;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = byAddr;
        processCmd(strMac, btCmd);
    }
    /**
     * Command 0x09 with the caller's bytes as payload. The reply is a parameter list decoded into
     * a DeviceRunInfoResponse.
     */
    public void GetDeviceRunInfo(String strMac, int pid, int vid, byte[] byAddr, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = 0x09;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = byAddr;
        processCmd(strMac, btCmd);
    }
    /**
     * Command 0x0F with no data; the reply takes the reader's shared 0x05/0x08/0x0F branch.
     */
    public void unBindDevice(String strMac, int pid, int vid, ResponeCallback responeCallback) {
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = 0x0F;
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }

        btCmd.mCmdData = null;
        processCmd(strMac, btCmd);
    }

    /**
     * Starts the reader thread, or reuses one that is still alive. Synchronized so two connect
     * events cannot both see no live thread and start two readers.
     */
    private synchronized void onStart() {
        ZMILogger.d(TAG,"onStart() called. mRunning: "+mRunning);
        if(mPollThread!=null){
            ZMILogger.d(TAG,"onStart() thread state: "+mPollThread.getState());
        }
        // a reader waiting on the stream is alive too; a second one would split the stream with it
        if(mPollThread!=null&&mPollThread.isAlive()){
            mRunning = true;
            ZMILogger.d(TAG,"onStart() called. mRunning: 1 + "+mRunning);
        }
        else{
            mRunning = true;
            ZMILogger.d(TAG,"onStart() called. mRunning: 2 +"+mRunning);
            mPollThread = new Thread(mProcessRunnable);
            mPollThread.start();
        }
    }


    /**
     * Begins the handshake. It draws a new random, computes the reply expected back, sends the
     * random with a timeout and moves to state 1. Retry count and state are reset first, so a
     * restart does not carry over earlier failures.
     */
    private synchronized void onStartAuth() {
        m_arrRandomData = mBtAuthData.getRandomData();
        m_ArrAuthData = mBtAuthData.getEncryptedData(m_arrRandomData);
        Utils.printHexBuffer(TAG, "send first Auth:", m_arrRandomData);
        mAuthState = 0;//handshake from first Auth
        mRetryCount = 0;//retry count initialize zero
        //send and start the auth timeout task
        sendAuthData(m_arrRandomData);
        // State 1 is set only after the write. Until then the reader stays in state 0 and reads
        // nothing, so a reply cannot be consumed by the wrong branch.
        mAuthState = 1;
        ZMILogger.d(TAG,"onStartAuth mAuthState == 1");
    }

    /**
     * Each handshake frame arms a new timeout, so every step has its own HANDSHAKE_TIMEOUT window;
     * the reader removes it once the expected frame arrives.
     */
    private void sendAuthData(byte[] arrAuthData) {
        send(arrAuthData);
        authSchedule = (RunnableScheduledFuture<?>)mScheduledThreadPoolExecutor.schedule(mAuthHandshakeTimeout, HANDSHAKE_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Authenticates strMac and reports to authResponseCallback. If strMac is the device already
     * authenticated and still connected, only the handshake is rerun; otherwise it connects first
     * and the ConnectCallback starts the reader and the handshake. With mAuthType 2, the
     * connection listener does not post its own auth start.
     */
    public void onAuthentication(String strMac, int nPid, int nVid, ResponeCallback authResponseCallback)  {
        ZMILogger.d(TAG,"onAuthentication mConnectState =%d, strMac=%s", mConnectState, strMac);
        ZMILogger.d(TAG,"onAuthentication mConnectMacAddress =%s, mStrMacAddress=%s", mConnectMacAddress, mStrMacAddress);
        mAuthType = 2;
        mPID = nPid; // the voice-assistant command sent after authentication carries these
        mVID = nVid;
        mAuthMacAddress = strMac;
        mAuthResponseCallback = authResponseCallback;
        if (!strMac.equalsIgnoreCase(mStrMacAddress)) {
            // Forcing state 0 makes Connect skip both its already-connected shortcut and its
            // disconnect step, so it goes straight to a new connect for strMac.
            mConnectState = 0;
            Connect(strMac, new ConnectCallback() {
                @Override
                public void onConnected(BluetoothDevice device) {
                    ZMILogger.d(TAG,"1 Auth onConnected device:%s", device.getAddress());
                    // The callback runs for whatever device the connector reports, so it acts only
                    // if that device is still the one being authenticated.
                    if(mAuthMacAddress.equalsIgnoreCase(device.getAddress())){
                        mConnectState = 1;
                        mConnectMacAddress = device.getAddress();
                        onStart();
                        onStartAuth();
                    }else {
                        ZMILogger.d(TAG,"1 Auth onConnected device is not auth device");
                    }
                }

                @Override
                public void onDisconnected(BluetoothDevice device) {
                    mConnectState = 0;
                    if(device==null||device.getAddress()==null) {
                        return;
                    }
                    ZMILogger.d(TAG,"1 Auth onDisconnected device:%s", device.getAddress());
                    if(device.getAddress().equalsIgnoreCase(mConnectMacAddress)){
                        mConnectMacAddress = "";
                        // A drop before state 4 means the handshake never finished, so the caller
                        // gets -3. A drop after success is not reported here.
                        if(mAuthState != 4 &&mAuthResponseCallback!=null){
                            mAuthResponseCallback.onError(-3);
                        }
                    }
                }
            });
        }else{
            // Same address, and the link is up: no reconnect is needed, only a new handshake.
            if(mConnectState == 1){
                ZMILogger.d(TAG,"onAuthentication mConnectState == 1");
                onStartAuth();
            }else{
                Connect(strMac, new ConnectCallback() {
                    @Override
                    public void onConnected(BluetoothDevice device) {
                        ZMILogger.d(TAG,"2 Auth onConnected device:%s", device.getAddress());
                        if(mAuthMacAddress.equalsIgnoreCase(device.getAddress())){
                            mConnectState = 1;
                            mConnectMacAddress = device.getAddress();
                            onStart();
                            onStartAuth();
                        }else{
                            ZMILogger.d(TAG,"2 Auth onConnected device is not auth device");
                        }
                    }

                    @Override
                    public void onDisconnected(BluetoothDevice device) {
                        ZMILogger.d(TAG,"2 Auth onDisconnected device:%s", device!=null?device.getAddress():null);
                        mConnectState = 0;
                        if(device!=null&&device.getAddress().equalsIgnoreCase(mConnectMacAddress)){
                            mConnectMacAddress = "";
                            if(mAuthState != 4 &&mAuthResponseCallback!=null ){
                                mAuthResponseCallback.onError(-3);
                            }
                        }

                    }
                });
            }
        }
    }
    /**
     * Runs when a handshake step gets no reply within HANDSHAKE_TIMEOUT. In state 1 it resends the
     * same random until mRetryCount reaches 4: the first send plus three retries, then failure. In
     * later states one timeout fails at once. Failure reports -1 to the auth callback and to the
     * current command, and drops the queue head.
     */
    private Runnable mAuthHandshakeTimeout = new Runnable() {
        @Override
        public synchronized void run() {
            ZMILogger.d(TAG,"send auth command timeout,mAuthState=" + mAuthState);
            if(mAuthState==1){
                boolean bRet = mScheduledThreadPoolExecutor.remove(authSchedule);
                ZMILogger.d(TAG,"send auth command timeout mScheduledThreadPoolExecutor.remove2 bRet =" + bRet);
                ++mRetryCount;
                // Example: the first timeout makes mRetryCount 1 and resends; the third makes it 3
                // and resends; the fourth makes it 4 and fails.
                if (mRetryCount<4){
                    Utils.printHexBuffer(TAG, "send auth command timeout send try first Auth:",m_arrRandomData);
                    sendAuthData(m_arrRandomData);

                }else {
                    ZMILogger.d(TAG,"send auth command timeout Auth fail 2");
                    if(mAuthResponseCallback != null){
                        mAuthResponseCallback.onError(-1);
                    }

                    // Checked again because the reader may have reached state 4 in the meantime;
                    // then no command is failed.
                    if(mAuthState!=4){
                        mAuthState = 0;
                        mCmdQueue.poll();//delete current command
                        if(mCurBtCmd != null&&mCurBtCmd.mCallback!=null){
                            mCurBtCmd.mCallback.onError(-1);
                        }
                    }
                    mAuthState = 0;
                }
            }else{
                // A timeout in state 2 or 3, or in state 0, lands here. It drops the head command
                // unless authentication completed in the meantime.
                if(mAuthState!=4){
                    mAuthState = 0;
                    mCmdQueue.poll();//delete current command
                    if(mCurBtCmd != null&&mCurBtCmd.mCallback!=null){
                        mCurBtCmd.mCallback.onError(-1);
                    }
                }

                if(mAuthResponseCallback != null){
                    if(mAuthState!=4){
                        mAuthResponseCallback.onError(-1);
                    }
                }

                mAuthState = 0;
            }
        }
    };

    /**
     * Sends the queue head when connected and authenticated. Otherwise every queued command fails
     * with 404 and the current command is cleared, since nothing queued could be sent.
     */
    private void onSendNextCmd() {
        if(canSendCommand()){
            BtCmd btCmd = mCmdQueue.peek();
            if(btCmd!=null){
                ZMILogger.d(TAG,"onSendNextCmd enter onSentCommand");
                onSentCommand(btCmd);
            }else{
                ZMILogger.d(TAG," onSendNextCmd Command queue is null");
            }
        }else{
            ZMILogger.d(TAG,"onSendNextCmd:mConnectState"+mConnectState);
            BtCmd btCmd = mCmdQueue.peek();
            while (btCmd!=null){
                btCmd = mCmdQueue.poll();
                if(btCmd!=null&&btCmd.mCallback != null){
                    btCmd.mCallback.onError(404);
                }
            }
            mCurBtCmd = null;
            ZMILogger.d(TAG,"onSendNextCmd:mCmdQueue has delete,it is null");
        }
    }

    /**
     * Reader loop on its own thread. Each pass handles one step chosen by mAuthState: a fixed-size
     * handshake frame in states 1 to 3, or one command packet in state 4. State 0 matches no case
     * and reads nothing.
     */
    class ProcessRunnable implements Runnable{

        @Override
        public void run() {
            ZMILogger.v(TAG,"ProcessRunnable run: " + mRunning + ", mAuthState="+mAuthState);
            while (mRunning) {
                try {
                    switch (mAuthState) {
                        case 1: //waiting for the first handshake response
                            // Handshake frames are read with fixed lengths: 17 bytes in states 1
                            // and 2, 5 bytes in state 3.
                            byte[] arrRand = new byte[17];
                            int nRandRet = mIO.read(arrRand, 0, 17);
                            Utils.printHexBuffer(TAG, "rec first Auth:",arrRand);
                            // A short read counts as a failed attempt and shares mRetryCount with
                            // the timeout task. Three short reads plus the first send exhaust the
                            // retries just as timeouts would.
                            if (nRandRet == 17) {
                                boolean bRet = mScheduledThreadPoolExecutor.remove(authSchedule);
                                ZMILogger.d(TAG,"mScheduledThreadPoolExecutor.remove bRet =" + bRet);
                                // The device must echo exactly the data computed in onStartAuth. A
                                // match advances to state 2 and sends m_authSuccess, which re-arms
                                // the timeout for the next frame.
                                if(IsValidateResultData(arrRand)){
                                    mAuthState = 2;
                                    Utils.printHexBuffer(TAG, "send  success Auth:",m_authSuccess);
                                    sendAuthData(m_authSuccess);
                                } else {
                                    ZMILogger.d(TAG,"Auth fail 1");
                                    mAuthState = 0;
                                    if(mAuthResponseCallback != null){
                                        mAuthResponseCallback.onError(-1);
                                    }
                                }
                            } else {
                                boolean bRet= mScheduledThreadPoolExecutor.remove(authSchedule);
                                ZMILogger.d(TAG,"mScheduledThreadPoolExecutor.remove2 bRet =" + bRet);
                                // Resends the same random while fewer than four attempts have been
                                // used.
                                ++mRetryCount;
                                if (mRetryCount<4){
                                    Utils.printHexBuffer(TAG, "send try first Auth:",m_arrRandomData);
                                    sendAuthData(m_arrRandomData);
                                }else {
                                    ZMILogger.d(TAG,"Auth fail 2");
                                    mAuthState = 0;
                                    if(mAuthResponseCallback != null){
                                        mAuthResponseCallback.onError(-1);
                                    }
                                }
                            }
                            break;
                        // The device now sends its own 17-byte random. A short read ends the
                        // handshake at once, with no retry.
                        case 2: //waiting for the device random data
                            byte[] arrRandom = new byte[17];
                            int nRandom = mIO.read(arrRandom, 0, 17);
                            Utils.printHexBuffer(TAG, "rec 1 Auth:",arrRandom);
                            if (nRandom == 17) {
                                boolean bRet = mScheduledThreadPoolExecutor.remove(authSchedule);
                                ZMILogger.d(TAG,"mScheduledThreadPoolExecutor.remove3 bRet =" + bRet);

                                mAuthState = 3;
                                //encrypt data
                                m_ArrAuthData = mBtAuthData.getEncryptedData(arrRandom);
                                Utils.printHexBuffer(TAG, "send 1 Auth:",m_ArrAuthData);
                                sendAuthData(m_ArrAuthData);
                            }else{
                                boolean bRet = mScheduledThreadPoolExecutor.remove(authSchedule);
                                ZMILogger.d(TAG,"mScheduledThreadPoolExecutor.remove4 bRet =" + bRet);

                                mAuthState = 0;
                                ZMILogger.d(TAG,"Auth fail 3");
                                if(mAuthResponseCallback != null){
                                    mAuthResponseCallback.onError(-1);
                                }
                            }
                            break;
                        case 3: //waiting for the authentication result
                            byte[] data1 = new byte[5];//authentication success response data length 5
                            int n1 = mIO.read(data1, 0, 5);
                            Utils.printHexBuffer(TAG, "rec 2 Auth:", data1);
                            if (n1 == 5) {
                                boolean bRet = mScheduledThreadPoolExecutor.remove(authSchedule);
                                ZMILogger.d(TAG,"mScheduledThreadPoolExecutor.remove5 bRet =" + bRet);
                                // Success is judged only by bytes 1 to 4 of the reply; byte 0 is
                                // not checked.
                                if (checkValidAuthData(data1)) {
                                    ZMILogger.d(TAG,"auth success");
                                    // State 4 opens canSendCommand. The voice-assistant disable
                                    // command is queued next, and mStrMacAddress records this
                                    // address as the authenticated device.
                                    mAuthState = 4;

                                    //send disable data
                                    onDisableVoiceAssistant();

                                    mStrMacAddress = mConnectMacAddress;//auth success
                                    if(mAuthResponseCallback != null){
                                        mAuthResponseCallback.onSuccess(0, null);
                                    }
                                    // Starts sending queued commands, including any queued during
                                    // the handshake or by the connection listener.
                                    mHandle.sendEmptyMessage(MSG_SEND_NEXT_CMD);
                                }else{
                                    ZMILogger.d(TAG,"Auth fail 5");
                                    mAuthState = 0;
                                    if(mAuthResponseCallback != null){
                                        mAuthResponseCallback.onError(-1);
                                    }
                                }
                            } else {
                                boolean bRet = mScheduledThreadPoolExecutor.remove(authSchedule);
                                ZMILogger.d(TAG,"mScheduledThreadPoolExecutor.remove6 bRet =" + bRet);

                                ZMILogger.d(TAG,"Auth fail 6");
                                mAuthState = 0;
                                if(mAuthResponseCallback != null){
                                    mAuthResponseCallback.onError(-1);
                                }
                            }
                            break;
                        case 4: //authenticated, read command packets
                            // Packet layout: three prefix bytes 0xFE 0xDC 0xBA, then mask, command
                            // id, a two-byte big-endian data length, the data and one trailing
                            // byte. A wrong prefix byte restarts the search with the next byte,
                            // which resynchronizes on a stream that is out of step.
                            byte[] Head = new byte[4];
                            int nCmd_Pre1 = mIO.read();
                            if (nCmd_Pre1 != 0xFE) {//check the command first prefix
                                ZMILogger.v(TAG,"pollThread CMD_PREFIX1: " + nCmd_Pre1);
                                continue;
                            }

                            int iCmd_Pre2= mIO.read();
                            if(iCmd_Pre2 != 0xDC){//check the command second prefix
                                ZMILogger.v(TAG,"pollThread CMD_PREFIX1: " + iCmd_Pre2);
                                continue;
                            }

                            int Cmd_Pre3 = mIO.read();
                            if (Cmd_Pre3 != 0xBA) {//check the command third prefix
                                ZMILogger.v(TAG,"pollThread CMD_PREFIX3: " + Cmd_Pre3);
                                continue;
                            }

                            // Head receives mask (0), command id (1) and data length high (2) and
                            // low (3).
                            int n_Head = mIO.read(Head, 0, 4);//read 4 bytes: mask, command id, data length
                            Utils.printHexBuffer(TAG, "rec Command header:",Head);
                            if (n_Head < 4){//check read error
                                ZMILogger.v(TAG,"pollThread serviceId 3: ");
                                continue;
                            }

                            byte nServiceId = Head[1];
                            ZMILogger.v(TAG,"pollThread run: commandId=0x%x ", nServiceId);
                            // Example: Head[2] = 0x01 and Head[3] = 0x02 give 256 + 2 = 258 data
                            // bytes; 0x00 and 0x0B give 11.
                            int dataLen = (Head[2] & 0xFF) << 8;
                            int lenLow = Head[3] & 0xFF;
                            int nContentLen = dataLen + lenLow;//data length
                            // A zero length gives an empty array. Any branch that then indexes it
                            // throws ArrayIndexOutOfBoundsException, which the catch below logs
                            // before the loop continues.
                            byte[] arrFBData = new byte[nContentLen];//dynamic byte array
                            mIO.read(arrFBData, 0, nContentLen);//read command data
                            Utils.printHexBuffer(TAG, "rec Command data:",arrFBData);
                            // The trailing byte is read and logged but not compared.
                            int Cmd_Suff = mIO.read();
                            ZMILogger.v(TAG,"pollThread CMD_Suff: " + Cmd_Suff);
                            switch (nServiceId){
                                // Device-initiated request: the reader answers with a 0xD0
                                // response carrying status 0x09 and the request's first data byte.
                                case (byte)0xD0: { //start speech
                                    byte speech_command = arrFBData[0];
                                    ZMILogger.d(TAG, "CMD_START_SPEECH OpCode_SN=%d", speech_command);
                                    sendResponse((byte)0xD0, (byte)0x09, speech_command);
                                    break;
                                }
                                // Vendor reply or notification. With mask 0 the data starts with a
                                // result byte, so layout is result, sequence number, vid and pid
                                // (4 bytes), sub-command, parameters. With any other mask there is
                                // no result byte and every offset is one lower.
                                case (byte)0xF1: { //vendor command
                                    int nIndex;
                                    if (Head[0] == 0) {
                                        nIndex = 1;//skip result byte
                                    } else {
                                        nIndex = 0;
                                    }
                                    // Example with mask 0: sequence number at 1, vid and pid at 2
                                    // to 5, sub-command at 6, parameters from 7, leaving nIndex 7.
                                    byte byOpCodeSN = arrFBData[nIndex];//sn
                                    ++nIndex;
                                    nIndex += 4;//skip vid and pid
                                    byte bySubCmd = arrFBData[nIndex];
                                    ++nIndex;
                                    ZMILogger.d(TAG,"subComamndId=0x%x", bySubCmd);
                                    switch (bySubCmd) {
                                        case (byte)0x81: { //voice assistant
                                            ResultResponse response = new ResultResponse();
                                            // The result is taken from data byte 0, which holds it
                                            // only when the mask is 0.
                                            int iResult = CHexConver.byteToInt(arrFBData[0]);
                                            ZMILogger.d(TAG,"ZIMI_TWS_SET_VOC_ASSISTANT response result=%d", iResult);
                                            response.setResult(iResult);
                                            processRequestSuccess();
                                            break;
                                        }
                                        // Parameter list, each entry a length byte counting the id
                                        // and value bytes, then the id, then the value. Example
                                        // from offset 7: 02 02 1E gives length 2, id 2, volume
                                        // 0x1E = 30, and nPos goes 0 to 3.
                                        case 0x01: { //query vendor device info
                                            VendorDeviceInfoResponse deviceInfo = new VendorDeviceInfoResponse();
                                            int nPos = 0;
                                            // Stops when the parameter list reaches the end of the
                                            // data. A length that overstates the data makes a read
                                            // go past the end and the catch drops the packet.
                                            while (nPos < nContentLen - nIndex) {
                                                // A length of zero or below consumes just the length
                                                // byte and moves on.
                                                int nParamDataLen = arrFBData[nIndex + nPos];
                                                ++nPos;
                                                if (nParamDataLen > 0) {
                                                    byte byParamId = arrFBData[nIndex + nPos];
                                                    ++nPos;
                                                    switch (byParamId) {
                                                        case 0x01: //light status
                                                            mLightStatus = CHexConver.byteToInt(arrFBData[nIndex + nPos]);
                                                            deviceInfo.getLightStatusParam().setStatus(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x02: //volume
                                                            mVolumeValue = CHexConver.byteToInt(arrFBData[nIndex + nPos]);
                                                            deviceInfo.getDeviceVolumeParam().setVolume(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        // This id carries two value bytes. The extra ++nPos
                                                        // here and the common ++nPos after the switch step
                                                        // past both.
                                                        case 0x10: //light scene and effect
                                                            deviceInfo.getLightEffect().setLightSence(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            ++nPos;
                                                            deviceInfo.getLightEffect().setLightEffect(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x11:
                                                            deviceInfo.getSwitchKeypressParam().setFunctionReverse(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x12:
                                                            deviceInfo.setMusicPlayStatus(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        // Eight value bytes are copied, and continue skips
                                                        // the common ++nPos because nPos has already moved
                                                        // past them.
                                                        case 0x13: { //key functions, 8 bytes
                                                            byte[] key_data = new byte[8];
                                                            System.arraycopy(arrFBData, nIndex + nPos, key_data, 0, 8);
                                                            nPos += 8;
                                                            deviceInfo.setkeyFunction(key_data);
                                                            continue;
                                                        }
                                                        case 0x14:
                                                            deviceInfo.setVolumeAutoCtrl(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x15:
                                                            deviceInfo.setEQMode(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x16:
                                                            deviceInfo.setGameMode(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x17:
                                                            deviceInfo.setAncTurboEnable(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        case 0x18:
                                                            deviceInfo.setFindEarpubsEnable(arrFBData[nIndex + nPos]);
                                                            ++nPos;
                                                            deviceInfo.setFindEarpubsMode(arrFBData[nIndex + nPos]);
                                                            break;
                                                        case 0x1A:
                                                            deviceInfo.setLangID(CHexConver.byteToInt(arrFBData[nIndex + nPos]));
                                                            break;
                                                        // Unknown ids skip their value bytes, length minus
                                                        // the id byte, so later known parameters still line
                                                        // up.
                                                        default: //skip unknown parameter
                                                            --nParamDataLen;
                                                            nPos = nPos + nParamDataLen;
                                                            continue;
                                                    }
                                                    // Every case that breaks has read one value byte, or
                                                    // two where it added its own ++nPos; this step moves
                                                    // past the last one.
                                                    ++nPos;
                                                }
                                            }
                                            ZMILogger.d(TAG,"ZIMI_ALARM_GET_DEVICE_INFO rev finished");
                                            // Only here does a vendor info reply advance the
                                            // queue. The parsed VendorDeviceInfoResponse is not
                                            // passed to any callback here.
                                            processRequestSuccess();
                                            break;
                                        }
                                        // Unsolicited vendor notify. After the length byte, nPos
                                        // points at the id, values are read at nPos + 1, and nPos
                                        // += length then skips id and values together. Example 02
                                        // 01 05: length 2, id 1, light status 5, nPos ends at 3.
                                        case 0x19: { //vendor device notify
                                            VendorDeviceInfoNotify devInfo1 = new VendorDeviceInfoNotify();
                                            int nPos = 0;
                                            while (nPos < nContentLen - nIndex) {
                                                byte byParaLen1 = arrFBData[nIndex + nPos];
                                                ++nPos;
                                                if (byParaLen1 > 0) {
                                                    byte byPara1_1 = arrFBData[nIndex + nPos];
                                                    switch (byPara1_1) {
                                                        case 0x01:
                                                            devInfo1.setLightStatus(CHexConver.byteToInt(arrFBData[nIndex + 1 + nPos]));
                                                            mLightStatus = devInfo1.getLightStatus();
                                                            break;
                                                        case 0x02:
                                                            devInfo1.setVolumeValue(CHexConver.byteToInt(arrFBData[nIndex + 1 + nPos]));
                                                            mVolumeValue = devInfo1.getVolumeValue();
                                                            break;
                                                        case 0x10:
                                                            devInfo1.setLightScene(CHexConver.byteToInt(arrFBData[nIndex + 1 + nPos]));
                                                            devInfo1.setLightEffect(CHexConver.byteToInt(arrFBData[nIndex + 2 + nPos]));
                                                            break;
                                                        case 0x11:
                                                            devInfo1.setKeyFunction(CHexConver.byteToInt(arrFBData[nIndex + 1 + nPos]));
                                                            break;
                                                        case 0x12:
                                                            devInfo1.setMusicPlayStatus(CHexConver.byteToInt(arrFBData[nIndex + 1 + nPos]));
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                    // Unknown ids are skipped the same way, since the
                                                    // advance uses only the length byte.
                                                    nPos += byParaLen1;
                                                }
                                            }
                                            // Both registered notify callbacks receive the same
                                            // object, and the command queue is not touched, since
                                            // this is not a reply.
                                            if(mVendorNotifyCallback!=null){
                                                mVendorNotifyCallback.Notify(devInfo1);
                                            }

                                            if(mServiceNotifyCallback!=null){
                                                mServiceNotifyCallback.Notify(devInfo1);
                                            }
                                            break;
                                        }
                                        // Replies to setting sub-commands carry only a result
                                        // byte. They all advance the queue; the result is read
                                        // from data byte 0.
                                        case (byte)0x80:
                                        case 0x10:
                                        case 0x40:
                                        case 0x42:
                                        case 0x51:
                                        case 0x52:
                                        case 0x53:
                                        case 0x54:
                                        case 0x55:
                                        case 0x56: {
                                            ResultResponse response = new ResultResponse();
                                            response.setResult(CHexConver.byteToInt(arrFBData[0]));
                                            processRequestSuccess();
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    break;
                                }
                                // Target info reply: byte 0 is the sequence number, byte 1 the
                                // result, then parameters from offset 2 in the length, id, value
                                // layout. Each known id advances index_target past its own value
                                // bytes and continues; unknown ids break and are skipped below.
                                case 0x02: { //target info
                                    byte byOpCode = arrFBData[0];
                                    byte byResult_Target = arrFBData[1];
                                    TargetInfoResponse pDeviceData_Target = new TargetInfoResponse();
                                    // The parameter area excludes the two leading bytes, so the
                                    // loop offset is added to 2 for every read.
                                    int nCmdRespLen_Target = nContentLen - 2;
                                    int index_target = 0;
                                    while(index_target < nCmdRespLen_Target){
                                        int nLens = arrFBData[2+index_target];
                                        ++index_target;
                                        if(nLens >0){
                                            int nParamId = arrFBData[2+index_target];
                                            ++index_target;

                                            switch(nParamId){
                                                case 0x00: //device name
                                                    // The name length is the entry length minus the id
                                                    // byte. Example: length 6 gives a 5-byte name.
                                                    nLens = nLens - 1;
                                                    byte[] _target = new byte[nLens];
                                                    for (int i = 0; i < nLens; ++i) {
                                                        _target[i] = arrFBData[2+index_target];
                                                        ++index_target;
                                                    }
                                                    pDeviceData_Target.setName(CHexConver.bytesToStr(_target));
                                                    continue;
                                                case 0x01: //version
                                                    // Length 3 is the id plus a two-byte version. Length
                                                    // 5 adds a two-byte sub-version, whose name is
                                                    // formatted from its second byte only. Any other
                                                    // length falls through to the generic skip.
                                                    if(nLens==3){
                                                        int version = (arrFBData[2+index_target]<<8) + arrFBData[2+index_target+1];
                                                        String s_ver = Utils.ConvertVersion(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                        index_target += 2;
                                                        pDeviceData_Target.setVersionCode(version);
                                                        pDeviceData_Target.setVersionName(s_ver);
                                                        continue;
                                                    }else if(nLens==5){
                                                        int version = CHexConver.bytesToInt(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                        String s_ver = Utils.ConvertVersion(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                        pDeviceData_Target.setVersionCode(version);
                                                        pDeviceData_Target.setVersionName(s_ver);
                                                        index_target += 2;

                                                        int bgversion = CHexConver.bytesToInt(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                        String bgs_ver = String.format("%d",arrFBData[2+index_target+1]);
                                                        pDeviceData_Target.setSubVersionCode(bgversion);
                                                        pDeviceData_Target.setSubVersionName(bgs_ver);
                                                        index_target += 2;
                                                        continue;
                                                    }
                                                    break;
                                                case 0x02: //quantity
                                                    pDeviceData_Target.setQuantity(arrFBData[2+index_target]);
                                                    ++index_target;
                                                    continue;
                                                case 0x03: //vendor id and product id
                                                    // Overwrites mVID and mPID with the device's own
                                                    // ids, which later builders replace with the
                                                    // caller's arguments.
                                                    mVID = CHexConver.bytesToInt(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                    index_target += 2;

                                                    mPID = CHexConver.bytesToInt(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                    index_target += 2;
                                                    pDeviceData_Target.setProductID(mPID);
                                                    pDeviceData_Target.setVendorID(mVID);
                                                    continue;
                                                case 0x04: //connect status
                                                    byte status = arrFBData[2+index_target];
                                                    ++index_target;
                                                    pDeviceData_Target.setConnectStatus(status);
                                                    continue;
                                                case 0x05: //mandatory upgrade
                                                    byte upgrade = arrFBData[2+index_target];
                                                    ++index_target;
                                                    pDeviceData_Target.setMandatoryUpgradeFlag(upgrade);
                                                    continue;
                                                case 0x06: //bootloader version
                                                    int uboot = CHexConver.bytesToInt(arrFBData[2+index_target],arrFBData[2+index_target+1]);
                                                    index_target += 2;
                                                    pDeviceData_Target.setUbootVersionCode(uboot);
                                                    continue;
                                                // Three single-byte levels, left, right and box, are
                                                // copied into both a new BatteryInfo for the
                                                // response and the shared mBatteryInfo.
                                                case 0x07: //battery
                                                    BatteryInfo bi = new BatteryInfo();
                                                    bi.setLeftBattery(arrFBData[2+index_target]);
                                                    ++index_target;
                                                    bi.setRightBattery(arrFBData[2+index_target]);
                                                    ++index_target;
                                                    bi.setBoxBattery(arrFBData[2+index_target]);
                                                    ++index_target;

                                                    mBatteryInfo.setLeftBattery(bi.getLeftBattery());
                                                    mBatteryInfo.setRightBattery(bi.getRightBattery());
                                                    mBatteryInfo.setBoxBattery(bi.getBoxBattery());
                                                    pDeviceData_Target.setBatteryInfo(bi);
                                                    continue;
                                                // The value byte for this id is stepped over without
                                                // being read.
                                                case 0x08:
                                                    ++index_target;
                                                    continue;
                                                case 0x09: //supported power mode
                                                    pDeviceData_Target.setSupportPowerMode(arrFBData[2+index_target]);
                                                    ++index_target;
                                                    continue;
                                                default:
                                                    break;
                                            }
                                            //skip the remaining parameter data
                                            --nLens;
                                            // Skips the value bytes of an unknown id, or of a
                                            // version entry of unexpected length, so the next
                                            // entry lines up.
                                            index_target = index_target + nLens;
                                        }
                                    }
                                    if(mCurBtCmd!=null){
                                        ResponeCallback process_target = mCurBtCmd.mCallback;
                                    }

                                    // The parsed TargetInfoResponse is not passed to the command
                                    // callback here; this step only removes the command and
                                    // schedules the next send.
                                    processRequestSuccess();
                                    break;
                                }
                                // The reboot result is taken from byte 1, after the sequence byte.
                                case 0x03: { //reboot
                                    ResultResponse rebootResponse = new ResultResponse();
                                    rebootResponse.setResult(CHexConver.byteToInt(arrFBData[1]));
                                    if(mCurBtCmd!=null){
                                        ResponeCallback callback_Data = mCurBtCmd.mCallback;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // Reply to SetConnectDeviceType; the result byte is at offset 1.
                                case 0x04: { //connect device type
                                    ResultResponse targetLink = new ResultResponse();
                                    byte byTargetLink = arrFBData[1];
                                    targetLink.setResult(CHexConver.byteToInt(byTargetLink));
                                    if(mCurBtCmd!=null){
                                        ResponeCallback callback_Data = mCurBtCmd.mCallback;
                                    }
                                    ZMILogger.d(TAG, "CMD_NOTIFY_DEVICE_APP_INFO rec fininshed");
                                    processRequestSuccess();
                                    break;
                                }
                                // Replies to commands 0x05, 0x08 and 0x0F share this branch. The
                                // result is read from data byte 0, and only advancing the queue
                                // affects later commands.
                                case 0x05:
                                case 0x08:
                                case 0x0F: {
                                    ResultResponse response = new ResultResponse();
                                    int iResult = CHexConver.byteToInt(arrFBData[0]);
                                    byte byResult_temp = arrFBData[1];
                                    response.setResult(iResult);
                                    if(mCurBtCmd!=null){
                                        ResponeCallback processData = mCurBtCmd.mCallback;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // Running-info reply in the same layout as target info: sequence,
                                // result, then parameters from offset 2. Address and vendor-data
                                // ids copy length minus one bytes and continue. Ids 0x08 to 0x0A
                                // read one byte and rely on the common ++index. Unknown ids skip
                                // length minus one bytes.
                                case 0x09: { //running info
                                    DeviceRunInfoResponse run = new DeviceRunInfoResponse();
                                    byte byRepalySN = arrFBData[0];
                                    byte byResult = arrFBData[1];
                                    run.setXmOpCode(nServiceId);
                                    // The two leading bytes are excluded from the loop bound, and
                                    // every read adds 2 to the loop offset.
                                    int nCmdRespLen = nContentLen - 2;
                                    int index = 0;
                                    int nlens = 0;
                                    while(index < nCmdRespLen){
                                        nlens = arrFBData[2+index];
                                        ++index;
                                        if(nlens >0){
                                            int nParamId = arrFBData[2+index];
                                            ++index;

                                            switch(nParamId){
                                                // Example: entry 07 00 followed by six bytes gives
                                                // nlens 6, copies six address bytes, and hex-formats
                                                // them with CHexConver.byte2HexStr.
                                                case 0x00: //edr address
                                                    nlens = nlens - 1;
                                                    byte[] _addr = new byte[nlens];
                                                    for (int i = 0; i < nlens; ++i) {
                                                        _addr[i] = arrFBData[2+index];
                                                        ++index;
                                                    }
                                                    run.setEdrAddr(CHexConver.byte2HexStr(_addr, nlens));
                                                    continue;
                                                case 0x01: //ble address
                                                    nlens = nlens - 1;
                                                    byte[] _addrl = new byte[nlens];
                                                    for (int i = 0; i < nlens; ++i) {
                                                        _addrl[i] = arrFBData[2+index];
                                                        ++index;
                                                    }
                                                    run.setBleAddr(CHexConver.byte2HexStr(_addrl, nlens));
                                                    continue;
                                                case 0x02: //mtu
                                                    int _mu = CHexConver.bytesToInt(arrFBData[2+index],arrFBData[2+index+1]);
                                                    index += 2;
                                                    run.setProtocolMtu(_mu);
                                                    continue;
                                                case 0x03:
                                                    run.setEdrStatus(CHexConver.byteToInt(arrFBData[2+index]));
                                                    ++index;
                                                    continue;
                                                case 0x04:
                                                    run.setPowerMode(CHexConver.byteToInt(arrFBData[2+index]));
                                                    ++index;
                                                    continue;
                                                case 0x05: //vendor data
                                                    nlens = nlens - 1;
                                                    byte[] _rc = new byte[nlens];
                                                    for (int i = 0; i < nlens; ++i) {
                                                        _rc[i] = arrFBData[2+index];
                                                        ++index;
                                                    }
                                                    run.setVendorData(_rc);
                                                    continue;
                                                case 0x06:
                                                    run.setPowerMode(CHexConver.byteToInt(arrFBData[2+index]));
                                                    ++index;
                                                    continue;
                                                case 0x07: //virtual address
                                                    nlens = nlens - 1;
                                                    byte[] _va = new byte[nlens];
                                                    for (int i = 0; i < nlens; ++i) {
                                                        _va[i] = arrFBData[2+index];
                                                        ++index;
                                                    }
                                                    run.setDeviceVirtualAddress(_va);
                                                    continue;
                                                // The byte is read and discarded; the break and the
                                                // ++index below step past it.
                                                case 0x08: //value is read but not used
                                                    CHexConver.byteToInt(arrFBData[2+index]);
                                                    break;
                                                case 0x09:
                                                    run.setAncStatus(CHexConver.byteToInt(arrFBData[2+index]));
                                                    break;
                                                case 0x0A:
                                                    run.setAutoPlayFlag(CHexConver.byteToInt(arrFBData[2+index]));
                                                    break;
                                                default:
                                                    index += nlens - 1;
                                                    continue;
                                            }
                                            // Steps over the single value byte read by the ids
                                            // that break out of the switch.
                                            ++index;
                                        }
                                    }
                                    processRequestSuccess();
                                    break;
                                }
                                // Device status notification. Byte 0 is a sequence number,
                                // parameters follow from offset 1, and the device is acknowledged
                                // afterwards. Each parameter adds its id to the notification's
                                // status mask.
                                case 0x0E: { //device status report
                                    DeviceStatusNotify notification = new DeviceStatusNotify();
                                    int nLen = 0;
                                    byte byOpCodeSN = arrFBData[0];//sn
                                    // The loop runs while nLen < nContentLen - 2, with reads at 1
                                    // + nLen.
                                    int nDataLen = nContentLen-2;
                                    while (nLen < nDataLen){
                                        // Entries use the same length, id, value layout; a length
                                        // of zero or less consumes only the length byte.
                                        int nParamDataLen =  arrFBData[1 + nLen];
                                        ++nLen;
                                        if(nParamDataLen>0){
                                            byte byParamId = arrFBData[1 + nLen];
                                            ++nLen;
                                            switch (byParamId){
                                                case 0x00: //battery
                                                    BatteryInfo bi = new BatteryInfo();
                                                    bi.setLeftBattery(arrFBData[1 + nLen]);
                                                    ++nLen;
                                                    bi.setRightBattery(arrFBData[1 + nLen]);
                                                    ++nLen;
                                                    bi.setBoxBattery(arrFBData[1 + nLen]);
                                                    ++nLen;
                                                    mBatteryInfo.setLeftBattery(bi.getLeftBattery());
                                                    mBatteryInfo.setRightBattery(bi.getRightBattery());
                                                    mBatteryInfo.setBoxBattery(bi.getBoxBattery());
                                                    notification.setBatteryInfo(bi);
                                                    notification.addStatusMask(0);
                                                    break;
                                                case 0x01:
                                                    notification.addStatusMask(1);
                                                    notification.setAnStatus(CHexConver.byteToInt(arrFBData[1 + nLen]));
                                                    ++nLen;
                                                    break;
                                                case 0x02: //local recording
                                                    notification.addStatusMask(2);
                                                    notification.setLocalRecordStatus(CHexConver.byteToInt(arrFBData[1 + nLen]));
                                                    ++nLen;
                                                    break;
                                                // This id advances two bytes but reads only the
                                                // first.
                                                case 0x03: //dongle
                                                    notification.addStatusMask(3);
                                                    notification.setDongleStatus(CHexConver.byteToInt(arrFBData[1 + nLen]));
                                                    ++nLen;
                                                    ++nLen;
                                                    break;
                                                case 0x04:
                                                    notification.addStatusMask(4);
                                                    notification.setAnStatus(CHexConver.byteToInt(arrFBData[1 + nLen]));
                                                    ++nLen;
                                                    break;
                                                // Unknown ids skip length minus one bytes, the value
                                                // part after the id.
                                                default:
                                                    --nParamDataLen;
                                                    nLen = nLen+nParamDataLen;
                                                    break;
                                            }
                                            // The callback fires after every parameter, receiving
                                            // the same object each time. Example: a packet with
                                            // battery and one more status gives two Notify calls,
                                            // the second with both mask bits set.
                                            if(mDevStatusCallback!=null){
                                                mDevStatusCallback.Notify(notification);
                                            }
                                        }

                                    }
                                    // Acknowledges with status 0 and the notification's sequence
                                    // byte. The command queue is not advanced.
                                    sendResponse((byte)0x0E, (byte)0x00, byOpCodeSN);
                                    break;
                                }
                                // The flag offset comes from bytes 2 to 5 through
                                // CHexConver.bytesToInt, and the length from bytes 6 and 7.
                                case (byte)0xE1: { //update file info offset
                                    UpdateFileOffsetResponse updateFileOffsetResponse = new UpdateFileOffsetResponse();
                                    byte[] fileInfoOffset = new byte[]{arrFBData[2],arrFBData[3], arrFBData[4], arrFBData[5]};
                                    updateFileOffsetResponse.setUpdateFileFlagOffset(CHexConver.bytesToInt(fileInfoOffset));
                                    int iFileInfoLen = CHexConver.bytesToInt(arrFBData[6], arrFBData[7]);
                                    updateFileOffsetResponse.setUpdateFileFlagLen(iFileInfoLen);
                                    if(mCurBtCmd!=null){
                                        ResponeCallback callback_Data = mCurBtCmd.mCallback;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // The device's answer is byte 2. When a current command with a
                                // callback exists, it is popped and cleared here, so
                                // processRequestSuccess only schedules the next send.
                                case (byte)0xE2: { //update inquire
                                    byte inquireIfUpdateback = arrFBData[2];
                                    int iResult = CHexConver.byteToInt(inquireIfUpdateback);
                                    InquireUpdateResponse inquireUpdateResponse = new InquireUpdateResponse(iResult);
                                    if(mCurBtCmd!=null&&mCurBtCmd.mCallback != null){

                                        mCmdQueue.poll();
                                        mCurBtCmd = null;
                                    }
                                    processRequestSuccess();
                                    break;
                                }
                                // The result is byte 2, the first block offset bytes 3 to 6, the
                                // length bytes 7 and 8.
                                case (byte)0xE3: { //enter update mode
                                    byte enterUpdateMode = arrFBData[2];
                                    int iResultUpdateMode = CHexConver.byteToInt(enterUpdateMode);
                                    EnterUpdateModeResponse enterUpdateModeResponse = new EnterUpdateModeResponse(iResultUpdateMode);
                                    byte[] byFirstOffsetAddr = new byte[]{arrFBData[3], arrFBData[4], arrFBData[5],arrFBData[6]};
                                    enterUpdateModeResponse.setFirstDataOffsetAddr(CHexConver.bytesToInt(byFirstOffsetAddr));
                                    int firstDataLen = CHexConver.bytesToInt(arrFBData[7],arrFBData[8]);
                                    enterUpdateModeResponse.setFirstDataLen(firstDataLen);
                                    // Example: a first block length of 10 reads the CRC32 flag
                                    // from byte 9; any other length stores 0.
                                    if (firstDataLen == 10) {
                                        enterUpdateModeResponse.setCRC32Flag(CHexConver.byteToInt(arrFBData[9]));
                                    }
                                    else {
                                        enterUpdateModeResponse.setCRC32Flag(0);
                                    }
                                    // Popped here as in the E2 branch, leaving
                                    // processRequestSuccess only to cancel the timeout and
                                    // schedule the next send.
                                    if(mCurBtCmd!=null&&mCurBtCmd.mCallback != null){
                                        mCmdQueue.poll();
                                        mCurBtCmd = null;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // The callback receives the parsed response through onSuccess
                                // before the queue advances.
                                case (byte)0xE4: { //exit update mode
                                    byte exitUpdateMode = arrFBData[2];
                                    int iResultUpdateMode = CHexConver.byteToInt(exitUpdateMode);
                                    ExitUpdateModeResponse exitUpdateModeResponse = new ExitUpdateModeResponse(iResultUpdateMode);
                                    if(mCurBtCmd!=null&&mCurBtCmd.mCallback != null){
                                        mCurBtCmd.mCallback.onSuccess(0, exitUpdateModeResponse);
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // The result is byte 2, the next block offset bytes 3 to 6, its
                                // length bytes 7 and 8, and the delay in milliseconds bytes 9 and
                                // 10.
                                case (byte)0xE5: { //firmware block sent
                                    byte firmwaredata = arrFBData[2];
                                    int intfirmwaredata = CHexConver.byteToInt(firmwaredata);
                                    FirmwareUpdateBlockResponse bloakResp = new FirmwareUpdateBlockResponse(intfirmwaredata);
                                    byte[] byNextDataOffsetAddr = new byte[]{arrFBData[3], arrFBData[4], arrFBData[5],arrFBData[6]};
                                    bloakResp.setNextUpdateBlockOffsetAddr(CHexConver.bytesToInt(byNextDataOffsetAddr));
                                    int blockLen = CHexConver.bytesToInt(arrFBData[7],arrFBData[8]);
                                    bloakResp.setNextUpdateBlockLen(blockLen);
                                    int bolckDelayMS = CHexConver.bytesToInt(arrFBData[9],arrFBData[10]);
                                    bloakResp.setSendDelayMs(bolckDelayMS);
                                    if(mCurBtCmd!=null){
                                        ResponeCallback callback_Data = mCurBtCmd.mCallback;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // The update status is taken from byte 2.
                                case (byte)0xE6: { //firmware update status
                                    byte refreshstatus = arrFBData[2];
                                    int refreashresult = CHexConver.byteToInt(refreshstatus);
                                    FirmwareUpdateStatusResponse firmwareUpdateStatusResponse = new FirmwareUpdateStatusResponse(refreashresult);
                                    if(mCurBtCmd!=null){
                                        ResponeCallback callback_Data = mCurBtCmd.mCallback;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                // The update-mode result is byte 1.
                                case (byte)0xE7: { //notify update mode
                                    ResultResponse resultResponse = new ResultResponse();
                                    byte device_update_mode = arrFBData[1];
                                    resultResponse.setResult(CHexConver.byteToInt(device_update_mode));
                                    if(mCurBtCmd!=null){
                                        ResponeCallback callback = mCurBtCmd.mCallback;
                                    }

                                    processRequestSuccess();
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // A packet shorter than its parser expects lands here. It is only logged and
                    // the loop keeps running, so the pending command waits for its timeout.
                    ZMILogger.w(TAG,"run ArrayIndexOutOfBoundsException:" + ex.toString());
                }catch (Exception e) {
                    // Any other failure, such as a stream error, stops the reader through
                    // handleException and fails the current and every queued command with 404.
                    ZMILogger.w(TAG,"run Exception,:" +e.toString());
                    // This clears mRunning, so the loop ends after this pass and the connector
                    // disconnects.
                    handleException(e);
                    if(mCurBtCmd!=null){
                        if(mCurBtCmd.mCallback != null){
                            mCurBtCmd.mCallback.onError(404);
                        }
                        BtCmd nextCmd = mCmdQueue.peek();
                        while (nextCmd!=null){
                            nextCmd = mCmdQueue.poll();//delete current command
                            if(nextCmd!=null&&nextCmd!=mCurBtCmd&&nextCmd.mCallback != null){
                                nextCmd.mCallback.onError(404);
                            }
                        }
                        mCurBtCmd = null;
                    }

                    // Drains whatever remains when there was no current command, or anything
                    // queued meanwhile.
                    BtCmd nextCmd = mCmdQueue.peek();
                    while (nextCmd!=null){
                        nextCmd = mCmdQueue.poll();//delete current command
                        if(nextCmd!=null&&nextCmd.mCallback != null){
                            nextCmd.mCallback.onError(404);
                        }
                    }
                    mCurBtCmd = null;
                }
                ZMILogger.v(TAG,"run Command finish");
            }
            ZMILogger.v(TAG,"run exit!");
            // The connector is disconnected whenever the loop stops, whether by cancel() or by an
            // error.
            mBluzConnector.disconnect(mBluetoothDevice);
        }
    }

    /**
     * Builds a 10-byte reply frame: prefix, mask 0, the given id, length 2, the status byte, the
     * echoed sequence byte and the closing 0xEF. Example: sendResponse(0x0E, 0x00, sn) writes FE
     * DC BA 00 0E 00 02 00 sn EF.
     */
    private boolean sendResponse(byte serviceId, byte errorCode, byte snResponse) {
        byte[] Command = new byte[10];
        Command[0] = (byte)0xFE;
        Command[1] = (byte)0xDC;
        Command[2] = (byte)0xBA;
        Command[3] = 0x00;
        Command[4] = serviceId;
        Command[5] = 0x00;
        Command[6] = 0x02;
        Command[7] = errorCode;
        Command[8] = snResponse;
        Command[9] = (byte)0xEF;
        send(Command);
        return true;
    }

    /**
     * Frames and writes one command, records it as current and arms its timeout. Returns false,
     * sending nothing, unless connected and authenticated.
     */
    private boolean onSentCommand(BtCmd btCmd) {
        if(!canSendCommand()){
            return false;
        }

        // Nine framing bytes (three prefix bytes, mask, id, two length bytes, sequence number,
        // trailer) plus the data. Example: four data bytes give a 13-byte frame with the trailer
        // at index 12.
        int dataLen=9;
        if(btCmd.mCmdData!=null){
            dataLen +=btCmd.mCmdData.length;
        }
        byte[] Command = new byte[dataLen];
        Command[0] = (byte)0xFE;
        Command[1] = (byte)0xDC;
        Command[2] = (byte)0xBA;
        Command[dataLen-1] = (byte)0xEF;
        Command[3] = btCmd.mMask;
        Command[4] = btCmd.mCmdID;
        // The length field counts the sequence byte plus the data, so no data gives 1 and four
        // bytes give 5.
        int cmdDataLen=1;
        if(btCmd.mCmdData!=null){
            cmdDataLen=btCmd.mCmdData.length+1;
        }
        // Big-endian: the high byte goes first, matching how the reader decodes Head[2] and
        // Head[3].
        Command[5]= (byte)(cmdDataLen>>8);
        Command[6]= (byte)cmdDataLen;
        Command[7] = btCmd.mOpCode_SN;
        if(btCmd.mCmdData!=null&&btCmd.mCmdData.length>0){
            System.arraycopy(btCmd.mCmdData,0,Command,8,btCmd.mCmdData.length);
        }

        mCurBtCmd = btCmd;
        //schedule new timeout task
        ZMILogger.d(TAG,"onSentCommand,mCurBtCmd.mCmdID=0x%x", mCurBtCmd.mCmdID);
        ZMILogger.d(TAG,"onSentCommand,mCurBtCmd.mOpCode_SN=" + mCurBtCmd.mOpCode_SN);
        ZMILogger.d(TAG,"onSentCommand,mScheduledThreadPoolExecutor=" +  mScheduledThreadPoolExecutor.toString());
        // Cancels a timer left by an earlier command whose reply did not remove it, so one
        // command's timeout cannot fire during the next.
        if(schedule!=null){
            boolean bRet = mScheduledThreadPoolExecutor.remove(schedule);
            ZMILogger.d(TAG,"onSentCommand mScheduledThreadPoolExecutor.remove schedule bRet =" + bRet);
            schedule = null;
        }

        // Drops cancelled tasks from the scheduler's queue.
        mScheduledThreadPoolExecutor.purge();
        send(Command);
        // Armed after the write. A failed write goes through handleException, but the timer still
        // fires later and advances the queue.
        schedule = (RunnableScheduledFuture<?>)mScheduledThreadPoolExecutor.schedule(mRemoteHandshakeTimeout, HANDSHAKE_TIMEOUT, TimeUnit.SECONDS);
        ZMILogger.d(TAG,"onSentCommand mScheduledThreadPoolExecutor.start mRemoteHandshakeTimeout schedule schedule ="+mScheduledThreadPoolExecutor.toString());
        return true;
    }

    /**
     * Only stops the reader loop; the loop then disconnects the device itself.
     */
    public   void cancel() {
        mRunning = false;
    }

    /**
     * Checks bytes 1 to 4 of the final handshake reply; byte 0 is ignored. Any array of four bytes
     * or fewer fails.
     */
    private boolean checkValidAuthData(byte[] tdata){
        if(tdata.length > 4&&tdata[1]==0x70&&tdata[1+1]==0x61&&tdata[1+2]==0x73&&tdata[1+3]==0x73){
            return true;
        }

        return false;
    }

    /**
     * Byte-for-byte comparison with the expected first reply, which must also match its length;
     * the reader always passes a 17-byte buffer.
     */
    private boolean IsValidateResultData(byte[] arrData) {
        if (arrData.length != m_ArrAuthData.length) {
            return false;
        }

        for (int i = 0; i < m_ArrAuthData.length; ++i) {
            if (m_ArrAuthData[i] != arrData[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Resets link and authentication bookkeeping after an I/O failure: the reader stops, the link
     * counts as down, and the next command to this device goes through connect and handshake
     * again.
     */
    private void handleException(Exception ex) {
        ex.printStackTrace();
        mRunning = false;
        mConnectState = 0;
        mBluetoothDevice = null;
        this.mStrMacAddress="";
    }

    /**
     * Writes nothing while the reader is stopped. Any write error goes through handleException,
     * which also ends the reader.
     */
    private void send(byte[] data) {
        if (!mRunning) return;
        try {
            Utils.printHexBuffer(TAG, "Send Command:",data);
            // The stream is flushed before and after the write.
            mIO.flush();
            mIO.write(data);
            mIO.flush();
        } catch (Exception ex) {
            handleException(ex);
        }
    }

    /**
     * Drops the link at once; queue cleanup and the broadcast come from the listener's
     * onDisconnected.
     */
    public void Disconnect() {
        ZMILogger.d(TAG,"Disconnect");
        mBluzConnector.disconnect(mBluetoothDevice);
        mConnectState = 0;
    }

    /**
     * Commands may be written only on a connected link that has finished the handshake.
     */
    private boolean canSendCommand(){
        if(mConnectState == 1 && mAuthState== 4){
            return true;
        }

        ZMILogger.d(TAG,"canSendCommand,mConnectState="+mConnectState+", mAuthState="+mAuthState);
        return false;
    }

    /**
     * Entry point for every command built here except the voice-assistant one. It switches
     * devices, connects, authenticates or queues as the state requires. Failures to reach the
     * device are reported as 404 on the command's callback.
     */
    private synchronized void processCmd(String strMac, BtCmd btCommand) {
        //if connected to another device, disconnect first and then process this command
        //clear all queue and add this command
        if(mStrMacAddress!=null&&!mStrMacAddress.isEmpty()&&mConnectState == 1&&!mStrMacAddress.equalsIgnoreCase(strMac)){
            ZMILogger.d(TAG,"processCmd delete command queue");
            mBluzConnector.disconnect(mBluetoothDevice);
            BtCmd commonBTWork = mCmdQueue.peek();
            while (commonBTWork!=null){
                commonBTWork = mCmdQueue.poll();//delete current command
                if(commonBTWork!=null&&commonBTWork.mCallback != null){
                    commonBTWork.mCallback.onError(404);
                }
            }
            mCurBtCmd = null;

            // BluetoothUtils.checkConnectDevice decides whether a connect is attempted. When it
            // returns false the command fails at once with 404.
            boolean connnected = BluetoothUtils.checkConnectDevice(strMac);
            if(connnected){
                mIsConnectCommand=true;
                // A clone is held in mConnectCmd and queued by the connection listener after the
                // connect. mIsConnectCommand stops onCleanQueue from failing it if the old link's
                // disconnect arrives meanwhile.
                mConnectCmd=btCommand.clone();
                Connect(strMac, null);
            }else if(btCommand!=null&&btCommand.mCallback!=null){
                btCommand.mCallback.onError(404);
            }
        }else{//not connected to another device, process normally
            // When the queue was empty nothing is in flight, so a send is scheduled. Otherwise the
            // command waits for the current reply to advance the queue.
            BtCmd chkCmd = mCmdQueue.peek();
            ZMILogger.d(TAG,"processCmd mConnectState="+mConnectState);
            if(mConnectState == 1){
                if(mAuthState==4){
                    if(chkCmd==null){
                        mCmdQueue.offer(btCommand);
                        ZMILogger.d(TAG,"processCmd send MSG_SEND_NEXT_CMD");
                        if(!mHandle.hasMessages(MSG_SEND_NEXT_CMD)){
                            mHandle.sendEmptyMessageDelayed(MSG_SEND_NEXT_CMD,50);
                        }
                    }else{
                        ZMILogger.d(TAG,"processCmd add command");
                        mCmdQueue.offer(btCommand);
                    }
                }else{
                    // Connected but not authenticated: the handshake starts only from state 0, and
                    // the command waits in the queue until the reader posts MSG_SEND_NEXT_CMD
                    // after state 4.
                    ZMILogger.d(TAG,"processCmd onStartAuth after add command,mAuthState="+mAuthState);
                    if(mAuthState==0){
                        onStartAuth();
                    }
                    mCmdQueue.offer(btCommand);
                }

            }else{
                ZMILogger.d(TAG,"processCmd Connect");
                boolean connnected = BluetoothUtils.checkConnectDevice(strMac);

                if(connnected){
                    mIsConnectCommand=true;
                    mConnectCmd=btCommand.clone();
                    Connect(strMac, null);
                }else if(btCommand!=null&&btCommand.mCallback!=null){
                    btCommand.mCallback.onError(404);
                }
            }
        }
    }

    /**
     * True only for the device that completed the handshake and whose link is still up.
     */
    public boolean IsConnectDevice(String strMac) {
        return (strMac!=null&&!strMac.isEmpty()&&strMac.equalsIgnoreCase(mStrMacAddress)&&mConnectState == 1 );
    }

    /**
     * True for the connected device whether or not it has authenticated.
     */
    public boolean IsConnected(String currentAddress) {
        return ((currentAddress!=null&&!currentAddress.isEmpty())&&(currentAddress.equalsIgnoreCase(mConnectMacAddress)) && mConnectState == 1);
    }

    public BluetoothConnectImpl getBluetoothConnectImpl() {
        return mBluetoothConnectImpl;
    }

    public void release() {
    }

    public int getConnectState() {
        return mConnectState;
    }

    /**
     * Returns the last volume parsed from a vendor info reply or notification, or 0 for any other
     * address.
     */
    public int getVolumeValue(String currentAddress) {
        if(currentAddress!=null&&!currentAddress.isEmpty()&&currentAddress.equalsIgnoreCase(mStrMacAddress)){
            return mVolumeValue;
        }

        return 0;
    }

    /**
     * Returns the last light status from replies or notifications for the authenticated device,
     * else 0.
     */
    public int getLightStatus(String currentAddress) {
        if(currentAddress!=null&&!currentAddress.isEmpty()&&currentAddress.equalsIgnoreCase(mStrMacAddress)){
            return mLightStatus;
        }

        return 0;
    }

    /**
     * Sets a key function with vendor sub-command 0x51. Payload: vid, pid, 0x51, then function,
     * mask, short-press value and long-press value as given.
     */
    public void SetKeyFunction(String strMac, int pid, int vid,byte function, byte Mask,byte KeyValue, byte LongValue, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetKeyFunction");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x51, function, Mask, KeyValue, LongValue};
        processCmd(strMac, btCmd);
    }

    /**
     * Vendor sub-command 0x52 with one value byte; the reply takes the reader's result-only
     * branch.
     */
    public void SetVolumeAutoControl(String strMac, int pid, int vid,byte voc_auto, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetDevVolume");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x52, voc_auto};
        processCmd(strMac, btCmd);
    }

    /**
     * Vendor sub-command 0x53 followed by the EQ mode byte.
     */
    public void SetEQMode(String strMac, int pid, int vid,byte eq_mode, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetEQMode");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x53, eq_mode};
        processCmd(strMac, btCmd);
    }

    /**
     * Vendor sub-command 0x54 followed by the game mode byte.
     */
    public void SetGameMode(String strMac, int pid, int vid,byte game_mode, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetGameMode");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x54, game_mode};
        processCmd(strMac, btCmd);
    }

    /**
     * Vendor sub-command 0x55 followed by the turbo flag byte.
     */
    public void SetAncTurboFlag(String strMac, int pid, int vid,byte turbo, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetDevVolume");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x55, turbo};
        processCmd(strMac, btCmd);
    }

    /**
     * Vendor sub-command 0x56 with two bytes, enable then mode, the same pair the info reply
     * returns under parameter 0x18.
     */
    public void tws_find_earbus(String strMac, int pid, int vid,byte Enable,byte Mode, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter SetDevVolume");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], 0x56, Enable,Mode};
        processCmd(strMac, btCmd);
    }

    /**
     * Vendor sub-command 0x80 followed by the language id byte.
     */
    public void setDeviceLangID(String strMac, int pid, int vid,byte LangID, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter setDeviceLangID");
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], (byte)0x80, LangID};
        processCmd(strMac, btCmd);
    }

    /**
     * Builds vendor sub-command 0x81 with the enable byte; the reader answers it in its own 0x81
     * branch.
     */
    public void setVoiceAssistant(String strMac, int pid, int vid,byte Enabled, ResponeCallback responeCallback) {
        ZMILogger.d(TAG,"Enter setVoiceAssistant,enable=%d", Enabled);
        mAuthType = 1;
        mPID = pid;
        mVID = vid;
        BtCmd btCmd = new BtCmd();
        btCmd.mID = mCmdIndex;
        btCmd.mMask = (byte)0xC0;
        btCmd.mCmdID = CHexConver.intToByte(-15);
        btCmd.mCallback = responeCallback;
        btCmd.mOpCode_SN = mCmdIndex;
        ++mCmdIndex;
        if (mCmdIndex >= 255) {
            mCmdIndex = 0;
        }
        byte[] byVid = CHexConver.int2byte2(vid);
        byte[] byPid = CHexConver.int2byte2(pid);

        btCmd.mCmdData = new byte[]{byVid[0], byVid[1], byPid[0], byPid[1], (byte)0x81, Enabled};
        // Queued directly, without processCmd, so there is no connection or authentication check
        // and no send is scheduled. The command goes out at the next MSG_SEND_NEXT_CMD, which
        // after a handshake the reader posts right after queuing it.
        mCmdQueue.offer(btCmd);
    }
}
