/*
 * Copies five views from the inflated layout into the package-visible fields of a
 * MemberShipTagEditActivity and clears them on unbind. Each view is found by resource id with
 * findRequiredView, which fails if the id is absent, and is then cast to the field's type.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class MemberShipTagEditActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipTagEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_tag_view_name, "field 'mTagName'");
    target.mTagName = finder.castView(view, R.id.membership_tag_view_name, "field 'mTagName'");
    view = finder.findRequiredView(source, R.id.membership_tag_edit_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.membership_tag_edit_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.membership_tag_edit_list_side_bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.membership_tag_edit_list_side_bar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.membership_tag_view_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.membership_tag_view_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.membership_tag_view_add, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.membership_tag_view_add, "field 'mAdd'");
  }

  /**
   * Nulls the five fields bind assigned, so the activity stops holding its views.
   */
  @Override
  public void unbind(T target) {
    target.mTagName = null;
    target.mRecyclerView = null;
    target.mSideBar = null;
    target.mStateView = null;
    target.mAdd = null;
  }
}
