/*
 * Binds AttendanceApplicationFootView's two SettingView fields to views by id. findRequiredView
 * fails, naming the quoted field, when an id is absent from source; castView then casts the view
 * to the field's type.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingView;

public class AttendanceApplicationFootView$$ViewBinder<T extends com.dallalix.teldatro.widgets.AttendanceApplicationFootView> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_my_apply, "field 'svMyApply'");
    target.svMyApply = finder.castView(view, R.id.sv_my_apply, "field 'svMyApply'");
    
    view = finder.findRequiredView(source, R.id.sv_i_need_to_apply_for_review, "field 'svINeedToApplyForReview'");
    target.svINeedToApplyForReview = finder.castView(view, R.id.sv_i_need_to_apply_for_review, "field 'svINeedToApplyForReview'");
    
  }

  @Override 
  public void unbind(T target) {
    // After unbind the fields are null until bind runs again.
    target.svMyApply = null;
    target.svINeedToApplyForReview = null;
  }

}
