/*
 * Butter Knife binder for PersonalInfoActivity: bind looks up thirteen views in the given source
 * by resource id and stores each one, cast to its field's type, into the matching field of the
 * target. unbind sets those same fields back to null. bind has to run after the layout is
 * inflated, because every lookup is required, and unbind releases the view references held by the
 * activity.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is missing from the
   * source. A layout without any of these ids therefore fails here at bind time, not later through
   * a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup. In each pair of calls the view is found, then
    // castView converts it to the declared type of the field, such as StateView or TextView, and
    // reports the same field description if the cast fails.
    View view;
    view = finder.findRequiredView(source, R.id.personal_list_stateview, "field 'mListStateview'");
    target.mListStateview = finder.castView(view, R.id.personal_list_stateview, "field 'mListStateview'");
    view = finder.findRequiredView(source, R.id.personal_handover_list, "field 'mP2rLayout'");
    target.mP2rLayout = finder.castView(view, R.id.personal_handover_list, "field 'mP2rLayout'");
    view = finder.findRequiredView(source, R.id.personal_user_image, "field 'mUserImage'");
    target.mUserImage = finder.castView(view, R.id.personal_user_image, "field 'mUserImage'");
    view = finder.findRequiredView(source, R.id.personal_user_image_text, "field 'mUserImageText'");
    target.mUserImageText = finder.castView(view, R.id.personal_user_image_text, "field 'mUserImageText'");
    view = finder.findRequiredView(source, R.id.personal_name, "field 'mPersonName'");
    target.mPersonName = finder.castView(view, R.id.personal_name, "field 'mPersonName'");
    view = finder.findRequiredView(source, R.id.personal_role, "field 'mPersonRole'");
    target.mPersonRole = finder.castView(view, R.id.personal_role, "field 'mPersonRole'");
    view = finder.findRequiredView(source, R.id.personal_mobile, "field 'mMobile'");
    target.mMobile = finder.castView(view, R.id.personal_mobile, "field 'mMobile'");
    view = finder.findRequiredView(source, R.id.personal_mail, "field 'mMail'");
    target.mMail = finder.castView(view, R.id.personal_mail, "field 'mMail'");
    view = finder.findRequiredView(source, R.id.personal_mail_layout, "field 'mMailLayout'");
    target.mMailLayout = finder.castView(view, R.id.personal_mail_layout, "field 'mMailLayout'");
    view = finder.findRequiredView(source, R.id.personal_mobile_layout, "field 'mMobileLayout'");
    target.mMobileLayout = finder.castView(view, R.id.personal_mobile_layout, "field 'mMobileLayout'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.personal_toolbar_fake_title, "field 'mFakeTitle'");
    target.mFakeTitle = finder.castView(view, R.id.personal_toolbar_fake_title, "field 'mFakeTitle'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order; the views themselves are left
   * untouched.
   */
  @Override
  public void unbind(T target) {
    target.mListStateview = null;
    target.mP2rLayout = null;
    target.mUserImage = null;
    target.mUserImageText = null;
    target.mPersonName = null;
    target.mPersonRole = null;
    target.mMobile = null;
    target.mMail = null;
    target.mMailLayout = null;
    target.mMobileLayout = null;
    target.appBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mFakeTitle = null;
  }
}
