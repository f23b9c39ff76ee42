/*
 * Concrete presenter whose initialize does nothing, bound to the plain MvpView.
 */
package com.dallalix.teldatro.ui.base.mvp.presenter;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

public class DefaultPresenter extends BasePresenter<MvpView> {
    @Override
    public void initialize() {

    }
}
