package com.mivotec.purpods.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Version strings ("1.0.8.2") and the app-version check.
 */
public class VersionCodeUtils {

    /**
     * Compares dot-separated versions part by part as numbers: 1 when v1 is newer, -1 when older,
     * 0 when equal. Missing or non-numeric parts count as 0, so "" is older than "1.0".
     */
    public static int CompareVersion(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1).split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Asks the version server whether a newer app exists. The request names this app's version;
     * the callback gets the JSON answer, data{hasNewVersion, version, remark, url}.
     */
    public static void checkVersion(Context context, OkHttpUtils.HttpCallBack callBack) {
        String url = Uri.parse(Constants.CHECK_VERSION_URL).buildUpon()
                .appendQueryParameter("version", getVersionName(context))
                .build().toString();
        OkHttpUtils.getInstance().get(url, callBack);
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
