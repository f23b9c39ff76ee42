/*
 * Minimal contract the presenters check before drawing the time ruler. The int argument receives
 * the device id parsed by Integer.parseInt.
 */
package com.dallalix.teldatro.module.video.view;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.ArrayList;

import timerulers.yongxiang.com.timerulerslib.views.VideoTimeInfo;

public interface TimeRulerView extends MvpView {

    void showTimeRuler(int i, ArrayList<VideoTimeInfo> videoTimeRanges);

    /**
     * 获取视频时间轴出错
     */
    void showError(String msg);
}
