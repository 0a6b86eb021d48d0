package com.xiaomi.aivsbluetoothsdk.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings handed to BluetoothEngine, stored by key ("rcsp.comm.way", "rcsp.log.callback",
 * "rcsp.customized.comm.way" ...). A key put twice keeps the last value.
 */
public class BluetoothConfig {
    private final Map<String, Object> values = new HashMap<>();

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized void putBytes(String key, byte[] value) {
        values.put(key, value);
    }

    public synchronized void putObject(String key, Object value) {
        values.put(key, value);
    }

    /**
     * The value stored under key, or null.
     */
    public synchronized Object getObject(String key) {
        return values.get(key);
    }

    /**
     * The int stored under key, or def when none is.
     */
    public synchronized int getInt(String key, int def) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : def;
    }
}
