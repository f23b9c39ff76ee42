package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

/**
 * Alarm message screen: shows short messages and hides the loading indicator.
 */
public interface AlarmMessageView extends MvpView {

    void showToast(String message);


    void hideLoading();

}
