/*
 * Connects MemberShipProfileActivity's widget fields to the views in its layout, and detaches them
 * again. bind looks up each view by resource id, casts it to the field's declared type and stores
 * it on the target. For the male and female boxes and the birth and level rows, it also installs a
 * click listener that forwards the clicked view to target.onViewClicked. unbind clears the same
 * twelve fields, so bind must run before the fields are read and unbind only once the views are no
 * longer used.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;

/**
 * T is bounded by the activity so the binder can write its package-visible fields directly; each
 * field's declared type decides what castView converts the found view to.
 */
public class MemberShipProfileActivity$$ViewBinder<T extends MemberShipProfileActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, and each listener is attached to the view found
		// just before it, so a lookup and its listener must stay together.
		View view;
		// findRequiredView fails with the quoted description if the layout lacks the id, so every
		// view listed here must exist in the activity's layout.
		view = finder.findRequiredView(source, R.id.membership_profile_user_image, "field 'membershipProfileUserImage'");
		target.membershipProfileUserImage = finder.castView(view, R.id.membership_profile_user_image, "field 'membershipProfileUserImage'");
		view = finder.findRequiredView(source, R.id.membership_profile_name, "field 'membershipProfileName'");
		target.membershipProfileName = finder.castView(view, R.id.membership_profile_name, "field 'membershipProfileName'");
		view = finder.findRequiredView(source, R.id.membership_profile_name_layout, "field 'membershipProfileNameLayout'");
		target.membershipProfileNameLayout = finder.castView(view, R.id.membership_profile_name_layout, "field 'membershipProfileNameLayout'");
		// The description names both the field and the handler because this view feeds both.
		view = finder.findRequiredView(source, R.id.membership_profile_male, "field 'membershipProfileMale' and method 'onViewClicked'");
		target.membershipProfileMale = finder.castView(view, R.id.membership_profile_male, "field 'membershipProfileMale'");
		// DebouncingOnClickListener passes on one click and ignores further clicks until it
		// re-enables itself on the main thread, so rapid repeated taps reach onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_profile_female, "field 'membershipProfileFemale' and method 'onViewClicked'");
		target.membershipProfileFemale = finder.castView(view, R.id.membership_profile_female, "field 'membershipProfileFemale'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_create_gender_layout, "field 'membershipCreateGenderLayout'");
		target.membershipCreateGenderLayout = finder.castView(view, R.id.membership_create_gender_layout, "field 'membershipCreateGenderLayout'");
		view = finder.findRequiredView(source, R.id.membership_profile_mobile, "field 'membershipProfileMobile'");
		target.membershipProfileMobile = finder.castView(view, R.id.membership_profile_mobile, "field 'membershipProfileMobile'");
		view = finder.findRequiredView(source, R.id.membership_profile_mobile_layout, "field 'membershipProfileMobileLayout'");
		target.membershipProfileMobileLayout = finder.castView(view, R.id.membership_profile_mobile_layout, "field 'membershipProfileMobileLayout'");
		view = finder.findRequiredView(source, R.id.membership_profile_birth, "field 'membershipProfileBirth'");
		target.membershipProfileBirth = finder.castView(view, R.id.membership_profile_birth, "field 'membershipProfileBirth'");
		view = finder.findRequiredView(source, R.id.membership_profile_birth_layout, "field 'membershipProfileBirthLayout' and method 'onViewClicked'");
		target.membershipProfileBirthLayout = finder.castView(view, R.id.membership_profile_birth_layout, "field 'membershipProfileBirthLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.membership_profile_level, "field 'membershipProfileLevel'");
		target.membershipProfileLevel = finder.castView(view, R.id.membership_profile_level, "field 'membershipProfileLevel'");
		// This row is made clickable, though onViewClicked only acts on the birth row.
		view = finder.findRequiredView(source, R.id.membershipprofile_level_layout, "field 'membershipprofileLevelLayout' and method 'onViewClicked'");
		target.membershipprofileLevelLayout = finder.castView(view, R.id.membershipprofile_level_layout, "field 'membershipprofileLevelLayout'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {

				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Clearing the references lets the views be released while the activity object lives on;
		// any of these fields read after this point is null.
		target.membershipProfileUserImage = null;
		target.membershipProfileName = null;
		target.membershipProfileNameLayout = null;
		target.membershipProfileMale = null;
		target.membershipProfileFemale = null;
		target.membershipCreateGenderLayout = null;
		target.membershipProfileMobile = null;
		target.membershipProfileMobileLayout = null;
		target.membershipProfileBirth = null;
		target.membershipProfileBirthLayout = null;
		target.membershipProfileLevel = null;
		target.membershipprofileLevelLayout = null;
	}
}
