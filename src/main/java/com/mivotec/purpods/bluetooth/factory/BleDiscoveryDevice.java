/*
 * Runs a timed BLE discovery and passes the results to an IBluzDevice.OnDiscoveryListener.
 * startDiscovery stops any earlier scan, builds a new BleScanner wired to simpleScanCallback and
 * sets a 10-second timeout that calls cancelDiscovery. Single results are filtered by product ID
 * and go through mHandler to the listener's onFound. Batched results are parsed into the public
 * mBleDevices list, then onFoundSuccess is sent through the same handler. Because of the handler,
 * found and success events reach the listener on the thread whose Looper the handler was bound to.
 */
package com.mivotec.purpods.bluetooth.factory;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.bluetooth.device.BluetoothScanDevice;
import com.mivotec.purpods.bluetooth.device.ZmBleDevice;
import com.mivotec.purpods.bluetooth.device.blescan.BleScanState;
import com.mivotec.purpods.bluetooth.device.blescan.BleScanner;
import com.mivotec.purpods.bluetooth.device.blescan.SimpleScanCallback;
import com.mivotec.purpods.bluetooth.packet.BleScanRecord;
import com.mivotec.purpods.bluetooth.util.Utils;
import com.mivotec.purpods.logger.ZMILogger;

import java.util.ArrayList;
import java.util.List;

public class BleDiscoveryDevice {


    private static final String TAG = "Reason:" + BleDiscoveryDevice.class.getSimpleName();
    /**
     * Timeout in milliseconds (10000 = 10 s) after which mScanCallback ends the scan.
     */
    private static final int SCAN_TIMEOUT = 10000;

    private static final int MSG_FOUND = 3;
    private static final int MSG_SUSCCESS = 4;
    private String mLocalBTMacAddress;

    /**
     * May stay null; every listener call checks for null first, so events are dropped when no
     * listener is set.
     */
    protected IBluzDevice.OnDiscoveryListener mDiscoveryListener = null;
    private Context mContext;

    public BleDiscoveryDevice(Context context) {
        mContext = context;
        mLocalBTMacAddress = "";
    }

    public void setmDiscoveryListener(IBluzDevice.OnDiscoveryListener listener) {
        mDiscoveryListener = listener;
    }

    /**
     * The listener gets onDiscoveryFinished from the cancelDiscovery call below before it gets
     * onDiscoveryStarted, even on the first scan.
     */
    public void startDiscovery() {

        // 开始扫描之前先关闭扫描
        cancelDiscovery();

        // cancelDiscovery has just set mBleScanner to null, so each start builds a new scanner.
        if (mBleScanner == null) {
            mBleScanner = new BleScanner(mContext, simpleScanCallback);
        }

        mBleScanner.startBleScan();
        // Schedules the auto-stop; cancelDiscovery removes this same Runnable, so a restart or
        // manual cancel clears the old timeout before it can fire.
        mHandler.postDelayed(mScanCallback, SCAN_TIMEOUT);
        if (mDiscoveryListener != null) {
            mDiscoveryListener.onDiscoveryStarted();
        }
    }

    /**
     * Reports onDiscoveryFinished even when no scan is running. The timeout task calls it as well,
     * so the listener can get this event more than once.
     */
    public void cancelDiscovery() {

        if (mDiscoveryListener != null) {
            mDiscoveryListener.onDiscoveryFinished();
        }

        mHandler.removeCallbacks(mScanCallback);

        if (mBleScanner != null) {
            mBleScanner.stopBleScan();
            mBleScanner = null;
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so that thread must have a Looper.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Values of what other than MSG_FOUND and MSG_SUSCCESS are ignored.
            switch (msg.what) {
                case MSG_FOUND: {
                    ZMILogger.d("ScanDeviceListActivity", "MSG_FOUND");
                    BluetoothScanDevice device = (BluetoothScanDevice) msg.obj;
                    if (mDiscoveryListener != null) {
                        ZMILogger.d("ScanDeviceListActivity", "MSG_FOUND 2");
                        ZMILogger.d("ScanDeviceListActivity ,isPair=", device.IsPair());
                        Utils.printHexBuffer(TAG, "ScanDeviceListActivity,recordData:", device.getBytes());
                        mDiscoveryListener.onFound(device);
                    }
                }
                break;
                case MSG_SUSCCESS: {
                    if (mDiscoveryListener != null) {
                        mDiscoveryListener.onFoundSuccess();
                    }
                }
                break;
            }
        }
    };

    private BleScanner mBleScanner;
    /**
     * Holds only the latest batch: it is cleared at the start of each onBatchScanResults call. The
     * listener can read it once onFoundSuccess arrives.
     */
    public List<ZmBleDevice> mBleDevices = new ArrayList<ZmBleDevice>();
    private SimpleScanCallback simpleScanCallback = new SimpleScanCallback() {
        @Override
        public void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            device.getAddress();
            BluetoothScanDevice scanDevice = new BluetoothScanDevice();
            scanDevice.setDevice(device);
            scanDevice.setBytes(scanRecord);
            scanDevice.setRssi(rssi);
            // Only devices whose product ID equals TW100_PID or TW101_PID are forwarded; all
            // others are dropped without a message.
            if(scanDevice.getProductID()==BluetoothConstant.TW100_PID || scanDevice.getProductID()==BluetoothConstant.TW101_PID) {
                Message msg = new Message();
                msg.what = MSG_FOUND;
                msg.obj = scanDevice;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            ZMILogger.i(TAG, "onBatchScanResults(),len=" + results.size());
            // Clearing first means devices from an earlier batch do not stay in the list.
            mBleDevices.clear();

            for (ScanResult result : results) {
                if (result.getDevice().getAddress().equalsIgnoreCase("02:00:00:AB:CD:01")) {
                    ZMILogger.d(TAG, "find 02:00:00:AB:CD:01");
                }
                BleScanRecord scanRecord = new BleScanRecord();
                // A result becomes a ZmBleDevice only if its raw record parses. Each kept device
                // gets the fixed name below, whatever name it advertises.
                boolean flag = scanRecord.parseScanRecodeData(result.getScanRecord().getBytes());
                if (flag) {
                    ZmBleDevice device = new ZmBleDevice();

                    device.mDevice = result.getDevice();
                    device.mRssi = result.getRssi();
                    device.setName("ZMI B508");
                    mBleDevices.add(device);
                }
            }

            // Sent after every batch, even when no record parsed and the list is empty.
            mHandler.sendEmptyMessage(MSG_SUSCCESS);
        }

        @Override
        public void onBleScanFailed(BleScanState scanState) {
            ZMILogger.d(TAG, "onBleScanFailed() called with: scanState = [" + scanState + "]");
            if (mDiscoveryListener != null) {
                // Unlike found and success events, the error code is not posted through mHandler.
                // It reaches the listener on whatever thread the scanner calls back on.
                mDiscoveryListener.OnError(scanState.getCode());
            }
        }
    };
    /**
     * The timeout task posted by startDiscovery; when it runs, it simply ends discovery through
     * cancelDiscovery.
     */
    private Runnable mScanCallback = new Runnable() {

        @Override
        public synchronized void run() {
            ZMILogger.i(TAG, "mScanCallback timeout");
            cancelDiscovery();
        }
    };

}
