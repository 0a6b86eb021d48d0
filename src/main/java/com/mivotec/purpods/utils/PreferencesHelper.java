/*
 * Static helpers over one private SharedPreferences file; each put opens its own editor.
 */
package com.mivotec.purpods.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file "data", the same one the screens read with getSharedPreferences("data").
 */
public class PreferencesHelper {

    private static final String PREFS_NAME = "data";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putIntValue(Context context, String key, int value) {
        // apply updates memory at once and writes the file in the background, so a failed disk
        // write is not reported.
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putStringValue(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }
}
