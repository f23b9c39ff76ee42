package com.teldatro.framework.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 会话时间格式化
 */
public class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * Formats a message time given in seconds: the time of day for today (24 or 12 hour as the
     * device is set), month and day for an earlier day of this year, the full date otherwise.
     * 0 (no message) gives "".
     */
    public static String formatTime(Context context, long timeSeconds) {
        if (timeSeconds <= 0) {
            return "";
        }
        Date date = new Date(timeSeconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
                pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm a";
            } else {
                pattern = "MM-dd";
            }
        } else {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
