/*
 * Fills the activity's play container field with the FrameLayout found under its layout id when
 * bound, and sets it back to null on unbind so the activity holds no view reference afterward.
 */
package com.dallalix.teldatro.module.video.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class VideoTestActivity$$ViewBinder<T extends VideoTestActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	@SuppressWarnings("unchecked")
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.cruise_video_play_container_layout, "field 'mPlayContainer'");
		target.mPlayContainer = (FrameLayout) finder.castView(view, R.id.cruise_video_play_container_layout, "field 'mPlayContainer'");
	}

	@Override
	public void unbind(T target) {
		target.mPlayContainer = null;
	}
}
