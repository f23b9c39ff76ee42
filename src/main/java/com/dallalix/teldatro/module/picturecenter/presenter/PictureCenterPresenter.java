package com.dallalix.teldatro.module.picturecenter.presenter;

import com.dallalix.teldatro.module.picturecenter.view.PictureCenterView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

/**
 * Presenter of the picture center screens that only host fragments; the fragments load their own
 * data, so there is nothing to release.
 */
public class PictureCenterPresenter extends BasePresenter<PictureCenterView> {

    @Override
    public void onDetach() {

    }
}
