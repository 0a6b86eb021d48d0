/*
 * Callback contract a scanner uses to report its results: one advertisement at a time with the
 * device, signal strength and raw record bytes, a batch of platform scan results, or a failure
 * state.
 */
package com.mivotec.purpods.bluetooth.device.blescan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import java.util.List;

public interface SimpleScanCallback {

    /***
     * 扫描结果的回调
     * @param device
     * @param rssi
     * @param scanRecord
     */
    public void onBleScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    public void onBatchScanResults(List<ScanResult> results);

    /**
     * 扫描出错
     */
    public void onBleScanFailed(BleScanState scanState);

}
