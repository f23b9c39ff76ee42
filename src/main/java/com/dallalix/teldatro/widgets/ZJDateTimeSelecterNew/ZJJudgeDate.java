package com.dallalix.teldatro.widgets.ZJDateTimeSelecterNew;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text checks for the date-time selector.
 */
public class ZJJudgeDate {

    /**
     * True when the whole text parses with the pattern, e.g. "2019-02-01 09:30" with
     * "yyyy-MM-dd HH:mm".
     */
    public static boolean isDate(String text, String pattern) {
        if (text == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            format.parse(text);
            return text.length() == pattern.length();
        } catch (ParseException e) {
            return false;
        }
    }
}
