/*
 * Copies views from an inflated layout into the fields of an ApplicationContentHeadView and clears
 * them again, following ButterKnife's ViewBinder contract. bind looks up each of eleven required
 * ids through the Finder, casts the view to the field's declared type and assigns it. unbind sets
 * the same eleven fields back to null.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.settingview.SettingView;

/**
 * The bound on T lets this binder serve ApplicationContentHeadView or a subclass, because it only
 * touches fields declared on that class.
 */
public class ApplicationContentHeadView$$ViewBinder<T extends com.dallalix.teldatro.widgets.ApplicationContentHeadView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each pair of lines finds the view and then
    // casts it. The quoted field name goes into the error ButterKnife raises when the id is absent
    // or the cast fails.
    View view;
    view = finder.findRequiredView(source, R.id.sv_leave_address, "field 'svLeaveAddress'");
    target.svLeaveAddress = finder.castView(view, R.id.sv_leave_address, "field 'svLeaveAddress'");
    view = finder.findRequiredView(source, R.id.sv_leave_type, "field 'svLeaveType'");
    target.svLeaveType = finder.castView(view, R.id.sv_leave_type, "field 'svLeaveType'");
    view = finder.findRequiredView(source, R.id.sv_date, "field 'svDate'");
    target.svDate = finder.castView(view, R.id.sv_date, "field 'svDate'");
    view = finder.findRequiredView(source, R.id.ll_apply_des, "field 'llApplyDes'");
    target.llApplyDes = finder.castView(view, R.id.ll_apply_des, "field 'llApplyDes'");
    view = finder.findRequiredView(source, R.id.ll_apply_content, "field 'llApplyContent'");
    target.llApplyContent = finder.castView(view, R.id.ll_apply_content, "field 'llApplyContent'");
    view = finder.findRequiredView(source, R.id.ll_remain_time, "field 'llRemainTime'");
    target.llRemainTime = finder.castView(view, R.id.ll_remain_time, "field 'llRemainTime'");
    view = finder.findRequiredView(source, R.id.tv_remain_paid_leave_time, "field 'tvRemainPaidLeaveTime'");
    target.tvRemainPaidLeaveTime = finder.castView(view, R.id.tv_remain_paid_leave_time, "field 'tvRemainPaidLeaveTime'");
    view = finder.findRequiredView(source, R.id.tv_apply_paid_leave_time, "field 'tvApplyPaidLeaveTime'");
    target.tvApplyPaidLeaveTime = finder.castView(view, R.id.tv_apply_paid_leave_time, "field 'tvApplyPaidLeaveTime'");
    view = finder.findRequiredView(source, R.id.sedt_apply_des, "field 'sedtApplyDes'");
    target.sedtApplyDes = finder.castView(view, R.id.sedt_apply_des, "field 'sedtApplyDes'");
    view = finder.findRequiredView(source, R.id.sedt_apply_content, "field 'sedtApplyContent'");
    target.sedtApplyContent = finder.castView(view, R.id.sedt_apply_content, "field 'sedtApplyContent'");
    view = finder.findRequiredView(source, R.id.tv_getting, "field 'tvGetting'");
    target.tvGetting = finder.castView(view, R.id.tv_getting, "field 'tvGetting'");
  }

  /**
   * Clearing the fields drops the target's references to the views. bind must run again before any
   * of these fields are read.
   */
  @Override
  public void unbind(T target) {
    target.svLeaveAddress = null;
    target.svLeaveType = null;
    target.svDate = null;
    target.llApplyDes = null;
    target.llApplyContent = null;
    target.llRemainTime = null;
    target.tvRemainPaidLeaveTime = null;
    target.tvApplyPaidLeaveTime = null;
    target.sedtApplyDes = null;
    target.sedtApplyContent = null;
    target.tvGetting = null;
  }
}
