/*
 * Binds the three SettingView widgets with ids sb_tags, sb_invite and sb_apply from the source
 * into the target activity's fields, and unbind clears those fields again.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given field description if the layout has no
    // view with this id.
    view = finder.findRequiredView(source, R.id.sb_tags, "field 'sbTags'");
    target.sbTags = finder.castView(view, R.id.sb_tags, "field 'sbTags'");
    view = finder.findRequiredView(source, R.id.sb_invite, "field 'sbInvite'");
    target.sbInvite = finder.castView(view, R.id.sb_invite, "field 'sbInvite'");
    view = finder.findRequiredView(source, R.id.sb_apply, "field 'sbApply'");
    target.sbApply = finder.castView(view, R.id.sb_apply, "field 'sbApply'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once unbinding is done.
    target.sbTags = null;
    target.sbInvite = null;
    target.sbApply = null;
  }
}
