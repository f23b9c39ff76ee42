package com.dallalix.teldatro.module.alarm.listener;

/**
 * Select listener for the alarm list: each checkbox change of the adapter is passed on to
 * onItemCheckChanged.
 */
public abstract class AlarmItemCheckListener implements OnAlarmSelectListener {

    @Override
    public void onSelectChanged(int position, boolean isChecked) {
        onItemCheckChanged(position, isChecked);
    }

    public abstract void onItemCheckChanged(int position, boolean isChecked);
}
