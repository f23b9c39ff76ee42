/*
 * A vertical list of checkable rows, one per entry of the weekday string array, followed by an
 * everyday button that checks every row. The rows' checked states are the only selection state.
 * setWeekDays checks rows from a comma-separated list of 1-based numbers, getSelectedDayIds turns
 * the checked rows back into such a list, and getSelectedDay joins the labels of the checked rows
 * instead.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekdayView extends LinearLayout {

    /**
     * Index i holds the row for weeks[i], and i + 1 is the number that row stands for in
     * setWeekDays and getSelectedDayIds.
     */
    private List<AppCompatCheckedTextView> dayCheckBoxes = new ArrayList<>();
    private AppCompatTextView everydayButton;

    public WeekdayView(Context context) {
        super(context);
        buildLayout(context, null);
    }

    public WeekdayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context, attrs);
    }

    public WeekdayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout(context, attrs);
    }

    /**
     * All rows and the button go into an inner vertical LinearLayout, which becomes this view's
     * single child.
     */
    private void buildLayout(Context context, AttributeSet attrs) {
        final String[] weeks = getResources().getStringArray(R.array.weekday);

        LinearLayout ll = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);

        int dimen05 = context.getResources().getDimensionPixelOffset(R.dimen.dp05);
        int dimen10 = context.getResources().getDimensionPixelOffset(R.dimen.dp10);
        int dimen20 = context.getResources().getDimensionPixelOffset(R.dimen.dp20);

        for (int i = 0; i < weeks.length; i++) {
            final AppCompatCheckedTextView checkedTextView = new AppCompatCheckedTextView(context);

            checkedTextView.setText(weeks[i]);
            checkedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.small_text));
            checkedTextView.setMaxLines(1);
            checkedTextView.setCompoundDrawablePadding(dimen05);
            checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_selector, 0, 0, 0);
            checkedTextView.setEllipsize(TextUtils.TruncateAt.END);
            checkedTextView.setGravity(Gravity.CENTER_VERTICAL);
            checkedTextView.setPadding(dimen10, dimen05, dimen10, dimen05);
            checkedTextView.setBackgroundResource(R.drawable.main_btn);
            checkedTextView.setTextColor(getResources().getColor(R.color.main_text_black_color));

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // Only the first row gets a top margin of dp10; the rows after it sit flush.
            if (0 == i) {
                rowParams.setMargins(0, dimen10, 0, 0);
            }


            dayCheckBoxes.add(checkedTextView);
            ll.addView(checkedTextView, rowParams);

            // CheckedTextView does not change its own checked state on click, so each row toggles
            // itself here.
            checkedTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkedTextView.toggle();
                }
            });
        }

        everydayButton = new AppCompatTextView(context);
        everydayButton.setText(R.string.everyday);
        everydayButton.setPadding(0, dimen10, 0, dimen10);
        everydayButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.small_text));
        everydayButton.setGravity(Gravity.CENTER);
        everydayButton.setBackgroundResource(R.drawable.bg_rect);
        everydayButton.setTextColor(getResources().getColor(R.color.main_text_black_color));
        everydayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks rows and never unchecks them, so pressing the button again changes
                // nothing.
                for (int i = 0; i < dayCheckBoxes.size(); i++) {
                    dayCheckBoxes.get(i).setChecked(true);
                }
            }
        });

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins(dimen20, 0, dimen20, 0);
        ll.addView(everydayButton, buttonParams);

        addView(ll);

    }

    /**
     * 设置选定的weekday ， 数字，以逗号分隔
     *
     * @param weekDays “1,2,3”
     * @see #getSelectedDayIds()
     */
    public void setWeekDays(String weekDays) {
        // Only checks the listed rows and never unchecks others, so an exact selection needs a
        // fresh view. "1,3" checks the first and third rows, and "3" checks the third. A
        // non-number, or a number outside the row count such as "0", throws and is caught below;
        // rows checked before the failure stay checked.
        if (!StringUtils.isBlank(weekDays)) {
            try {
                if (weekDays.contains(",")) {
                    String[] weeks = weekDays.split(",");
                    for (String week : weeks) {
                        int position = Integer.parseInt(week);
                        dayCheckBoxes.get(position - 1).setChecked(true);
                    }
                } else {
                    int position = Integer.parseInt(weekDays);
                    dayCheckBoxes.get(position - 1).setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取选定的weekday ， 文字
     *
     * @return 以逗号分隔的星期文字
     */
    public String getSelectedDay() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dayCheckBoxes.size(); i++) {
            if (dayCheckBoxes.get(i).isChecked()) {
                sb.append(dayCheckBoxes.get(i).getText());
                sb.append(",");
            }
        }

        String selectday = sb.toString();
        // Every checked label is followed by a comma, so the last character is cut: labels A and C
        // give "A,C," and then "A,C". With nothing checked the result is the empty string.
        if (!TextUtils.isEmpty(selectday)) {
            selectday = selectday.substring(0, selectday.length() - 1);
        }

        return selectday;
    }


    /**
     * 获取选定的weekday ， 数字
     *
     * @return “1,2,3”
     */
    public String getSelectedDayIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dayCheckBoxes.size(); i++) {
            if (dayCheckBoxes.get(i).isChecked()) {
                // Checked rows at indices 0 and 2 give "1,3", the same form setWeekDays reads.
                sb.append(i + 1);//index + 1 = 所代表数字,
                sb.append(",");
            }
        }

        String selectday = sb.toString();
        if (!TextUtils.isEmpty(selectday)) {
            selectday = selectday.substring(0, selectday.length() - 1);
        }

        return selectday;
    }

}
