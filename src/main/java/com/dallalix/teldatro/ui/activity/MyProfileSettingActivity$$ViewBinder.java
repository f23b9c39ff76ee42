/*
 * Fills the five view fields of MyProfileSettingActivity and clears them again. bind finds each
 * view by its id in source, casts it into the matching target field, and fails if the view is
 * missing. unbind sets the same five fields to null, so the activity stops holding its views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingView;

public class MyProfileSettingActivity$$ViewBinder<T extends MyProfileSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string passed with each id names the field, so a missing view's error says which field
    // failed.
    view = finder.findRequiredView(source, R.id.mine_user_avatar, "field 'mineUserAvatar'");
    target.mineUserAvatar = finder.castView(view, R.id.mine_user_avatar, "field 'mineUserAvatar'");
    view = finder.findRequiredView(source, R.id.ll_avatar, "field 'llAvatar'");
    target.llAvatar = finder.castView(view, R.id.ll_avatar, "field 'llAvatar'");
    view = finder.findRequiredView(source, R.id.sv_name, "field 'svName'");
    target.svName = finder.castView(view, R.id.sv_name, "field 'svName'");
    view = finder.findRequiredView(source, R.id.sv_email, "field 'svEmail'");
    target.svEmail = finder.castView(view, R.id.sv_email, "field 'svEmail'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
  }

  /**
   * This must clear every field that bind sets.
   */
  @Override public void unbind(T target) {
    target.mineUserAvatar = null;
    target.llAvatar = null;
    target.svName = null;
    target.svEmail = null;
    target.llRoot = null;
  }
}
