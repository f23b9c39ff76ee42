/*
 * Checks the fixed text forms of DateUtils: date-time, date-only and hour-minute formatting,
 * lenient date-time parsing, the server's T-separated form, and the current minute and day.
 */
package com.teldatro.framework;

import com.teldatro.framework.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The framework's DateUtils: the date and time texts the screens send to the server and show. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatsTest {

    /** yyyy-MM-dd[ HH:mm:ss] both ways; parseDateTime takes slashes and fills the missing hour parts. */
    @Test
    public void formatsAndParsesTheServerDateTexts() {
        // The date is built in the default time zone, so the expected texts hold only if DateUtils
        // formats in that same zone.
        Date date = new GregorianCalendar(2024, Calendar.JANUARY, 5, 7, 8, 9).getTime();
        assertEquals("2024-01-05", DateUtils.formatDate(date));
        assertEquals("2024-01-05 07:08:09", DateUtils.formatDateTime(date));
        // Hours are two-digit values on a 24-hour clock.
        assertEquals("07:08", DateUtils.formatHourMinute(date));

        assertEquals(date, DateUtils.parseDateTime("2024-01-05 07:08:09"));
        // Slashes are read as dashes and a missing time becomes midnight; below, a one-digit hour
        // is padded and missing minutes or seconds become zero.
        assertEquals("2024-01-05 00:00:00", DateUtils.formatDateTime(DateUtils.parseDateTime("2024/01/05")));
        assertEquals("2024-01-05 07:00:00", DateUtils.formatDateTime(DateUtils.parseDateTime("2024-01-05 7")));
        assertEquals("2024-01-05 07:08:00", DateUtils.formatDateTime(DateUtils.parseDateTime("2024-01-05 07:08")));
        // Unreadable text gives null rather than an exception; parseDate likewise rejects a
        // day-first dotted form.
        assertNull(DateUtils.parseDateTime("soon"));
        assertEquals("2024-01-05", DateUtils.formatDate(DateUtils.parseDate("2024-01-05")));
        assertNull(DateUtils.parseDate("05.01.2024"));
    }

    /** toHourMinute (list rows) reads the server's "T" form; getCurrentDateTime (filters) is now to the minute; isSameDay. */
    @Test
    public void showsHourMinuteNowAndToday() {
        assertEquals("07:08", DateUtils.toHourMinute("2024-01-05T07:08:09"));
        // Empty or unreadable input gives an empty string, not null.
        assertEquals("", DateUtils.toHourMinute(""));
        assertEquals("", DateUtils.toHourMinute("later"));

        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The time is read before and after the call because the minute may change in between, and
        // either value is accepted.
        String before = minutes.format(new Date());
        String now = DateUtils.getCurrentDateTime();
        assertTrue(now, now.equals(before) || now.equals(minutes.format(new Date())));
        assertTrue(DateUtils.isSameDay(new Date()));
        // A moment 24 hours back counts as a different day.
        assertFalse(DateUtils.isSameDay(new Date(System.currentTimeMillis() - 24L * 3600 * 1000)));
    }
}
