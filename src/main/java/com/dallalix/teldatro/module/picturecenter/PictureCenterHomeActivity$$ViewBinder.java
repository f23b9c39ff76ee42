/*
 * Looks up the activity's drawer, filter area, pager and tab layout by resource id and stores each
 * view in the matching field of the target activity. unbind clears those same four fields so the
 * activity no longer holds the views.
 */
package com.dallalix.teldatro.module.picturecenter;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.dallalix.teldatro.R;

public class PictureCenterHomeActivity$$ViewBinder<T extends PictureCenterHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails when the id is absent from source. It
   * is then cast to the field's declared type. The four lookups are independent, so their order
   * does not matter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.piccenterhome_drawer_layout, "field 'drawer'");
    target.drawer = (DrawerLayout) finder.castView(view, R.id.piccenterhome_drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.piccenterhome_ll_filter_area, "field 'llFilterArea'");
    target.llFilterArea = (LinearLayout) finder.castView(view, R.id.piccenterhome_ll_filter_area, "field 'llFilterArea'");
    view = finder.findRequiredView(source, R.id.piccenter_viewpager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.piccenter_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.piccenter_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (CommonTabLayout) finder.castView(view, R.id.piccenter_tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.drawer = null;
    target.llFilterArea = null;
    target.viewPager = null;
    target.mTabLayout = null;
  }
}
