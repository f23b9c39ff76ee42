/*
 * Copies six views from the inflated layout into the package-visible fields of a
 * MemberShipTagCreateActivity and clears them again on unbind. bind looks up each view by resource
 * id with ButterKnife's findRequiredView, which fails if the layout lacks that id. It then casts
 * the view to the field's declared type. The quoted field name only labels the error message.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class MemberShipTagCreateActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipTagCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_tag_search_edit, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.membership_tag_search_edit, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.membership_tag_edit, "field 'mTag'");
    target.mTag = finder.castView(view, R.id.membership_tag_edit, "field 'mTag'");
    view = finder.findRequiredView(source, R.id.membership_tag_search_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.membership_tag_search_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.membership_tag_list_side_bar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.membership_tag_list_side_bar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.membership_tag_search_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.membership_tag_search_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.membership_tag_edit_layout, "field 'mTagLayout'");
    target.mTagLayout = finder.castView(view, R.id.membership_tag_edit_layout, "field 'mTagLayout'");
  }

  /**
   * Nulls the same six fields that bind set, so the activity no longer holds its views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mSearch = null;
    target.mTag = null;
    target.mStateView = null;
    target.mSideBar = null;
    target.mRecyclerView = null;
    target.mTagLayout = null;
  }
}
