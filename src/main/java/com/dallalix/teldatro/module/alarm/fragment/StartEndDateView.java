/*
 * A tabbed pair of date pickers for a start and an end date, each kept as a yyyy-MM-dd string. The
 * tab bar shows one picker at a time. setStartDate and setEndDate fill the strings, using today
 * when the input is blank, and load them into the pickers along with change listeners that rewrite
 * the strings as the user scrolls. Min and max bounds can be set per picker, and isDateRangeValid
 * compares the strings through DateUtils. After release unbinds the views, no method that touches
 * a picker may be called.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 包含开始结束两个日期选择框的View
 */
@SuppressLint("SimpleDateFormat")
public class StartEndDateView extends LinearLayout {

    @Bind(R.id.layout_date_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.layout_date_start)
    DatePicker mDateStart;
    @Bind(R.id.layout_date_end)
    DatePicker mDateEnd;

    /**
     * Null until setStartDate or setEndDate runs, so the getters and isDateRangeValid depend on
     * those being called first.
     */
    private String startDate;
    private String endDate;

    public StartEndDateView(Context context) {
        super(context);
        initView(context, null);
    }

    public StartEndDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StartEndDateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_select_start_end_date, this);
        ButterKnife.bind(this);

        setupTabs();
    }

    private void setupTabs() {
        // Adds one tab per entry of the start_end_date array; the switch below handles only
        // positions 0 and 1, so any further entries add tabs that change nothing.
        String[] startEndDate = getResources().getStringArray(R.array.start_end_date);
        for (String tem : startEndDate) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tem));
        }
        mTabLayout.setTabTextColors(getResources().getColor(R.color.main_text_gray_color), getResources().getColor(R.color.main_text_yellow_color));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_text_yellow_color));
        // The listener is added after the tabs, so TabLayout's automatic selection of the first
        // added tab does not reach it, and the pickers keep the visibility set in the layout until
        // a tab is chosen.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mDateStart.setVisibility(View.VISIBLE);
                        mDateEnd.setVisibility(View.GONE);
                        break;
                    case 1:
                        mDateStart.setVisibility(View.GONE);
                        mDateEnd.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Shows only the spinners, without the calendar view.
        mDateStart.setCalendarViewShown(false);
        mDateEnd.setCalendarViewShown(false);
    }

    /**
     * 初始化 开始年月份
     *
     * @param startTime
     */
    public void setStartDate(String startTime) {
        // A blank value falls back to the current date from DateUtils. The string is stored before
        // the picker is loaded, so it is kept even if initDatePicker fails to read it.
        if (StringUtils.isBlank(startTime)) {
            startDate = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
        } else {
            startDate = startTime;
        }
        initDatePicker(mDateStart, startDate, startDateListener);
    }

    /**
     * 初始化 结束年月份
     *
     * @param endTime
     */
    public void setEndDate(String endTime) {
        if (StringUtils.isBlank(endTime)) {
            endDate = DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD);
        } else {
            endDate = endTime;
        }
        initDatePicker(mDateEnd, endDate, endDateListener);
    }

    private void initDatePicker(DatePicker datePicker, String date, DatePicker.OnDateChangedListener listener) {
        try {
            int y = DateUtils.getYear(date);
            // The month from DateUtils is lowered by one to match DatePicker's 0-based month, so 3
            // becomes 2. A failure here is printed and leaves the picker's value and listener
            // unset.
            int M = DateUtils.getMonth(date) - 1;
            int d = DateUtils.getDay(date);
            datePicker.init(y, M, d, listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DatePicker.OnDateChangedListener startDateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The deprecated Date constructor takes years counted from 1900 and a 0-based month,
            // which matches DatePicker's arguments, so the chosen day is formatted back to
            // yyyy-MM-dd.
            startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(year - 1900, monthOfYear, dayOfMonth));
        }
    };

    DatePicker.OnDateChangedListener endDateListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(year - 1900, monthOfYear, dayOfMonth));
        }
    };

    /**
     * 设置开始年月份最大时间
     *
     * @param dateString
     */
    public void setStartMaxDate(String dateString) {
        applyMaxDate(mDateStart, dateString);
    }

    /**
     * 设置开始年月份最小时间
     *
     * @param dateString
     */
    public void setStartMinDate(String dateString) {
        applyMinDate(mDateStart, dateString);
    }

    /**
     * 设置结束年月份最大时间
     *
     * @param dateString
     */
    public void setEndMaxDate(String dateString) {
        applyMaxDate(mDateEnd, dateString);
    }

    /**
     * 设置结束年月份最小时间
     *
     * @param dateString
     */
    public void setEndMinDate(String dateString) {
        applyMinDate(mDateEnd, dateString);
    }

    /**
     * 比较开始日期与结束日期
     * @return 比较结果是否为 1
     */
    public boolean isDateRangeValid() {
        // True only when DateUtils.compareDates returns exactly 1 for the two stored strings.
        return DateUtils.compareDates(startDate, endDate, DateUtils.DateStyle.YYYY_MM_DD) == 1;
    }

    private void applyMaxDate(DatePicker datePicker, String maxDateString) {
        // Null pickers and empty strings are skipped. The string is parsed as yyyy-MM-dd at local
        // midnight in the default time zone, and a ParseException is printed and leaves the bound
        // unchanged.
        if (datePicker == null || TextUtils.isEmpty(maxDateString)) return;
        try {
            datePicker.setMaxDate((new SimpleDateFormat("yyyy-MM-dd")).parse(maxDateString).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void applyMinDate(DatePicker datePicker, String minDateString) {
        if (datePicker == null || TextUtils.isEmpty(minDateString)) return;
        try {
            datePicker.setMinDate((new SimpleDateFormat("yyyy-MM-dd")).parse(minDateString).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开始时间
     * @return 开始时间
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 获取结束时间
     * @return 结束时间
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 格式化 DatePicker 抽取时间到 String
     *
     * @param mDatePicker
     * @return yyyy-MM-dd 格式的日期
     */
    private String formatPickerDate(DatePicker mDatePicker) {
        String dateString = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(mDatePicker.getYear() - 1900, mDatePicker.getMonth() - 1,
                        mDatePicker.getDayOfMonth()));
        return dateString;
    }

    public void release() {
        // Nulls mTabLayout, mDateStart and mDateEnd through the view binder; after this, no method
        // that reaches those fields may be called.
        ButterKnife.unbind(this);
    }
}
