/*
 * A pair of 24-hour time pickers for a start and an end time, with each value kept as an HH:mm
 * string. initView inflates the layout, binds the pickers, sizes their spinners with
 * PickerWidthHelper and seeds startTime and endTime from the pickers. Change listeners then keep
 * both strings current. setTimeRange moves the pickers, the getters read the strings, and
 * isSameTime compares them through DateUtils.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.DateUtils;

/**
 * 包含开始结束两个时间选择框的View
 */
public class SelectStartEndTimeView extends LinearLayout {

    @Bind(R.id.layout_time_left)
    TimePicker mStartTimePicker;
    @Bind(R.id.layout_time_right)
    TimePicker mEndTimePicker;

    private String startTime;
    private String endTime;

    public SelectStartEndTimeView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public SelectStartEndTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SelectStartEndTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.layout_select_start_end_time, this);
        // Binding must come before any use of the picker fields, which stay null until then.
        ButterKnife.bind(this);

        mStartTimePicker.setIs24HourView(true);
        mEndTimePicker.setIs24HourView(true);

        PickerWidthHelper.adjustPickerWidths(mStartTimePicker);
        PickerWidthHelper.adjustPickerWidths(mEndTimePicker);

        // The change listeners are registered just below, so they do not cover the pickers'
        // current values; without this seeding the getters would return null until a picker moved.
        startTime = formatTime(mStartTimePicker.getCurrentHour(), mStartTimePicker.getCurrentMinute());
        endTime = formatTime(mEndTimePicker.getCurrentHour(), mEndTimePicker.getCurrentMinute());

        mStartTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startTime = formatTime(hourOfDay, minute);
            }
        });
        mEndTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endTime = formatTime(hourOfDay, minute);
            }
        });
    }

    /**
     * Only the pickers are set here, and startTime and endTime follow through the change
     * listeners. A start value that throws outside setPickerTime's own catch, such as "10:", stops
     * the end picker from being set.
     */
    public void setTimeRange(@NonNull String startTimeStr, @NonNull String endTimeStr) {
        try {
            setPickerTime(mStartTimePicker, startTimeStr);
            setPickerTime(mEndTimePicker, endTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取开始时间
     *
     * @return 时间字符串 (HH:mm)
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 获取结束时间
     *
     * @return 时间字符串 (HH:mm)
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 设置时间
     * @param timePicker timePicker
     * @param timeStr 时间 (HH:mm)
     */
    private void setPickerTime(TimePicker timePicker, @NonNull String timeStr) {
        try {
            // Strings without a colon are ignored. "9:5" sets hour 9 and minute 5, and anything
            // after a second colon is dropped; a part that is not a number is caught below as
            // NumberFormatException.
            if (timePicker != null && timeStr.contains(":")) {
                String[] s = timeStr.split(":");
                timePicker.setCurrentHour(Integer.parseInt(s[0]));
                timePicker.setCurrentMinute(Integer.parseInt(s[1]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化hours 和 minutes 为自定义格式
     * @param hourOfDay hourOfDay
     * @param minute minute
     * @return "HH:mm" format string
     */
    private String formatTime(int hourOfDay, int minute) {
        // Pads single digits with a leading zero: 7 and 5 give "07:05", and 12 and 30 give
        // "12:30".
        return (hourOfDay > 9 ? "" : ("0")) + hourOfDay + ":"
                + (minute > 9 ? "" : "0") + minute;
    }

    /**
     * 判断开始时间与结束时间是否相同
     * @return 是否相同
     */
    public boolean isSameTime() {
        // True only when DateUtils.compareDates returns 0 for the two HH:mm strings.
        return DateUtils.compareDates(startTime, endTime, DateUtils.DateStyle.HH_MM) == 0;
    }

}
