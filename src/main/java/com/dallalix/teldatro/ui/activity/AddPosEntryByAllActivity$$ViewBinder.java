/*
 * Fills the activity's four view fields from its layout: bind looks up each required view by
 * resource id and casts it into the matching field, and unbind sets the same four fields back to
 * null so the activity no longer holds the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AddPosEntryByAllActivity$$ViewBinder<T extends AddPosEntryByAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is what ButterKnife puts in its error when a required view id
    // is not found in the source.
    view = finder.findRequiredView(source, R.id.llgoodroot, "field 'llGoodRoot'");
    target.llGoodRoot = finder.castView(view, R.id.llgoodroot, "field 'llGoodRoot'");
    view = finder.findRequiredView(source, R.id.pos_add_tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.pos_add_tv_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.pos_add_tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.pos_add_tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
  }

  @Override public void unbind(T target) {
    target.llGoodRoot = null;
    target.tvData = null;
    target.tvTime = null;
    target.tvShopName = null;
  }
}
