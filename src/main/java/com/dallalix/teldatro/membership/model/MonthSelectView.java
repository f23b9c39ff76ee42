/*
 * Builds a date picker from up to five WheelView columns inside a BaseView layout. The constructor
 * stores the flags and the minute step, then initialize fills the month, hour and minute lists,
 * hooks year and month changes to updateDays, and presets every wheel to now through setPointDate.
 * updateDays rebuilds the day list each time year or month turns, so its length follows the chosen
 * month. On confirm, the current wheel indexes are turned back into calendar values for the
 * CallBack.
 */
package com.dallalix.teldatro.membership.model;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.BaseView;
import com.teldatro.framework.widgets.wheelview.OnWheelChangedListener;
import com.teldatro.framework.widgets.wheelview.WheelListAdapter;
import com.teldatro.framework.widgets.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月(日)(时分)选择: wheels for year and month, optionally day, optionally hour and minute (the
 * minutes in steps of minGranularity). confirm passes the picked values, month 1-based; the
 * wheels that are not shown give day 1, hour 0 and minute 0.
 */
public class MonthSelectView extends BaseView {

    /**
     * Years offered on either side of the preset year.
     */
    private static final int YEAR_RANGE = 10;

    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private WheelView wvHour;
    private WheelView wvMinute;
    private TextView tvCancel;
    private TextView tvConfirm;

    private boolean showDay;
    private boolean showTime;
    private int minGranularity = 1;

    /**
     * These lists back the wheel adapters: updateDays refills days in place, and setPointDate
     * refills years.
     */
    private List<String> years = new ArrayList<>();
    private List<String> months = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * dayAdapter is kept and reused by updateDays, which gives it the refilled day list and sets
     * it on the day wheel again.
     */
    private WheelListAdapter<String> dayAdapter;

    private CallBack callBack;

    public MonthSelectView(Activity activity) {
        this(activity, false, false, 1);
    }

    public MonthSelectView(Activity activity, boolean showDay) {
        this(activity, showDay, false, 1);
    }

    public MonthSelectView(Activity activity, boolean showDay, boolean showTime, int minGranularity) {
        super(activity);
        // Showing the time also shows the day, so showDay false with showTime true still shows the
        // day wheel.
        this.showDay = showDay || showTime;
        this.showTime = showTime;
        // A zero or negative step falls back to 1, which keeps the minute loop below advancing and
        // keeps the division in setPointDate from dividing by zero.
        this.minGranularity = minGranularity > 0 ? minGranularity : 1;
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_month_select;
    }

    @Override
    protected void initialize() {
        wvYear = (WheelView) getRoot().findViewById(R.id.wv_year);
        wvMonth = (WheelView) getRoot().findViewById(R.id.wv_month);
        wvDay = (WheelView) getRoot().findViewById(R.id.wv_day);
        wvHour = (WheelView) getRoot().findViewById(R.id.wv_hour);
        wvMinute = (WheelView) getRoot().findViewById(R.id.wv_minute);
        tvCancel = (TextView) getRoot().findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) getRoot().findViewById(R.id.tv_confirm);

        wvDay.setVisibility(showDay ? View.VISIBLE : View.GONE);
        wvHour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        wvMinute.setVisibility(showTime ? View.VISIBLE : View.GONE);

        // Months are labelled "01" to "12", so a wheel index is the month minus one and lines up
        // with the 0-based Calendar.MONTH.
        for (int i = 1; i <= 12; i++) {
            months.add(twoDigits(i));
        }
        for (int i = 0; i < 24; i++) {
            hours.add(twoDigits(i));
        }
        // With a step of 15 the minute labels are 00, 15, 30 and 45, and an index times the step
        // gives the minute back.
        for (int i = 0; i < 60; i += minGranularity) {
            minutes.add(twoDigits(i));
        }
        wvMonth.setAdapter(new WheelListAdapter<String>(months));
        wvHour.setAdapter(new WheelListAdapter<String>(hours));
        wvMinute.setAdapter(new WheelListAdapter<String>(minutes));
        // dayAdapter must exist before setPointDate runs below, because updateDays writes through
        // it; the days list is still empty at this point.
        dayAdapter = new WheelListAdapter<String>(days);

