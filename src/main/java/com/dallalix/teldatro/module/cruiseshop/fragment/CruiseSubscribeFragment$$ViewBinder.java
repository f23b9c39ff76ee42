/*
 * Binds the state view and the recycler view of CruiseSubscribeFragment's layout into its fields
 * by id and clears both in unbind. A missing id makes findRequiredView fail, and castView checks
 * that each view fits its field type.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class CruiseSubscribeFragment$$ViewBinder<T extends CruiseSubscribeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_cruise_subscribe_stateview, "field 'mStateView'");
    target.mStateView = (StateView) finder.castView(view, R.id.fragment_cruise_subscribe_stateview, "field 'mStateView'");
    view = (View) finder.findRequiredView(source, R.id.fragment_cruise_subscribe_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.fragment_cruise_subscribe_recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
