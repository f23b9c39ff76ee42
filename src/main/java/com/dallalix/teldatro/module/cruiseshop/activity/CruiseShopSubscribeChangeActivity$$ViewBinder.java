/*
 * Copies three views from the inflated layout into the activity's annotated fields and clears them
 * again. bind must run before any code touches those fields, and after unbind they are null.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.dallalix.teldatro.R;

public class CruiseShopSubscribeChangeActivity$$ViewBinder<T extends CruiseShopSubscribeChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails in the finder instead of
   * leaving a null field. The quoted text names the field in that failure.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cruise_subscribe_layout, "field 'mCoordinatorLayout'");
    target.mCoordinatorLayout = finder.castView(view, R.id.cruise_subscribe_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.cruise_history_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.cruise_history_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.cruise_subscribe_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.cruise_subscribe_viewpager, "field 'mViewPager'");
  }

  /**
   * Only the field references are cleared; the views themselves are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.mCoordinatorLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
