/*
 * Connects DeviceRegister's number and QR-code image views to its doClick method when the activity
 * is bound. Both views are looked up as required views and given debouncing click listeners that
 * pass the clicked view on; unbind leaves them attached.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class DeviceRegister$$ViewBinder<T extends DeviceRegister> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same doClick receives both views, so it must tell them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.dev_register_iv_number, "method 'doClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.doClick(p0);
          }
        });
    view = (View) finder.findRequiredView(source, R.id.dev_register_iv_qrcode, "method 'doClick'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.doClick(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
  }
}
