/*
 * Connects the view fields of MemberShipDetailActivity to the views of its inflated layout, and
 * later releases them. bind finds each of the 28 fields' views by resource id in source through
 * the ButterKnife Finder, casts it to the field's declared type and stores it on target. unbind
 * sets the same 28 fields back to null. The activity's listeners, handlers and load callbacks read
 * these fields directly, so bind has to run before any of them touches a view, and after unbind
 * every field is null again.
 */
package com.dallalix.teldatro.membership.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;
import com.dallalix.teldatro.R;

/**
 * The type parameter lets bind and unbind write the activity's package-private view fields without
 * casts; the binder must sit in the activity's package for that access to compile.
 */
public class MemberShipDetailActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipDetailActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup; it only carries each view from the find step to
		// the cast step.
		View view;
		view = finder.findRequiredView(source, R.id.membership_detail_attend_layout, "field 'mAttendLayout'");
		target.mAttendLayout = finder.castView(view, R.id.membership_detail_attend_layout, "field 'mAttendLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_customer_image, "field 'mUserImage'");
		target.mUserImage = finder.castView(view, R.id.membership_detail_customer_image, "field 'mUserImage'");
		view = finder.findRequiredView(source, R.id.membership_detail_call, "field 'mCall'");
		target.mCall = finder.castView(view, R.id.membership_detail_call, "field 'mCall'");
		view = finder.findRequiredView(source, R.id.membership_detail_sms, "field 'mSMS'");
		target.mSMS = finder.castView(view, R.id.membership_detail_sms, "field 'mSMS'");
		view = finder.findRequiredView(source, R.id.membership_detail_name_layout, "field 'mNameLayout'");
		target.mNameLayout = finder.castView(view, R.id.membership_detail_name_layout, "field 'mNameLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_rate_layout, "field 'mConsumeRateLayout'");
		target.mConsumeRateLayout = finder.castView(view, R.id.membership_detail_consume_rate_layout, "field 'mConsumeRateLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_average_layout, "field 'mConsumeAverageLayout'");
		target.mConsumeAverageLayout = finder.castView(view, R.id.membership_detail_consume_average_layout, "field 'mConsumeAverageLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_total_layout, "field 'mConsumeTotalLayout'");
		target.mConsumeTotalLayout = finder.castView(view, R.id.membership_detail_consume_total_layout, "field 'mConsumeTotalLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_non_member_layout, "field 'mNonMemberLayout'");
		target.mNonMemberLayout = finder.castView(view, R.id.membership_detail_non_member_layout, "field 'mNonMemberLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.membership_detail_name, "field 'mName'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_rate, "field 'mConsumeRate'");
		target.mConsumeRate = finder.castView(view, R.id.membership_detail_consume_rate, "field 'mConsumeRate'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_average, "field 'mConsumeAverage'");
		target.mConsumeAverage = finder.castView(view, R.id.membership_detail_consume_average, "field 'mConsumeAverage'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_total, "field 'mConsumeTotal'");
		target.mConsumeTotal = finder.castView(view, R.id.membership_detail_consume_total, "field 'mConsumeTotal'");
		view = finder.findRequiredView(source, R.id.membership_detail_non_member, "field 'mNonMember'");
		target.mNonMember = finder.castView(view, R.id.membership_detail_non_member, "field 'mNonMember'");
		// This id has no "detail" part, unlike most ids above it, so copy the id from the
		// activity's @Bind annotation rather than guessing it from the field name.
		view = finder.findRequiredView(source, R.id.membership_member_layout, "field 'mMemberLayout'");
		target.mMemberLayout = finder.castView(view, R.id.membership_member_layout, "field 'mMemberLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_chart, "field 'mBarChart'");
		target.mBarChart = finder.castView(view, R.id.membership_detail_chart, "field 'mBarChart'");
		view = finder.findRequiredView(source, R.id.membership_detail_chart_title, "field 'mChartTitle'");
		target.mChartTitle = finder.castView(view, R.id.membership_detail_chart_title, "field 'mChartTitle'");
		view = finder.findRequiredView(source, R.id.membership_detail_chart_layout, "field 'mChartLayout'");
		target.mChartLayout = finder.castView(view, R.id.membership_detail_chart_layout, "field 'mChartLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_consume_layout, "field 'mConsumeLayout'");
		target.mConsumeLayout = finder.castView(view, R.id.membership_detail_consume_layout, "field 'mConsumeLayout'");
		// The RecyclerView's id ends in "time" and does not follow the field name. The activity's
		// onHandleMessage sets a grid layout manager and an adapter on this field.
		view = finder.findRequiredView(source, R.id.membership_detail_time, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.membership_detail_time, "field 'mRecyclerView'");
		view = finder.findRequiredView(source, R.id.membership_detail_history_layout, "field 'mHistoryLayout'");
		target.mHistoryLayout = finder.castView(view, R.id.membership_detail_history_layout, "field 'mHistoryLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_contact_layout, "field 'mContactLayout'");
		target.mContactLayout = finder.castView(view, R.id.membership_detail_contact_layout, "field 'mContactLayout'");
		// Like membership_member_layout, this id has no "detail" part; check the @Bind value
		// before renaming either side.
		view = finder.findRequiredView(source, R.id.membership_employee_layout, "field 'mEmployeeLayout'");
		target.mEmployeeLayout = finder.castView(view, R.id.membership_employee_layout, "field 'mEmployeeLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_employee_recept, "field 'mEmployeeRecept'");
		target.mEmployeeRecept = finder.castView(view, R.id.membership_detail_employee_recept, "field 'mEmployeeRecept'");
		view = finder.findRequiredView(source, R.id.membership_detail_employee_name, "field 'mEmployeeName'");
		target.mEmployeeName = finder.castView(view, R.id.membership_detail_employee_name, "field 'mEmployeeName'");
		view = finder.findRequiredView(source, R.id.membership_regular_attend, "field 'mRegularAttend'");
		target.mRegularAttend = finder.castView(view, R.id.membership_regular_attend, "field 'mRegularAttend'");
		// The field name mRuglarLayout is spelled as it stands in the activity, so the name in the
		// text and the assignment must match that spelling.
		view = finder.findRequiredView(source, R.id.membership_regular_layout, "field 'mRuglarLayout'");
		target.mRuglarLayout = finder.castView(view, R.id.membership_regular_layout, "field 'mRuglarLayout'");
		view = finder.findRequiredView(source, R.id.membership_detail_employee_feedback, "field 'mFeedback'");
		target.mFeedback = finder.castView(view, R.id.membership_detail_employee_feedback, "field 'mFeedback'");
	}

	/**
	 * Clears exactly the fields that bind set, in the same order, so a binder that gains a field
	 * needs both methods changed. It does not remove listeners set on those views.
	 */
	@Override
	public void unbind(T target) {
		target.mAttendLayout = null;
		target.mUserImage = null;
		target.mCall = null;
		target.mSMS = null;
		target.mNameLayout = null;
		target.mConsumeRateLayout = null;
		target.mConsumeAverageLayout = null;
		target.mConsumeTotalLayout = null;
		target.mNonMemberLayout = null;
		target.mName = null;
		target.mConsumeRate = null;
		target.mConsumeAverage = null;
		target.mConsumeTotal = null;
		target.mNonMember = null;
		target.mMemberLayout = null;
		target.mBarChart = null;
		target.mChartTitle = null;
		target.mChartLayout = null;
		target.mConsumeLayout = null;
		target.mRecyclerView = null;
		target.mHistoryLayout = null;
		target.mContactLayout = null;
		target.mEmployeeLayout = null;
		target.mEmployeeRecept = null;
		target.mEmployeeName = null;
		target.mRegularAttend = null;
		target.mRuglarLayout = null;
		target.mFeedback = null;
	}

}
