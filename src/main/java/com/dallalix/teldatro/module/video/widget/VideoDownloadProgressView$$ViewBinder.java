/*
 * Connects VideoDownloadProgressView's annotated fields and its onViewClicked handler to the views
 * of its inflated layout. bind() looks up each id with the finder, casts the view to the field's
 * type and stores it on the target. The play, cancel and background views also get a debouncing
 * click listener that forwards to onViewClicked. unbind() reverses the field assignments.
 */
package com.dallalix.teldatro.module.video.widget;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.NumberProgressBar;

public class VideoDownloadProgressView$$ViewBinder<T extends VideoDownloadProgressView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this description when the id is absent, so every id listed
        // here must exist in the layout bound as source.
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_download_info, "field 'mProgressDownloadInfo'");
        // castView repeats the id and description so that a type mismatch reports which field
        // failed.
        target.mProgressDownloadInfo = (AppCompatTextView) finder.castView(view, R.id.layout_video_progress_download_info, "field 'mProgressDownloadInfo'");
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_bar, "field 'mProgressBar'");
        target.mProgressBar = (NumberProgressBar) finder.castView(view, R.id.layout_video_progress_bar, "field 'mProgressBar'");
        // The description names both the field and the method because this one view serves both.
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_play, "field 'mProgressPlay' and method 'onViewClicked'");
        target.mProgressPlay = (AppCompatTextView) finder.castView(view, R.id.layout_video_progress_play, "field 'mProgressPlay'");
        // The listener captures the final target and passes it the clicked view, so onViewClicked
        // can switch on its id. Debouncing drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_cancel, "field 'mProgressCancel' and method 'onViewClicked'");
        target.mProgressCancel = (AppCompatTextView) finder.castView(view, R.id.layout_video_progress_cancel, "field 'mProgressCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same pattern as play and cancel; all three clickable views share the one handler.
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_background, "field 'mProgressBackground' and method 'onViewClicked'");
        target.mProgressBackground = (AppCompatTextView) finder.castView(view, R.id.layout_video_progress_background, "field 'mProgressBackground'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_start_time, "field 'mProgressStartTime'");
        target.mProgressStartTime = (AppCompatTextView) finder.castView(view, R.id.layout_video_progress_start_time, "field 'mProgressStartTime'");
        view = (View) finder.findRequiredView(source, R.id.layout_video_progress_time, "field 'mProgressTime'");
        target.mProgressTime = (AppCompatTextView) finder.castView(view, R.id.layout_video_progress_time, "field 'mProgressTime'");
        view = (View) finder.findRequiredView(source, R.id.layout_video_download_layout, "field 'mDownloadLayout'");
        target.mDownloadLayout = (LinearLayout) finder.castView(view, R.id.layout_video_download_layout, "field 'mDownloadLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.mProgressDownloadInfo = null;
        target.mProgressBar = null;
        target.mProgressPlay = null;
        target.mProgressCancel = null;
        target.mProgressBackground = null;
        target.mProgressStartTime = null;
        target.mProgressTime = null;
        target.mDownloadLayout = null;
    }
}
