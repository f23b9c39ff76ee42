/*
 * Supplies the fragment_video_picture layout to BaseMvpFragment. Every hook is empty,
 * createPresenter returns null, and tryLazyLoad and isRegisterEventBus both return false.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.presenter.VideoPresenter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;

public class VideoPictureFragment extends BaseMvpFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_picture;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void onFastClick(View view) {

    }

    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    public VideoPresenter createPresenter() {
        return null;
    }

    protected boolean isRegisterEventBus(){
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    protected void initViews(View view) {

    }

}
