/*
 * Outcome of switching a single device; isOpen repeats the state that was requested, not a
 * confirmed one.
 */
package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.module.alarm.model.AlarmDeviceResult;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface AlarmDeviceView extends MvpView {

    void onDeviceOpenResult(boolean isOpen, AlarmDeviceResult result);

    void onDeviceOpenError(boolean isOpen, String message);

}
