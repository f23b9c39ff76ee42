/*
 * Wires VideoDownloadListFragment's two views by id: bind looks up each required view in source,
 * casts it and stores it in the matching field.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class VideoDownloadListFragment$$ViewBinder<T extends VideoDownloadListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
		view = finder.findRequiredView(source, R.id.fragment_cruise_template_recyclerview, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.fragment_cruise_template_recyclerview, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.fragment_cruise_template_stateview, "field 'mStateView'");
		target.mStateView = finder.castView(view, R.id.fragment_cruise_template_stateview, "field 'mStateView'");
	}

    @Override
	public void unbind(T target) {
        target.mRecyclerView = null;
		target.mStateView = null;
	}
}
