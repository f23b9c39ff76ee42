/*
 * Binds eight views of the photo sign screen into the activity's fields. Taps on five of them are
 * routed to its single onViewClicked method, which tells them apart by view id. unbind clears the
 * same eight fields.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class CruiseShopTakePhotoActivity$$ViewBinder<T extends CruiseShopTakePhotoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout lacking any of these ids fails at bind time. The quoted
   * text names the field, and the method where one is bound, in that failure message.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cruise_take_photo_shop_name, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.cruise_take_photo_shop_name, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.cruise_take_photo_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.cruise_take_photo_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.cruise_take_photo_adress, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.cruise_take_photo_adress, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.shop_choose_location_layout, "field 'mLocationLayout' and method 'onViewClicked'");
    target.mLocationLayout = finder.castView(view, R.id.shop_choose_location_layout, "field 'mLocationLayout'");
    // ButterKnife's debouncing listener passes the tapped view on, so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cruise_shop_take_photo, "field 'mTakePhoto' and method 'onViewClicked'");
    target.mTakePhoto = finder.castView(view, R.id.cruise_shop_take_photo, "field 'mTakePhoto'");
    // Same forwarding for the take-photo button, which opens the gallery.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cruise_take_photo, "field 'mPhoto' and method 'onViewClicked'");
    target.mPhoto = finder.castView(view, R.id.cruise_take_photo, "field 'mPhoto'");
    // Tapping the photo preview also goes to onViewClicked, which opens it full size.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cruise_take_photo_delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = finder.castView(view, R.id.cruise_take_photo_delete, "field 'mDelete'");
    // The delete button is forwarded the same way and clears the picked photo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cruise_take_photo_sign, "field 'mSign' and method 'onViewClicked'");
    target.mSign = finder.castView(view, R.id.cruise_take_photo_sign, "field 'mSign'");
    // The sign button is forwarded the same way and is where signState is checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mShopName = null;
    target.progressBar = null;
    target.mAddress = null;
    target.mLocationLayout = null;
    target.mTakePhoto = null;
    target.mPhoto = null;
    target.mDelete = null;
    target.mSign = null;
  }
}
