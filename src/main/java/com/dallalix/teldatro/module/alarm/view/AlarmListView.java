package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.model.AlarmInfor;

import java.util.List;

/**
 * Paged alarm list. total is the server's count of all matching alarms and may be null. Deleting
 * reports through AlarmMessageView.
 */
public interface AlarmListView extends AlarmMessageView {

    void onAlarmListLoaded(List<AlarmInfor> list, Integer total);

    void showError(String message);
}
