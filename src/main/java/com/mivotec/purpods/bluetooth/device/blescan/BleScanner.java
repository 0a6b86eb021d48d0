/*
 * Wraps the platform LE scanner in start and stop calls, guarded by the inherited isScanning flag.
 * startBleScan looks up the scanner again on every start. Each result goes to the
 * SimpleScanCallback with its device, RSSI and raw advertisement bytes, and batch results pass
 * through unchanged. A failure clears the flag and reaches the same callback through
 * onBleScanFailed.
 */
package com.mivotec.purpods.bluetooth.device.blescan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.mivotec.purpods.logger.ZMILogger;

import java.util.List;

/**
 * BLE scan with the platform BluetoothLeScanner, unfiltered; every advertisement goes to the
 * SimpleScanCallback, which picks the headsets.
 */
public class BleScanner extends BaseBleScanner {

    private static final String TAG = "Reason:" + BleScanner.class.getSimpleName();

    private final BluetoothAdapter mAdapter;
    private final SimpleScanCallback mScanCallback;
    private BluetoothLeScanner mLeScanner;

    private final ScanCallback mLeScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // getScanRecord may return null. In that case the callback gets null instead of an
            // empty array.
            mScanCallback.onBleScan(result.getDevice(), result.getRssi(), record != null ? record.getBytes() : null);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            mScanCallback.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            // The flag is cleared before the failure is reported, so a listener that retries from
            // onBleScanFailed gets past the isScanning guard.
            isScanning = false;
            onBleScanFailed(BleScanState.newInstance(errorCode));
        }
    };

    public BleScanner(Context context, SimpleScanCallback callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without the Bluetooth service the adapter stays null, and startBleScan then reports
        // BLUETOOTH_OFF.
        mAdapter = manager != null ? manager.getAdapter() : null;
        mScanCallback = callback;
    }

    /**
     * Does nothing while a scan runs; reports BLUETOOTH_OFF when the adapter is missing or off.
     */
    @SuppressLint("MissingPermission")
    public void startBleScan() {
        if (isScanning) {
            return;
        }
        // The scanner is looked up on every start because the adapter only provides one while it
        // is on, and the adapter can be switched off between scans.
        mLeScanner = mAdapter != null && mAdapter.isEnabled() ? mAdapter.getBluetoothLeScanner() : null;
        if (mLeScanner == null) {
            onBleScanFailed(BleScanState.BLUETOOTH_OFF);
            return;
        }
        // Low-latency mode trades battery for the quickest results.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // The flag is set before startScan, so a failure the platform reports clears it afterwards
        // and does not get overwritten.
        isScanning = true;
        onStartBleScan();
        mLeScanner.startScan(null, settings, mLeScanCallback);
    }

    @SuppressLint("MissingPermission")
    public void stopBleScan() {
        if (!isScanning) {
            return;
        }
        // The flag is cleared first, so a second stop returns at once. mLeScanner is the scanner
        // fetched by the start that set the flag.
        isScanning = false;
        // The platform refuses stopScan once the adapter is off; the scan has ended then anyway.
        if (mAdapter.isEnabled()) {
            mLeScanner.stopScan(mLeScanCallback);
        }
        onStopBleScan();
    }

    @Override
    public void onStartBleScan() {
        ZMILogger.d(TAG, "onStartBleScan");
    }

    @Override
    public void onStopBleScan() {
        ZMILogger.d(TAG, "onStopBleScan");
    }

    @Override
    public void onBleScanFailed(BleScanState scanState) {
        mScanCallback.onBleScanFailed(scanState);
    }
}
