package com.mivotec.purpods.logger;

import android.content.Context;
import android.util.Log;

import com.mivotec.purpods.application.SmartHomeApplication;

import java.io.File;

/**
 * The app's log: each line goes to Logcat and to the log folder (files/ZMI_Hear) that
 * file/FileManager zips for upload. The message is a format string when args are given.
 */
public final class ZMILogger {

    /** Folder under the app's files dir; FileManager zips its .log and .txt files. */
    public static final String LOG_FOLDER = "ZMI_Hear";

    private static Context sApp;
    private static ZMIFormatStrateg sDiskStrategy;

    private ZMILogger() {
    }

    public static void v(String tag, String message, Object... args) {
        log(Log.VERBOSE, tag, message, args);
    }

    public static void d(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    /**
     * Logs any value, e.g. a flag, through String.valueOf.
     */
    public static void d(String tag, Object object) {
        log(Log.DEBUG, tag, String.valueOf(object));
    }

    public static void i(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }

    private static void log(int priority, String tag, String message, Object... args) {
        ZMILogUtils.checkNotNull(message);
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        Log.println(priority, tag, text);
        ZMIFormatStrateg disk = diskStrategy();
        if (disk != null) {
            disk.log(priority, tag, text);
        }
    }

    /**
     * Built for the running Application, and again if the process gets a new one; null before an
     * Application exists, so such lines reach Logcat only.
     */
    private static synchronized ZMIFormatStrateg diskStrategy() {
        Context app = SmartHomeApplication.getAppContext();
        if (app == null) {
            return null;
        }
        if (app != sApp || sDiskStrategy == null) {
            String folder = app.getFilesDir().getAbsolutePath() + File.separator + LOG_FOLDER;
            sDiskStrategy = ZMIFormatStrateg.newBuilder(folder).build();
            sApp = app;
        }
        return sDiskStrategy;
    }
}
