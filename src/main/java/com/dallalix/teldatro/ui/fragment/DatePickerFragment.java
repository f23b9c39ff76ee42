/*
 * Shows a date picker dialog and reports the chosen day to a listener, with the month counted from
 * one. The first dialog opens on today, and after a pick the stored fields hold the last chosen
 * date. The dialog object is built once and then reused. The max and min bounds given to
 * newInstance are parsed as yyyy-MM-dd and applied only when the dialog is built.
 */
package com.dallalix.teldatro.ui.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private int year;
	private int month;
	private int dayOfMonth;
	/**
	 * Set once a date is picked, so onCreateDialog stops resetting the fields to today.
	 */
	private boolean dateChosen = false;
	private String maxDate;
	private String minDate;
	private DateSelectListener listener;
	private DatePickerDialog datePicker;

	public static DatePickerFragment newInstance(String max, String min, DateSelectListener listener) {
		DatePickerFragment fragment = new DatePickerFragment();
		fragment.maxDate = max;
		fragment.minDate = min;
		fragment.listener = listener;
		return fragment;
	}

	public void setOnDateSelectListener(DateSelectListener onDateSelectListener) {
		this.listener = onDateSelectListener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		this.year = year;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
		this.dateChosen = true;
		// DatePicker months run from 0 to 11, so March arrives as 2 and is passed on as 3.
		listener.onDateSelected(year, month + 1, dayOfMonth);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (!dateChosen) {
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Later calls return the same dialog with its bounds. The bound setters run here because
		// they do nothing while datePicker is still null.
		if(datePicker == null){
			datePicker = new DatePickerDialog(getActivity(), this, year, month, dayOfMonth);
			setMaxDateText(maxDate);
			setMinDateText(minDate);
		}
		return datePicker;
	}

	/**
	 * The text is parsed in the default time zone, so the bound becomes local midnight of that
	 * day. Null or empty text, or a call made before the dialog exists, changes nothing. Text that
	 * cannot be parsed prints a stack trace and leaves the bound as it was.
	 */
	public void setMaxDateText(String datetime) {
		if (datePicker != null && !TextUtils.isEmpty(datetime)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d = sdf.parse(datetime);
				long maxTime = d.getTime();
				datePicker.getDatePicker().setMaxDate(maxTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same rules as setMaxDateText, applied to the lower bound.
	 */
	public void setMinDateText(String datetime) {
		if (datePicker != null && !TextUtils.isEmpty(datetime)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date d = sdf.parse(datetime);
				long minTime = d.getTime();
				datePicker.getDatePicker().setMinDate(minTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives the month counted from one, as converted in onDateSet.
	 */
	public interface DateSelectListener {
		void onDateSelected(int year, int month, int dayOfMonth);
	}
}
