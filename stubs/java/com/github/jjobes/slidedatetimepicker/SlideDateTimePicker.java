// Stand-in for SlideDateTimePicker (not served on Maven Central): a dialog with a date picker and a time picker, kept between the minimum and maximum date, that reports the picked moment on OK.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {

    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final FragmentManager mFragmentManager;
    private SlideDateTimeListener mListener;
    private Date mInitialDate;
    private Date mMinDate;
    private Date mMaxDate;
    private boolean mIs24HourTime;

    public SlideDateTimePicker(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public void setListener(SlideDateTimeListener listener) {
        mListener = listener;
    }

    public void setInitialDate(Date initialDate) {
        mInitialDate = initialDate;
    }

    public void setMinDate(Date minDate) {
        mMinDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        mMaxDate = maxDate;
    }

    public void setIs24HourTime(boolean is24HourTime) {
        mIs24HourTime = is24HourTime;
    }

    /**
     * The dialog is shown even with no listener set, and then OK tells no one. SlideDateTimePicker
     * throws a NullPointerException from show when the listener is null.
     */
    public void show() {
        DialogFragment old = (DialogFragment) mFragmentManager.findFragmentByTag(TAG);
        if (old != null) {
            old.dismissAllowingStateLoss();
        }
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.picker = this;
        fragment.show(mFragmentManager, TAG);
    }

    public static class Builder {
        private final SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.setListener(listener);
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.setInitialDate(initialDate);
            return this;
        }

        public Builder setMinDate(Date minDate) {
            picker.setMinDate(minDate);
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            picker.setMaxDate(maxDate);
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.setIs24HourTime(is24HourTime);
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    public static class PickerDialogFragment extends DialogFragment {

        SlideDateTimePicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            if (picker != null && picker.mInitialDate != null) {
                calendar.setTime(picker.mInitialDate);
            }
            LinearLayout content = new LinearLayout(getActivity());
            content.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(getActivity());
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            final TimePicker timePicker = new TimePicker(getActivity());
            if (picker != null) {
                if (picker.mMinDate != null) {
                    datePicker.setMinDate(picker.mMinDate.getTime());
                }
                if (picker.mMaxDate != null) {
                    datePicker.setMaxDate(picker.mMaxDate.getTime());
                }
                // Without a call to setIs24HourTime this gives a 12-hour picker.
                // SlideDateTimePicker then follows the device's 24-hour setting.
                timePicker.setIs24HourView(picker.mIs24HourTime);
            }
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            content.addView(datePicker);
            content.addView(timePicker);
            // Cancel only closes the dialog and calls no listener. SlideDateTimePicker's listener
            // gets onDateTimeCancel.
            return new AlertDialog.Builder(getActivity())
                    .setView(content)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar picked = Calendar.getInstance();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute(), 0);
                            Date date = picked.getTime();
                            if (picker.mMinDate != null && date.before(picker.mMinDate)) {
                                date = picker.mMinDate;
                            }
                            if (picker.mMaxDate != null && date.after(picker.mMaxDate)) {
                                date = picker.mMaxDate;
                            }
                            if (picker.mListener != null) {
                                picker.mListener.onDateTimeSet(date);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
