/*
 * Connects ProfileSettingActivity's one view field. bind requires rv_friends_list to exist in the
 * source, casts it and stores it in target.rvFriendsList, and unbind clears that field to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class ProfileSettingActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.ProfileSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_friends_list, "field 'rvFriendsList'");
    target.rvFriendsList = (RecyclerView) finder.castView(view, R.id.rv_friends_list, "field 'rvFriendsList'");
  }

  @Override public void unbind(T target) {
    target.rvFriendsList = null;
  }
}
