package com.dallalix.teldatro.display;

import android.content.Context;
import android.text.TextUtils;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;

/**
 * Code 1 is Monday and code 7 is Sunday.
 */
public enum Weekday {
    MONDAY(1, R.string.monday),
    TUESDAY(2, R.string.tuesday),
    WEDNESDAY(3, R.string.wednesday),
    THURSDAY(4, R.string.thursday),
    FRIDAY(5, R.string.friday),
    SATURDAY(6, R.string.saturday),
    SUNDAY(7, R.string.sunday);

    public int code;
    public int stringId;

    Weekday(int code, int stringId) {
        this.setCode(code);
        this.setStringId(stringId);
    }

    /**
     * Getter method for property <tt>code</tt>.
     *
     * @return property value of code
     */
    public int getCode() {
        return code;
    }

    /**
     * Setter method for property <tt>code</tt>.
     *
     * @param code value to be assigned to property code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Getter method for property <tt>stringId</tt>.
     *
     * @return property value of stringId
     */
    public int getStringId() {
        return stringId;
    }

    /**
     * Setter method for property <tt>stringId</tt>.
     *
     * @param stringId value to be assigned to property stringId
     */
    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    /**
     * An unknown code, such as 0 or 8, gives Monday's string. The recursion stops because code 1
     * is always listed.
     */
    public static int getStringIdByCode(int code) {
        for (Weekday weekEnum : Weekday.values()) {
            if (weekEnum.getCode() == code) {
                return weekEnum.getStringId();
            }
        }
        return getStringIdByCode(1);
    }

    /**
     * The match is exact and order-sensitive: "1,2,3,4,5,6,7" gives everyday, but "7,1,2,3,4,5,6"
     * is listed day by day. A single code with no comma, such as "3", returns an empty string. A
     * space, as in "1, 2", makes Integer.parseInt throw NumberFormatException.
     */
    public static String formatWeekDays(Context context, String codes) {
        String weekString = "";
        if (!StringUtils.isBlank(codes)) {
            if (codes.equals("1,2,3,4,5,6,7")) {
                weekString = context.getString(R.string.everyday);
            } else if (codes.equals("1,2,3,4,5")) {
                weekString = context.getString(R.string.workday);
            } else if (codes.contains(",")) {
                String[] weeks = codes.split(",");
                StringBuilder sb = new StringBuilder();
                for (String week : weeks) {
                    sb.append(context.getString(Weekday.getStringIdByCode(Integer.parseInt(week))));
                    sb.append(",");
                }
                String selectday = sb.toString();
                // A lone "," splits into zero parts, which leaves the builder empty. This check
                // keeps substring from being called with an end of -1.
                if (!TextUtils.isEmpty(selectday)) {
                    weekString = selectday.substring(0, selectday.length() - 1);

                }
            }
        }
        return weekString;
    }
}
