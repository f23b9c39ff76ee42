/*
 * Binds the ten views of the sign-record screen to the fields of SignDetailInfoActivity and clears
 * them again. bind finds each id under source through the finder as a required view and casts it
 * to the field's type, such as AppCompatTextView for mShop and CircularImageView for mIconIv.
 * unbind sets all ten fields back to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public class SignDetailInfoActivity$$ViewBinder<T extends SignDetailInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local holds each found view until it is cast into its field.
    View view;
    // A required lookup fails if the layout lacks the id. The quoted field name only labels that
    // failure.
    view = finder.findRequiredView(source, R.id.activity_sign_change_icon, "field 'mIconIv'");
    target.mIconIv = finder.castView(view, R.id.activity_sign_change_icon, "field 'mIconIv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_name, "field 'mUserTv'");
    target.mUserTv = finder.castView(view, R.id.activity_sign_change_name, "field 'mUserTv'");
    // The field names are spelled as they are declared in SignDetailInfoActivity. The strings must
    // match for the failure messages to name the right field.
    view = finder.findRequiredView(source, R.id.activity_sign_change_sanpshot_photo, "field 'mSanpshotPhoto'");
    target.mSanpshotPhoto = finder.castView(view, R.id.activity_sign_change_sanpshot_photo, "field 'mSanpshotPhoto'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_sanpshot, "field 'mSanpshot'");
    target.mSanpshot = finder.castView(view, R.id.activity_sign_change_sanpshot, "field 'mSanpshot'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_time, "field 'mTimeTv'");
    target.mTimeTv = finder.castView(view, R.id.activity_sign_change_time, "field 'mTimeTv'");
    view = finder.findRequiredView(source, R.id.activity_sign_change_date, "field 'mDateTv'");
    target.mDateTv = finder.castView(view, R.id.activity_sign_change_date, "field 'mDateTv'");
    view = finder.findRequiredView(source, R.id.sign_detail_info_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.sign_detail_info_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.sign_detail_info_shop, "field 'mShop'");
    target.mShop = finder.castView(view, R.id.sign_detail_info_shop, "field 'mShop'");
    view = finder.findRequiredView(source, R.id.sign_detail_info_attendance, "field 'mAttendance'");
    target.mAttendance = finder.castView(view, R.id.sign_detail_info_attendance, "field 'mAttendance'");
    view = finder.findRequiredView(source, R.id.sign_detail_info_describe, "field 'mDescribe'");
    target.mDescribe = finder.castView(view, R.id.sign_detail_info_describe, "field 'mDescribe'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field bound above, so the activity must not use them after unbind until a new
    // bind.
    target.mIconIv = null;
    target.mUserTv = null;
    target.mSanpshotPhoto = null;
    target.mSanpshot = null;
    target.mTimeTv = null;
    target.mDateTv = null;
    target.mLocation = null;
    target.mShop = null;
    target.mAttendance = null;
    target.mDescribe = null;
  }
}