        // The day wheel follows the length of the picked month.
        OnWheelChangedListener monthListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // One listener serves both the year and the month wheel, since changing either can change
        // the day count, such as February in a leap year.
        wvYear.addChangingListener(monthListener);
        wvMonth.addChangingListener(monthListener);

        // setPointDate must come after the month list and dayAdapter are set up, because it calls
        // updateDays, which reads the year and month wheels.
        setPointDate(0);
        setSomeOnClickListeners(tvCancel, tvConfirm);
    }

    /**
     * Presets the wheels to ts in milliseconds; 0 means now. The year wheel is rebuilt around the
     * preset year.
     */
    public void setPointDate(long ts) {
        Calendar calendar = Calendar.getInstance();
        if (ts != 0) {
            calendar.setTimeInMillis(ts);
        }
        int year = calendar.get(Calendar.YEAR);
        // The year list is refilled from scratch: for 2024 it holds 2014 to 2034, 21 entries, and
        // index YEAR_RANGE (10) is the preset year itself.
        years.clear();
        for (int i = year - YEAR_RANGE; i <= year + YEAR_RANGE; i++) {
            years.add(String.valueOf(i));
        }
        wvYear.setAdapter(new WheelListAdapter<String>(years));
        wvYear.setCurrentItem(YEAR_RANGE);
        // Calendar.MONTH is 0-based, so it is used directly as the month wheel index.
        wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        // The day list is rebuilt for the preset month before the day is set, so that, for the
        // 29th of February in a leap year, index 28 exists.
        updateDays();
        wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wvHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        // Minutes round down to the step: with a step of 15, minute 44 gives index 2, which is the
        // label "30".
        wvMinute.setCurrentItem(calendar.get(Calendar.MINUTE) / minGranularity);
    }

    private void updateDays() {
        // Clearing sets the day to the 1st. Without it, today's day, such as the 31st, could roll
        // a February date into March and give March's day count.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, getSelectedYear());
        calendar.set(Calendar.MONTH, wvMonth.getCurrentItem());
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The old day index is read before the list is refilled so it can be kept. If the new
        // month is shorter, the index is clamped to the last day, so the 31st in March (index 30)
        // becomes the 30th in April (index 29).
        int selected = wvDay.getCurrentItem();
        days.clear();
        for (int i = 1; i <= dayCount; i++) {
            days.add(twoDigits(i));
        }
        dayAdapter.setData(days);
        wvDay.setAdapter(dayAdapter);
        wvDay.setCurrentItem(Math.min(selected, dayCount - 1));
    }

    private int getSelectedYear() {
        // The year is parsed back from its label, so this works only while years is filled, that
        // is, after setPointDate has run.
        return Integer.parseInt(years.get(wvYear.getCurrentItem()));
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    @Override
    public void onDestory() {

    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {
        // With no CallBack set, taps on both buttons are ignored.
        if (callBack == null) {
            return;
        }
        if (v == tvCancel) {
            callBack.cancel();
        } else if (v == tvConfirm) {
            // The wheels are 0-based, so the day is the index plus one. A hidden wheel gives a
            // fixed value, and its index is not read.
            int day = showDay ? wvDay.getCurrentItem() + 1 : 1;
            int hour = showTime ? wvHour.getCurrentItem() : 0;
            // The minute index is scaled back by the step: index 3 with a step of 15 gives minute
            // 45.
            int minute = showTime ? wvMinute.getCurrentItem() * minGranularity : 0;
            callBack.confirm(getSelectedYear(), wvMonth.getCurrentItem() + 1, day, hour, minute);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void cancel();

        /**
         * month is 1 to 12.
         */
        void confirm(int year, int month, int day, int hoursOfDay, int minute);
    }
}
