/*
 * Connects MineDeviceSettingActivity's bound fields to its views: bind looks up each id in the
 * source, casts the view to the field's type and stores it on the target, and unbind clears those
 * same four fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;

public class MineDeviceSettingActivity$$ViewBinder<T extends MineDeviceSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if an id is missing from the source, so
   * all four views must exist in the layout before any of them is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_setting_view_device_info, "field 'mSettingViewDeviceInfo'");
    target.mSettingViewDeviceInfo = finder.castView(view, R.id.device_setting_view_device_info, "field 'mSettingViewDeviceInfo'");
    view = finder.findRequiredView(source, R.id.device_setting_view_set_passwd, "field 'mSettingViewSetPasswd'");
    target.mSettingViewSetPasswd = finder.castView(view, R.id.device_setting_view_set_passwd, "field 'mSettingViewSetPasswd'");
    view = finder.findRequiredView(source, R.id.device_setting_set_location, "field 'mSetLocationBtn'");
    target.mSetLocationBtn = finder.castView(view, R.id.device_setting_set_location, "field 'mSetLocationBtn'");
    view = finder.findRequiredView(source, R.id.device_setting_delete, "field 'mDeleteBtn'");
    target.mDeleteBtn = finder.castView(view, R.id.device_setting_delete, "field 'mDeleteBtn'");
  }

  /**
   * Nulling the fields drops the activity's references to the views; they read null until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.mSettingViewDeviceInfo = null;
    target.mSettingViewSetPasswd = null;
    target.mSetLocationBtn = null;
    target.mDeleteBtn = null;
  }
}
