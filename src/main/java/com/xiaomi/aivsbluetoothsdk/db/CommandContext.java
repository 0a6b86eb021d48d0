package com.xiaomi.aivsbluetoothsdk.db;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.xiaomi.aivsbluetoothsdk.protocol.ProtocolHandler;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the engine keeps for one device: its BluetoothDeviceExt, the SPP link (socket, streams,
 * reader thread, protocol handler), the SPP state (h(int)/m(): 0 off, 1 connecting, 2 connected,
 * 4 ready), the connection status last reported (c(int)/h()), the authentication stage
 * (i(int)/i(): RCSP.AUTH_*), and the sequence numbers of its commands. Vendor commands built by
 * CommandFactory take getCallbackId()/getGroupId() as the vendor and product ID.
 */
public class CommandContext {
    private final BluetoothDeviceExt device;
    private volatile int sppState;
    private volatile int connectionState;
    private volatile int authStage;
    private volatile int authRetry;
    private volatile int productId;
    private volatile boolean needTargetInfo = true;
    private volatile boolean classicConnected;
    private volatile boolean runInfoChecked;
    private volatile boolean miuiUuid;
    private volatile int codecType;
    private volatile BluetoothSocket socket;
    private volatile InputStream inputStream;
    private volatile OutputStream outputStream;
    private volatile Thread receiveThread;
    private volatile ProtocolHandler protocolHandler;
    private int sn;

    public CommandContext(BluetoothDeviceExt device) {
        this.device = device;
    }

    public int getCallbackId() {
        return f();
    }

    public int getGroupId() {
        return g();
    }

    /**
     * The classic (EDR) device.
     */
    public BluetoothDevice c() {
        return device.getEdrDevice();
    }

    public BluetoothDeviceExt d() {
        return device;
    }

    /**
     * The device name for logs.
     */
    public String s() {
        return device.getName();
    }

    /**
     * Vendor ID.
     */
    public int f() {
        return device.getVendorID();
    }

    /**
     * Product ID: the one last given to b(int), else the device's.
     */
    public int g() {
        return productId != 0 ? productId : device.getProductID();
    }

    public void b(int productId) {
        this.productId = productId;
    }

    /**
     * SPP state.
     */
    public int m() {
        return sppState;
    }

    public void h(int state) {
        sppState = state;
    }

    /**
     * Connection status last reported for this device.
     */
    public int h() {
        return connectionState;
    }

    public void c(int status) {
        connectionState = status;
    }

    /**
     * Authentication stage; RCSP.AUTH_STAGE_OK (3) once the link is authenticated.
     */
    public int i() {
        return authStage;
    }

    public void i(int stage) {
        authStage = stage;
    }

    /**
     * Retries of the first authentication step so far.
     */
    public int e() {
        return authRetry;
    }

    public void d(int retry) {
        authRetry = retry;
    }

    /**
     * Whether the target info (cmd 0x02) is read after authentication.
     */
    public boolean o() {
        return needTargetInfo;
    }

    public void a(boolean needTargetInfo) {
        this.needTargetInfo = needTargetInfo;
    }

    /**
     * Whether the classic profiles are connected, so no run-info check is needed.
     */
    public boolean t() {
        return classicConnected;
    }

    public void j(boolean connected) {
        classicConnected = connected;
    }

    /**
     * Whether the run info (cmd 0x09) was checked on this link.
     */
    public boolean S() {
        return runInfoChecked;
    }

    public void k(boolean checked) {
        runInfoChecked = checked;
    }

    /**
     * Whether the link came up on the MIUI SPP UUID.
     */
    public void l(boolean miui) {
        miuiUuid = miui;
    }

    public boolean n() {
        return miuiUuid;
    }

    /**
     * Codec type from the target info.
     */
    public void l(int codec) {
        codecType = codec;
    }

    public int k() {
        return codecType;
    }

    /**
     * Failure reason, stored on the device.
     */
    public void r(int reason) {
        device.setFailedReason(reason);
    }

    public BluetoothSocket x() {
        return socket;
    }

    public void a(BluetoothSocket socket) {
        this.socket = socket;
    }

    public InputStream y() {
        return inputStream;
    }

    public void a(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public OutputStream z() {
        return outputStream;
    }

    public void a(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public Thread A() {
        return receiveThread;
    }

    public void a(Thread thread) {
        receiveThread = thread;
    }

    public ProtocolHandler B() {
        return protocolHandler;
    }

    public void a(ProtocolHandler handler) {
        protocolHandler = handler;
    }

    /**
     * The next command sequence number, 0 to 255 and round again.
     */
    public synchronized int C() {
        int next = sn;
        sn = (sn + 1) & 0xFF;
        return next;
    }

    @Override
    public String toString() {
        return "CommandContext{" + device + ", spp=" + sppState + ", connection=" + connectionState
                + ", auth=" + authStage + '}';
    }
}
