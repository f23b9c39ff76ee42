package com.dallalix.teldatro.module.alarm.listener;

/**
 * Callbacks from the alarm list fragment to the screen that hosts it.
 */
public interface AlarmListCallback {

    /**
     * The checked alarms were handled on the server; the fragment has left edit mode.
     */
    void onAlarmsDeleted();

    /**
     * isAllChecked is true when every row of the list is checked.
     */
    void onAllCheckedChanged(boolean isAllChecked);
}
