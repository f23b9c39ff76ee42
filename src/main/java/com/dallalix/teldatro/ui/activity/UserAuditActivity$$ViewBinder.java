/*
 * Binds UserAuditActivity's views. bind looks up six required views by id in the source and casts
 * each into its field on the target. It also gives the agree and disagree buttons debouncing click
 * listeners that call target.onClick with the clicked view. unbind nulls the same six fields,
 * while the click listeners stay on the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

/**
 * Implements ViewBinder directly instead of extending a parent binder, so only this class's own
 * fields are bound and cleared.
 */
public class UserAuditActivity$$ViewBinder<T extends UserAuditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted text is the
    // description used in that error.
    view = finder.findRequiredView(source, R.id.user_audit_name, "field 'mUserAuditName'");
    target.mUserAuditName = finder.castView(view, R.id.user_audit_name, "field 'mUserAuditName'");
    view = finder.findRequiredView(source, R.id.user_audit_phone_num, "field 'mUserAuditPhoneNum'");
    target.mUserAuditPhoneNum = finder.castView(view, R.id.user_audit_phone_num, "field 'mUserAuditPhoneNum'");
    view = finder.findRequiredView(source, R.id.useraudit_from_user_name, "field 'mUserauditFromUserName'");
    target.mUserauditFromUserName = finder.castView(view, R.id.useraudit_from_user_name, "field 'mUserauditFromUserName'");
    view = finder.findRequiredView(source, R.id.useraudit_agree_next, "field 'mUserauditAgreeNext' and method 'onClick'");
    target.mUserauditAgreeNext = finder.castView(view, R.id.useraudit_agree_next, "field 'mUserauditAgreeNext'");
    // The debouncing listener ignores further clicks until the main thread has run the previous
    // one, so a quick double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.useraudit_disagree, "field 'mUserauditDisagree' and method 'onClick'");
    target.mUserauditDisagree = finder.castView(view, R.id.useraudit_disagree, "field 'mUserauditDisagree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.useraudit_remarks_et, "field 'mUserauditRemarksEt'");
    target.mUserauditRemarksEt = finder.castView(view, R.id.useraudit_remarks_et, "field 'mUserauditRemarksEt'");
  }

  @Override
  public void unbind(T target) {
    target.mUserAuditName = null;
    target.mUserAuditPhoneNum = null;
    target.mUserauditFromUserName = null;
    target.mUserauditAgreeNext = null;
    target.mUserauditDisagree = null;
    target.mUserauditRemarksEt = null;
  }
}
