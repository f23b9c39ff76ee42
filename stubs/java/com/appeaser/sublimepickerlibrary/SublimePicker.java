// Stand-in for SublimePicker (not served on Maven Central): a date picker (and a time picker when the options ask for one), scrolling above OK and Cancel, reporting to a SublimeListener.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListener;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

public class SublimePicker extends LinearLayout {

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The picker to show first is never read: both pickers appear together in one scrolling
     * column. SublimePicker itself shows one picker at a time.
     */
    public void initializePicker(SublimeOptions options, final SublimeListener listener) {
        removeAllViews();
        Calendar date = options.getDate();
        mDatePicker = new DatePicker(getContext());
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        LinearLayout pickers = new LinearLayout(getContext());
        pickers.setOrientation(VERTICAL);
        pickers.addView(mDatePicker);
        if (options.isPickerActive(SublimeOptions.ACTIVATE_TIME_PICKER)) {
            mTimePicker = new TimePicker(getContext());
            mTimePicker.setIs24HourView(options.is24HourView());
            if (options.getHourOfDay() != -1) {
                mTimePicker.setHour(options.getHourOfDay());
                mTimePicker.setMinute(options.getMinute());
            }
            pickers.addView(mTimePicker);
        }
        // The pickers scroll in what the button row leaves of the window.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(pickers);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelled();
            }
        });
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                int hour = mTimePicker != null ? mTimePicker.getHour() : picked.get(Calendar.HOUR_OF_DAY);
                int minute = mTimePicker != null ? mTimePicker.getMinute() : picked.get(Calendar.MINUTE);
                // The repeat option is always DOES_NOT_REPEAT with a null rule, since this stub
                // has no repeat picker. SublimePicker reports the option the user chose.
                listener.onDateTimeRecurrenceSet(SublimePicker.this, new SelectedDate(picked), hour, minute,
                        SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        addView(buttons);
    }
}
