package com.dallalix.teldatro.widgets.ZJDateTimeSelecterNew;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dallalix.teldatro.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Drives the date and time pickers of a date-time dialog view (ids datetime_date_picker and
 * datetime_time_picker): initDateTimePicker sets them, setBeginDate sets the earliest date, and
 * getTime returns the choice as "yyyy-MM-dd HH:mm" (without the time picker: "yyyy-MM-dd").
 */
public class ZJDateTimeSelector {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private boolean hasTime;

    public ZJDateTimeSelector(View view, boolean hasTime) {
        this.hasTime = hasTime;
        datePicker = (DatePicker) view.findViewById(R.id.datetime_date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.datetime_time_picker);
        datePicker.setCalendarViewShown(false);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(hasTime ? View.VISIBLE : View.GONE);
    }

    public void initDateTimePicker(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    /**
     * Dates before this day cannot be picked.
     */
    public void setBeginDate(Date beginDate) {
        datePicker.setMinDate(beginDate.getTime() - 1000);
    }

    public String getTime() {
        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        if (!hasTime) {
            return date;
        }
        return date + String.format(Locale.getDefault(), " %02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    }
}
