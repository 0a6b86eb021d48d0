/*
 * Ties together the parts of a Bluetooth headset SDK: it builds the event dispatcher, the
 * per-address device contexts, the command sender and the bond, A2DP and BLE scan helpers, and it
 * shares them through getters. A broadcast receiver turns adapter, bond and A2DP changes into
 * listener events. The dispatcher posts each event to the main-thread handler, so listeners and
 * command callbacks run in the order they were posted. Commands wait in a queue for each context,
 * and only one is in flight at a time; it ends on its response, a timeout on the shared timer
 * thread, or a connection status of off (0) or failed (5). A classic connect is registered with
 * onClassicConnectStarted, and the receiver later reports it as ready (4) or failed (5) when A2DP
 * changes.
 */
package com.xiaomi.aivsbluetoothsdk.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.constant.ThirdPartyVendor;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.CommandContext;
import com.xiaomi.aivsbluetoothsdk.db.ScanConfig;
import com.xiaomi.aivsbluetoothsdk.interfaces.CommandCallback;
import com.xiaomi.aivsbluetoothsdk.interfaces.IBluetoothEventListener;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BasePacket;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandBase;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.CommandWithParamAndResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCmdWithResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.baseExt.VendorCommonParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.EnterUpdateModeCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.FirmwareUpdateStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetDeviceRunInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetTargetInfoCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.GetUpdateFileOffsetCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.NotifyDeviceConfigCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.RebootDeviceCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.command.ReportDeviceStatusCmd;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetDeviceRunInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.GetTargetInfoParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.param.RebootDeviceParam;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.response.InquireUpdateResponse;
import com.xiaomi.aivsbluetoothsdk.protocol.vendorZiMi.ParseZiMiCmd;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The engine's parts behind BluetoothSpp: the event dispatcher getEventDispatcher(), the
 * authentication getAuthManager(), the device contexts getDeviceContexts(), the command sender
 * getCommandSender(), bonding getBondHelper(), the classic profiles getClassicHelper(), the BLE
 * scan getBleScanHelper(), the config getConfig() and the MMA branch. Events and command callbacks reach the listeners
 * on the main thread, in the order they happen; timeouts run on a timer thread.
 */
@SuppressLint("MissingPermission")
public class DeviceManager {
    private static final String TAG = "AIVS_ZM:DeviceManager";
    /** Name of the phone's MMA system service; without it the SPP socket path is used. */
    static final String MMA_SERVICE = "mma";
    /** Sub-code of an error for a command that got no response in time. */
    public static final int ERROR_CMD_TIMEOUT = 12291;
    /**
     * Sub-code used by the three-argument error(): for a null context or command, a write that
     * returns non-zero, and every command ended by failAll.
     */
    static final int ERROR_SEND_FAILED = 12290;

