/*
 * Wires the activity's two injected views after inflation and clears them on teardown. bind finds
 * each required view by id in the source and casts it into the matching target field, so a missing
 * id fails at bind time with the field's name; unbind nulls both fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class ManagerSubscribeChangeActivity$$ViewBinder<T extends ManagerSubscribeChangeActivity>
    implements ButterKnife.ViewBinder<T> {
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
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
