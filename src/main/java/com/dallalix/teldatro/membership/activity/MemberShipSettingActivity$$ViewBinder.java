/*
 * Connects a MemberShipSettingActivity to its layout. bind looks up each view by resource id in
 * source, stores it in the matching field of the target, and gives most of them a click listener
 * that forwards to target.onViewClicked. unbind sets the same sixteen fields back to null. bind
 * must run before the activity touches any of these fields. Every listener calls the same method,
 * so onViewClicked has to tell the views apart by id.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

/**
 * Generic over T so one binder also serves subclasses of the activity. It writes the target's
 * package-visible fields directly, which is why it lives in the same package.
 */
public class MemberShipSettingActivity$$ViewBinder<T extends MemberShipSettingActivity> implements ViewBinder<T> {
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws instead of returning null when the id is absent from source. The
		// description string names the field and the method that depend on the view, so the
		// failure message points at the broken binding.
		view = finder.findRequiredView(source, R.id.membership_setting_bind_layout, "field 'membershipSettingBindLayout' and method 'onViewClicked'");
		// castView casts to the declared field type, which is LinearLayout here. If the cast
		// fails, the error names this field.
		target.membershipSettingBindLayout = finder.castView(view, R.id.membership_setting_bind_layout, "field 'membershipSettingBindLayout'");
		// The debouncing listener ignores further clicks until the main thread re-enables it, so a
		// rapid double tap reaches onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// The clicked view is passed through unchanged, and onViewClicked switches on
				// view.getId().
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_setting_create_layout, "field 'membershipSettingCreateLayout' and method 'onViewClicked'");
		target.membershipSettingCreateLayout = finder.castView(view, R.id.membership_setting_create_layout, "field 'membershipSettingCreateLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// The Switch is bound and listened to like the layouts. Its click arrives after the
		// toggle, so the target reads the new checked state.
		view = finder.findRequiredView(source, R.id.membership_setting_employee, "field 'membershipSettingEmployee' and method 'onViewClicked'");
		target.membershipSettingEmployee = finder.castView(view, R.id.membership_setting_employee, "field 'membershipSettingEmployee'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// Only a field is bound here, with no listener; the activity only shows or hides this row.
		view = finder.findRequiredView(source, R.id.membership_setting_is_employee_layout, "field 'membershipSettingIsEmployeeLayout'");
		target.membershipSettingIsEmployeeLayout = finder.castView(view, R.id.membership_setting_is_employee_layout, "field 'membershipSettingIsEmployeeLayout'");
		view = finder.findRequiredView(source, R.id.membership_setting_black_list, "field 'membershipSettingBlackList' and method 'onViewClicked'");
		target.membershipSettingBlackList = finder.castView(view, R.id.membership_setting_black_list, "field 'membershipSettingBlackList'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// Like the employee row container, this one is bound without a click listener.
		view = finder.findRequiredView(source, R.id.membership_setting_black_list_layout, "field 'membershipSettingBlackListLayout'");
		target.membershipSettingBlackListLayout = finder.castView(view, R.id.membership_setting_black_list_layout, "field 'membershipSettingBlackListLayout'");
		// This container and the "more" container also receive click listeners. onViewClicked has
		// no case for their ids, so their clicks end in its default branch.
		view = finder.findRequiredView(source, R.id.membership_setting_layout, "field 'membershipSettingLayout' and method 'onViewClicked'");
		target.membershipSettingLayout = finder.castView(view, R.id.membership_setting_layout, "field 'membershipSettingLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_file_layout, "field 'membershipMoreMembershipFileLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipFileLayout = finder.castView(view, R.id.membership_more_membership_file_layout, "field 'membershipMoreMembershipFileLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_track_layout, "field 'membershipMoreMembershipTrackLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipTrackLayout = finder.castView(view, R.id.membership_more_membership_track_layout, "field 'membershipMoreMembershipTrackLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_score_layout, "field 'membershipMoreMembershipScoreLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipScoreLayout = finder.castView(view, R.id.membership_more_membership_score_layout, "field 'membershipMoreMembershipScoreLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_operation_layout, "field 'membershipMoreMembershipOperationLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipOperationLayout = finder.castView(view, R.id.membership_more_membership_operation_layout, "field 'membershipMoreMembershipOperationLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_conversation_layout, "field 'membershipMoreMembershipConversationLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipConversationLayout = finder.castView(view, R.id.membership_more_membership_conversation_layout, "field 'membershipMoreMembershipConversationLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_attend_history_layout, "field 'membershipMoreMembershipAttendHistoryLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipAttendHistoryLayout = finder.castView(view, R.id.membership_more_membership_attend_history_layout, "field 'membershipMoreMembershipAttendHistoryLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_membership_attend_time_layout, "field 'membershipMoreMembershipAttendTimeLayout' and method 'onViewClicked'");
		target.membershipMoreMembershipAttendTimeLayout = finder.castView(view, R.id.membership_more_membership_attend_time_layout, "field 'membershipMoreMembershipAttendTimeLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_more_layout, "field 'membershipMoreLayout' and method 'onViewClicked'");
		target.membershipMoreLayout = finder.castView(view, R.id.membership_more_layout, "field 'membershipMoreLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// The field name mTagLayout does not follow the id's naming. The pairing is set only by
		// the id passed here.
		view = finder.findRequiredView(source, R.id.membership_setting_tag_layout, "field 'mTagLayout' and method 'onViewClicked'");
		target.mTagLayout = finder.castView(view, R.id.membership_setting_tag_layout, "field 'mTagLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared. The click listeners attached in bind stay on the views
		// themselves.
		target.membershipSettingBindLayout = null;
		target.membershipSettingCreateLayout = null;
		target.membershipSettingEmployee = null;
		target.membershipSettingIsEmployeeLayout = null;
		target.membershipSettingBlackList = null;
		target.membershipSettingBlackListLayout = null;
		target.membershipSettingLayout = null;
		target.membershipMoreMembershipFileLayout = null;
		target.membershipMoreMembershipTrackLayout = null;
		target.membershipMoreMembershipScoreLayout = null;
		target.membershipMoreMembershipOperationLayout = null;
		target.membershipMoreMembershipConversationLayout = null;
		target.membershipMoreMembershipAttendHistoryLayout = null;
		target.membershipMoreMembershipAttendTimeLayout = null;
		target.membershipMoreLayout = null;
		target.mTagLayout = null;
	}
}
