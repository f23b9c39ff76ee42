/*
 * MVP view contract with one trend callback that takes an action and a payload.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public interface DeviceDetailView extends MvpView {
    void updateTrend(int action, Object payload);
}
