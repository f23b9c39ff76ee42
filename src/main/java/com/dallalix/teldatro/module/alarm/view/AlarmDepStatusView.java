/*
 * Outcome of switching a whole department: isOpen repeats the requested state and comes with
 * either the device statuses or an error message.
 */
package com.dallalix.teldatro.module.alarm.view;

import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface AlarmDepStatusView extends MvpView {

    void onDeviceStatusLoaded(boolean isOpen, List<AlarmDeviceStatus> dataList);

    void onDepStatusError(boolean isOpen, String message);

}
