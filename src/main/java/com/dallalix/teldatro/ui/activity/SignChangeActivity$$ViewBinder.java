/*
 * Connects the sign-in screen's layout to a SignChangeActivity. bind looks up each view by
 * resource id, casts it into the matching field of the target, and sends clicks from five views to
 * the target's single onViewClicked, which tells them apart by view id. unbind clears the same
 * sixteen view fields. So bind must run before the target reads those fields, and the target must
 * not use them after unbind.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

/**
 * The type parameter lets one binder fill a SignChangeActivity or any subclass of it, since only
 * the declared fields are touched.
 */
public class SignChangeActivity$$ViewBinder<T extends SignChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is missing from the source. The quoted text
    // names the field so that error says which binding broke; castView uses the same text if the
    // view has the wrong type.
    view = finder.findRequiredView(source, R.id.activity_sign_change_mapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.activity_sign_change_mapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.activity_sign_change_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_date, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.activity_sign_change_date, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.sign_change_name_nearby, "field 'mShopName'");
    target.mShopName = finder.castView(view, R.id.sign_change_name_nearby, "field 'mShopName'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_already, "field 'mAlready'");
    target.mAlready = finder.castView(view, R.id.activity_sign_change_already, "field 'mAlready'");
    // The same view both fills mWaveViewButton and gets a click listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.activity_sign_change_wave, "field 'mWaveViewButton' and method 'onViewClicked'");
    target.mWaveViewButton = finder.castView(view, R.id.activity_sign_change_wave, "field 'mWaveViewButton'");
    // Butter Knife's DebouncingOnClickListener drops a click that comes right after another, so a
    // quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sign_change_layout, "field 'mInputLayout'");
    target.mInputLayout = finder.castView(view, R.id.sign_change_layout, "field 'mInputLayout'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_icon, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.activity_sign_change_icon, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_name, "field 'mUserTv'");
    target.mUserTv = finder.castView(view, R.id.activity_sign_change_name, "field 'mUserTv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_sanpshot_photo, "field 'mSanpshotPhoto' and method 'onViewClicked'");
    target.mSanpshotPhoto = finder.castView(view, R.id.activity_sign_change_sanpshot_photo, "field 'mSanpshotPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_sign_change_sanpshot, "field 'mSanpshot' and method 'onViewClicked'");
    target.mSanpshot = finder.castView(view, R.id.activity_sign_change_sanpshot, "field 'mSanpshot'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_sign_change_edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.activity_sign_change_edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_signtime, "field 'mSigntime'");
    target.mSigntime = finder.castView(view, R.id.activity_sign_change_signtime, "field 'mSigntime'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_map_layout, "field 'mMapLayout'");
    target.mMapLayout = finder.castView(view, R.id.activity_sign_change_map_layout, "field 'mMapLayout'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_signtime_layout, "field 'mSigntimeLayout'");
    target.mSigntimeLayout = finder.castView(view, R.id.activity_sign_change_signtime_layout, "field 'mSigntimeLayout'");
    view = finder.findRequiredView(source, R.id.sign_change_name_nearby_change, "field 'mShopNameChange'");
    target.mShopNameChange = finder.castView(view, R.id.sign_change_name_nearby_change, "field 'mShopNameChange'");
    // This layout and the location view below get only a click listener and no field.
    // onViewClicked still receives them and switches on their ids.
    view = finder.findRequiredView(source, R.id.sign_change_name_nearby_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_sign_change_location, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on the views.
    target.mMapView = null;
    target.mTimeTv = null;
    target.mDateTv = null;
    target.mShopName = null;
    target.mAlready = null;
    target.mWaveViewButton = null;
    target.mInputLayout = null;
    target.mIconIv = null;
    target.mUserTv = null;
    target.mSanpshotPhoto = null;
    target.mSanpshot = null;
    target.mEdit = null;
    target.mSigntime = null;
    target.mMapLayout = null;
    target.mSigntimeLayout = null;
    target.mShopNameChange = null;
  }
}
