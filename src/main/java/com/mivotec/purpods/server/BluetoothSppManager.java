/*
 * Runs one RFCOMM server socket at a time on the SPP UUID and keeps one Connection thread per
 * remote address in a concurrent map. init registers an adapter-state receiver once and starts
 * listening; the receiver restarts listening when Bluetooth turns on and calls stop when it turns
 * off. AcceptThread blocks in accept, puts each new socket into the map and starts its reader. The
 * reader feeds bytes to a per-connection BluetoothServerAuth until it reports success, then to the
 * data listener. State moves from LISTEN to CONNECTED on each authentication, and back to LISTEN
 * when the last connection closes while the server still listens.
 */
package com.mivotec.purpods.server;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.xiaomi.aivsbluetoothsdk.constant.BluetoothConstant;
import com.xiaomi.aivsbluetoothsdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The phone-side SPP server: listens on the SPP UUID while Bluetooth is on, accepts devices, runs
 * the mutual authentication (BluetoothServerAuth) with each, then hands their data to the
 * OnDataReceivedListener. The OnDeviceConnectionListener hears of a device once it is
 * authenticated; the OnConnectionStateChangedListener gets the server's state (STATE_*).
 */
@SuppressLint("MissingPermission")
public class BluetoothSppManager {
    private static final String TAG = "BluetoothSppManager";
    private static final String SERVICE_NAME = "SPP";
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    /**
     * CONNECTED is reported once per authenticated device, so a listener may get it several times
     * in a row.
     */
    public static final int STATE_CONNECTED = 3;

    private static final BluetoothSppManager INSTANCE = new BluetoothSppManager();

    /**
     * Keyed by Bluetooth address. Holds accepted devices from accept on, before and after
     * authentication, and a Connection removes itself on close.
     */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private volatile AcceptThread acceptThread;
    private volatile int state = STATE_NONE;
    private Context context;
    private OnDataReceivedListener dataListener;
    private OnDeviceConnectionListener deviceListener;
    private OnConnectionStateChangedListener stateListener;

    public static BluetoothSppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts listening, now if Bluetooth is on, else when it turns on.
     */
    public synchronized void init(Context context) {
        // Only the first init registers the receiver; later calls just restart listening.
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            if (Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(adapterReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                this.context.registerReceiver(adapterReceiver, filter);
            }
        }
        start();
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        dataListener = listener;
    }

    public void setOnDeviceConnectionListener(OnDeviceConnectionListener listener) {
        deviceListener = listener;
    }

    public void setOnConnectionStateChangedListener(OnConnectionStateChangedListener listener) {
        stateListener = listener;
    }

    /**
     * Writes data to a connected device; false when it is not connected or the write fails.
     */
    public boolean sendBytes(BluetoothDevice device, byte[] data) {
        Connection connection = device == null ? null : connections.get(device.getAddress());
        if (connection == null || data == null) {
            XLog.w(TAG, "sendBytes: device not connected.");
            return false;
        }
        try {
            connection.output.write(data);
            connection.output.flush();
            return true;
        } catch (IOException e) {
            XLog.e(TAG, "sendBytes failed", e);
            // close removes the entry, so later sends to this device return false until it
            // connects again.
            connection.close();
            return false;
        }
    }

    /**
     * Stops listening and closes every connection.
     */
    public synchronized void stop() {
        // The accept thread is cleared before the connections close, so Connection.close sees it
        // as null and does not move the state back to LISTEN; the final state is NONE.
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        for (Connection connection : connections.values()) {
            connection.close();
        }
        setState(STATE_NONE);
    }