    private final Context context;
    private final BluetoothConfig config;
    /**
     * Every listener event and command callback is posted through this handler, so they all run on
     * the main thread in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single daemon thread, so it never keeps the process alive, runs command timeouts and scan
     * stop timers one after another.
     */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "DeviceManager-timer");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * A copy-on-write list, so dispatch on the main thread iterates a snapshot while other threads
     * add or remove listeners.
     */
    private final List<IBluetoothEventListener> listeners = new CopyOnWriteArrayList<>();
    private final EventDispatcher dispatcher = new EventDispatcher();
    private final SppAuthManager authManager = new SppAuthManager(this);
    private final DeviceContexts contexts = new DeviceContexts();
    private final CommandSender sender = new CommandSender();
    private final BondHelper bondHelper = new BondHelper();
    private final ClassicHelper classicHelper = new ClassicHelper();
    private final BleScanHelper scanHelper = new BleScanHelper();
    /**
     * Created in the constructor after config is assigned, because BluetoothSpp is handed this
     * manager.
     */
    private final BluetoothSpp bluetoothSpp;

    public DeviceManager(Context context, BluetoothConfig config) {
        // Prefers the application context, so the receiver registration and the A2DP profile proxy
        // are not tied to a shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        bluetoothSpp = new BluetoothSpp(this);
        // The receiver below handles exactly these three actions; the adapter change is checked
        // first and the A2DP change is the fallback branch.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // system broadcasts only
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the registration is given an explicit export flag.
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
        // The proxy arrives asynchronously, so connectA2dp returns 1 until onServiceConnected has
        // run.
        classicHelper.initA2dpProxy();
    }

    public void addEventListener(IBluetoothEventListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener gets each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(IBluetoothEventListener listener) {
        listeners.remove(listener);
    }

    public EventDispatcher getEventDispatcher() {
        return dispatcher;
    }

    public SppAuthManager getAuthManager() {
        return authManager;
    }

    public DeviceContexts getDeviceContexts() {
        return contexts;
    }

    public CommandSender getCommandSender() {
        return sender;
    }

    public BondHelper getBondHelper() {
        return bondHelper;
    }

    public ClassicHelper getClassicHelper() {
        return classicHelper;
    }

    public BleScanHelper getBleScanHelper() {
        return scanHelper;
    }

    public BluetoothConfig getConfig() {
        return config;
    }

    /**
     * Timer for timeouts.
     */
    ScheduledExecutorService getTimer() {
        return timer;
    }

    BluetoothSpp getBluetoothSpp() {
        return bluetoothSpp;
    }

    /**
     * The classic connect was started: the connection is reported once A2DP connects.
     */
    public void onClassicConnectStarted(BluetoothDeviceExt device) {
        // Keyed by the EDR address; a second start for the same address replaces the earlier
        // entry. The receiver removes the entry on the next A2DP connected or disconnected
        // broadcast for that address.
        classicHelper.waiting.put(device.getEdrAddress(), device);
    }

    /**
     * The connection of device failed.
     */
    public void onConnectFailed(BluetoothDeviceExt device) {
        // Status 5 goes through notifyConnection, so it also stops authentication and fails the
        // context's queued commands.
        dispatcher.notifyConnection(device, 5);
    }

    /**
     * Whether device talks through the phone's MMA service instead of the SPP socket: only when
     * it asks for it and the service exists.
     */
    public boolean isUseMmaService(BluetoothDeviceExt device) {
        // getSystemService returns null for a service name the phone does not provide, which makes
        // this false.
        return device != null && device.isUseMmaService() && context.getSystemService(MMA_SERVICE) != null;
    }

    /**
     * Ends the MMA link of device. Without the service there is none to end.
     */
    public void disconnectMma(BluetoothDeviceExt device) {
        XLog.i(TAG, "no MMA link to end for " + device);
    }

    /**
     * Sends data through the MMA service; false when it is absent.
     */
    public boolean sendMmaData(BluetoothDevice device, byte[] data) {
        return false;
    }

    /**
     * Registers device with the MMA service. Without the service the SPP link fails.
     */
    public void registerMmaDevice(BluetoothDevice device, int vendorId, int productId, int flags) {
        // Only acts when a context exists: it stores failed reason 523 and reports SPP status 5
        // (failed).
        CommandContext ctx = contexts.get(device);
        if (ctx != null) {
            ctx.setFailedReason(523);
            dispatcher.notifySppStatus(ctx.getDevice(), 5);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to STATE_OFF, so every state except STATE_ON, including
                // the turning-on and turning-off states, is reported as false.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                final boolean on = state == BluetoothAdapter.STATE_ON;
                dispatcher.post(new Event() {
                    @Override
                    void to(IBluetoothEventListener l) {
                        // The same flag is passed for both arguments.
                        l.onAdapterStatus(on, on);
                    }
                });
                // Returns here because an adapter broadcast carries no device.
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            CommandContext ctx = contexts.get(device);
            // Reuses the context's device object, so listeners get the same BluetoothDeviceExt as
            // in other events; an unknown device gets a fresh wrapper that has no context.
            final BluetoothDeviceExt ext = ctx != null ? ctx.getDevice() : new BluetoothDeviceExt(device);
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                final int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                // The reason is read by its string key and is 0 when the broadcast does not carry
                // it.
                ext.setBondReason(intent.getIntExtra("android.bluetooth.device.extra.REASON", 0));
                dispatcher.post(new Event() {
                    @Override
                    void to(IBluetoothEventListener l) {
                        l.onBondStatus(ext, bond);
                    }
                });
            } else {
                // Only the A2DP connection change reaches this branch, so EXTRA_STATE holds the
                // profile state.
                final int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                dispatcher.post(new Event() {
                    @Override
                    void to(IBluetoothEventListener l) {
                        l.onA2dpStatus(ext, state);
                    }
                });
                BluetoothDeviceExt waiting = classicHelper.waiting.get(device.getAddress());
                // Only a connect started with onClassicConnectStarted is resolved: CONNECTED
                // reports ready (4), DISCONNECTED reports failed (5). CONNECTING and DISCONNECTING
                // leave the entry waiting; for example, CONNECTING followed by CONNECTED reports 4
                // once.
                if (waiting != null && state == BluetoothProfile.STATE_CONNECTED) {
                    classicHelper.waiting.remove(device.getAddress());
                    if (ctx != null) {
                        ctx.setClassicConnected(true);
                    }
                    // Reports the device object stored when the connect started, not the
                    // broadcast's wrapper.
                    dispatcher.notifyConnection(waiting, 4);
                } else if (waiting != null && state == BluetoothProfile.STATE_DISCONNECTED) {
                    classicHelper.waiting.remove(device.getAddress());
                    dispatcher.notifyConnection(waiting, 5);
                }
            }
        }
    };

    /**
     * One listener callback; post() applies it to each registered listener in turn.
     */
    private abstract static class Event {
        abstract void to(IBluetoothEventListener listener);
    }

    /**
     * Reports events to the listeners, on the main thread and in order.
     */
    public class EventDispatcher {

        /**
         * Each event becomes one main-thread Runnable. A RuntimeException from one listener is
         * logged and the remaining listeners still get the event.
         */
        void post(final Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IBluetoothEventListener l : listeners) {
                        try {
                            event.to(l);
                        } catch (RuntimeException e) {
                            XLog.e(TAG, "listener failed", e);
                        }
                    }
                }
            });
        }

        /**
         * SPP status: 0 off, 1 connecting, 2 connected, 5 failed.
         */
        public void notifySppStatus(final BluetoothDeviceExt device, final int status) {
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onSppStatus(device, status);
                }
            });
        }

        /**
         * Connection status: 0 off, 1 connecting, 2 connected, 4 ready, 5 failed. Off and failed
         * end the authentication and fail the commands still waiting.
         */
        public void notifyConnection(final BluetoothDeviceExt device, final int status) {
            // The context is looked up on the calling thread. Its state update is posted before
            // the listener event on the same handler, so listeners see the new state. For off or
            // failed, failAll runs inside that Runnable and posts the error callbacks then, so
            // those callbacks run after onConnection.
            final CommandContext ctx = device == null ? null : contexts.get(device.getEdrDevice());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (ctx != null) {
                        ctx.setConnectionState(status);
                        if (status == 0 || status == 5) {
                            authManager.stopAuth(ctx);
                            ctx.setAuthStage(RCSP.AUTH_NONE);
                            sender.failAll(ctx);
                        }
                    }
                }
            });
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onConnection(device, status);
                }
            });
        }

        public void notifyError(final BluetoothDeviceExt device, final BaseError error) {
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onError(device, error);
                }
            });
        }

        public void notifyPowerMode(final BluetoothDeviceExt device, final int powerMode) {
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onPowerMode(device, powerMode);
                }
            });
        }

        /**
         * The device with this address, or null for a bad address.
         */
        public BluetoothDevice getRemoteDevice(String address) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // Returns null when the phone has no adapter or the address fails
            // checkBluetoothAddress, which accepts only uppercase colon-separated hex; a lowercase
            // address therefore gives null.
            if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                return null;
            }
            return adapter.getRemoteDevice(address);
        }

        /**
         * Whether both are the same device (same address).
         */
        public boolean isSameDevice(BluetoothDevice a, BluetoothDevice b) {
            // The comparison ignores case, and a null on either side gives false.
            return a != null && b != null && a.getAddress().equalsIgnoreCase(b.getAddress());
        }

        void notifyDiscovery(final BluetoothDeviceExt device) {
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onDiscovery(device);
                }
            });
        }

        void notifyDiscoveryStatus(final boolean ble, final boolean started) {
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onDiscoveryStatus(ble, started);
                }
            });
        }

        /**
         * A command the device sent: 0E status report, F4 config notice, F1 vendor command
         * (the vendor's parser makes its typed command), any other as a plain command.
         */
        public void handleDeviceCommand(CommandContext ctx, BasePacket packet) {
            // The generic param is parsed from the param data for every opcode; the vendor branch
            // builds its own param and does not use it.
            BaseParam param = new BaseParam();
            param.parsePacket(packet.getParamData());
            CommandBase command;
            switch (packet.getOpCode()) {
                case 0x0E:
                    command = new ReportDeviceStatusCmd(param);
                    break;
                case 0xF4:
                    command = new NotifyDeviceConfigCmd(param);
                    break;
                case BasePacket.OPCODE_VENDOR:
                    byte[] data = packet.getParamData();
                    int vid = packet.getVendorID();
                    int pid = packet.getProductID();
                    // The byte at index 4 of the param data, read unsigned, is the param's first
                    // argument; 0x85 gives 133. Data of 4 bytes or fewer gives 0.
                    VendorCommonParam vendorParam = new VendorCommonParam(data.length > 4 ? data[4] & 0xFF : 0, vid, pid);
                    command = new VendorCmdWithResponse<>("DeviceVendorCmd", vendorParam, vid, pid);
                    // For this vendor ID the generic command is replaced by the parser's typed
                    // command, which is built from the raw packet.
                    if (vid == ThirdPartyVendor.THIRD_PARTY_ZIMI_VENDOR_ID) {
                        command = ParseZiMiCmd.convert2ZiMiNZBT01Command(command, packet);
                    }
                    break;
                default:
                    command = new CommandWithParamAndResponse<>(packet.getOpCode(), "DeviceCmd", param);
            }
            // Sets the packet's opcode and SN on every branch, so the command reports the device's
            // values whatever its constructor set.
            command.setOpCode(packet.getOpCode());
            command.setOpCodeSn(packet.getOpCodeSn());
            final CommandBase cmd = command;
            final BluetoothDeviceExt device = ctx.getDevice();
            post(new Event() {
                @Override
                void to(IBluetoothEventListener l) {
                    l.onDeviceCommand(device, cmd);
                }
            });
        }
    }

    /**
     * One context per device address.
     */
    public class DeviceContexts {
        /**
         * Keyed by the EDR address string. Every method locks this DeviceContexts instance, and
         * getAll returns contexts in the order they were first stored.
         */
        private final Map<String, CommandContext> all = new LinkedHashMap<>();

        /**
         * The context of this device, or null.
         */
        public synchronized CommandContext get(BluetoothDevice device) {
            return device == null ? null : all.get(device.getAddress());
        }

        /**
         * The context of this device, made on first use. A device object given anew replaces the
         * context of a device that is not linked.
         */
        public synchronized CommandContext getOrCreate(BluetoothDeviceExt device) {
            if (device == null || device.getEdrDevice() == null) {
                return null;
            }
            String address = device.getEdrAddress();
            CommandContext ctx = all.get(address);
            // A different device object for a known address replaces the context only while SPP is
            // off (state 0) and no socket is held. Otherwise the existing context is returned,
            // together with its own device object. Without an EDR device the method returns null.
            if (ctx == null || (ctx.getDevice() != device && ctx.getSppState() == 0 && ctx.getSocket() == null)) {
                ctx = new CommandContext(device);
                all.put(address, ctx);
            }
            return ctx;
        }

        public synchronized List<CommandContext> getAll() {
            // Returns a copy, so callers iterate it without holding the lock.
            return new ArrayList<>(all.values());
        }
    }

    /**
     * Sends commands: each gets the next SN, one waits for its response at a time (matched by
     * opcode and SN) and the others queue; no response within the timeout ends it with
     * onErrCode.
     */
    public class CommandSender {
        /**
         * queues holds the waiting commands and outstanding holds the one in flight, both per
         * context. The context's LinkedList is also the lock that guards both maps for that
         * context.
         */
        private final Map<CommandContext, LinkedList<Pending>> queues = new ConcurrentHashMap<>();
        private final Map<CommandContext, Pending> outstanding = new ConcurrentHashMap<>();

        private class Pending {
            final CommandBase command;
            final int timeout;
            final CommandCallback callback;
            /**
             * Set in next() after the command becomes outstanding; take() and failAll cancel it.
             */
            ScheduledFuture<?> timer;

            Pending(CommandBase command, int timeout, CommandCallback callback) {
                this.command = command;
                this.timeout = timeout;
                this.callback = callback;
            }
        }

        /**
         * The base command for opcode, with param or its default.
         */
        public CommandBase createCommand(CommandContext ctx, int opCode, BaseParam param) {
            // A supplied param is used only when it has the type the opcode expects; otherwise the
            // default is built. For example, opcode 0x03 given a GetTargetInfoParam gets
            // RebootDeviceParam(0). Opcodes 0xE1, 0xE3 and 0xE6 take no param.
            switch (opCode) {
                case 0x02:
                    return new GetTargetInfoCmd(param instanceof GetTargetInfoParam ? (GetTargetInfoParam) param
                            : new GetTargetInfoParam((byte) 0xFF));
                case 0x03:
                    return new RebootDeviceCmd(param instanceof RebootDeviceParam ? (RebootDeviceParam) param
                            : new RebootDeviceParam(0));
                case 0x09:
                    return new GetDeviceRunInfoCmd(param instanceof GetDeviceRunInfoParam ? (GetDeviceRunInfoParam) param
                            : new GetDeviceRunInfoParam((byte) 0xFF));
                case 0xE1:
                    return new GetUpdateFileOffsetCmd();
                case 0xE2:
                    // An anonymous subclass, so the response is parsed into an
                    // InquireUpdateResponse.
                    return new CommandWithParamAndResponse<BaseParam, InquireUpdateResponse>(opCode,
                            "InquireUpdateCmd", param != null ? param : new BaseParam()) {
                        @Override
                        protected InquireUpdateResponse createResponse() {
                            return new InquireUpdateResponse();
                        }
                    };
                case 0xE3:
                    return new EnterUpdateModeCmd();
                case 0xE6:
                    return new FirmwareUpdateStatusCmd();
                default:
                    // The name uses lowercase hex: opcode 0xC2 gives "Cmdc2".
                    return new CommandWithParamAndResponse<>(opCode, "Cmd" + Integer.toHexString(opCode),
                            param != null ? param : new BaseParam());
            }
        }

        /**
         * Queues command for ctx; callback (may be null) gets the response or the error.
         */
        public void sendCommand(CommandContext ctx, CommandBase command, int timeout, CommandCallback callback) {
            if (ctx == null || command == null) {
                // Nothing is queued. The callback still gets ERROR_SEND_FAILED, with a null device
                // when ctx is null and opcode -1 when command is null.
                error(ctx, new Pending(command, timeout, callback), "command is null.");
                return;
            }
            LinkedList<Pending> queue = queue(ctx);
            synchronized (queue) {
                // A timeout of zero or less becomes 2000 ms.
                queue.add(new Pending(command, timeout > 0 ? timeout : 2000, callback));
            }
            // Sends right away only when no command is in flight for ctx; otherwise the command
            // waits until the current one ends.
            next(ctx);
        }

        /**
         * Sends command for ctx at once, waiting for no response.
         */
        public int sendWithoutResponse(CommandContext ctx, CommandBase command) {
            // Takes an SN from the context but skips the queue, the timer and response matching.
            // It returns the write result, and next() treats any non-zero value as a failure.
            command.setOpCodeSn(ctx.nextSn());
            return bluetoothSpp.writeDataToSppDevice(ctx, BasePacket.buildCommandFrame(command));
        }

        private LinkedList<Pending> queue(CommandContext ctx) {
            LinkedList<Pending> queue = queues.get(ctx);
            if (queue == null) {
                // putIfAbsent followed by get, so two threads racing on a new context end up using
                // the same list and lock.
                queues.putIfAbsent(ctx, new LinkedList<Pending>());
                queue = queues.get(ctx);
            }
            return queue;
        }

        private void next(final CommandContext ctx) {
            final Pending pending;
            LinkedList<Pending> queue = queue(ctx);
            synchronized (queue) {
                // The check and the claim happen under the queue lock, so at most one command per
                // context is ever outstanding.
                if (outstanding.containsKey(ctx) || queue.isEmpty()) {
                    return;
                }
                pending = queue.poll();
                outstanding.put(ctx, pending);
            }
            // The SN is assigned at send time rather than at queue time, so SNs follow the order
            // in which commands are sent.
            pending.command.setOpCodeSn(ctx.nextSn());
            // The timer is armed before the write, so a response or write failure that arrives
            // quickly finds a timer to cancel.
            pending.timer = timer.schedule(new Runnable() {
                @Override
                public void run() {
                    // take() settles the race between timeout, response and write failure: only
                    // the first one wins, and the others find take() returning false.
                    if (take(ctx, pending)) {
                        XLog.w(TAG, "command timeout: " + pending.command);
                        error(ctx, pending, "command timeout.", ERROR_CMD_TIMEOUT);
                        next(ctx);
                    }
                }
            }, pending.timeout, TimeUnit.MILLISECONDS);
            // A non-zero result counts as a failed send. The command ends at once and the queue
            // moves on.
            if (bluetoothSpp.writeDataToSppDevice(ctx, BasePacket.buildCommandFrame(pending.command)) != 0) {
                if (take(ctx, pending)) {
                    error(ctx, pending, "send cmd failed.");
                    next(ctx);
                }
            }
        }

        /**
         * Succeeds only while pending is still the outstanding command of ctx, so each command
         * ends exactly once. cancel(false) stops a timeout that has not started yet and does not
         * interrupt one that is running.
         */
        private boolean take(CommandContext ctx, Pending pending) {
            LinkedList<Pending> queue = queue(ctx);
            synchronized (queue) {
                if (outstanding.get(ctx) != pending) {
                    return false;
                }
                outstanding.remove(ctx);
            }
            if (pending.timer != null) {
                pending.timer.cancel(false);
            }
            return true;
        }

        private void error(CommandContext ctx, Pending pending, String message) {
            error(ctx, pending, message, ERROR_SEND_FAILED);
        }

        private void error(CommandContext ctx, final Pending pending, String message, int subCode) {
            final BluetoothDeviceExt device = ctx == null ? null : ctx.getDevice();
            // Every command error uses code 3 with the given sub-code, and opcode -1 when there is
            // no command. Without a callback the error is dropped.
            final BaseError error = new BaseError(3, subCode, message);
            error.setOpCode(pending.command == null ? -1 : pending.command.getOpCode());
            if (pending.callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.callback.onErrCode(device, error);
                    }
                });
            }
        }

        /**
         * A response from the device: ends the command waiting with the same opcode and SN.
         */
        public void handleResponse(CommandContext ctx, BasePacket packet) {
            Pending pending = outstanding.get(ctx);
            // Only the low byte of the sent SN is compared with the packet's SN, so an SN of 300
            // matches 44. A response that loses to a timeout, or arrives with no command waiting,
            // is logged and ignored.
            if (pending == null || pending.command.getOpCode() != packet.getOpCode()
                    || (pending.command.getOpCodeSn() & 0xFF) != packet.getOpCodeSn() || !take(ctx, pending)) {
                XLog.w(TAG, "response without command: op " + packet.getOpCode() + " sn " + packet.getOpCodeSn());
                return;
            }
            CommandBase command = pending.command;
            // The response is parsed into the sent command object itself. A vendor command with
            // this vendor ID is then converted to its typed form.
            command.parseResponse(packet);
            if (command instanceof VendorCmdWithResponse
                    && ((VendorCmdWithResponse<?, ?>) command).getVendorID() == ThirdPartyVendor.THIRD_PARTY_ZIMI_VENDOR_ID) {
                command = ParseZiMiCmd.convert2ZiMiNZBT01Command(command, packet);
            }
            final CommandBase result = command;
            final CommandCallback callback = pending.callback;
            final BluetoothDeviceExt device = ctx.getDevice();
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCommandResponse(device, result);
                    }
                });
            }
            // Moves to the next queued command after posting the callback, so callbacks keep the
            // order in which commands were sent.
            next(ctx);
        }

        /**
         * Ends every command of ctx with an error (the link is gone).
         */
        void failAll(CommandContext ctx) {
            // The in-flight command and the queued ones are collected under the lock. Their timers
            // are cancelled and their errors posted outside it, each with ERROR_SEND_FAILED.
            List<Pending> ended = new ArrayList<>();
            LinkedList<Pending> queue = queue(ctx);
            synchronized (queue) {
                Pending pending = outstanding.remove(ctx);
                if (pending != null) {
                    ended.add(pending);
                }
                ended.addAll(queue);
                queue.clear();
            }
            for (Pending pending : ended) {
                if (pending.timer != null) {
                    pending.timer.cancel(false);
                }
                error(ctx, pending, "device disconnected.");
            }
        }
    }

    /**
     * Bond state of classic devices.
     */
    public class BondHelper {
        public boolean isBonded(BluetoothDevice device) {
            return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
        }

        public boolean isBonding(BluetoothDevice device) {
            return device != null && device.getBondState() == BluetoothDevice.BOND_BONDING;
        }

        /**
         * Starts bonding; the result arrives as onBondStatus.
         */
        public boolean createBond(BluetoothDevice device) {
            // False for a null device or when the platform refuses to start bonding.
            return device != null && device.createBond();
        }

        /**
         * Gets ready to open a link to a bonded device: a classic discovery in progress slows it,
         * so it is cancelled.
         */
        public void prepareConnect(BluetoothDevice device) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        }

        /**
         * Removes the bond.
         */
        public boolean removeBond(BluetoothDevice device) {
            try {
                // removeBond is reached by reflection. Any failure, including a missing method or
                // a null device, is caught, logged, and returns false.
                Method removeBond = device.getClass().getMethod("removeBond");
                return (Boolean) removeBond.invoke(device);
            } catch (Exception e) {
                XLog.e(TAG, "removeBond failed", e);
                return false;
            }
        }
    }

    /**
     * The classic audio profile (A2DP) of the headset.
     */
    public class ClassicHelper {
        /**
         * Maps an EDR address to the device whose classic connect is waiting for A2DP; it is
         * written by onClassicConnectStarted and cleared by the receiver.
         */
        final Map<String, BluetoothDeviceExt> waiting = new ConcurrentHashMap<>();
        /**
         * Volatile because the profile callback sets it while connectA2dp can read it from any
         * thread.
         */
        private volatile BluetoothA2dp a2dp;

        void initA2dpProxy() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                return;
            }
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // The cast holds because only the A2DP profile is requested.
                    a2dp = (BluetoothA2dp) proxy;
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    a2dp = null;
                }
            }, BluetoothProfile.A2DP);
        }

        /**
         * Connects A2DP: 2 when it already is, 0 when the connect started, 1 when it cannot.
         */
        public int connectA2dp(BluetoothDevice device) {
            BluetoothA2dp proxy = a2dp;
            if (proxy == null || device == null) {
                return 1;
            }
            if (proxy.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                return 2;
            }
            try {
                // connect is also reached by reflection. Only a true result means the connect
                // started (0); false, null or any exception gives 1.
                Method connect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
                return Boolean.TRUE.equals(connect.invoke(proxy, device)) ? 0 : 1;
            } catch (Exception e) {
                XLog.e(TAG, "a2dp connect failed", e);
                return 1;
            }
        }

        /**
         * The classic profiles of ctx are connected.
         */
        public void markConnected(CommandContext ctx) {
            ctx.setClassicConnected(true);
        }
    }

    /**
     * BLE scan for headset advertisements. A record in the layout of the headset (at least 61
     * bytes: VID at 33-34, PID at 38-39) is reported as a BluetoothDeviceExt with those IDs.
     */
    public class BleScanHelper {
        static final int STATUS_SCANNING = 0;
        static final int STATUS_IDLE = 2;
        /**
         * Keyed by device address, so a newer advertisement replaces an older one. It is cleared
         * on every start and guarded by its own lock.
         */
        private final Map<String, BluetoothDeviceExt> found = new LinkedHashMap<>();
        /**
         * Non-null exactly while a scan runs; onResult reads it to filter results.
         */
        private volatile ScanConfig scanConfig;
        private volatile ScheduledFuture<?> stopTimer;

        private final ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onResult(result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onResult(result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                XLog.e(TAG, "ble scan failed: " + errorCode);
                scanConfig = null;
                if (stopTimer != null) {
                    stopTimer.cancel(false);
                }
                // The too-frequent failure gets its own sub-code and every other failure shares
                // one. The scan state is cleared before the stop status is reported.
                dispatcher.notifyError(null, new BaseError(2, errorCode == SCAN_FAILED_SCANNING_TOO_FREQUENTLY ? 8214 : 8195,
                        "scan failed " + errorCode));
                dispatcher.notifyDiscoveryStatus(true, false);
            }
        };

        /**
         * Whether a scan runs.
         */
        public boolean isScanning() {
            return scanConfig != null;
        }

        /**
         * Starts a scan with config (replacing a running one); it stops after the config's
         * timeout.
         */
        public boolean startScan(ScanConfig config) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // No scanner when the adapter is missing or off. In that case an error is reported,
            // false is returned, and no discovery status is sent.
            BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (scanner == null) {
                dispatcher.notifyError(null, new BaseError(2, 8195, "bluetooth is off."));
                return false;
            }
            // a restart keeps the scan on for the listeners: no stop and start status between
            // (a listener that restarts the scan on the start status would loop)
            boolean running = isScanning();
            if (running) {
                if (stopTimer != null) {
                    stopTimer.cancel(false);
                }
                scanner.stopScan(callback);
            }
            synchronized (found) {
                found.clear();
            }
            scanConfig = config;
            if (!running) {
                dispatcher.notifyDiscoveryStatus(true, true);
            }
            // A low-power config scans slowly; every other config scans in low-latency mode.
            ScanSettings settings = new ScanSettings.Builder().setScanMode(config.isBleLowPowerScan()
                    ? ScanSettings.SCAN_MODE_LOW_POWER : ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // No filters are passed, so every advertisement reaches onResult, which does the
            // filtering.
            scanner.startScan(null, settings, callback);
            // A timeout of zero or less leaves the scan running until stopScan is called.
            if (config.getTimeout() > 0) {
                stopTimer = timer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        stopScan();
                    }
                }, config.getTimeout(), TimeUnit.MILLISECONDS);
            }
            return true;
        }

        /**
         * Stops the scan.
         */
        public void stopScan() {
            // Returns early when no scan runs, so the stop status is reported only once.
            if (scanConfig == null) {
                return;
            }
            scanConfig = null;
            if (stopTimer != null) {
                stopTimer.cancel(false);
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getBluetoothLeScanner returns null while the adapter is off; the stop status is
            // still reported.
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(callback);
            }
            dispatcher.notifyDiscoveryStatus(true, false);
        }

        int getScanStatus() {
            return isScanning() ? STATUS_SCANNING : STATUS_IDLE;
        }

        List<BluetoothDeviceExt> getFoundDevices() {
            synchronized (found) {
                return new ArrayList<>(found.values());
            }
        }

        private void onResult(ScanResult result) {
            ScanConfig config = scanConfig;
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            // Drops results after the scan has stopped, records shorter than 61 bytes, and results
            // below the RSSI threshold: with a threshold of -70, a result at -80 is dropped.
            if (config == null || record == null || record.length < 61 || result.getRssi() < config.getRssiThreshold()) {
                return;
            }
            // VID and PID are read big-endian: bytes 0x05 and 0xD6 give 0x05D6, which is 1494. A
            // VID of 0 drops the record.
            int vid = ((record[33] & 0xFF) << 8) | (record[34] & 0xFF);
            int pid = ((record[38] & 0xFF) << 8) | (record[39] & 0xFF);
            if (vid == 0) {
                return;
            }
            BluetoothDeviceExt device = new BluetoothDeviceExt(result.getDevice());
            // the advertiser is the BLE side, whatever type the system gives the dual-mode device
            device.setBleDevice(result.getDevice());
            device.setBleAddress(result.getDevice().getAddress());
            device.setVendorID(vid);
            device.setProductID(pid);
            device.setRssi(result.getRssi());
            // status byte 11: bit 3 paired, bit 2 classic link up; up while not paired with this phone:
            // another phone holds it
            device.setConnectWithPair((record[11] & 0x08) != 0);
            device.setEdrConnectedByOtherDevice((record[11] & 0x04) != 0
                    && result.getDevice().getBondState() != BluetoothDevice.BOND_BONDED);
            device.setBleName(result.getScanRecord().getDeviceName());
            device.setMap(config.getMap());
            synchronized (found) {
                // Every matching advertisement is stored and reported again, so listeners can get
                // one device many times during a scan.
                found.put(device.getAddress(), device);
            }
            dispatcher.notifyDiscovery(device);
        }
    }
}
