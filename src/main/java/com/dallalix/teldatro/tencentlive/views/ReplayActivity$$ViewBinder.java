/*
 * Copies each view of the replay layout into the matching field of a ReplayActivity, then clears
 * those fields again. bind looks up every resource id in the given source through the ButterKnife
 * Finder and casts the view to the field's widget type. unbind nulls the same eleven fields, so
 * the two methods must cover the same set of views.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class ReplayActivity$$ViewBinder<T extends ReplayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // One local is reused for every lookup. Each pair of lines finds a view, then casts it and
        // stores it in the target.
        view = (View) finder.findRequiredView(source, R.id.tv_log, "field 'tvLog'");
        target.tvLog = (TextView) finder.castView(view, R.id.tv_log, "field 'tvLog'");
        view = (View) finder.findRequiredView(source, R.id.tv_play_cur, "field 'tvCur'");
        target.tvCur = (TextView) finder.castView(view, R.id.tv_play_cur, "field 'tvCur'");
        view = (View) finder.findRequiredView(source, R.id.tv_play_total, "field 'tvTotal'");
        target.tvTotal = (TextView) finder.castView(view, R.id.tv_play_total, "field 'tvTotal'");
        view = (View) finder.findRequiredView(source, R.id.sb_progress, "field 'sbProgress'");
        target.sbProgress = (SeekBar) finder.castView(view, R.id.sb_progress, "field 'sbProgress'");
        view = (View) finder.findRequiredView(source, R.id.video_play_loading_layout, "field 'mVideoPlayLoading'");
        target.mVideoPlayLoading = (LinearLayout) finder.castView(view, R.id.video_play_loading_layout, "field 'mVideoPlayLoading'");
        view = (View) finder.findRequiredView(source, R.id.replay_push_play, "field 'btPaush'");
        target.btPaush = (Button) finder.castView(view, R.id.replay_push_play, "field 'btPaush'");
        view = (View) finder.findRequiredView(source, R.id.replay_back, "field 'mBack'");
        target.mBack = (ImageButton) finder.castView(view, R.id.replay_back, "field 'mBack'");
        view = (View) finder.findRequiredView(source, R.id.txvv_play_view, "field 'txvvPlayerView'");
        target.txvvPlayerView = (TXCloudVideoView) finder.castView(view, R.id.txvv_play_view, "field 'txvvPlayerView'");
        view = (View) finder.findRequiredView(source, R.id.replay_bottom_zoomin, "field 'mZoomBtn'");
        target.mZoomBtn = (ImageButton) finder.castView(view, R.id.replay_bottom_zoomin, "field 'mZoomBtn'");
        view = (View) finder.findRequiredView(source, R.id.replay_bottom_layout, "field 'mReplayBottomLayout'");
        target.mReplayBottomLayout = (LinearLayout) finder.castView(view, R.id.replay_bottom_layout, "field 'mReplayBottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.txvv_play_view_layout, "field 'mVideoLayout'");
        target.mVideoLayout = (RelativeLayout) finder.castView(view, R.id.txvv_play_view_layout, "field 'mVideoLayout'");
    }

    @Override 
    public void unbind(T target) {
        target.tvLog = null;
        target.tvCur = null;
        target.tvTotal = null;
        target.sbProgress = null;
        target.mVideoPlayLoading = null;
        target.btPaush = null;
        target.mBack = null;
        target.txvvPlayerView = null;
        target.mZoomBtn = null;
        target.mReplayBottomLayout = null;
        target.mVideoLayout = null;
    }
}
