package com.xiaomi.aivsbluetoothsdk.impl;

import com.mivotec.purpods.bluetooth.BluetoothAuth;
import com.xiaomi.aivsbluetoothsdk.constant.RCSP;
import com.xiaomi.aivsbluetoothsdk.db.BluetoothDeviceExt;
import com.xiaomi.aivsbluetoothsdk.db.CommandContext;
import com.xiaomi.aivsbluetoothsdk.protocol.rcsp.base.BaseError;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Mutual authentication of an SPP link, phone side, before any frame is exchanged:
 * phone sends its random (00 + 16 bytes), the device answers with the encrypted random, the phone
 * checks it and sends 02 "pass"; the device sends its own random, the phone answers with its
 * encryption, and the device's 02 "pass" ends the exchange (stage RCSP.AUTH_STAGE_OK). The
 * computation is BluetoothAuth's. Each step waits 10 s; the first step is sent up to 3 more
 * times, then the link fails. A wrong answer fails the link at once.
 */
public class SppAuthManager {
    private static final String TAG = "AIVS_ZM:SppAuthManager";
    static final byte[] AUTH_PASS = {0x02, 0x70, 0x61, 0x73, 0x73};
    static final int AUTH_TIMEOUT_MS = 10000;
    static final int AUTH_MAX_RETRY = 3;
    /** Sub-code of the error reported when the device's answer is wrong. */
    public static final int ERROR_AUTH_FAILED = 12292;
    /** Sub-code of the error reported when the device does not answer. */
    public static final int ERROR_AUTH_TIMEOUT = 12291;

    private final DeviceManager deviceManager;
    private final Map<CommandContext, Session> sessions = new ConcurrentHashMap<>();
    private final Set<CommandContext> justAuthenticated =
            Collections.newSetFromMap(new ConcurrentHashMap<CommandContext, Boolean>());

    private static class Session {
        BluetoothAuth auth;
        byte[] random;
        byte[] expected;
        int step;
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        ScheduledFuture<?> timeout;
    }

    SppAuthManager(DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    /**
     * Whether the link is authenticated.
     */
    public boolean isAuthenticated(CommandContext ctx) {
        return ctx != null && ctx.getAuthStage() == RCSP.AUTH_STAGE_OK;
    }

    /**
     * Whether data received on an authenticated link is protocol data: until the first frame
     * arrives, a late copy of an auth message (17 bytes starting 00/01, or 02 "pass") is not.
     */
    public boolean isProtocolData(CommandContext ctx, byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        if (data[0] == (byte) 0xFE) {
            justAuthenticated.remove(ctx);
            return true;
        }
        boolean authMessage = (data.length == 17 && (data[0] == 0x00 || data[0] == 0x01))
                || (data.length == 5 && data[0] == 0x02);
        return !(authMessage && justAuthenticated.contains(ctx));
    }

    /**
     * Feeds a chunk received while the link is not authenticated.
     */
    public void onAuthData(CommandContext ctx, byte[] data) {
        Session session = sessions.get(ctx);
        if (session == null || data == null) {
            XLog.w(TAG, "auth data without a running exchange, dropped.");
            return;
        }
        byte[] msg;
        synchronized (session) {
            session.pending.write(data, 0, data.length);
            byte[] all = session.pending.toByteArray();
            int need = session.step == 3 ? 5 : 17;
            if (all.length < need) {
                return;
            }
            msg = Arrays.copyOf(all, need);
            session.pending.reset();
            session.pending.write(all, need, all.length - need);
        }
        switch (session.step) {
            case 1:
                if (!Arrays.equals(msg, session.expected)) {
                    fail(ctx, new BaseError(3, ERROR_AUTH_FAILED, "auth response is error."));
                    return;
                }
                session.step = 2;
                ctx.setAuthStage(RCSP.AUTH_STAGE_SELF);
                send(ctx, session, AUTH_PASS);
                break;
            case 2:
                if (msg[0] != 0x00) {
                    fail(ctx, new BaseError(3, ERROR_AUTH_FAILED, "auth random is error."));
                    return;
                }
                session.step = 3;
                send(ctx, session, session.auth.getEncryptedData(msg));
                break;
            default:
                if (msg[1] != 'p' || msg[2] != 'a' || msg[3] != 's' || msg[4] != 's') {
                    fail(ctx, new BaseError(3, ERROR_AUTH_FAILED, "auth result is error."));
                    return;
                }
                stopAuth(ctx);
                justAuthenticated.add(ctx);
                ctx.setAuthStage(RCSP.AUTH_STAGE_OK);
                XLog.i(TAG, "auth ok: " + ctx.getName());
                // the link is up: report SPP connected again so that the connected handling
                // runs; it reports the link (4) once the target info is stored
                deviceManager.getEventDispatcher().notifySppStatus(ctx.getDevice(), 2);
        }
    }

    /**
     * Starts the exchange: sends the phone's random.
     */
    public void startAuth(CommandContext ctx) {
        stopAuth(ctx);
        Session session = new Session();
        try {
            session.auth = new BluetoothAuth();
            session.random = session.auth.getRandomData();
            session.expected = session.auth.getEncryptedData(session.random);
        } catch (Throwable e) {
            XLog.e(TAG, "auth library not available", e);
            fail(ctx, new BaseError(3, ERROR_AUTH_FAILED, "auth not available."));
            return;
        }
        session.step = 1;
        ctx.setAuthRetry(0);
        ctx.setAuthStage(RCSP.AUTH_STAGE_TARGET);
        sessions.put(ctx, session);
        send(ctx, session, session.random);
    }

    /**
     * Stops a running exchange (its timer), keeping the stage reached.
     */
    public void stopAuth(CommandContext ctx) {
        if (ctx.getAuthStage() != RCSP.AUTH_STAGE_OK) {
            justAuthenticated.remove(ctx);
        }
        Session session = sessions.remove(ctx);
        if (session != null && session.timeout != null) {
            session.timeout.cancel(false);
        }
    }

    private void send(final CommandContext ctx, final Session session, byte[] data) {
        if (session.timeout != null) {
            session.timeout.cancel(false);
        }
        final int step = session.step;
        session.timeout = deviceManager.getTimer().schedule(new Runnable() {
            @Override
            public void run() {
                onTimeout(ctx, session, step);
            }
        }, AUTH_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (deviceManager.getBluetoothSpp().writeDataToSppDevice(ctx, data) != 0) {
            fail(ctx, new BaseError(3, DeviceManager.ERROR_SEND_FAILED, "send auth data failed."));
        }
    }

    private void onTimeout(CommandContext ctx, Session session, int step) {
        if (sessions.get(ctx) != session || session.step != step) {
            return;
        }
        if (step == 1 && ctx.getAuthRetry() < AUTH_MAX_RETRY) {
            ctx.setAuthRetry(ctx.getAuthRetry() + 1);
            XLog.w(TAG, "auth timeout, retry " + ctx.getAuthRetry());
            send(ctx, session, session.random);
            return;
        }
        fail(ctx, new BaseError(3, ERROR_AUTH_TIMEOUT, "auth timeout."));
    }

    private void fail(CommandContext ctx, BaseError error) {
        XLog.e(TAG, "auth failed: " + ctx.getName() + " " + error);
        stopAuth(ctx);
        ctx.setAuthStage(RCSP.AUTH_NONE);
        BluetoothDeviceExt device = ctx.getDevice();
        device.setFailedReason(771);
        deviceManager.getEventDispatcher().notifyError(device, error);
        deviceManager.getEventDispatcher().notifyConnection(device, 5);
    }
}
