package com.xiaomi.aivsbluetoothsdk.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.CommandContext;
import com.xiaomi.aivsbluetoothsdk.db.ScanConfig;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.interfaces.IBluetoothEventListener;
import com.xiaomi.aivsbluetoothsdk.interfaces.ILogHook;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the app drives: connects a headset over SPP (socket, authentication, target and run info),
 * sends commands and answers the device's own commands, and scans for advertising headsets.
 * Events arrive at the IBluetoothEventListeners, command results at the CommandCallbacks, both
 * on the main thread.
 * <p>
 * Commands given as bytes use the layout of CmdUtils: {@code C0 opcode len_hi len_lo 00 params},
 * where the 00 is the place of the SN filled in when sent.
 */
public class BluetoothEngine {
    private static final String TAG = "AIVS_ZM:BluetoothEngine";

    private final DeviceManager deviceManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Commands made by createCmdByType, by the bytes handed out for them. */
    private final Map<byte[], CommandBase> createdCommands = new WeakHashMap<>();
    private final int commWay;

    public BluetoothEngine(Context context, BluetoothConfig config) {
        BluetoothConfig cfg = config != null ? config : new BluetoothConfig();
        Object hook = cfg.getObject("rcsp.log.callback");
        if (hook instanceof ILogHook) {
            XLog.setLogHook((ILogHook) hook, cfg.getInt("rcsp.log.level", 2));
        }
        commWay = cfg.getInt("rcsp.comm.way", RCSP.RCSP_PREFER_SPP);
        deviceManager = new DeviceManager(context, cfg);
    }

    public void addEventListener(IBluetoothEventListener listener) {
        deviceManager.addEventListener(listener);
    }

    public void removeEventListener(IBluetoothEventListener listener) {
        deviceManager.removeEventListener(listener);
    }

    /**
     * Connects over SPP; onConnection reports 1 (connecting), then 4
     * (ready) or 5 (failed).
     */
    public void connect(BluetoothDeviceExt device) {
        if (device == null) {
            return;
        }
        if (device.getChannelType() < 0) {
            device.setChannelType(commWay);
        }
        CommandContext ctx = deviceManager.getDeviceContexts().getOrCreate(device);
        if (ctx == null) {
            device.setFailedReason(774);
            deviceManager.getEventDispatcher().notifyConnection(device, 5);
            return;
        }
        if (ctx.getSppState() == 0) {
            deviceManager.getEventDispatcher().notifyConnection(device, 1);
        }
        deviceManager.getBluetoothSpp().connectSppDevice(ctx);
    }

    /**
     * Ends the connection with the device: its SPP link.
     */
    public void disconnect(BluetoothDeviceExt device) {
        disconnectChannel(device);
    }

    /**
     * Closes the SPP link; onConnection reports 0.
     */
    public void disconnectChannel(BluetoothDeviceExt device) {
        CommandContext ctx = device == null ? null : deviceManager.getDeviceContexts().get(device.getEdrDevice());
        if (ctx != null) {
            deviceManager.getBluetoothSpp().disconnectSppDevice(ctx);
        }
    }

    public boolean isConnecting() {
        return deviceManager.getBluetoothSpp().isSppConnecting();
    }

    /**
     * Devices whose connection is ready (status 4).
     */
    public List<BluetoothDeviceExt> getConnectedDevice() {
        List<BluetoothDeviceExt> devices = new ArrayList<>();
        for (CommandContext ctx : deviceManager.getDeviceContexts().getAll()) {
            if (ctx.getConnectionState() == 4) {
                devices.add(ctx.getDevice());
            }
        }
        return devices;
    }

    public boolean startScan(ScanConfig config) {
        return config != null && deviceManager.getBleScanHelper().startScan(config);
    }

    public void stopScan() {
        deviceManager.getBleScanHelper().stopScan();
    }

    /**
     * 0 while a scan runs, 2 otherwise.
     */
    public int getCurrentScanStatus() {
        return deviceManager.getBleScanHelper().getScanStatus();
    }

    /**
     * Devices the running or last scan found.
     */
    public List<BluetoothDeviceExt> getFoundedScanDevices() {
        return deviceManager.getBleScanHelper().getFoundDevices();
    }

