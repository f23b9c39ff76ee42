/*
 * Butter Knife binder for IpcSettingView. bind() looks up each annotated view by its id in the
 * source, casts it to the field's type and stores it in the target. unbind() sets the same seven
 * fields back to null. The quoted field names appear only in the error raised when a required view
 * is missing or has the wrong type.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingView;

// Generated code from Butter Knife. Do not modify!
public class IpcSettingView$$ViewBinder<T extends IpcSettingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time rather than leaving a null field when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.sv_ipc_device, "field 'svIpcDevice'");
    target.svIpcDevice = finder.castView(view, R.id.sv_ipc_device, "field 'svIpcDevice'");
    view = finder.findRequiredView(source, R.id.sv_ipc_member, "field 'svIpcMember'");
    target.svIpcMember = finder.castView(view, R.id.sv_ipc_member, "field 'svIpcMember'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.edit_title, "field 'editTitle'");
    target.editTitle = finder.castView(view, R.id.edit_title, "field 'editTitle'");
    view = finder.findRequiredView(source, R.id.ll_root, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.ll_root, "field 'llRoot'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
  }

  /**
   * Dropping these references lets the views be collected while the target object lives on.
   */
  @Override public void unbind(T target) {
    target.svIpcDevice = null;
    target.svIpcMember = null;
    target.btnCancel = null;
    target.btnCommit = null;
    target.editTitle = null;
    target.llRoot = null;
    target.ivClose = null;
  }
}
