/*
 * Binds IMProfileView's two SettingButton fields to the setting_disturb and setting_chat_history
 * views. It uses findRequiredView, so a missing id fails during bind. unbind nulls both fields
 * again.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingButton;

public class IMProfileView$$ViewBinder<T extends IMProfileView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_disturb, "field 'settingDisturb'");
    target.settingDisturb = finder.castView(view, R.id.setting_disturb, "field 'settingDisturb'");
    view = finder.findRequiredView(source, R.id.setting_chat_history, "field 'settingChatHistory'");
    target.settingChatHistory = finder.castView(view, R.id.setting_chat_history, "field 'settingChatHistory'");
  }

  @Override
  public void unbind(T target) {
    // After this, the target holds no references to the views.
    target.settingDisturb = null;
    target.settingChatHistory = null;
  }
}
