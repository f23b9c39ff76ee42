package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

/**
 * onPositionChanged takes both a position and a separate index.
 */
public interface StoreDevicesView extends MvpView {

    void onPositionChanged(int position, Object payload, int index);

    void onPositionAction(int action, Object payload);
}
