/*
 * Wires the views of the membership bind screen into the fields of a MemberShipBindActivity and
 * clears them again. bind looks up each view by resource id in the given source through
 * ButterKnife's Finder, casts it to the field's declared type and stores it on the target. It also
 * attaches a click handler to the user image view that forwards to the activity's onViewClicked.
 * unbind sets every field that bind filled back to null, so bind must run before any of these
 * fields are read, and unbind only once the views are no longer in use.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

public class MemberShipBindActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each cast and store must directly follow
    // its own findRequiredView call.
    View view;
    // findRequiredView fails with an error that names the quoted field when the source has no view
    // with that id, so a layout missing any of these ids stops binding at that point and all later
    // fields stay unset.
    view = finder.findRequiredView(source, R.id.membership_bind_tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.membership_bind_tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.membership_bind_root, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.membership_bind_root, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.membership_bind_user_image, "field 'membershipBindUserImage' and method 'onViewClicked'");
    target.membershipBindUserImage = finder.castView(view, R.id.membership_bind_user_image, "field 'membershipBindUserImage'");
    // The listener is attached here, while view still holds the user image; moving this below the
    // next lookup would put it on the name view instead. The debouncing base class drops rapid
    // repeat clicks, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.membership_bind_name, "field 'membershipBindName'");
    target.membershipBindName = finder.castView(view, R.id.membership_bind_name, "field 'membershipBindName'");
    view = finder.findRequiredView(source, R.id.membership_bind_name_layout, "field 'membershipBindNameLayout'");
    target.membershipBindNameLayout = finder.castView(view, R.id.membership_bind_name_layout, "field 'membershipBindNameLayout'");
    view = finder.findRequiredView(source, R.id.membership_bind_gender, "field 'membershipBindGender'");
    target.membershipBindGender = finder.castView(view, R.id.membership_bind_gender, "field 'membershipBindGender'");
    view = finder.findRequiredView(source, R.id.membership_bind_gender_layout, "field 'membershipBindGenderLayout'");
    target.membershipBindGenderLayout = finder.castView(view, R.id.membership_bind_gender_layout, "field 'membershipBindGenderLayout'");
    view = finder.findRequiredView(source, R.id.membership_bind_dob, "field 'membershipBindDob'");
    target.membershipBindDob = finder.castView(view, R.id.membership_bind_dob, "field 'membershipBindDob'");
    view = finder.findRequiredView(source, R.id.membership_bind_dob_layout, "field 'membershipBindDobLayout'");
    target.membershipBindDobLayout = finder.castView(view, R.id.membership_bind_dob_layout, "field 'membershipBindDobLayout'");
    view = finder.findRequiredView(source, R.id.membership_bind_mobile, "field 'membershipBindMobile'");
    target.membershipBindMobile = finder.castView(view, R.id.membership_bind_mobile, "field 'membershipBindMobile'");
    view = finder.findRequiredView(source, R.id.membership_bind_mobile_layout, "field 'membershipBindMobileLayout'");
    target.membershipBindMobileLayout = finder.castView(view, R.id.membership_bind_mobile_layout, "field 'membershipBindMobileLayout'");
    view = finder.findRequiredView(source, R.id.membership_bind_level, "field 'membershipBindLevel'");
    target.membershipBindLevel = finder.castView(view, R.id.membership_bind_level, "field 'membershipBindLevel'");
    view = finder.findRequiredView(source, R.id.membership_bind_level_layout, "field 'membershipBindLevelLayout'");
    target.membershipBindLevelLayout = finder.castView(view, R.id.membership_bind_level_layout, "field 'membershipBindLevelLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field that bind set; the click listener attached to the image view is not
    // removed here.
    target.mTips = null;
    target.mRootView = null;
    target.membershipBindUserImage = null;
    target.membershipBindName = null;
    target.membershipBindNameLayout = null;
    target.membershipBindGender = null;
    target.membershipBindGenderLayout = null;
    target.membershipBindDob = null;
    target.membershipBindDobLayout = null;
    target.membershipBindMobile = null;
    target.membershipBindMobileLayout = null;
    target.membershipBindLevel = null;
    target.membershipBindLevelLayout = null;
  }
}
