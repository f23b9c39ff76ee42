package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

/**
 * Alarm message screen: told of alarm request errors and of successful deletions.
 */
public interface AlarmMessageView extends MvpView {

    void onAlarmError(String message);


    void onDeleteSuccess();

}
