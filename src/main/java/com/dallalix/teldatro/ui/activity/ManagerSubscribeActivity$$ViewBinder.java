/*
 * Binds the two views that ManagerSubscribeActivity marks with @Bind: bind finds each required
 * view by id in source and casts it into the target's field, using the quoted field name in the
 * error if a view is absent.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class ManagerSubscribeActivity$$ViewBinder<T extends ManagerSubscribeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manager_subscribe_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.manager_subscribe_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.manager_subscribe_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.manager_subscribe_list, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears both references so the target no longer holds the views after unbinding.
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
