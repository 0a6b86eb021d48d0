/*
 * Runs the classic-Bluetooth serial (RFCOMM) link for one device at a time. connectSppDevice bonds
 * the device or prepares it, then a ConnectionThread opens the socket, and a ReceiveSppDataThread
 * passes incoming bytes through authentication into a per-device ProtocolHandler. Progress comes
 * back through the listener registered in the constructor. Its onBondStatus and onSppStatus
 * callbacks move the device from bonding to socket connect to auth, and then to
 * handleSppConnectedEvent, which can query target info and run info, start a classic A2DP
 * connection and report status 4. The connectingDevice field marks the one device in progress and
 * connectionThread the one socket attempt, and several callbacks clear both. Per-device state such
 * as the SPP state, socket and streams lives on each CommandContext, and devices for which
 * isUseMmaService holds are handed to DeviceManager instead of a socket.
 */
package com.xiaomi.aivsbluetoothsdk.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import com.xiaomi.aivsbluetoothsdk.constant.BluetoothConstant;
import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.constant.ThirdPartyVendor;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.CommandContext;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.interfaces.IBluetoothEventListener;
import com.xiaomi.aivsbluetoothsdk.interfaces.ICustomizeCommWay;
import com.xiaomi.aivsbluetoothsdk.protocol.ProtocolHandler;
import com.xiaomi.aivsbluetoothsdk.protocol.ProtocolPacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommonResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetDeviceRunInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetTargetInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetDeviceRunInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.GetTargetInfoResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJLS18.command.DevicePrivateDataCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorJLS18.response.DevicePrivateDataResponse;
import com.xiaomi.aivsbluetoothsdk.utils.CHexConver;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothSpp {
    private static final String TAG = "AIVS_ZM:BluetoothSpp";
    /**
     * Supplies every collaborator used here: event dispatcher, auth, bond, classic and scan
     * helpers, and command sender. It is set once, in the constructor.
     */
    private DeviceManager deviceManager;
    /**
     * Device whose SPP connection is in progress, or null. While it is non-null, connectSppDevice
     * answers every new request with status 1. It is set by connectSppDevice and the
     * ConnectionThread constructor, and cleared by status events for the same device and by the
     * adapter turning off.
     */
    private CommandContext connectingDevice;
    /**
     * The single socket-connect attempt; startConnectSpp creates a new one only while this is
     * null. ConnectionThread.run clears it when its UUID attempts end, and clearConnectionThread
     * clears it on disconnect.
     */
    private ConnectionThread connectionThread;

    /**
     * Listener registered with DeviceManager in the constructor. Only onConnection,
     * onAdapterStatus, onSppStatus and onBondStatus do any work; the other callbacks are empty.
     */
    private IBluetoothEventListener eventListener = new IBluetoothEventListener() {
        @Override
        public void onDiscovery(BluetoothDeviceExt device) {
        }

        @Override
        public void onConnection(BluetoothDeviceExt device, int connectionStatus) {
            // A BLE-tunnelled device, or one without a classic (EDR) device, has no SPP link to
            // manage here, so the event is ignored.
            if (device.isUseBleType()) {
                XLog.d(TAG, "Device tunnel use ble, no need process spp event");
                return;
            } else if (device.getEdrDevice() == null) {
                XLog.d(TAG, "Device not have edr device.no Need process spp event");
                return;
            }

            // Contexts are keyed by the classic BluetoothDevice. A miss means the device is
            // unknown to this manager, and nothing is changed.
            CommandContext deviceInfo = deviceManager.getDeviceContexts().get(device.getEdrDevice());
            if (deviceInfo == null) {
                XLog.e(TAG, "Fatel Error.get deviceInfo by ext failed");
                return;
            }

            XLog.i(TAG, "Device " + device.getName() + " Status: " + connectionStatus);
            // Any status other than 1 ends the attempt in progress. If the event is for that
            // device, the busy mark is dropped so connectSppDevice accepts new requests, and the
            // auth run for the device is stopped.
            if (connectionStatus != 1 && connectingDevice != null) {
                //当前正在连接
                if (deviceManager.getEventDispatcher().isSameDevice(device.getEdrDevice(), connectingDevice.getEdrDevice())) {
                    //如果当前正在连接的设备和收到事件上报的设备是同一个，清除连接标志
                    connectingDevice = null;
                    deviceManager.getAuthManager().stopAuth(deviceInfo);
                }
            }

            // On status 5 or 0 the SPP link is closed when getSppState() is 2, 4 or 1, then the
            // protocol handler is released and detached, then the thread slot is freed.
            if (connectionStatus == 5 || connectionStatus == 0) {
                if (deviceInfo.getSppState() == 2
                        || deviceInfo.getSppState() == 4
                        || deviceInfo.getSppState() == 1) {
                    XLog.d(TAG, "onConnection: zjs disconnect spp.");
                    disconnectSppDevice(deviceInfo);
                }
                //断开连接，释放协议资源
                ProtocolHandler handler = deviceInfo.getProtocolHandler();
                if (null != handler) {
                    handler.release();
                    deviceInfo.setProtocolHandler(null);
                }
                // If this reference stayed set, startConnectSpp would log "busy" and refuse every
                // later connect.
                clearConnectionThread();
            }
        }

        @Override
        public void onDeviceData(BluetoothDeviceExt device, byte[] data) {
        }

        @Override
        public void onDeviceVoiceData(BluetoothDeviceExt device, byte[] data) {
        }

        @Override
        public void onAdapterStatus(boolean enabled, boolean classicEnabled) {
            // With the adapter off no attempt can finish, so the busy mark is dropped. The
            // device's own stored SPP state is left unchanged.
            if (!enabled) {
                connectingDevice = null;
            }
        }

        @Override
        public void onDiscoveryStatus(boolean isDiscovery, boolean isStopCallback) {
        }

        @Override
        public void onActiveDeviceChanged(BluetoothDevice device) {
        }

        @Override
        public void onSystemA2dpStatus(BluetoothDevice device, int status) {
        }

        @Override
        public void onSystemHfpStatus(BluetoothDevice device, int status) {
        }

        @Override
        public void onSppStatus(BluetoothDeviceExt device, int status) {
            CommandContext deviceInfo = deviceManager.getDeviceContexts().get(device.getEdrDevice());
            if (deviceInfo == null) {
                XLog.e(TAG, "onSppStatus  Error.get deviceInfo by ext failed");
                return;
            }
            // The product ID carried by the event is copied onto the context before the state is
            // stored.
            deviceInfo.setProductId(device.getProductID());
            deviceInfo.setSppState(status);

            // State 1 is stored but changes nothing else, so the busy mark stays in place while
            // the socket attempt runs.
            if (1 == status) {
                XLog.i(TAG, "-onSppStatus- CONNECTION_CONNECTING ");
                return;
            }

            // Every status other than 1 that reaches this point ends the attempt for the device in
            // progress and releases the busy mark.
            if (connectingDevice != null) {
                //当前正在连接
                if (deviceManager.getEventDispatcher().isSameDevice(device.getEdrDevice(), connectingDevice.getEdrDevice())) {
                    //如果当前正在连接的设备和收到事件上报的设备是同一个，清除连接标志
                    connectingDevice = null;
                }
            }

            // Failure and disconnect both leave the stored state at 0, so connectSppDevice later
            // treats the device as idle. The original value is still passed on as a connection
            // event: for example, status 5 is stored as 0 but notified as 5.
            if (status == 0 || status == 5) {
                //失败或者断开连接
                deviceInfo.setSppState(0);
                deviceManager.getEventDispatcher().notifyConnection(deviceInfo.getDevice(), status);
            } else if (status == 2) {
                // Stops any auth run still active for this device before deciding whether a new
                // one is needed.
                deviceManager.getAuthManager().stopAuth(deviceInfo);
                // If the auth stage is RCSP.AUTH_STAGE_OK, the connected handling runs at once;
                // otherwise getAuthManager().startAuth runs first.
                if (deviceInfo.getAuthStage() == RCSP.AUTH_STAGE_OK) {
                    handleSppConnectedEvent(deviceInfo);
                } else {
                    XLog.i(TAG, "-startAuthSppDevice- process begin");
                    deviceManager.getAuthManager().startAuth(deviceInfo);
                }
            } else {
                XLog.e(TAG, "onSppStatus : " + device + " received wrong status: " + status);
            }
        }

        @Override
        public void onPowerMode(BluetoothDeviceExt device, int status) {
        }

        @Override
        public void onHfpStatus(BluetoothDeviceExt device, int status) {
        }

        @Override
        public void onA2dpStatus(BluetoothDeviceExt device, int status) {
        }

        @Override
        public void onBleStatus(BluetoothDeviceExt device, int status) {
        }

        @Override
        public void onDeviceCommand(BluetoothDeviceExt device, CommandBase command) {
        }

        @Override
        public void onError(BluetoothDeviceExt device, BaseError error) {
        }

        @Override
        public void onBondStatus(BluetoothDeviceExt device, int bondStatus) {
            XLog.w(TAG, "-onBondStatus- device : " + device + ", status : " + bondStatus + ", mConnectingSppDevice : " + connectingDevice);
            // A bond event without a classic device cannot lead to an SPP connect.
            if (device == null || device.getEdrDevice() == null) {
                return;
            }
            // Only device types 1 and 3 are reconnected after a bond change; events for other
            // types are ignored here.
            if (device.getType() == 1
                    || device.getType() == 3) {
                //配对成功后，如果当前正在连接，就开始连接
                CommandContext deviceInfo = deviceManager.getDeviceContexts().get(device.getEdrDevice());
                if (null == deviceInfo) {
                    XLog.e(TAG, "onBondStatus find device not found.");
                    return;
                }
                // A device whose getSppState() is 2 or 4 is never reconnected from a bond event.
                if (deviceInfo.getSppState() == 2
                        || deviceInfo.getSppState() == 4) {
                    return;
                }
                // Only the device that connectSppDevice marked as in progress reacts. Bond events
                // for any other device change nothing.
                if (deviceInfo.equals(connectingDevice)) {
                    // Status 12 resumes the connect that connectSppDevice deferred when it called
                    // createBond. startConnectSpp still refuses if a socket attempt is already
                    // running.
                    if (bondStatus == 12) {
                        //启动连接
                        startConnectSpp(deviceInfo);
                    } else if (bondStatus == 10 && connectionThread == null) {
                        // Status 10 with no socket attempt running counts as a failed connect.
                        // 0x200 is ORed into the bond reason, so a bond reason of 3 becomes 0x203,
                        // and status 5 is reported as an SPP status.
                        device.setFailedReason(device.getBondReason() | 0x200);
                        //如果配对失败(原因)，则认为前置条件未满足，当前是连接失败
                        deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 5);
                    }
                }
            }
        }
    };

    /**
     * Shared failure path for the command callbacks. It marks the connect as failed through
     * DeviceManager, then reports the given error for the device.
     */
    private void notifyError(BluetoothDeviceExt device, BaseError error) {
        // Reason 771 is set before onConnectFailed(device) runs and before the error is reported.
        device.setFailedReason(771);
        deviceManager.onConnectFailed(device);
        deviceManager.getEventDispatcher().notifyError(device, error);
    }

    //查询设备运行信息，校验并更新BLE地址，按供电模式决定是否连接经典蓝牙
    private void checkNeedConnectClassic(final CommandContext deviceInfo) {
        // Command 9 is sent with a 2000 timeout. The command object that comes back is read as a
        // DevicePrivateDataCmd or a GetDeviceRunInfoCmd, depending on the vendor check below.
        deviceManager.getCommandSender().sendCommand(deviceInfo, deviceManager.getCommandSender().createCommand(deviceInfo, 9, null), 2000, new CommandCallback() {
            @Override
            public void onErrCode(BluetoothDeviceExt device, BaseError error) {
                // A send error or timeout becomes ERROR_SEND_FAILED, reported through notifyError.
                XLog.w(TAG, "-checkNeedConnectClassicBluetooth- " + (deviceInfo == null ? "NULL" : deviceInfo.getName()) + " onErrCode >>>>> " + error);
                notifyError(device, new BaseError(3, DeviceManager.ERROR_SEND_FAILED, "send cmd failed."));
            }

            @Override
            public void onCommandResponse(BluetoothDeviceExt device, CommandBase command) {
                int status;
                CommonResponse response;
                String bleAddress;
                String edrAddress;
                int powerMode;
                // Devices that pass checkS18Compatibility for their current vendor and product IDs
                // use the private-data command; all others use run info. Both paths fill the same
                // four values. A null response leaves both addresses null and powerMode at 0, and
                // that fails the check below.
                if (ThirdPartyVendor.checkS18Compatibility(device.getVendorID(), device.getProductID())) {
                    DevicePrivateDataCmd privateDataCmd = (DevicePrivateDataCmd) command;
                    status = privateDataCmd.getStatus();
                    DevicePrivateDataResponse privateDataResponse = (DevicePrivateDataResponse) privateDataCmd.getResponse();
                    response = privateDataResponse;
                    bleAddress = privateDataResponse == null ? null : privateDataResponse.getBleAddr();
                    edrAddress = privateDataResponse == null ? null : privateDataResponse.getEdrAddr();
                    powerMode = privateDataResponse == null ? 0 : privateDataResponse.getPowerMode();
                } else {
                    GetDeviceRunInfoCmd getDeviceRunInfoCmd = (GetDeviceRunInfoCmd) command;
                    status = getDeviceRunInfoCmd.getStatus();
                    GetDeviceRunInfoResponse deviceRunInfoResponse = getDeviceRunInfoCmd.getResponse();
                    bleAddress = deviceRunInfoResponse == null ? null : deviceRunInfoResponse.getBleAddr();
                    edrAddress = deviceRunInfoResponse == null ? null : deviceRunInfoResponse.getEdrAddr();
                    powerMode = deviceRunInfoResponse == null ? 0 : deviceRunInfoResponse.getPowerMode();
                    response = getDeviceRunInfoCmd.getResponse();
                }
                // Records that run info was read for this link. handleSppConnectedEvent clears the
                // flag on each new SPP connection.
                if (!deviceInfo.isRunInfoChecked()) {
                    deviceInfo.setRunInfoChecked(true);
                }
                XLog.i(TAG, "-checkNeedConnectClassicBluetooth-  status : " + status + ", response : " + response);
                String devEdr = device.getEdrAddress();
                // The response is accepted only with status 0, a non-empty BLE address, and an EDR
                // address equal to the device's own. For example, a reply naming another EDR
                // address falls through to error 12292.
                if (response != null && status == 0 && !TextUtils.isEmpty(edrAddress) && edrAddress.equals(devEdr) && !TextUtils.isEmpty(bleAddress)) {
                    // For a type 3 device, a BLE address that differs from the EDR address is only
                    // logged, and processing continues.
                    if (device.getType() == 3 && !edrAddress.equals(bleAddress)) {
                        XLog.e(TAG, "dual device ble edr addresses not equal. device:" + device);
                    }
                    // With no BLE address stored yet, the reported one and its remote device are
                    // adopted. Fast-pair devices keep whatever they already have.
                    if (TextUtils.isEmpty(device.getBleAddress()) && !device.isFastPair()) {
                        device.setBleAddress(bleAddress);
                        device.setBleDevice(deviceManager.getEventDispatcher().getRemoteDevice(bleAddress));
                    } else if (!bleAddress.equals(device.getBleAddress()) && !device.isFastPair()) {
                        if (device.getBleDevice() != null && deviceManager.getBondHelper().isBonded(device.getBleDevice())) {
                            deviceManager.getBondHelper().removeBond(device.getBleDevice());
                        }
                        device.setBleAddress(bleAddress);
                        device.setBleDevice(deviceManager.getEventDispatcher().getRemoteDevice(bleAddress));
                        if (!device.isDirectlyConnectSpp()) {
                            XLog.d(TAG, "onConnection: zjs 2 disconnect spp.");
                            disconnectSppDevice(deviceInfo);
                            return;
                        }
                    }
                    XLog.i(TAG, "-checkNeedConnectClassicBluetooth- powerMode : " + powerMode);
                    // Every response that passes the checks and gets this far reports its power
                    // mode before the classic decision is made.
                    deviceManager.getEventDispatcher().notifyPowerMode(device, powerMode);
                    // powerMode 1 skips the classic connection and reports 4. Otherwise ret 0
                    // calls onClassicConnectStarted(device), ret 2 reports 4 only when
                    // getSppState() is 2 or 4, and any other ret reports 5.
                    if (powerMode != 1) {
                        int ret = deviceManager.getClassicHelper().connectA2dp(device.getEdrDevice());
                        XLog.i(TAG, "-checkNeedConnectClassicBluetooth- connect classic device ret : " + ret);
                        if (ret == 0) {
                            deviceManager.onClassicConnectStarted(device);
                            return;
                        }
                        if (ret != 2) {
                            XLog.w(TAG, "-checkNeedConnectClassicBluetooth- this case don't handler.");
                            deviceManager.getEventDispatcher().notifyConnection(device, 5);
                            return;
                        }
                        XLog.i(TAG, "-checkNeedConnectClassicBluetooth-, mConnectedDevice : " + deviceInfo);
                        // With ret 2 the classic side is marked connected on the context. If the
                        // SPP state is no longer 2 or 4, nothing more is reported from this
                        // response.
                        deviceManager.getClassicHelper().markConnected(deviceInfo);
                        if (deviceInfo.getSppState() != 2
                                && deviceInfo.getSppState() != 4) {
                            return;
                        }
                    }
                    // Reached for power mode 1, or when ret 2 found the SPP link still up. Status
                    // 4 is the final connected report on this path.
                    deviceManager.getEventDispatcher().notifyConnection(device, 4);
                    return;
                }
                // Any response that fails the checks above, including a null response or a
                // non-zero status, ends here as error 12292.
                XLog.e(TAG, "checkNeedConnectClassicBluetooth ->>>>  response error  " + response);
                notifyError(device, new BaseError(3, 12292, "checkNeedConnectClassicBluetooth response is error."));
            }
        });
    }

    private void startConnectSpp(CommandContext deviceInfo) {
        XLog.i(TAG, "-startConnectSpp- device : " + deviceInfo.getName() + ", mConnectionThread : " + connectionThread
                + ", mConnectingSppDevice:" + connectingDevice);
        // Starts the socket attempt on its own thread unless one is already running. A call made
        // while busy is only logged, so the caller receives no status for it.
        if (deviceInfo != null && connectionThread == null) {
            connectionThread = new ConnectionThread(deviceInfo);
            connectionThread.start();
        } else {
            XLog.e(TAG, "-startConnectSpp-  system busy task already exist.");
        }
    }

    private void startReceiveThread(CommandContext commandContext) {
        // At most one reader per device; a non-null getReceiveThread() means one is already
        // attached.
        if (commandContext.getReceiveThread() == null) {
            // The reader closes the link and clears this slot itself when it stops, so a later
            // connection can attach a fresh reader.
            ReceiveSppDataThread receiveSppDataThread = new ReceiveSppDataThread(commandContext);
            commandContext.setReceiveThread(receiveSppDataThread);
            receiveSppDataThread.start();
        }
    }

    /**
     * 连接某个设备(同一时间只能处理一个设备)(spp)
     */
    public synchronized void connectSppDevice(CommandContext deviceInfo) {
        // A running BLE scan is stopped before any other step, even when the request is rejected
        // below.
        if (deviceManager.getBleScanHelper().isScanning()) {
            deviceManager.getBleScanHelper().stopScan();
        }

        final BluetoothDevice device = deviceInfo.getEdrDevice();
        // Without a classic device there is nothing to open. Reason 774 is set and status 5 is
        // reported at once, without marking the device as in progress.
        if (device == null) {
            XLog.w(TAG, "-connectSppDevice-  edr device not exist.connect failed");
            deviceInfo.setFailedReason(774);
            deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 5);
            return;
        }

        // Only one device may be in progress. A second request, even for a different device, gets
        // status 1 back and is not queued.
        if (isSppConnecting()) {
            XLog.e(TAG, "Current Spp Connecting Device" + connectingDevice + " compare to " + deviceInfo);
            deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 1);
            return;
        }
        // A device that is already connecting (1), connected (2), or in state 4 set by
        // handleSppConnectedEvent only has its current state echoed back.
        if (deviceInfo.getSppState() == 1) {
            XLog.i(TAG, "-connectSppDevice- current device on CONNECTION_CONNECTING ");
            deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 1);
            return;
        } else if (deviceInfo.getSppState() == 2) {
            XLog.i(TAG, "-connectSppDevice- already connected  : " + deviceInfo.getName());
            deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 2);
            return;
        } else if (deviceInfo.getSppState() == 4) {
            XLog.i(TAG, "-connectSppDevice- already connected OK : " + deviceInfo.getName());
            deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 4);
            return;
        }
        // From here the request is accepted: the auth retry count restarts at 0 and this device
        // becomes the one in progress.
        deviceInfo.setAuthRetry(0);
        connectingDevice = deviceInfo;
        // A connection state of 3 is kept; any other state becomes 1.
        if (deviceInfo.getConnectionState() != 3) {
            deviceInfo.setConnectionState(1);
        }

        boolean isPaired = deviceManager.getBondHelper().isBonded(device);
        boolean isBonding = deviceManager.getBondHelper().isBonding(device);
        XLog.i(TAG, "-connectSppDevice- isPaired : " + isPaired);
        // An unbonded device is bonded first, and the socket attempt waits for onBondStatus. A
        // device that is bonded or still bonding goes straight to startConnectSpp after
        // prepareConnect.
        if (!isPaired && !isBonding) {
            //即未配对也未创建配对请求，则开始配对
            deviceManager.getBondHelper().createBond(deviceInfo.getEdrDevice());
        } else {
            //已配对即可连接
            deviceManager.getBondHelper().prepareConnect(deviceInfo.getEdrDevice());
            startConnectSpp(deviceInfo);
        }
    }

    /**
     * 处理接收到的数据(spp)
     */
    protected void onSppDataNotification(CommandContext deviceInfo, byte[] data) {
        // Null input is logged and dropped.
        if (deviceInfo == null || data == null) {
            XLog.e(TAG, "-onSppDataNotification- Wrong param");
            return;
        }
        XLog.d(TAG, "SPP_RCV::data:[" + CHexConver.byte2HexStr(data, data.length) + "]");

        // Until getAuthManager().isAuthenticated(deviceInfo) holds, every incoming chunk goes to
        // getAuthManager().onAuthData and nothing reaches the protocol handler. After that, chunks
        // that fail getAuthManager().isProtocolData are dropped.
        if (!deviceManager.getAuthManager().isAuthenticated(deviceInfo)) {
            //先握手后处理，并且只处理握手命令
            deviceManager.getAuthManager().onAuthData(deviceInfo, data);
            return;
        }
        if (!deviceManager.getAuthManager().isProtocolData(deviceInfo, data)) {
            //如果该数据不是合法可识别的，不处理
            XLog.e(TAG, "onSppDataNotification: data invalid before auth, skip process.");
            return;
        }
        // Each accepted chunk becomes one type 1 packet for the device's handler. The handler is
        // created on first use, and onConnection releases and clears it on status 0 or 5, so each
        // new link starts with a fresh one.
        ProtocolPacket packet = new ProtocolPacket();
        packet.setType(1);
        packet.setData(data);
        ProtocolHandler protocolHandler = deviceInfo.getProtocolHandler();
        if (protocolHandler == null) {
            protocolHandler = new ProtocolHandler(deviceManager, deviceInfo);
            deviceInfo.setProtocolHandler(protocolHandler);
        }
        protocolHandler.receive(packet);
    }

    /**
     * Reader for one device's input stream. Each read is copied and passed to
     * onSppDataNotification on this same thread, so auth and protocol handling run here.
     */
    private class ReceiveSppDataThread extends Thread {

        private CommandContext device;

        public ReceiveSppDataThread(CommandContext deviceInfo) {
            super("ReceiveSppDataThread-" + deviceInfo.getName());
            device = deviceInfo;
        }

        @Override
        public void run() {
            XLog.d(TAG, "ReceiveSppDataThread-" + device.getName() + " start.");
            // Each read delivers at most 4096 bytes, so a 6000-byte burst reaches
            // onSppDataNotification as at least two chunks.
            byte[] buffer = new byte[1024 * 4];
            int num = 0;
            while (true) {
                try {
                    num = device.getInputStream().read(buffer);
                    // A read returning 0 or -1 does not end the loop; the thread sleeps 30 ms and
                    // reads again. An exception thrown by the read or the sleep, for example after
                    // disconnectSppDevice closes the stream, stops the loop.
                    if (num <= 0) {
                        Thread.sleep(30);
                    } else {
                        // Copies exactly the bytes read, so the handler gets an array that the
                        // next read into the buffer cannot overwrite.
                        final byte[] temp = new byte[num];
                        System.arraycopy(buffer, 0, temp, 0, num);
                        onSppDataNotification(device, temp);
                    }
                } catch (Exception e) {
                    XLog.e(TAG, "-ReceiveSppDataThread- have an exception : " + e.toString());
                    e.printStackTrace();
                    break;
                }
                // The loop also stops once another path has cleared the stream reference on the
                // context.
                if (device.getInputStream() == null) {
                    break;
                }
            }
            XLog.d(TAG, "ReceiveSppDataThread: run :disconnectSppDevice");
            // On exit the link is torn down and status 0 is reported. The slot is then cleared so
            // startReceiveThread can attach a new reader.
            disconnectSppDevice(device);
            device.setReceiveThread(null);
            XLog.d(TAG, "ReceiveSppDataThread exit");
        }
    }

    /**
     * 向对端某个设备发送数据(spp)
     */
    public synchronized int writeDataToSppDevice(CommandContext deviceInfo, byte[] data) {
        // Synchronized on this object, so concurrent writes are not interleaved, and they wait
        // while connectSppDevice or disconnectSppDevice is running.
        if (data == null || deviceInfo == null) {
            XLog.w(TAG, "data is null.");
            return 60929;
        }
        // Only the first 50 bytes are logged; a 200-byte write, for example, logs 50 bytes.
        XLog.d(TAG, "SPP_SEND::data(50Bytes) [" + CHexConver.byte2HexStr(data, data.length > 50 ? 50 : data.length) + "]");

        // When isUseMmaService() holds, data goes through deviceManager.sendMmaData instead of the
        // socket stream. Return values: 60929 for missing input or stream, 3 for a send failure,
        // 0 for success.
        if (deviceManager.isUseMmaService(deviceInfo.getDevice())) {
            boolean bRet = deviceManager.sendMmaData(deviceInfo.getEdrDevice(), data);
            if (!bRet) {
                XLog.e(TAG, "writeDataToSppDevice: send mma service data failed. device:" + deviceInfo);
                return 3;
            }
            return 0;
        } else if (deviceInfo.getOutputStream() == null) {
            XLog.w(TAG, "bluetoothOutputStream is null.");
            return 60929;
        }
        try {
            // The whole array is written in one call. Any exception, such as one from a closed
            // socket, is turned into return code 3 instead of propagating.
            deviceInfo.getOutputStream().write(data);
        } catch (Exception e) {
            XLog.w(TAG, "-writeDataToSppDevice- have an exception : " + e.toString());
            e.printStackTrace();
            return 3;
        }
        return 0;
    }

    /**
     * 断开连接
     */
    public synchronized void disconnectSppDevice(CommandContext deviceInfo) {
        // Being synchronized with the write path means a write cannot use a stream while this
        // method is closing it.
        XLog.d(TAG, "disconnectSppDevice: enter.");

        // When isUseMmaService() holds, disconnectMma() is called and the references are dropped
        // without closing them here; status 0 is still reported.
        if (deviceManager.isUseMmaService(deviceInfo.getDevice())) {
            XLog.i(TAG, "zjs isUseMmaService not disconnect spp channel");
            deviceManager.disconnectMma(deviceInfo.getDevice());
            deviceInfo.setSocket(null);
            deviceInfo.setInputStream(null);
            deviceInfo.setOutputStream(null);
            deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 0);
            return;
        }

        XLog.i(TAG, "-zjs disconnectSppDevice- device : " + (deviceInfo == null ? "null" : deviceInfo.getName()));
        // Socket, input and output are each closed separately, and each reference is cleared even
        // if its close throws, so one failure does not leave the others open.
        if (deviceInfo.getSocket() != null) {
            try {
                deviceInfo.getSocket().close();
            } catch (Exception e) {
                e.printStackTrace();
                XLog.e(TAG, "BluetoothSocket close", e);
            }
            deviceInfo.setSocket(null);
        }
        if (deviceInfo.getInputStream() != null) {
            try {
                deviceInfo.getInputStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceInfo.setInputStream(null);
        }
        if (deviceInfo.getOutputStream() != null) {
            try {
                deviceInfo.getOutputStream().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceInfo.setOutputStream(null);
        }
        // Status 0 is reported on every call that reaches this point, even when nothing was open.
        deviceManager.getEventDispatcher().notifySppStatus(deviceInfo.getDevice(), 0);
    }

    public CommandContext getConnectingDevice() {
        return connectingDevice;
    }

    /**
     * Sets the SPP state to 4 and clears isRunInfoChecked(). If isNeedTargetInfo() holds, command
     * 2 is queried first; otherwise isClassicConnected() decides between reporting 4 directly and
     * the classic check.
     */
    public void handleSppConnectedEvent(final CommandContext deviceInfo) {
        XLog.i(TAG, "-handleSppConnectedEvent- device : " + deviceInfo);
        deviceInfo.setSppState(4);
        if (deviceInfo.isRunInfoChecked()) {
            deviceInfo.setRunInfoChecked(false);
        }

        if (deviceInfo.isNeedTargetInfo()) {
            // Command 2 is sent with a 2000 timeout. On status 0, the vendor and product IDs it
            // returns replace the device's IDs, and checkNeedConnectClassic later uses them to
            // pick its command type.
            deviceManager.getCommandSender().sendCommand(deviceInfo, deviceManager.getCommandSender().createCommand(deviceInfo, 2, null), 2000, new CommandCallback() {
                @Override
                public void onErrCode(BluetoothDeviceExt device, BaseError error) {
                    XLog.e(TAG, "-handleSppConnectedEvent- have onErrCode: " + error);
                    notifyError(device, new BaseError(3, DeviceManager.ERROR_SEND_FAILED, "send cmd failed."));
                }

                @Override
                public void onCommandResponse(BluetoothDeviceExt device, CommandBase command) {
                    GetTargetInfoCmd cmd = (GetTargetInfoCmd) command;
                    XLog.i(TAG, "-handleSppConnectedEvent- GetTargetInfoCmd " + cmd);
                    if (cmd.getStatus() == 0) {
                        GetTargetInfoResponse response = cmd.getResponse();
                        device.setTargetInfoResponse(response);
                        device.setColorType(response.getColorType());
                        int vendorId = response.getVendorID();
                        device.setVendorID(vendorId);
                        int productId = response.getProductID();
                        device.setProductID(productId);
                        XLog.i(TAG, "-handleSppConnectedEvent- DeviceStatus : " + deviceInfo);
                        // The customizer is read from config under the key
                        // "rcsp.customized.comm.way". When one is present, it recomputes the
                        // fast-pair flag from the new IDs, and checkNeedConnectClassic uses that
                        // flag to decide whether the stored BLE address may change.
                        ICustomizeCommWay customizeCommWay = (ICustomizeCommWay) deviceManager.getConfig().getObject("rcsp.customized.comm.way");
                        if (customizeCommWay != null) {
                            boolean isFastPair = customizeCommWay.isFastPairDevice(vendorId, productId);
                            XLog.d(TAG, "handleSppConnectedEvent: update fast pair:" + isFastPair);
                            device.setFastPair(isFastPair);
                        }
                        // A mandatory-upgrade flag of 1 sends command 10 instead of the run-info
                        // check. Its callback reports 4 on status 0, so the codec type is not
                        // stored and the classic check is skipped.
                        boolean isMandatoryUpgrade = response != null && response.getMandatoryUpgradeFlag() == 1;
                        if (isMandatoryUpgrade) {
                            deviceManager.getCommandSender().sendCommand(deviceInfo, deviceManager.getCommandSender().createCommand(deviceInfo, 10, null), 2000, commandCallback);
                        } else {
                            XLog.i(TAG, "-handleSppConnectedEvent- checkNeedConnectClassicBluetooth 00000");
                            deviceInfo.setCodecType(response.getCodecType());
                            checkNeedConnectClassic(deviceInfo);
                        }
                    } else {
                        // A non-zero status from command 2 is reported as error 12292.
                        XLog.w(TAG, "handleSppConnectedEvent ->>>> spp GetTargetInfoCmd response error  " + cmd.getResponse());
                        notifyError(device, new BaseError(3, 12292, "response is error."));
                    }
                }
            });
        } else {
            deviceInfo.setNeedTargetInfo(false);
            // When the classic side is already connected, status 4 is reported at once, with no
            // run-info query.
            if (deviceInfo.isClassicConnected()) {
                deviceManager.getEventDispatcher().notifyConnection(deviceInfo.getDevice(), 4);
            } else {
                XLog.i(TAG, "-handleSppConnectedEvent- checkNeedConnectClassicBluetooth");
                checkNeedConnectClassic(deviceInfo);
            }
        }
    }

    /**
     * Callback for command 10 on the mandatory-upgrade path. Status 0 completes the connection
     * with status 4; any other status, or a send error, fails it through notifyError.
     */
    private CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onErrCode(BluetoothDeviceExt device, BaseError error) {
            XLog.w(TAG, "-notifyDeviceCommunicationWay- onErrCode >>>>> " + error);
            notifyError(device, new BaseError(3, DeviceManager.ERROR_SEND_FAILED, "send cmd failed."));
        }

        @Override
        public void onCommandResponse(BluetoothDeviceExt device, CommandBase command) {
            if (command.getStatus() == 0) {
                XLog.i(TAG, "-notifyCommunicationWayForSppMandatoryUpdateOnSppCallBack-  ");
                deviceManager.getEventDispatcher().notifyConnection(device, 4);
            } else {
                XLog.w(TAG, "-notifyDeviceCommunicationWay- status : " + command.getStatus());
                notifyError(device, new BaseError(3, 12292, "response is error."));
            }
        }
    };

    public void clearConnectionThread() {
        // Only the reference is dropped. The thread object itself is not interrupted and keeps
        // running if it is still connecting.
        if (connectionThread != null) {
            connectionThread = null;
        }
    }

    public boolean isSppConnecting() {
        // True while any device is marked in progress, whichever device that is.
        XLog.i(TAG, "-isSppConnecting- mConnectingSppDevice : " + connectingDevice);
        return connectingDevice != null;
    }

    /**
     * One socket attempt for one device. The socket and streams are held in these fields only
     * until run stores them on the CommandContext.
     */
    private class ConnectionThread extends Thread {
        private BluetoothSocket socket;
        private InputStream inputStream;
        private OutputStream outputStream;
        private CommandContext device;

        /**
         * Creating the thread already marks the device as busy and sets its SPP state to 1,
         * even before run() starts.
         */
        public ConnectionThread(CommandContext deviceInfo) {
            super("ConnectionThread-" + deviceInfo.getName());
            device = deviceInfo;
            connectingDevice = deviceInfo;
            deviceInfo.setSppState(1);
        }

        /**
         * Returns 0 once the RFCOMM socket is connected and both streams are obtained. Any
         * exception returns 5 after closing the half-open socket. A later call overwrites the
         * fields left by an earlier one.
         */
        private int connectWithUuid(UUID uuid) {
            int ret = 0;
            try {
                XLog.d(TAG, "===>createRfcommSocket uuid:" + uuid);
                // Looks up the given service UUID on the remote classic device. connect() blocks
                // this thread until the link is up or the attempt throws.
                socket = device.getEdrDevice().createRfcommSocketToServiceRecord(uuid);
                socket.connect();
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            } catch (Exception e) {
                ret = 5;
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e1) {
                    XLog.e(TAG, "spp connect close exception : " + e1.getMessage());
                }
                XLog.e(TAG, "spp connect occurred exception : " + e.getMessage());
            }
            return ret;
        }

        @Override
        public synchronized void run() {
            XLog.d(TAG, "spp connect start. mDevice : " + device);
            //如果设备使用MMA，则调用MMA接口连接设备
            if (deviceManager.isUseMmaService(device.getDevice())) {
                XLog.d(TAG, "ConnectSppUUID: register mma service. device:" + device);
                final BluetoothDevice bluetoothDevice = device.getEdrDevice();
                int vendorId = device.getVendorId();
                int productId = device.getProductId();
                deviceManager.registerMmaDevice(bluetoothDevice, vendorId, productId, 3);
                return;
            }

            //采用底层接口连接设备，依次尝试各个UUID
            if (null != device) {
                // UUIDs are tried in a fixed order, and each failure closes its half-open socket.
                // setMiuiUuid is called only when the first two UUIDs fail, and records whether the
                // third one worked. If all three fail, reason 523 is set, the link is torn down and
                // the slot is freed.
                int ret = connectWithUuid(BluetoothConstant.UUID_SPP);
                if (ret != 0) {
                    XLog.d(TAG, "spp retry connect start. mDevice : " + device);
                    ret = connectWithUuid(BluetoothConstant.UUID_SPP_XIAOAI);
                }
                if (ret != 0) {
                    XLog.w(TAG, "spp retry connect MIUI UUID.");
                    ret = connectWithUuid(BluetoothConstant.UUID_SPP_MIUI);
                    device.setMiuiUuid(ret == 0);
                }
                if (ret != 0) {
                    XLog.e(TAG, "spp connect failed.");
                    // Reason 523 is recorded before disconnectSppDevice runs; that call closes
                    // whatever is open and reports status 0.
                    device.setFailedReason(523);
                    disconnectSppDevice(device);
                    connectionThread = null;
                    return;
                }
                // The thread slot is freed before the streams are stored and status 2 is reported.
                // The reader is started last, so getInputStream() is already set when it first
                // reads.
                connectionThread = null;
                XLog.i(TAG, "spp connect ok.");
                //保存SPP链接
                device.setSocket(socket);
                device.setInputStream(inputStream);
                device.setOutputStream(outputStream);
                // Status 2 is reported only after the socket and streams are stored on the
                // context, so writeDataToSppDevice can use the output stream from then on.
                deviceManager.getEventDispatcher().notifySppStatus(device.getDevice(), 2);
                startReceiveThread(device);
            }
            XLog.d(TAG, "ConnectionThread exit");
        }
    }

    public BluetoothSpp(DeviceManager dm) {
        // The listener is registered during construction, so SPP, bond and connection events reach
        // this object from the moment it exists; finalize removes it.
        deviceManager = dm;
        dm.addEventListener(eventListener);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        deviceManager.removeEventListener(eventListener);
    }
}
