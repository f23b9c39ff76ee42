/*
 * Binds AlarmSettingDetailActivity's eight view fields to views looked up by resource id in the
 * given source, and attaches the commit button's click handler. bind looks up each view, casts it
 * to the field's type and assigns it. unbind nulls the same eight fields so the activity no longer
 * holds the views. The string passed with each lookup names the field, and for the commit view
 * also the method, for use in failure messages.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class AlarmSettingDetailActivity$$ViewBinder<T extends com.dallalix.teldatro.module.alarm.activity.AlarmSettingDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the description string when the id is absent,
    // so each of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.settingview_top, "field 'mSettingViewTop'");
    target.mSettingViewTop = finder.castView(view, R.id.settingview_top, "field 'mSettingViewTop'");
    view = finder.findRequiredView(source, R.id.settingview_middle, "field 'mSettingViewMiddle'");
    target.mSettingViewMiddle = finder.castView(view, R.id.settingview_middle, "field 'mSettingViewMiddle'");
    view = finder.findRequiredView(source, R.id.settingview_bottom, "field 'mSettingViewBottom'");
    target.mSettingViewBottom = finder.castView(view, R.id.settingview_bottom, "field 'mSettingViewBottom'");
    view = finder.findRequiredView(source, R.id.alarm_setting_select_all, "field 'mSelectAllBtn'");
    target.mSelectAllBtn = finder.castView(view, R.id.alarm_setting_select_all, "field 'mSelectAllBtn'");
    view = finder.findRequiredView(source, R.id.alarm_setting_device_list, "field 'mDeviceListView'");
    target.mDeviceListView = finder.castView(view, R.id.alarm_setting_device_list, "field 'mDeviceListView'");
    view = finder.findRequiredView(source, R.id.alarm_setting_commit, "field 'mCommitBtn' and method 'onViewClicked'");
    target.mCommitBtn = finder.castView(view, R.id.alarm_setting_commit, "field 'mCommitBtn'");
    // The commit view's listener forwards to target.onViewClicked. DebouncingOnClickListener drops
    // clicks that come too soon after a previous one, on top of the method's own ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_setting_none_device, "field 'mNoneDevice'");
    target.mNoneDevice = finder.castView(view, R.id.alarm_setting_none_device, "field 'mNoneDevice'");
    view = finder.findRequiredView(source, R.id.alarm_setting_detail_scroll_layout, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.alarm_setting_detail_scroll_layout, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    target.mSettingViewTop = null;
    target.mSettingViewMiddle = null;
    target.mSettingViewBottom = null;
    target.mSelectAllBtn = null;
    target.mDeviceListView = null;
    target.mCommitBtn = null;
    target.mNoneDevice = null;
    target.mScrollView = null;
  }
}
