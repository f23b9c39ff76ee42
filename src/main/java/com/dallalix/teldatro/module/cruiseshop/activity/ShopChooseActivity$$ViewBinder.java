/*
 * Wires ten views from the activity's layout into the matching fields of a ShopChooseActivity, and
 * clears them again. bind looks up each id on the source through the ButterKnife finder, casts the
 * view to the field's declared type and assigns it. unbind sets the same ten fields back to null.
 * Each lookup and cast carries a field label, so a missing id or a wrong view type is reported
 * against the field involved.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.widgets.NoneScrollGridView;

/**
 * Generic over T, so any subclass of ShopChooseActivity gets the same assignments. It writes the
 * activity's package-visible fields directly, which is why it sits in the activity's package.
 */
public class ShopChooseActivity$$ViewBinder<T extends ShopChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find and cast pair passes the same id and
    // label.
    View view;
    // The view with id shop_choose_search_edit must be a LinearLayout, or the cast for
    // searchLayout fails.
    view = finder.findRequiredView(source, R.id.shop_choose_search_edit, "field 'searchLayout'");
    target.searchLayout = (LinearLayout) finder.castView(view, R.id.shop_choose_search_edit, "field 'searchLayout'");
    view = finder.findRequiredView(source, R.id.shop_choose_location_layout, "field 'mLocationLayout'");
    target.mLocationLayout = (FrameLayout) finder.castView(view, R.id.shop_choose_location_layout, "field 'mLocationLayout'");
    view = finder.findRequiredView(source, R.id.shop_choose_location_adress_icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.shop_choose_location_adress_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.shop_choose_location_progress, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.shop_choose_location_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.shop_choose_location_adress, "field 'mAdress'");
    target.mAdress = (TextView) finder.castView(view, R.id.shop_choose_location_adress, "field 'mAdress'");
    // mStateView is bound to the shop_choose_loading view. The activity switches that view between
    // its loading, content, empty and retry states.
    view = finder.findRequiredView(source, R.id.shop_choose_loading, "field 'mStateView'");
    target.mStateView = (StateView) finder.castView(view, R.id.shop_choose_loading, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.shop_choose_location_shop_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.shop_choose_location_shop_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.shop_choose_history_layout, "field 'mHistoryLayout'");
    target.mHistoryLayout = (LinearLayout) finder.castView(view, R.id.shop_choose_history_layout, "field 'mHistoryLayout'");
    view = finder.findRequiredView(source, R.id.shop_choose_history_list, "field 'mHistoryList'");
    target.mHistoryList = (NoneScrollGridView) finder.castView(view, R.id.shop_choose_history_list, "field 'mHistoryList'");
    view = finder.findRequiredView(source, R.id.shop_choose_history_clear, "field 'mClear'");
    target.mClear = (AppCompatCheckedTextView) finder.castView(view, R.id.shop_choose_history_clear, "field 'mClear'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the activity no longer holds references to these views, and any later use of
    // the fields sees null.
    target.searchLayout = null;
    target.mLocationLayout = null;
    target.mIcon = null;
    target.progressBar = null;
    target.mAdress = null;
    target.mStateView = null;
    target.mRecyclerView = null;
    target.mHistoryLayout = null;
    target.mHistoryList = null;
    target.mClear = null;
  }
}
