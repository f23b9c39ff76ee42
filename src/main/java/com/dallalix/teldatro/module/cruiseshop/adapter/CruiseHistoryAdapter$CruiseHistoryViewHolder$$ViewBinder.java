/*
 * Binds and releases the nine view fields of a cruise-history row holder. bind looks up each
 * required view under source by its resource id and casts it into the matching holder field.
 * unbind sets the same nine fields back to null so the holder stops referencing the row's views.
 * The quoted field name passed with each lookup is the description the finder reports if a view is
 * missing or has the wrong type.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CruiseHistoryAdapter$CruiseHistoryViewHolder$$ViewBinder<T extends CruiseHistoryAdapter.CruiseHistoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup; each find-and-cast pair must use the same id so the
    // cast view matches the view that was found.
    View view;
    view = finder.findRequiredView(source, R.id.item_cruise_history_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.item_cruise_history_layout, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_shop_name, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.item_cruise_history_shop_name, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.item_cruise_history_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_score_and_sum, "field 'mScoreSum'");
    target.mScoreSum = finder.castView(view, R.id.item_cruise_history_score_and_sum, "field 'mScoreSum'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.item_cruise_history_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_type, "field 'mType'");
    target.mType = finder.castView(view, R.id.item_cruise_history_type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_sign_info, "field 'mSignInfo'");
    target.mSignInfo = finder.castView(view, R.id.item_cruise_history_sign_info, "field 'mSignInfo'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_create_time, "field 'mCreateTime'");
    target.mCreateTime = finder.castView(view, R.id.item_cruise_history_create_time, "field 'mCreateTime'");
    view = finder.findRequiredView(source, R.id.item_cruise_history_create_name, "field 'mCreateName'");
    target.mCreateName = finder.castView(view, R.id.item_cruise_history_create_name, "field 'mCreateName'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields assigned in bind, in the same order; a field added to bind needs a
    // matching null here.
    target.mLayout = null;
    target.mShopName = null;
    target.mScore = null;
    target.mScoreSum = null;
    target.mTime = null;
    target.mType = null;
    target.mSignInfo = null;
    target.mCreateTime = null;
    target.mCreateName = null;
  }
}
