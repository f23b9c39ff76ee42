package com.dallalix.teldatro.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The app's DateUtils: month ranges, relative times and comparisons that screens show or send. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    /** The month the sign-in, schedule and patrol history screens ask for runs from its first to its last day. */
    @Test
    public void monthRangeRunsFromTheFirstToTheLastDay() {
        int[] last = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        for (int month = 1; month <= 12; month++) {
            String prefix = String.format(Locale.US, "2024-%02d-", month);
            assertEquals(prefix + "01", DateUtils.getMonthFirstDay(2024, month));
            assertEquals(prefix + last[month - 1], DateUtils.getMonthLastDay(2024, month));
        }
        assertEquals("2023-02-28", DateUtils.getMonthLastDay(2023, 2));
    }

    /** Message and remark rows: today or yesterday with the time, else the date (getFriendlyDateTime); minutes, hours or days ago (getTimeAgo). */
    @Test
    public void listRowsShowTimesRelativeToNow() {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        String today = format.format(new Date(now)).substring(0, 10);
        String yesterday = format.format(new Date(now - DAY)).substring(0, 10);
        assertEquals("Today 07:08", DateUtils.getFriendlyDateTime(context, today + " 07:08:09"));
        assertEquals("Yesterday 07:08", DateUtils.getFriendlyDateTime(context, yesterday + " 07:08:09"));
        assertEquals("2020-03-04", DateUtils.getFriendlyDateTime(context, "2020-03-04 07:08:09"));
        assertEquals("", DateUtils.getFriendlyDateTime(context, ""));

        assertEquals("5 minutes ago", DateUtils.getTimeAgo(context, format.format(new Date(now - 5 * MINUTE))));
        assertEquals("3 hours ago", DateUtils.getTimeAgo(context, format.format(new Date(now - 180 * MINUTE))));
        assertEquals("3 days ago", DateUtils.getTimeAgo(context, format.format(new Date(now - 3 * DAY))));
        assertEquals("2020-03-04", DateUtils.getTimeAgo(context, "2020-03-04 07:08:09"));
    }

    /** A history patrol task shows the time since its creation: timestamps in milliseconds, also weeks apart. */
    @Test
    public void timestampsWeeksApartGiveTheirGap() {
        long created = DateUtils.toIntTimestamp("2024-06-01 10:00:00");
        long now = DateUtils.toIntTimestamp("2024-07-31 10:00:00");
        assertEquals(60 * DAY, now - created);
    }

    /** Filters check start against end with compareDates (-2 for a missing or unreadable date); reformatDate detects the input's style. */
    @Test
    public void comparesAndReformatsDates() {
        assertEquals(-1, DateUtils.compareDates("2024-01-05", "2024-01-06"));
        assertEquals(0, DateUtils.compareDates("2024-01-05", "2024-01-05"));
        assertEquals(1, DateUtils.compareDates("2024-01-06", "2024-01-05"));
        assertEquals(-2, DateUtils.compareDates("", "2024-01-05"));
        assertEquals(-2, DateUtils.compareDates("soon", "2024-01-05"));
        assertEquals(0, DateUtils.compareDates("09:30", "09:30", DateUtils.DateStyle.HH_MM));

        assertEquals("2024-01-05", DateUtils.reformatDate("2024/01/05 07:08", DateUtils.DateStyle.YYYY_MM_DD));
        assertEquals("2024-01-05", DateUtils.reformatDate("2024-01-05 07:08:09", DateUtils.DateStyle.YYYY_MM_DD));
    }
}
