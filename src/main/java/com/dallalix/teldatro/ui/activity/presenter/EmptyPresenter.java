/*
 * Presenter for CreateGroupView that adds no behavior; initialize is empty, so only
 * BasePresenter's handling applies.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.dallalix.teldatro.ui.activity.views.CreateGroupView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class EmptyPresenter extends BasePresenter<CreateGroupView> {
    @Override
    public void initialize() {

    }
}
