/*
 * Presenter for a HomeView that issues no requests; release does nothing.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.dallalix.teldatro.ui.activity.views.HomeView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class PlaceholderPresenter extends BasePresenter<HomeView> {
    @Override
    public void release() {

    }
}
