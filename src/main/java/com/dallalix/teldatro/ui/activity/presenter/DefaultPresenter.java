/*
 * Presenter for a DefaultView that makes no requests and has an empty onDestroy.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.dallalix.teldatro.ui.activity.view.DefaultView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class DefaultPresenter extends BasePresenter<DefaultView> {
    @Override
    public void onDestroy() {

    }
}
