/*
 * Binds the three image views of the QR code screen onto the activity's fields and sends clicks on
 * the two share images, through a debouncing listener, to the activity's doClick. findRequiredView
 * fails if a view is absent from the inflated layout, so the layout must hold all three ids.
 * unbind only clears the fields and leaves the listeners on the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class BarCodeActivity$$ViewBinder<T extends BarCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.barcode_iv, "field 'barcodeIv'");
    target.barcodeIv = finder.castView(view, R.id.barcode_iv, "field 'barcodeIv'");
    // One view serves both as a field and as a click target, so its description names both for the
    // failure message.
    view = finder.findRequiredView(source, R.id.barcode_iv_wx, "field 'mBarcodeIvWx' and method 'doClick'");
    target.mBarcodeIvWx = finder.castView(view, R.id.barcode_iv_wx, "field 'mBarcodeIvWx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.barcode_iv_yx, "field 'mBarcodeIvYx' and method 'doClick'");
    target.mBarcodeIvYx = finder.castView(view, R.id.barcode_iv_yx, "field 'mBarcodeIvYx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.barcodeIv = null;
    target.mBarcodeIvWx = null;
    target.mBarcodeIvYx = null;
  }
}
