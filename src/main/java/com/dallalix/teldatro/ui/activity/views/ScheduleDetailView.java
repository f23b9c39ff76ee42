/*
 * MVP view contract with one attendance callback that takes an action code and a payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface ScheduleDetailView extends MvpView {
    void showAttendance(int action, Object payload);
}
