/*
 * Connects the nine annotated view fields of AddPosEntryActivity to views in its layout and clears
 * them again. bind resolves each id through the ButterKnife Finder against the given source, casts
 * the view to the field's declared type and stores it on the target. unbind sets the same nine
 * fields to null. bind must run before the activity touches any of these fields, and after unbind
 * they read as null again.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.MyStickScrollView;

public class AddPosEntryActivity$$ViewBinder<T extends AddPosEntryActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llgoodroot, "field 'llGoodRoot'");
    target.llGoodRoot = finder.castView(view, R.id.llgoodroot, "field 'llGoodRoot'");
    view = finder.findRequiredView(source, R.id.pos_add_tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.pos_add_tv_data, "field 'tvData'");
    view = finder.findRequiredView(source, R.id.pos_add_tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.pos_add_tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.pos_add_tvinfo, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.pos_add_tvinfo, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.pos_add_addtype, "field 'llAddType'");
    target.llAddType = finder.castView(view, R.id.pos_add_addtype, "field 'llAddType'");
    view = finder.findRequiredView(source, R.id.about_us_app_name, "field 'myStickScrollView'");
    target.myStickScrollView = finder.castView(view, R.id.about_us_app_name, "field 'myStickScrollView'");
    view = finder.findRequiredView(source, R.id.stick_view_space, "field 'viewSpace'");
    target.viewSpace = finder.castView(view, R.id.stick_view_space, "field 'viewSpace'");
    view = finder.findRequiredView(source, R.id.stick_view, "field 'stickView'");
    target.stickView = finder.castView(view, R.id.stick_view, "field 'stickView'");
  }

  @Override
  public void unbind(T target) {
    target.llGoodRoot = null;
    target.tvData = null;
    target.tvTime = null;
    target.tvInfo = null;
    target.tvShopName = null;
    target.llAddType = null;
    target.myStickScrollView = null;
    target.viewSpace = null;
    target.stickView = null;
  }
}
