package com.dallalix.teldatro.module.video.fragment;

import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.video.presenter.VideoPresenter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;

/**
 * Only inflates fragment_video_picture. It has no presenter, listeners or data loading and does
 * not register on EventBus.
 */
public class VideoPictureFragment extends BaseMvpFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_picture;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public VideoPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isRegisterEventBus(){
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews(View view) {

    }

}
