/*
 * Copies the four views of the shop search screen into the matching fields of a
 * StoreChooseSearchActivity, and clears them again. bind looks up each view by its resource id in
 * the given source and casts it to the field's type. unbind sets the same four fields to null so
 * the activity no longer holds the views.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.widgets.XEditText;

public class StoreChooseSearchActivity$$ViewBinder<T extends StoreChooseSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is missing, so the layout
   * must contain all four ids.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_choose_search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.shop_choose_search_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.shop_choose_search_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.shop_choose_search_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.shop_choose_search_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.shop_choose_search_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.shop_choose_search_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.shop_choose_search_stateview, "field 'mStateView'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.cancel = null;
    target.mRecyclerView = null;
    target.mStateView = null;
  }
}