    private synchronized void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the state is left as it is; the receiver calls start again when the
        // adapter turns on.
        if (adapter == null || !adapter.isEnabled()) {
            XLog.i(TAG, "bluetooth off, not listening.");
            return;
        }
        // Closing the old server socket ends its thread before a new socket takes the same UUID;
        // open connections are kept.
        if (acceptThread != null) {
            acceptThread.cancel();
        }
        try {
            BluetoothServerSocket serverSocket = adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME,
                    BluetoothConstant.UUID_SPP);
            acceptThread = new AcceptThread(serverSocket);
            acceptThread.start();
            setState(STATE_LISTEN);
        } catch (IOException | SecurityException e) {
            XLog.e(TAG, "listen failed", e);
            acceptThread = null;
            setState(STATE_NONE);
        }
    }

    private void setState(int newState) {
        state = newState;
        // Read once into a local, so a concurrent set to null cannot fail between check and call.
        OnConnectionStateChangedListener listener = stateListener;
        if (listener != null) {
            listener.onStateChange(newState);
        }
    }

    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as STATE_OFF; TURNING_ON and TURNING_OFF are ignored.
            int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (adapterState == BluetoothAdapter.STATE_ON) {
                start();
            } else if (adapterState == BluetoothAdapter.STATE_OFF) {
                stop();
            }
        }
    };

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;
        private volatile boolean cancelled;

        AcceptThread(BluetoothServerSocket serverSocket) {
            super("SppAcceptThread");
            setDaemon(true);
            this.serverSocket = serverSocket;
        }

        @Override
        public void run() {
            while (!cancelled) {
                try {
                    BluetoothSocket socket = serverSocket.accept();
                    Connection connection = new Connection(socket);
                    // A second socket from the same address replaces the first, which is closed.
                    // Its close then finds the map holding the new one and leaves the state alone.
                    Connection old = connections.put(connection.device.getAddress(), connection);
                    if (old != null) {
                        old.close();
                    }
                    connection.start();
                } catch (IOException e) {
                    // After cancel, closing the socket makes accept throw; that exception is
                    // expected and not logged.
                    if (!cancelled) {
                        XLog.e(TAG, "accept failed", e);
                    }
                    break;
                }
            }
        }

        void cancel() {
            cancelled = true;
            try {
                serverSocket.close();
            } catch (IOException e) {
                XLog.e(TAG, "server socket close failed", e);
            }
        }
    }

    /**
     * One accepted device: reads its data, which goes to the authentication until that passes.
     */
    private class Connection extends Thread {
        final BluetoothSocket socket;
        final BluetoothDevice device;
        final InputStream input;
        final OutputStream output;
        final BluetoothServerAuth auth = new BluetoothServerAuth();

        Connection(BluetoothSocket socket) throws IOException {
            super("SppConnection-" + socket.getRemoteDevice().getAddress());
            setDaemon(true);
            this.socket = socket;
            device = socket.getRemoteDevice();
            input = socket.getInputStream();
            output = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024 * 4];
            while (true) {
                int num;
                try {
                    num = input.read(buffer);
                } catch (IOException e) {
                    XLog.i(TAG, "connection ended: " + device.getAddress());
                    break;
                }
                if (num < 0) {
                    break;
                }
                if (num == 0) {
                    continue;
                }
                // The buffer is reused by the next read, so each chunk is copied: a read of 10
                // bytes yields a 10-byte array.
                byte[] data = new byte[num];
                System.arraycopy(buffer, 0, data, 0, num);
                // Until auth passes, every chunk goes to the exchange and none reaches the data
                // listener, including the chunk that completes it.
                if (!auth.isAuth()) {
                    auth.startAuthDataExchange(device, data);
                    if (auth.isAuth()) {
                        setState(STATE_CONNECTED);
                        OnDeviceConnectionListener listener = deviceListener;
                        if (listener != null) {
                            listener.onDeviceConnected(device);
                        }
                    }
                } else {
                    OnDataReceivedListener listener = dataListener;
                    if (listener != null) {
                        listener.onDataReceived(device, data);
                    }
                }
            }
            // Runs on end of stream or a read error. If stop or a replacing connection already
            // removed this one, only the socket is closed again.
            close();
        }

        void close() {
            // Two-argument remove drops the entry only if it still maps to this Connection. The
            // state returns to LISTEN only when this removal empties the map while an accept
            // thread is set.
            if (connections.remove(device.getAddress(), this) && acceptThread != null && connections.isEmpty()) {
                setState(STATE_LISTEN);
            }
            try {
                socket.close();
            } catch (IOException e) {
                XLog.e(TAG, "socket close failed", e);
            }
        }
    }
}
