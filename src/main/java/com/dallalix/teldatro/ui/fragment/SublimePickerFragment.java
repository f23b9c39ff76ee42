/*
 * Uses the SublimePicker view itself as the dialog's content instead of building a Dialog, so the
 * picker's own buttons decide the outcome. The options are read once, when the view is created,
 * while the callback is read only when the user finishes, so setCallback may also come after the
 * dialog is shown.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListener;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

/**
 * A date/time picker dialog set up by the SublimeOptions in the argument "SUBLIME_OPTIONS". The
 * choice (or the cancel) goes to the PickerCallback, then the dialog closes.
 */
public class SublimePickerFragment extends DialogFragment {

    /**
     * Kept only as a field, not in the arguments, so a fragment the system re-creates has no
     * callback until setCallback runs again.
     */
    private PickerCallback mCallback;

    public void setCallback(PickerCallback callback) {
        mCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SublimePicker sublimePicker = new SublimePicker(getActivity());
        SublimeOptions options = null;
        Bundle arguments = getArguments();
        // Without arguments the options stay null and are passed to the picker as null.
        if (arguments != null) {
            options = arguments.getParcelable("SUBLIME_OPTIONS");
        }
        sublimePicker.initializePicker(options, new SublimeListener() {
            @Override
            public void onCancelled() {
                // With no callback the outcome is dropped, but the dialog still closes.
                if (mCallback != null) {
                    mCallback.onCancelled();
                }
                dismiss();
            }

            @Override
            public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate, int hourOfDay, int minute,
                                                SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
                if (mCallback != null) {
                    mCallback.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
                }
                dismiss();
            }
        });
        return sublimePicker;
    }

    /**
     * Mirrors SublimeListener without the picker argument, so callers never deal with the picker
     * view.
     */
    public interface PickerCallback {
        void onCancelled();

        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute,
                                     SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule);
    }
}
