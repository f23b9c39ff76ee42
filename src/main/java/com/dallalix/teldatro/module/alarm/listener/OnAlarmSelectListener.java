package com.dallalix.teldatro.module.alarm.listener;

/**
 * Told by the alarm list adapter each time a row's checkbox changes, with the row's adapter
 * position.
 */
public interface OnAlarmSelectListener {

    void onSelectChanged(int position, boolean isChecked);
}
