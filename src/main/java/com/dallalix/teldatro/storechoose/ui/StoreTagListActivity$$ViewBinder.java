/*
 * Binds the activity's list and state view from the inflated layout and clears them again.
 * ButterKnife's required lookups make bind throw, rather than leave a null field, when the layout
 * lacks either id.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.view.View;

import com.dallalix.teldatro.R;

public class StoreTagListActivity$$ViewBinder<T extends com.dallalix.teldatro.storechoose.ui.StoreTagListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stateview, "field 'mStoreLabelListStateview'");
    target.mStoreLabelListStateview = finder.castView(view, R.id.stateview, "field 'mStoreLabelListStateview'");
    view = finder.findRequiredView(source, R.id.recycleview, "field 'mStoreLabelList'");
    target.mStoreLabelList = finder.castView(view, R.id.recycleview, "field 'mStoreLabelList'");
  }

  /**
   * Drops both view references so the activity stops holding the views once unbound.
   */
  @Override public void unbind(T target) {
    target.mStoreLabelListStateview = null;
    target.mStoreLabelList = null;
  }
}
