/*
 * Binds and clears the two ButterKnife-annotated views of CourseInfoChangeActivity. bind looks up
 * each required view by id in the source, casts it and stores it in the target's field. unbind
 * sets both fields back to null so the activity no longer holds them.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CourseInfoChangeActivity$$ViewBinder<T extends CourseInfoChangeActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.textture_mb_play, "field 'mPlayBtn'");
		target.mPlayBtn = finder.castView(view, R.id.textture_mb_play, "field 'mPlayBtn'");
		view = finder.findRequiredView(source, R.id.textture_rl_play, "field 'rlBigPlay'");
		target.rlBigPlay = finder.castView(view, R.id.textture_rl_play, "field 'rlBigPlay'");
	}

	@Override public void unbind(T target) {
		target.mPlayBtn = null;
		target.rlBigPlay = null;
	}
}
