/*
 * Copies seven views from VideoPlayView's layout into its package-private fields and clears them
 * again on unbind. Each view is looked up by id as required and cast to the field's type, and the
 * quoted field name goes into the error raised if either step fails.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPlayView$$ViewBinder<T extends VideoPlayView> implements ButterKnife.ViewBinder<T> {
  /**
   * VideoPlayView.initialize dereferences these fields, so bind must have run for the target
   * before it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txvv_play_view, "field 'txvvPlayView'");
    target.txvvPlayView = finder.castView(view, R.id.txvv_play_view, "field 'txvvPlayView'");
    view = finder.findRequiredView(source, R.id.tv_log, "field 'tvLog'");
    target.tvLog = finder.castView(view, R.id.tv_log, "field 'tvLog'");
    view = finder.findRequiredView(source, R.id.video_play_loading_layout, "field 'mVideoPlayLoading'");
    target.mVideoPlayLoading = finder.castView(view, R.id.video_play_loading_layout, "field 'mVideoPlayLoading'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom'");
    target.ivZoom = finder.castView(view, R.id.iv_zoom, "field 'ivZoom'");
    view = finder.findRequiredView(source, R.id.ll_re_connect, "field 'llReconnect'");
    target.llReconnect = finder.castView(view, R.id.ll_re_connect, "field 'llReconnect'");
    view = finder.findRequiredView(source, R.id.tv_video_closed, "field 'tvVideoClosed'");
    target.tvVideoClosed = finder.castView(view, R.id.tv_video_closed, "field 'tvVideoClosed'");
  }

  /**
   * Nulls every bound field so the target keeps no views after unbinding; setIvZoom checks ivZoom
   * for null for this reason.
   */
  @Override public void unbind(T target) {
    target.txvvPlayView = null;
    target.tvLog = null;
    target.mVideoPlayLoading = null;
    target.ivClose = null;
    target.ivZoom = null;
    target.llReconnect = null;
    target.tvVideoClosed = null;
  }
}
