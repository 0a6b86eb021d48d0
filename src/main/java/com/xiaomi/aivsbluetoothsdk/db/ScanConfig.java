package com.xiaomi.aivsbluetoothsdk.db;

import java.util.Map;

/**
 * Settings of a device scan: type (0 BLE), timeout in ms, low-power BLE scan, the weakest RSSI
 * kept, and the app's own keys (for example "ScanID").
 */
public class ScanConfig {

    private int type;
    private int timeout;
    private boolean bleLowPowerScan;
    private int rssiThreshold;
    private Map<String, Object> map;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isBleLowPowerScan() {
        return bleLowPowerScan;
    }

    public void setBleLowPowerScan(boolean bleLowPowerScan) {
        this.bleLowPowerScan = bleLowPowerScan;
    }

    public int getRssiThreshold() {
        return rssiThreshold;
    }

    public void setRssiThreshold(int rssiThreshold) {
        this.rssiThreshold = rssiThreshold;
    }

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