    /**
     * The base command for opCode with param.
     */
    public CommandBase createCmdByType(BluetoothDeviceExt device, int opCode, BaseParam param) {
        return deviceManager.getCommandSender().createCommand(deviceManager.getDeviceContexts().getOrCreate(device), opCode, param);
    }

    /**
     * The command for opCode (a vendor command made by CommandFactory when extend is set) as
     * bytes for sendCmdAsync / sendDataCmd; null when no command fits.
     */
    public byte[] createCmdByType(BluetoothDeviceExt device, int opCode, boolean extend, BaseParam param) {
        CommandContext ctx = deviceManager.getDeviceContexts().getOrCreate(device);
        CommandBase command = extend ? CommandFactory.createCommand(ctx, opCode, param)
                : deviceManager.getCommandSender().createCommand(ctx, opCode, param);
        if (command == null) {
            XLog.w(TAG, "no command for op " + opCode + " extend " + extend);
            return null;
        }
        byte[] params = command.getParamData();
        byte[] data = new byte[5 + params.length];
        data[0] = (byte) BasePacket.FLAG_COMMAND;
        data[1] = (byte) command.getOpCode();
        data[2] = (byte) ((params.length + 1) >> 8);
        data[3] = (byte) (params.length + 1);
        System.arraycopy(params, 0, data, 5, params.length);
        synchronized (createdCommands) {
            createdCommands.put(data, command);
        }
        return data;
    }

    public void sendCmdAsync(BluetoothDeviceExt device, CommandBase command, int timeout, CommandCallback callback) {
        CommandContext ctx = device == null ? null : deviceManager.getDeviceContexts().get(device.getEdrDevice());
        if (ctx == null || !deviceManager.getAuthManager().isAuthenticated(ctx) || command == null) {
            fail(device, command, callback);
            return;
        }
        deviceManager.getCommandSender().sendCommand(ctx, command, timeout, callback);
    }

    public void sendCmdAsync(BluetoothDeviceExt device, byte[] data, int timeout, CommandCallback callback) {
        sendCmdAsync(device, command(data), timeout, callback);
    }

    /**
     * Sends a command given as bytes (C0 opcode len 00 params) and hands its response to
     * callback.
     */
    public void sendDataToDevice(BluetoothDeviceExt device, byte[] data, int timeout, CommandCallback callback) {
        sendCmdAsync(device, command(data), timeout, callback);
    }

    /**
     * Sends a command given as bytes without waiting for a response.
     */
    public void sendDataCmd(BluetoothDeviceExt device, byte[] data) {
        CommandContext ctx = device == null ? null : deviceManager.getDeviceContexts().get(device.getEdrDevice());
        CommandBase command = command(data);
        if (ctx == null || !deviceManager.getAuthManager().isAuthenticated(ctx) || command == null) {
            XLog.w(TAG, "sendDataCmd: not sent, device not connected or no command.");
            return;
        }
        deviceManager.getCommandSender().sendWithoutResponse(ctx, command);
    }

    /**
     * Answers a command the device sent, with its SN and status.
     */
    public void sendCmdResponse(BluetoothDeviceExt device, CommandBase command) {
        CommandContext ctx = device == null ? null : deviceManager.getDeviceContexts().get(device.getEdrDevice());
        if (ctx == null || command == null) {
            return;
        }
        deviceManager.getBluetoothSpp().writeDataToSppDevice(ctx, BasePacket.buildResponseFrame(command, null));
    }

    private CommandBase command(byte[] data) {
        if (data == null) {
            return null;
        }
        synchronized (createdCommands) {
            CommandBase command = createdCommands.remove(data);
            if (command != null) {
                return command;
            }
        }
        if (data.length < 5) {
            return null;
        }
        byte[] params = new byte[data.length - 5];
        System.arraycopy(data, 5, params, 0, params.length);
        BaseParam param = new BaseParam();
        param.setParamData(params);
        return new CommandWithParamAndResponse<>(data[1] & 0xFF, "DataCmd", param);
    }

    private void fail(final BluetoothDeviceExt device, CommandBase command, final CommandCallback callback) {
        final BaseError error = new BaseError(3, DeviceManager.ERROR_SEND_FAILED,
                command == null ? "no command." : "device not connected.");
        error.setOpCode(command == null ? -1 : command.getOpCode());
        XLog.w(TAG, "send failed: " + error);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onErrCode(device, error);
                }
            });
        }
    }
}
