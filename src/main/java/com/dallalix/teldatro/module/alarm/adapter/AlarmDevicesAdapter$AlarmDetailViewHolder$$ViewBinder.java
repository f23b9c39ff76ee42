/*
 * Connects the four view fields of AlarmDevicesAdapter.AlarmDetailViewHolder to the container,
 * title, type text and switch of an inflated device item, and clears them in unbind.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AlarmDevicesAdapter$AlarmDetailViewHolder$$ViewBinder<T extends AlarmDevicesAdapter.AlarmDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the source view, and its view must match the field's type.
   * Otherwise the lookup fails with the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_alarm_devices_container, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.list_item_alarm_devices_container, "field 'mLayout'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_devices_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.list_item_alarm_devices_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_devices_type, "field 'mType'");
    target.mType = finder.castView(view, R.id.list_item_alarm_devices_type, "field 'mType'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_devices_switch, "field 'mSwitchBtn'");
    target.mSwitchBtn = finder.castView(view, R.id.list_item_alarm_devices_switch, "field 'mSwitchBtn'");
  }

  /**
   * Nulls the four fields that bind set above.
   */
  @Override public void unbind(T target) {
    target.mLayout = null;
    target.mTitle = null;
    target.mType = null;
    target.mSwitchBtn = null;
  }
}
