package com.xiaomi.aivsbluetoothsdk.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Small checks of the phone the SDK runs on.
 */
public class CommonUtil {

    /**
     * True on a MIUI system, which sets the property ro.miui.ui.version.name.
     */
    public static boolean isMiui() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            return false;
        }
    }
}
