/*
 * Holds app-wide constants: a log tag prefix, extra and setting keys, local document file names,
 * web and download addresses, fixed firmware version strings per model, two-valued state enums, an
 * identifier string, and content provider URIs for bound devices and per-model details. While the
 * class initialises, the cloud-service, OTA and version-check URLs pass through cloud(), so one
 * system property can redirect all three. The policy and agreement addresses are fixed and do not
 * pass through it.
 */
package com.mivotec.purpods.utils;

import android.net.Uri;

import com.mivotec.purpods.utils.blue.HearScope;

public class Constants {

    public static final String TAG_PREFIX = "Reason:";

    public static final String ZMI_FIRST_RUN = "zimi_first_run";
    public static final String HEARING_MARK = "hearing_mark";

    public static final String EXTRA_DEVICE_NAME = "DEV_NAME";
    public static final String EXTRA_DEVICE_MAC = "DEV_MAC";
    public static final String EXTRA_DEVICE_LIGHT = "DEV_LIGHT";
    public static final String EXTRA_STANDBY_TIME = "STANDBY_TIME";
    public static final String EXTRA_KEY_LEFT = "KEY_LEFT";
    public static final String EXTRA_KEY_RIGHT = "KEY_RIGHT";
    public static final String EXTRA_BATTERY_Left = "DEV_BATTERY_Left";
    public static final String EXTRA_BATTERY_Right = "DEV_BATTERY_Right";
    public static final String EXTRA_BATTERY_Box = "DEV_BATTERY_Box";
    public static final String EXTRA_UPDATE = "update";
    public static final String EXTRA_KEY_MASK = "KEY_MASK";
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_RSSI = "RSSI";
    public static final String EXTRA_STATUS = "STATUS";
    public static final String EXTRA_VID = "VID";
    public static final String EXTRA_PID = "PID";


    public static final String PRIVACY_POLICY_FILENAME = "privacy_policy.htm";

    public static final String USER_AGREEMENT_FILENAME = "user_agreement.htm";

    public static final String PRIVACY_POLICY_VER = "privacy_policy_ver";
    public static final String USER_AGREEMENT_VER = "user_agreement_ver";

    public static final String LICENSE_AGREEMENT = "license_agreement";
    public static final String LICENSE_PRIVACY = "license_privacy";
    public static final String LICENSE_VERSION = "license_version";

    /**
     * Typed as the raw Enum, so code that needs HearScope members must cast it.
     */
    public static final Enum HEAR_SCOPE = HearScope.SCOPE_INLAND;

    /**
     * The system property purpods.cloud.url (e.g. "http://127.0.0.1:8080") takes the place of the
     * scheme and host of the cloud URLs the app calls (service, OTA, version check), so that they
     * reach a server on this machine; unset, they stay as written. It is read once, when this class
     * loads.
     */
    private static String cloud(String url) {
        // indexOf starts searching past the eight characters of the https scheme, so the first
        // slash it finds is the one that ends the host. For example, ZMI_SERVICE_URL keeps only
        // its path /boot/ after the base. The property value must therefore hold scheme and host
        // with no trailing slash, or the result gains a double slash.
        String base = System.getProperty("purpods.cloud.url");
        return base == null ? url : base + url.substring(url.indexOf('/', "https://".length()));
    }

    public static final String ZMI_SERVICE_URL = cloud("https://cloud.vendor.example/boot/");
    public static final String ZIMI_OTA_SERVER = cloud("https://cloud.vendor.example/boot/app/device/oat-info");

    public static final String PRIVACY_POLICY_URL = "https://www.vendor-us.example/pages/earapp_privacy_policy";

    public static final String USER_AGREEMENT_URL = "https://www.vendor-us.example/pages/earapp_user_agreement";


    public static final String PRIVACY_DOWN_URL = "https://eservice.vendor.example/app/earapp/privacy_zh.pdf";

    public static final String AGREEMENT_DOWN_URL = "https://eservice.vendor.example/app/earapp/license-zh.pdf";

    public static final String CHECK_VERSION_URL = cloud("https://vendor-us.example/home/earapp_info.xml");

    public static final boolean LOOP_UPDATE_FIRMWARE = false;

    /**
     * Per-model firmware version and description pairs; the TW100, TW101 and TW200 entries all
     * carry the same description text.
     */
    public static final String OTA_TW100_VERSION = "1.0.8.2";
    public static final String OTA_TW100_Description = "循环升级";
    public static final String OTA_TW101_VERSION = "1.0.4.0";
    public static final String OTA_TW101_Description = "循环升级";
    public static final String OTA_TW200_VERSION = "1.0.5.8";
    public static final String OTA_TW200_Description = "循环升级";

    /**
     * CONNECT_STATE and AUTOPLAY_STATE each have exactly two members, with no unknown or pending
     * value.
     */
    public enum CONNECT_STATE {
        CONNECTED, DISCONNECTED
    }

    public enum AUTOPLAY_STATE {
        ENABLE, DISABLE
    }

    public static final String BT_DISCONNECT = "com.mivotec.purpods.bt_disconnected";

    /**
     * All of these URIs share the com.mivotec.purpods.provider authority. Only the last path segment
     * differs per model.
     */
    public static final Uri BIND_DEVICE_URI = Uri.parse("content://com.mivotec.purpods.provider/bind_device");

    public static final Uri B508_DETAIL_URI = Uri.parse("content://com.mivotec.purpods.provider/b508_device_detail");

    public static final Uri TW100_DETAIL_URI = Uri.parse("content://com.mivotec.purpods.provider/tw100_device_detail");

    public static final Uri TW101_DETAIL_URI = Uri.parse("content://com.mivotec.purpods.provider/tw101_device_detail");

    public static final Uri TW200_DETAIL_URI = Uri.parse("content://com.mivotec.purpods.provider/tw200_device_detail");

    public static final Uri TW300_DETAIL_URI = Uri.parse("content://com.mivotec.purpods.provider/tw300_device_detail");
}
