package com.xiaomi.aivsbluetoothsdk.utils;

import android.util.Log;

import com.xiaomi.aivsbluetoothsdk.interfaces.ILogHook;

/**
 * The SDK's log. Every line goes to android.util.Log; lines at or above the configured level
 * (an android.util.Log priority, "rcsp.log.level") also go to the hook the config names
 * ("rcsp.log.callback") as "tag: message".
 */
public class XLog {

    private static volatile ILogHook sHook;
    private static volatile int sLevel = Log.VERBOSE;

    /**
     * Called by the engine with the config's hook (null for none) and level.
     */
    public static void setLogHook(ILogHook hook, int level) {
        sHook = hook;
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        String text = tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(level, tag, text);
        ILogHook hook = sHook;
        if (hook != null && level >= sLevel) {
            hook.onLog(level, tag + ": " + text);
        }
    }
}
