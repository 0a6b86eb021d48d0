package com.xiaomi.aivsbluetoothsdk.interfaces;

/**
 * Receives the SDK's log lines (config key "rcsp.log.callback"); level is an android.util.Log
 * priority.
 */
public interface ILogHook {
    void onLog(int level, String log);
}
