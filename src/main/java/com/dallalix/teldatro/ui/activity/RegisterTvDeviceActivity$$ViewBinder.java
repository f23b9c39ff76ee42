/*
 * Connects the three views of a RegisterTvDeviceActivity to its fields by resource id, and sets
 * those fields back to null on unbind so the activity no longer holds the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.widgets.XEditText;

// Generated code from Butter Knife. Do not modify!
public class RegisterTvDeviceActivity$$ViewBinder<T extends RegisterTvDeviceActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must exist in the source and is cast to the field's type. The quoted field name is
   * what an error reports if the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_tv_device_tv_mac, "field 'tvMac'");
    target.tvMac = finder.castView(view, R.id.register_tv_device_tv_mac, "field 'tvMac'");
    view = finder.findRequiredView(source, R.id.register_tv_device_et_name, "field 'etDevName'");
    target.etDevName = finder.castView(view, R.id.register_tv_device_et_name, "field 'etDevName'");
    view = finder.findRequiredView(source, R.id.register_tv_device_btn_reg, "field 'btnReg'");
    target.btnReg = finder.castView(view, R.id.register_tv_device_btn_reg, "field 'btnReg'");
  }

  /**
   * Clears exactly the fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.tvMac = null;
    target.etDevName = null;
    target.btnReg = null;
  }
}
