/*
 * Wires the seven widget fields of MemberShipEmployeeActivity to views looked up by id in a
 * source, and clears them again. bind finds each id with findRequiredView and casts the view to
 * the field's type with castView. unbind nulls the same fields. The activity's click listeners and
 * callbacks read these fields, so bind has to run before they use them.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

public class MemberShipEmployeeActivity$$ViewBinder<T extends MemberShipEmployeeActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails for an id missing from the layout, and the quoted field name goes
		// into that error so the missing view can be traced to its field; the same view variable
		// is reused for each lookup.
		view = (View) finder.findRequiredView(source, R.id.membership_employee_root_layout, "field 'mRootView'");
		target.mRootView = finder.castView(view, R.id.membership_employee_root_layout, "field 'mRootView'");
		view = (View) finder.findRequiredView(source, R.id.membership_employee_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.membership_employee_name, "field 'mName'");
		view = (View) finder.findRequiredView(source, R.id.membership_employee_username, "field 'mUserName'");
		target.mUserName = finder.castView(view, R.id.membership_employee_username, "field 'mUserName'");
		view = (View) finder.findRequiredView(source, R.id.membership_employee_department_layout, "field 'mDeptLayout'");
		target.mDeptLayout = finder.castView(view, R.id.membership_employee_department_layout, "field 'mDeptLayout'");
		view = (View) finder.findRequiredView(source, R.id.membership_employee_selected_department, "field 'mSelectedDepartment'");
		target.mSelectedDepartment = finder.castView(view, R.id.membership_employee_selected_department, "field 'mSelectedDepartment'");
		view = (View) finder.findRequiredView(source, R.id.membership_employee_image, "field 'mImage'");
		target.mImage = finder.castView(view, R.id.membership_employee_image, "field 'mImage'");
		view = (View) finder.findRequiredView(source, R.id.membership_employee_submit, "field 'mSubmit'");
		target.mSubmit = finder.castView(view, R.id.membership_employee_submit, "field 'mSubmit'");
	}

	@Override
	public void unbind(T target) {
		// Nulls exactly the fields bind set, so the target keeps no references to its views after
		// unbinding.
		target.mRootView = null;
		target.mName = null;
		target.mUserName = null;
		target.mDeptLayout = null;
		target.mSelectedDepartment = null;
		target.mImage = null;
		target.mSubmit = null;
	}

}
