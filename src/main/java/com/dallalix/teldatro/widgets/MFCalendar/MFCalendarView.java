/*
 * Wraps a platform CalendarView and keeps the picked day as "yyyy-MM-dd" text in selectedDate.
 * selectedDate starts as today. It changes on each pick in the calendar, which also calls the
 * listener, and on setDate, which does not call it. getSelectedDate reads that string.
 */
package com.dallalix.teldatro.widgets.MFCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar to pick one day. Dates go in and out as "yyyy-MM-dd" text; each pick is
 * reported to the listener's onDateChanged.
 */
public class MFCalendarView extends FrameLayout {

    private CalendarView calendarView;
    private int type = 0;
    private String selectedDate;
    private onMFCalendarViewListener listener;
    /**
     * Locale.US keeps the formatted digits and separators fixed whatever the device locale is.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public MFCalendarView(Context context) {
        this(context, null);
    }

    public MFCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectedDate = format.format(Calendar.getInstance().getTime());
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // CalendarView and Calendar both count months from 0, so the month passes straight
                // through.
                calendar.set(year, month, dayOfMonth);
                selectedDate = format.format(calendar.getTime());
                if (listener != null) {
                    // The listener is called only when a day is picked in the calendar.
                    listener.onDateChanged(selectedDate);
                }
            }
        });
    }

    /**
     * 0: picking a due date for something new; 1: any date.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOnCalendarViewListener(onMFCalendarViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns today's date until a pick or setDate changes it.
     */
    public String getSelectedDate() {
        return selectedDate;
    }

    public void setDate(String date) {
        try {
            // On text that does not parse, the calendar and selectedDate both stay as they were,
            // and only the stack trace is printed.
            calendarView.setDate(format.parse(date).getTime());
            // Parsing and formatting again stores the text in the formatter's own zero-padded
            // form, not as the caller typed it.
            selectedDate = format.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
