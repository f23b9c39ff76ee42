// Stand-in for SublimePicker (not served on Maven Central): what a SublimePicker shows first and the date and time it starts on.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SublimeOptions implements Parcelable {

    public enum Picker {
        DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER
    }

    public static final int ACTIVATE_DATE_PICKER = 0x01;
    public static final int ACTIVATE_TIME_PICKER = 0x02;

    private Picker mPickerToShow = Picker.DATE_PICKER;
    private int mDisplayOptions = ACTIVATE_DATE_PICKER | ACTIVATE_TIME_PICKER;
    private long mDateMillis = -1;
    private int mHourOfDay = -1;
    private int mMinute = -1;
    private boolean mIs24HourView;

    public SublimeOptions() {
    }

    /**
     * The picker kept here is parcelled, but this stub's SublimePicker never reads it, so it
     * changes nothing on screen. In the library it picks the picker shown first.
     */
    public SublimeOptions setPickerToShow(Picker picker) {
        mPickerToShow = picker;
        return this;
    }

    public SublimeOptions setDateParams(Calendar calendar) {
        mDateMillis = calendar == null ? -1 : calendar.getTimeInMillis();
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        mHourOfDay = hourOfDay;
        mMinute = minute;
        mIs24HourView = is24HourView;
        return this;
    }

    public SublimeOptions setDisplayOptions(int displayOptions) {
        mDisplayOptions = displayOptions;
        return this;
    }

    public boolean isPickerActive(int picker) {
        return (mDisplayOptions & picker) == picker;
    }

    /** The start date, or now when none was set. */
    public Calendar getDate() {
        Calendar calendar = Calendar.getInstance();
        if (mDateMillis != -1) {
            calendar.setTimeInMillis(mDateMillis);
        }
        return calendar;
    }

    public int getHourOfDay() {
        return mHourOfDay;
    }

    public int getMinute() {
        return mMinute;
    }

    public boolean is24HourView() {
        return mIs24HourView;
    }

    protected SublimeOptions(Parcel in) {
        mPickerToShow = Picker.valueOf(in.readString());
        mDisplayOptions = in.readInt();
        mDateMillis = in.readLong();
        mHourOfDay = in.readInt();
        mMinute = in.readInt();
        mIs24HourView = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPickerToShow.name());
        dest.writeInt(mDisplayOptions);
        dest.writeLong(mDateMillis);
        dest.writeInt(mHourOfDay);
        dest.writeInt(mMinute);
        dest.writeByte((byte) (mIs24HourView ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
