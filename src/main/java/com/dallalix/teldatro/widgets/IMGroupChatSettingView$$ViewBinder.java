/*
 * Binds the five view fields of IMGroupChatSettingView to views in its inflated layout and clears
 * them again on unbind. Each view is fetched with ButterKnife's findRequiredView, so a layout
 * without one of these ids fails during bind. castView then converts the view to the field's
 * declared type.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;

public class IMGroupChatSettingView$$ViewBinder<T extends IMGroupChatSettingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used to describe the field in the error raised when the id is
    // missing or the cast fails.
    view = finder.findRequiredView(source, R.id.setting_disturb, "field 'settingDisturb'");
    target.settingDisturb = finder.castView(view, R.id.setting_disturb, "field 'settingDisturb'");
    view = finder.findRequiredView(source, R.id.setting_group, "field 'settingGroup'");
    target.settingGroup = finder.castView(view, R.id.setting_group, "field 'settingGroup'");
    view = finder.findRequiredView(source, R.id.btnDel, "field 'btnDel'");
    target.btnDel = finder.castView(view, R.id.btnDel, "field 'btnDel'");
    view = finder.findRequiredView(source, R.id.btnChat, "field 'btnChat'");
    target.btnChat = finder.castView(view, R.id.btnChat, "field 'btnChat'");
    view = finder.findRequiredView(source, R.id.setting_ipc_history, "field 'settingIpcHistory'");
    target.settingIpcHistory = finder.castView(view, R.id.setting_ipc_history, "field 'settingIpcHistory'");
  }

  @Override
  public void unbind(T target) {
    // Once these are null, the target must guard any later access, as the RefreshRequest handler
    // does with settingGroup.
    target.settingDisturb = null;
    target.settingGroup = null;
    target.btnDel = null;
    target.btnChat = null;
    target.settingIpcHistory = null;
  }
}
