// Stand-in for SublimePicker (not served on Maven Central): the date picked in a SublimePicker.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    private final Calendar mStartDate;

    public SelectedDate(Calendar startDate) {
        mStartDate = startDate;
    }

    public Calendar getStartDate() {
        return mStartDate;
    }

    /** The first date of the pick; a single date here, so the same as getStartDate. */
    public Calendar getFirstDate() {
        return mStartDate;
    }
}
