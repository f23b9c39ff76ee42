/*
 * ButterKnife binder for AllDeviceinfoActivity. bind looks up the indicator and pager views by id
 * in the source and assigns them to the activity's fields, and the quoted field names are used in
 * the error raised when a view is missing. unbind sets both fields back to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AllDeviceinfoActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.AllDeviceinfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.deviceinfo_indicator, "field 'scrollIndicatorView'");
    target.scrollIndicatorView = finder.castView(view, R.id.deviceinfo_indicator, "field 'scrollIndicatorView'");
    view = finder.findRequiredView(source, R.id.deviceinfo_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.deviceinfo_viewPager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.scrollIndicatorView = null;
    target.viewPager = null;
  }
}
