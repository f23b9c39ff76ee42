/*
 * Looks up the view with id recycleview in the source and assigns it to the activity's
 * recyclerView field after the parent binder has bound its own views; unbind calls the parent and
 * then clears that field.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;

public class QAndAActivity$$ViewBinder<T extends QAndAActivity> extends BaseRefreshMvpActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		View view;
		// The field description is the text findRequiredView reports if the layout has no view
		// with this id.
		view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);
		target.recyclerView = null;
	}
}
