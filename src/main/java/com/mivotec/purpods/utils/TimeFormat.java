package com.mivotec.purpods.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time stamps for the connection logs.
 */
public class TimeFormat {

    /**
     * Date and time to the millisecond, e.g. "2024-05-01 13:45:07.123".
     */
    public static String formatYMDHMS_2(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
