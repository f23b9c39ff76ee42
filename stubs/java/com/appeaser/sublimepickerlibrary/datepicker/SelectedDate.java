// Stand-in for SublimePicker (not served on Maven Central): the date picked in a SublimePicker.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

public class SelectedDate {

    private final Calendar mStartDate;

    public SelectedDate(Calendar startDate) {
        mStartDate = startDate;
    }

    public Calendar getFirstDate() {
        return mStartDate;
    }
}
