/*
 * Binds the device list activity's views: bind first lets the parent binder fill the inherited
 * fields, then finds the required recycleview view in the source and stores it in recyclerView,
 * and unbind runs the parent's unbind before clearing that field again.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity$$ViewBinder;

public class TvDeviceListActivity$$ViewBinder<T extends TvDeviceListActivity> extends BaseRefreshMvpActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.recycleview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycleview, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.recyclerView = null;
  }
}
