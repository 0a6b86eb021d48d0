package com.xiaomi.aivsbluetoothsdk.db;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.xiaomi.aivsbluetoothsdk.protocol.ProtocolHandler;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * What the engine keeps for one device: its BluetoothDeviceExt, the SPP link (socket, streams,
 * reader thread, protocol handler), the SPP state (setSppState/getSppState: 0 off, 1 connecting,
 * 2 connected, 4 ready), the connection status last reported (setConnectionState/
 * getConnectionState), the authentication stage (setAuthStage/getAuthStage: RCSP.AUTH_*), and the
 * sequence numbers of its commands. Vendor commands built by CommandFactory take
 * getVendorId()/getProductId() as the vendor and product ID.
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

    /**
     * The classic (EDR) device.
     */
    public BluetoothDevice getEdrDevice() {
        return device.getEdrDevice();
    }

    public BluetoothDeviceExt getDevice() {
        return device;
    }

    /**
     * The device name for logs.
     */
    public String getName() {
        return device.getName();
    }

    /**
     * Vendor ID.
     */
    public int getVendorId() {
        return device.getVendorID();
    }

    /**
     * Product ID: the one last given to setProductId(int), else the device's.
     */
    public int getProductId() {
        return productId != 0 ? productId : device.getProductID();
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * SPP state.
     */
    public int getSppState() {
        return sppState;
    }

    public void setSppState(int state) {
        sppState = state;
    }

    /**
     * Connection status last reported for this device.
     */
    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int status) {
        connectionState = status;
    }

    /**
     * Authentication stage; RCSP.AUTH_STAGE_OK (3) once the link is authenticated.
     */
    public int getAuthStage() {
        return authStage;
    }

    public void setAuthStage(int stage) {
        authStage = stage;
    }

    /**
     * Retries of the first authentication step so far.
     */
    public int getAuthRetry() {
        return authRetry;
    }

    public void setAuthRetry(int retry) {
        authRetry = retry;
    }

    /**
     * Whether the target info (cmd 0x02) is read after authentication.
     */
    public boolean isNeedTargetInfo() {
        return needTargetInfo;
    }

    public void setNeedTargetInfo(boolean needTargetInfo) {
        this.needTargetInfo = needTargetInfo;
    }

    /**
     * Whether the classic profiles are connected, so no run-info check is needed.
     */
    public boolean isClassicConnected() {
        return classicConnected;
    }

    public void setClassicConnected(boolean connected) {
        classicConnected = connected;
    }

    /**
     * Whether the run info (cmd 0x09) was checked on this link.
     */
    public boolean isRunInfoChecked() {
        return runInfoChecked;
    }

    public void setRunInfoChecked(boolean checked) {
        runInfoChecked = checked;
    }

    /**
     * Whether the link came up on the MIUI SPP UUID.
     */
    public void setMiuiUuid(boolean miui) {
        miuiUuid = miui;
    }

    public boolean isMiuiUuid() {
        return miuiUuid;
    }

    /**
     * Codec type from the target info.
     */
    public void setCodecType(int codec) {
        codecType = codec;
    }

    public int getCodecType() {
        return codecType;
    }

    /**
     * Failure reason, stored on the device.
     */
    public void setFailedReason(int reason) {
        device.setFailedReason(reason);
    }

    public BluetoothSocket getSocket() {
        return socket;
    }

    public void setSocket(BluetoothSocket socket) {
        this.socket = socket;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public Thread getReceiveThread() {
        return receiveThread;
    }

    public void setReceiveThread(Thread thread) {
        receiveThread = thread;
    }

    public ProtocolHandler getProtocolHandler() {
        return protocolHandler;
    }

    public void setProtocolHandler(ProtocolHandler handler) {
        protocolHandler = handler;
    }

    /**
     * The next command sequence number, 0 to 255 and round again.
     */
    public synchronized int nextSn() {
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
