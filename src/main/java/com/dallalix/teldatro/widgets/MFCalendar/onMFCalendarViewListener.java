/*
 * Declares two callbacks: one receives a date filter string, the other a displayed year, month and
 * multiple-selection string.
 */
package com.dallalix.teldatro.widgets.MFCalendar;

public interface onMFCalendarViewListener {
    void onDateChanged(String filter);

    void onDisplayedMonthChanged(int year, int month, String mMultiplySelect);
}
