/*
 * Connects the video download fragment's layout to its fields. bind finds each view by id in the
 * source, casts it into the matching field of the target, and gives seven of them a debounced
 * click listener that forwards to the fragment's single onViewClicked handler. unbind clears the
 * same sixteen fields so the fragment keeps no view references once its views are gone. bind must
 * run before the fragment touches any of these fields.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

/**
 * Generic over T so a subclass of the fragment can reuse this binder; the fields are assigned
 * directly, so they must be non-private and visible in this package.
 */
public class VideoDownloadFragment$$ViewBinder<T extends VideoDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each cast happens before the next lookup overwrites
    // it.
    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so a layout missing any of these ids breaks binding at once instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.layout_video_date, "field 'mDate' and method 'onViewClicked'");
    target.mDate = finder.castView(view, R.id.layout_video_date, "field 'mDate'");
    // The debouncing listener drops a click that arrives before the previous one has finished
    // dispatching. It passes the clicked view on to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_video_to_live, "field 'mToLive' and method 'onViewClicked'");
    target.mToLive = finder.castView(view, R.id.layout_video_to_live, "field 'mToLive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three order-time radio buttons also forward clicks, though the fragment handles their
    // checked state through the group's own listener.
    view = finder.findRequiredView(source, R.id.layout_video_order_time_minutes, "field 'mOrderTimeMinutes' and method 'onViewClicked'");
    target.mOrderTimeMinutes = finder.castView(view, R.id.layout_video_order_time_minutes, "field 'mOrderTimeMinutes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_video_order_time_hour, "field 'mOrderTimeHour' and method 'onViewClicked'");
    target.mOrderTimeHour = finder.castView(view, R.id.layout_video_order_time_hour, "field 'mOrderTimeHour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_video_order_time_day, "field 'mOrderTimeDay' and method 'onViewClicked'");
    target.mOrderTimeDay = finder.castView(view, R.id.layout_video_order_time_day, "field 'mOrderTimeDay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views without a click handler are only looked up and cast.
    view = finder.findRequiredView(source, R.id.layout_video_order_time_group, "field 'mOrderTimeGroup'");
    target.mOrderTimeGroup = finder.castView(view, R.id.layout_video_order_time_group, "field 'mOrderTimeGroup'");
    view = finder.findRequiredView(source, R.id.layout_video_current_time, "field 'mCurrentTime'");
    target.mCurrentTime = finder.castView(view, R.id.layout_video_current_time, "field 'mCurrentTime'");
    view = finder.findRequiredView(source, R.id.layout_video_time_view, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.layout_video_time_view, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.layout_video_date_select_start_time, "field 'mDateSelectStartTime'");
    target.mDateSelectStartTime = finder.castView(view, R.id.layout_video_date_select_start_time, "field 'mDateSelectStartTime'");
    view = finder.findRequiredView(source, R.id.layout_video_select_time_group, "field 'mSelectTimeGroup'");
    target.mSelectTimeGroup = finder.castView(view, R.id.layout_video_select_time_group, "field 'mSelectTimeGroup'");
    view = finder.findRequiredView(source, R.id.layout_video_cancel, "field 'mCancel' and method 'onViewClicked'");
    target.mCancel = finder.castView(view, R.id.layout_video_cancel, "field 'mCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_video_download, "field 'mDownload' and method 'onViewClicked'");
    target.mDownload = finder.castView(view, R.id.layout_video_download, "field 'mDownload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_video_download_layout, "field 'mDownloadLayout'");
    target.mDownloadLayout = finder.castView(view, R.id.layout_video_download_layout, "field 'mDownloadLayout'");
    view = finder.findRequiredView(source, R.id.layout_video_scroll_layout, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.layout_video_scroll_layout, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.layout_video_progress_view, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.layout_video_progress_view, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.layout_video_select_time_layout, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.layout_video_select_time_layout, "field 'mSelectLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the discarded view tree be collected; fragment code that
    // runs afterwards has to null-check these fields.
    target.mDate = null;
    target.mToLive = null;
    target.mOrderTimeMinutes = null;
    target.mOrderTimeHour = null;
    target.mOrderTimeDay = null;
    target.mOrderTimeGroup = null;
    target.mCurrentTime = null;
    target.mTimeView = null;
    target.mDateSelectStartTime = null;
    target.mSelectTimeGroup = null;
    target.mCancel = null;
    target.mDownload = null;
    target.mDownloadLayout = null;
    target.mScrollView = null;
    target.mProgressView = null;
    target.mSelectLayout = null;
  }
}
