/*
 * Connects the statistics screen's view fields to the views in its layout, and later releases
 * them. bind runs for all 21 fields in turn, first finding the view by its resource id and then
 * casting it to the type of the target field. unbind sets the same 21 fields back to null. The
 * fields must be bound before the screen's own setup touches them, and they must not be used after
 * unbind.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * The generic bound means this binder also works for subclasses of the statistics screen, because
 * it only writes the named package-visible fields of the target.
 */
public class MemberShipEventStatisticActivity$$ViewBinder<T extends MemberShipEventStatisticActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The one local variable is reused for every lookup, and each value is used only by the
        // cast that follows it.
        View view;
        // A required lookup does not leave the field null when the id is missing from the layout.
        // It fails with an error that names the field, so a layout edit that drops one of these
        // ids breaks screen start-up.
        view = finder.findRequiredView(source, R.id.membership_event_attend, "field 'mAttend'");
        // The cast target comes from the field's declared type, TickerView in this case. If the
        // layout puts a different view class under this id, binding fails here and names the
        // field.
        target.mAttend = finder.castView(view, R.id.membership_event_attend, "field 'mAttend'");
        view = finder.findRequiredView(source, R.id.membership_event_register, "field 'mRegister'");
        target.mRegister = finder.castView(view, R.id.membership_event_register, "field 'mRegister'");
        view = finder.findRequiredView(source, R.id.membership_event_coupon_grant, "field 'mGrant'");
        target.mGrant = finder.castView(view, R.id.membership_event_coupon_grant, "field 'mGrant'");
        view = finder.findRequiredView(source, R.id.membership_event_coupon_used, "field 'mUsed'");
        target.mUsed = finder.castView(view, R.id.membership_event_coupon_used, "field 'mUsed'");
        view = finder.findRequiredView(source, R.id.membership_event_coupon_rate, "field 'mRate'");
        target.mRate = finder.castView(view, R.id.membership_event_coupon_rate, "field 'mRate'");
        view = finder.findRequiredView(source, R.id.membership_event_order_total, "field 'mTotal'");
        target.mTotal = finder.castView(view, R.id.membership_event_order_total, "field 'mTotal'");
        view = finder.findRequiredView(source, R.id.membership_event_order_paid, "field 'mPaid'");
        target.mPaid = finder.castView(view, R.id.membership_event_order_paid, "field 'mPaid'");
        view = finder.findRequiredView(source, R.id.membership_event_order_discount, "field 'mDiscount'");
        target.mDiscount = finder.castView(view, R.id.membership_event_order_discount, "field 'mDiscount'");
        view = finder.findRequiredView(source, R.id.membership_event_chart_layout, "field 'mChartLayout'");
        target.mChartLayout = finder.castView(view, R.id.membership_event_chart_layout, "field 'mChartLayout'");
        view = finder.findRequiredView(source, R.id.membership_event_drawer_root, "field 'mDrawerRoot'");
        target.mDrawerRoot = finder.castView(view, R.id.membership_event_drawer_root, "field 'mDrawerRoot'");
        view = finder.findRequiredView(source, R.id.membership_event_activity_name, "field 'mActivityName'");
        target.mActivityName = finder.castView(view, R.id.membership_event_activity_name, "field 'mActivityName'");
        view = finder.findRequiredView(source, R.id.membership_event_attend_department, "field 'mAttendDepartment'");
        target.mAttendDepartment = finder.castView(view, R.id.membership_event_attend_department, "field 'mAttendDepartment'");
        view = finder.findRequiredView(source, R.id.membership_event_list_start_date, "field 'mStartDate'");
        target.mStartDate = finder.castView(view, R.id.membership_event_list_start_date, "field 'mStartDate'");
        view = finder.findRequiredView(source, R.id.membership_event_list_end_date, "field 'mEndDate'");
        target.mEndDate = finder.castView(view, R.id.membership_event_list_end_date, "field 'mEndDate'");
        view = finder.findRequiredView(source, R.id.membership_event_attend_department_delete, "field 'mDeptDelete'");
        target.mDeptDelete = finder.castView(view, R.id.membership_event_attend_department_delete, "field 'mDeptDelete'");
        view = finder.findRequiredView(source, R.id.membership_event_start_date_delete, "field 'mStartDelete'");
        target.mStartDelete = finder.castView(view, R.id.membership_event_start_date_delete, "field 'mStartDelete'");
        view = finder.findRequiredView(source, R.id.membership_event_end_date_delete, "field 'mEndDelete'");
        target.mEndDelete = finder.castView(view, R.id.membership_event_end_date_delete, "field 'mEndDelete'");
        view = finder.findRequiredView(source, R.id.membership_event_sort_reset, "field 'mReset'");
        target.mReset = finder.castView(view, R.id.membership_event_sort_reset, "field 'mReset'");
        view = finder.findRequiredView(source, R.id.membership_event_sort_submit, "field 'mSubmit'");
        target.mSubmit = finder.castView(view, R.id.membership_event_sort_submit, "field 'mSubmit'");
        view = finder.findRequiredView(source, R.id.membership_event_attend_dept_layout, "field 'mAttendDeptLayout'");
        target.mAttendDeptLayout = finder.castView(view, R.id.membership_event_attend_dept_layout, "field 'mAttendDeptLayout'");
        view = finder.findRequiredView(source, R.id.membership_event_activity_layout, "field 'mEventLayout'");
        target.mEventLayout = finder.castView(view, R.id.membership_event_activity_layout, "field 'mEventLayout'");
    }

    /**
     * Every field assigned in bind is cleared here to drop references to the view tree. When a
     * bound field is added or removed, bind and unbind must be changed together.
     */
    @Override
    public void unbind(T target) {
        target.mAttend = null;
        target.mRegister = null;
        target.mGrant = null;
        target.mUsed = null;
        target.mRate = null;
        target.mTotal = null;
        target.mPaid = null;
        target.mDiscount = null;
        target.mChartLayout = null;
        target.mDrawerRoot = null;
        target.mActivityName = null;
        target.mAttendDepartment = null;
        target.mStartDate = null;
        target.mEndDate = null;
        target.mDeptDelete = null;
        target.mStartDelete = null;
        target.mEndDelete = null;
        target.mReset = null;
        target.mSubmit = null;
        target.mAttendDeptLayout = null;
        target.mEventLayout = null;
    }
}
