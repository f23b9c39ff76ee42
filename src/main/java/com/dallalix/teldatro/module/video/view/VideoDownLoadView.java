/*
 * Extends TimeRulerView with download result, URL, error and bitrate callbacks, which
 * VideoPresenter calls directly.
 */
package com.dallalix.teldatro.module.video.view;

import com.dallalix.teldatro.module.video.model.VideoDownLoadResult;

public interface VideoDownLoadView extends TimeRulerView {

    void showDownLoadResult(VideoDownLoadResult data);

    void showDownLoadUrl(String url);

    void showErrorResult(String code, String msg);

    void showDayRecord(String bit);
}
