package com.mivotec.purpods.logger;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a log line as "time level/tag: message" and appends it to a .log file in the folder given
 * to newBuilder. At MAX_FILE_SIZE the file is moved to the previous-file name, so the folder holds
 * two log files at most.
 */
public class ZMIFormatStrateg {

    private static final String LOG_FILE = "zmi_app.log";
    private static final String PREVIOUS_LOG_FILE = "zmi_app_1.log";
    private static final long MAX_FILE_SIZE = 1024 * 1024L;
    private static final String LEVELS = "??VDIWEA";

    private final File folder;
    private final SimpleDateFormat dateFormat;

    private ZMIFormatStrateg(Builder builder) {
        folder = new File(builder.folder);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }

    public static Builder newBuilder(String folder) {
        return new Builder(ZMILogUtils.checkNotNull(folder));
    }

    /**
     * Write errors are reported to Logcat only; logging never throws.
     */
    public synchronized void log(int priority, String tag, String message) {
        char level = priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?';
        String line = dateFormat.format(new Date()) + " " + level + "/" + tag + ": " + message + "\n";
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return;
        }
        File file = new File(folder, LOG_FILE);
        if (file.length() >= MAX_FILE_SIZE) {
            File previous = new File(folder, PREVIOUS_LOG_FILE);
            previous.delete();
            file.renameTo(previous);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            out.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("ZMIFormatStrateg", "log file: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static final class Builder {
        private final String folder;

        private Builder(String folder) {
            this.folder = folder;
        }

        public ZMIFormatStrateg build() {
            return new ZMIFormatStrateg(this);
        }
    }
}
