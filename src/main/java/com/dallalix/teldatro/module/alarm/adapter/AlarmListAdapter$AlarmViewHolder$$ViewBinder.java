/*
 * Connects the seven view fields of AlarmListAdapter.AlarmViewHolder (checkbox, image, title,
 * type, time, status and container) to the views of an inflated alarm list item, and nulls them
 * again in unbind.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class AlarmListAdapter$AlarmViewHolder$$ViewBinder<T extends AlarmListAdapter.AlarmViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup requires its id to exist in the source view and its view to match the field's
   * declared type. Otherwise it fails and the error message quotes the field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liset_item_alarm_check, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.liset_item_alarm_check, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_image, "field 'icon'");
    target.icon = finder.castView(view, R.id.list_item_alarm_image, "field 'icon'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_title, "field 'title'");
    target.title = finder.castView(view, R.id.list_item_alarm_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_category_name, "field 'type'");
    target.type = finder.castView(view, R.id.list_item_alarm_category_name, "field 'type'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_data, "field 'time'");
    target.time = finder.castView(view, R.id.list_item_alarm_data, "field 'time'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_status, "field 'state'");
    target.state = finder.castView(view, R.id.list_item_alarm_status, "field 'state'");
    view = finder.findRequiredView(source, R.id.list_item_alarm_container, "field 'layout'");
    target.layout = finder.castView(view, R.id.list_item_alarm_container, "field 'layout'");
  }

  /**
   * Clears the same seven fields so the holder no longer keeps the item's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCheckBox = null;
    target.icon = null;
    target.title = null;
    target.type = null;
    target.time = null;
    target.state = null;
    target.layout = null;
  }
}
