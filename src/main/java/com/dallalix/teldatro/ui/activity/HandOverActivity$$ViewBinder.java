/*
 * Binds HandOverActivity's state view and recycler view by layout id on bind, failing if either is
 * missing, and clears both fields on unbind.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class HandOverActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.HandOverActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.hand_over_stateview, "field 'mStateView'");
		target.mStateView = finder.castView(view, R.id.hand_over_stateview, "field 'mStateView'");
		view = finder.findRequiredView(source, R.id.hand_over_recyclerview, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.hand_over_recyclerview, "field 'mRecyclerView'");
	}

	@Override
	public void unbind(T target) {
		target.mStateView = null;
		target.mRecyclerView = null;
	}
}
