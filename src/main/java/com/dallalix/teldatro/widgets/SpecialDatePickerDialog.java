/*
 * Wraps a spinner-style DatePicker in an alert dialog with OK and Cancel. Only OK reports: it
 * passes the picker's year, its month shifted to 1-based, and its day. Whenever the dialog sets
 * the date itself, the day is 1.
 */
package com.dallalix.teldatro.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A year-and-month picker: a spinner DatePicker with its day field hidden. Months are counted
 * from 1 here, in updateDate and in onDateSet, unlike DatePicker's own.
 */
public class SpecialDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private DatePicker mDatePicker;
    private OnDateSetListener mCallBack;

    public SpecialDatePickerDialog(Context context, OnDateSetListener callBack) {
        super(context);
        mCallBack = callBack;
        mDatePicker = new DatePicker(context);
        mDatePicker.setCalendarViewShown(false);
        Calendar calendar = Calendar.getInstance();
        // Starts at the current year and month, on day 1.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, null);
        // The day spinner is found by the platform's own view id "day"; if either the id or the
        // view is missing, the day stays visible.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        if (dayId != 0) {
            View dayView = mDatePicker.findViewById(dayId);
            if (dayView != null) {
                dayView.setVisibility(View.GONE);
            }
        }
        setView(mDatePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // With a null listener, Cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public void setCallBack(OnDateSetListener callBack) {
        mCallBack = callBack;
    }

    /**
     * The latest month that can be picked.
     */
    public void setEndDate(Date date) {
        mDatePicker.setMaxDate(date.getTime());
    }

    public void updateDate(int year, int month) {
        // Converts the 1-based month to DatePicker's 0-based one: month 3 becomes 2.
        mDatePicker.updateDate(year, month - 1, 1);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mCallBack != null) {
            // Clearing focus commits any value still being typed into a spinner before the fields
            // are read.
            mDatePicker.clearFocus();
            mCallBack.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
