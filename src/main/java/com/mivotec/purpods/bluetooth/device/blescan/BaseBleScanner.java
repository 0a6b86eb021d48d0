/*
 * Abstract base for BLE scanners: it gives subclasses an isScanning flag and requires them to
 * implement start, stop and scan-failure hooks.
 */
package com.mivotec.purpods.bluetooth.device.blescan;

public abstract class BaseBleScanner {

    /***
     * 正在扫描
     */
    protected boolean isScanning;

    /**
     * 开始扫描，预留给子类可以进行扫描前的操作，如界面的更新
     */
    public abstract void onStartBleScan();

    /**
     * 停止扫描，预留给子类可以进行扫描后的操作，如界面的更新
     */
    public abstract void onStopBleScan();

    /**
     * 扫描出错
     */
    public abstract void onBleScanFailed(BleScanState scanState);

}
