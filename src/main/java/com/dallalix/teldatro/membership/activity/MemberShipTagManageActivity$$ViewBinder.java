/*
 * Looks up the three required views of the tag management screen by resource id and stores them in
 * the activity's fields. findRequiredView fails with the quoted field description when an id is
 * absent, and castView converts each view to its field's type.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class MemberShipTagManageActivity$$ViewBinder<T extends MemberShipTagManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_tag_create_layout, "field 'mTagLayout'");
    target.mTagLayout = finder.castView(view, R.id.membership_tag_create_layout, "field 'mTagLayout'");
    view = finder.findRequiredView(source, R.id.membership_tag_create_list, "field 'mTagList'");
    target.mTagList = finder.castView(view, R.id.membership_tag_create_list, "field 'mTagList'");
    view = finder.findRequiredView(source, R.id.membership_tag_create_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.membership_tag_create_stateview, "field 'mStateView'");
  }

  /**
   * Clears the same three fields so the activity no longer holds its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mTagLayout = null;
    target.mTagList = null;
    target.mStateView = null;
  }
}
