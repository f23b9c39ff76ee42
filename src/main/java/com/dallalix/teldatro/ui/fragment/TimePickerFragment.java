/*
 * Wraps the platform TimePickerDialog in a support DialogFragment and passes its result on through
 * its own listener, which gets only the hour and minute.
 */
package com.dallalix.teldatro.ui.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A 24-hour time picker opened at the current time; the picked hour and minute go to the
 * OnTimeSetListener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private OnTimeSetListener onTimeSetListener;

    public void setOnTimeSetListener(OnTimeSetListener onTimeSetListener) {
        this.onTimeSetListener = onTimeSetListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        // The last argument, true, selects the 24-hour view, and the fragment itself receives
        // onTimeSet.
        return new TimePickerDialog(getActivity(), this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Without a listener the picked time is dropped; cancelling the dialog calls nothing here.
        if (onTimeSetListener != null) {
            onTimeSetListener.onTimeSet(hourOfDay, minute);
        }
    }

    public interface OnTimeSetListener {
        void onTimeSet(int hour, int min);
    }
}
