/*
 * Connects the password-recovery screen's layout views to the activity's fields and routes clicks
 * from five of them to its single onViewClicked handler. bind looks up each view by id in the
 * given source, casts it into the matching field and, for clickable views, attaches a debouncing
 * listener. unbind nulls the nine fields again so the activity no longer holds those views. bind
 * needs the layout already inflated, because findRequiredView throws when an id is absent.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so the error raised for a
    // missing view says which binding needed it.
    view = finder.findRequiredView(source, R.id.findpwd_btn, "field 'mFindPwd' and method 'onViewClicked'");
    target.mFindPwd = finder.castView(view, R.id.findpwd_btn, "field 'mFindPwd'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.findpwd_edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.findpwd_edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.findpwd_call, "field 'mCallBt' and method 'onViewClicked'");
    target.mCallBt = finder.castView(view, R.id.findpwd_call, "field 'mCallBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.findpwd_contact_edit, "field 'mContactEdit'");
    target.mContactEdit = finder.castView(view, R.id.findpwd_contact_edit, "field 'mContactEdit'");
    view = finder.findRequiredView(source, R.id.find_code_none_company, "field 'mNoneCompany'");
    target.mNoneCompany = finder.castView(view, R.id.find_code_none_company, "field 'mNoneCompany'");
    view = finder.findRequiredView(source, R.id.find_code_btn_query, "field 'mQueryBtn' and method 'onViewClicked'");
    target.mQueryBtn = finder.castView(view, R.id.find_code_btn_query, "field 'mQueryBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.find_passwd_manager_phone, "field 'mManagerPhone' and method 'onViewClicked'");
    target.mManagerPhone = finder.castView(view, R.id.find_passwd_manager_phone, "field 'mManagerPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.find_passwd_manager_name, "field 'mManagerName'");
    target.mManagerName = finder.castView(view, R.id.find_passwd_manager_name, "field 'mManagerName'");
    view = finder.findRequiredView(source, R.id.find_passwd_manager_layout, "field 'mManagerLayout'");
    target.mManagerLayout = finder.castView(view, R.id.find_passwd_manager_layout, "field 'mManagerLayout'");
    // This image is bound only for its click handler and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.find_code_find_image, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears each field that bind assigned; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mFindPwd = null;
    target.mEdit = null;
    target.mCallBt = null;
    target.mContactEdit = null;
    target.mNoneCompany = null;
    target.mQueryBtn = null;
    target.mManagerPhone = null;
    target.mManagerName = null;
    target.mManagerLayout = null;
  }
}
