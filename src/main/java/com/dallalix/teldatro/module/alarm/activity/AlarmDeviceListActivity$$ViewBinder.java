/*
 * Connects AlarmDeviceListActivity's bound view fields to the inflated layout. bind looks up each
 * id in source through the Finder, casts the view and stores it on the target. It also routes the
 * quick-setting view's clicks to onViewClicked. unbind clears the same three fields so the
 * activity no longer holds the views, and bind must have run before those fields are read.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class AlarmDeviceListActivity$$ViewBinder<T extends com.dallalix.teldatro.module.alarm.activity.AlarmDeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field that ButterKnife reports if the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.alarm_device_list_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.alarm_device_list_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.alarm_device_list_quick_setting, "field 'mQuickSetting' and method 'onViewClicked'");
    target.mQuickSetting = (TextView) finder.castView(view, R.id.alarm_device_list_quick_setting, "field 'mQuickSetting'");
    // DebouncingOnClickListener filters rapid repeat clicks, and onViewClicked adds its own 600 ms
    // fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_device_list_stateview, "field 'mStateView'");
    target.mStateView = (StateView) finder.castView(view, R.id.alarm_device_list_stateview, "field 'mStateView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mQuickSetting = null;
    target.mStateView = null;
  }
}
