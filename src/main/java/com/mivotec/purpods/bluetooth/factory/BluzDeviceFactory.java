/*
 * Builds SPP links to headsets. getDevice returns an SppDevice. Its connect opens an RFCOMM socket
 * on a background thread, with retries, and reports the outcome on the main thread. Once the
 * socket is open, it and its SocketIO wrapper are stored together and handed out by getIO until
 * disconnect clears both. The device's own lock guards that pair, because the connect thread
 * writes it while other threads read it.
 */
package com.mivotec.purpods.bluetooth.factory;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivotec.purpods.logger.ZMILogger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Makes the link to a headset. "SPP_ONLY" is a classic RFCOMM socket to the service UUID set by
 * setUUID.
 */
public class BluzDeviceFactory {

    public static final String SPP_ONLY = "SPP_ONLY";

    /**
     * getDevice reads this value at the moment it is called, so setUUID has to run before the
     * devices that need it are created.
     */
    private static UUID sUUID;

    public static void setUUID(UUID uuid) {
        sUUID = uuid;
    }

    /**
     * A new device of the given type, bound to the UUID set now; null for an unknown type.
     */
    public static IBluzDevice getDevice(Context context, String type) {
        if (SPP_ONLY.equals(type)) {
            return new SppDevice(sUUID);
        }
        return null;
    }

    private static class SppDevice implements IBluzDevice {
        private static final String TAG = "Reason:SppDevice";

        private final UUID mUUID;
        /**
         * Listener calls go through this handler, so they run on the main thread whichever thread
         * connects or disconnects.
         */
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private OnConnectionListener mListener;
        /**
         * Both retry settings start at 0, so without setRetryConnect, connect makes a single
         * attempt.
         */
        private int mRetryInterval;
        private int mRetryTimes;
        private BluetoothSocket mSocket;
        private SocketIO mIO;

        SppDevice(UUID uuid) {
            mUUID = uuid;
        }

        @Override
        public void setOnConnectionListener(OnConnectionListener listener) {
            mListener = listener;
        }

        @Override
        public void setRetryConnect(int intervalMs, int times) {
            mRetryInterval = intervalMs;
            mRetryTimes = times;
        }

        @Override
        public void connect(final BluetoothDevice device) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This makes mRetryTimes + 1 attempts in all. With setRetryConnect(500, 2) it
                    // tries, waits 500 ms, tries, waits 500 ms and tries once more. A negative
                    // count makes no attempt and reports failure at once.
                    for (int attempt = 0; attempt <= mRetryTimes; attempt++) {
                        if (attempt > 0 && mRetryInterval > 0) {
                            try {
                                Thread.sleep(mRetryInterval);
                            } catch (InterruptedException e) {
                                // An interrupted wait abandons the remaining attempts and falls
                                // through to the failure report.
                                break;
                            }
                        }
                        if (open(device)) {
                            notifyListener(device, true);
                            return;
                        }
                    }
                    notifyListener(device, false);
                }
            }, "SppConnect").start();
        }

        @SuppressLint("MissingPermission")
        private boolean open(BluetoothDevice device) {
            BluetoothSocket socket = null;
            try {
                socket = device.createRfcommSocketToServiceRecord(mUUID);
                socket.connect();
                SocketIO io = new SocketIO(socket);
                // The socket and its IO are stored under the lock, so getIO never sees one without
                // the other.
                synchronized (this) {
                    mSocket = socket;
                    mIO = io;
                }
                return true;
            } catch (IOException e) {
                ZMILogger.d(TAG, "connect failed: " + e);
                // socket is still null if creating it threw, and close ignores null. If the
                // SocketIO constructor throws after connect, the exception also lands here and the
                // socket is closed.
                close(socket);
                return false;
            }
        }

        /**
         * Closes the socket, if one is open, and tells the listener.
         */
        @Override
        public void disconnect(BluetoothDevice device) {
            BluetoothSocket socket;
            // The socket is taken and cleared under the lock, so when two disconnect calls race,
            // only one of them closes it and notifies.
            synchronized (this) {
                socket = mSocket;
                mSocket = null;
                mIO = null;
            }
            // With no open socket there is no callback, so disconnecting twice reports only once.
            if (socket != null) {
                close(socket);
                notifyListener(device, false);
            }
        }

        @Override
        public synchronized IBluzIO getIO() {
            return mIO;
        }

        private void notifyListener(final BluetoothDevice device, final boolean connected) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the posted task runs. The listener current at that
                    // moment gets the event, and a null listener drops it.
                    if (mListener == null) {
                        return;
                    }
                    if (connected) {
                        mListener.onConnected(device);
                    } else {
                        mListener.onDisconnected(device);
                    }
                }
            });
        }

        private static void close(BluetoothSocket socket) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The socket's streams. Reads block; the end of the stream throws, as the link is gone then.
     */
    private static class SocketIO implements IBluzIO {
        private final DataInputStream mIn;
        private final OutputStream mOut;

        SocketIO(BluetoothSocket socket) throws IOException {
            mIn = new DataInputStream(socket.getInputStream());
            mOut = socket.getOutputStream();
        }

        @Override
        public void write(byte[] buf) throws IOException {
            mOut.write(buf);
        }

        /**
         * One byte as 0-255.
         */
        @Override
        public int read() throws IOException {
            // DataInputStream returns -1 at the end of the stream. Turning that into an exception
            // means callers never take it for a byte value.
            int b = mIn.read();
            if (b < 0) {
                throw new IOException("SPP link closed");
            }
            return b;
        }

        @Override
        public void flush() throws IOException {
            mOut.flush();
        }

        /**
         * Waits for count bytes; fewer only when the stream ends after some of them.
         */
        @Override
        public int read(byte[] buf, int offset, int count) throws IOException {
            int total = 0;
            while (total < count) {
                // A single read may return fewer bytes than asked for, so the loop continues.
                // Asking for 10 when the stream delivers 4 and then ends returns 4. A count of 0
                // returns 0 without reading.
                int n = mIn.read(buf, offset + total, count - total);
                if (n < 0) {
                    if (total == 0) {
                        throw new IOException("SPP link closed");
                    }
                    break;
                }
                total += n;
            }
            return total;
        }

        @Override
        public int readInt() throws IOException {
            // Reads four bytes, big-endian as DataInputStream defines it. A stream that ends first
            // throws EOFException.
            return mIn.readInt();
        }

        @Override
        public short readShort() throws IOException {
            // Reads two bytes, big-endian. A stream that ends first throws EOFException.
            return mIn.readShort();
        }
    }
}
