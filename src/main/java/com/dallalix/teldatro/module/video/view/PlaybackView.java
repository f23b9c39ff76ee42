/*
 * Playback view contract. It repeats TimeRulerView's methods without extending it, so
 * BaseVideoPresenter's TimeRulerView check skips views that implement only this.
 */
package com.dallalix.teldatro.module.video.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.ArrayList;

import timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo;

public interface PlaybackView extends MvpView {
    void showTimeRuler(int i, ArrayList<VideoTimeInfo> videoTimeRanges);

    void showLoading();

    void showError(String msg);
    void showRecordUrl(String url);

    void showDayRecord(String data);
}
