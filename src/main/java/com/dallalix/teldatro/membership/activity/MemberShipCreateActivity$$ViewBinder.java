/*
 * Connects each view field of the member-creation activity to its view in the layout. bind looks
 * up twenty ids in the source and casts each found view to its field's type. unbind sets the same
 * twenty fields back to null. Code in the activity can use these fields only after bind has run,
 * and they are null again once unbind runs.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * Typed on T, so any subclass of MemberShipCreateActivity can reuse this binder, since it only
 * needs these package-visible fields.
 */
public class MemberShipCreateActivity$$ViewBinder<T extends MemberShipCreateActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.membership_create_user_image, "field 'mUserImage'");
		target.mUserImage = finder.castView(view, R.id.membership_create_user_image, "field 'mUserImage'");
		view = finder.findRequiredView(source, R.id.membership_create_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.membership_create_name, "field 'mName'");
		view = finder.findRequiredView(source, R.id.membership_create_male, "field 'mMale'");
		target.mMale = finder.castView(view, R.id.membership_create_male, "field 'mMale'");
		view = finder.findRequiredView(source, R.id.membership_create_female, "field 'mFemale'");
		target.mFemale = finder.castView(view, R.id.membership_create_female, "field 'mFemale'");
		view = finder.findRequiredView(source, R.id.membership_create_yes, "field 'mYes'");
		target.mYes = finder.castView(view, R.id.membership_create_yes, "field 'mYes'");
		view = finder.findRequiredView(source, R.id.membership_create_no, "field 'mNo'");
		target.mNo = finder.castView(view, R.id.membership_create_no, "field 'mNo'");
		view = finder.findRequiredView(source, R.id.membership_create_mobile, "field 'mMobile'");
		target.mMobile = finder.castView(view, R.id.membership_create_mobile, "field 'mMobile'");
		view = finder.findRequiredView(source, R.id.membership_create_birth, "field 'mBirth'");
		target.mBirth = finder.castView(view, R.id.membership_create_birth, "field 'mBirth'");
		view = finder.findRequiredView(source, R.id.membership_create_mail, "field 'mMail'");
		target.mMail = finder.castView(view, R.id.membership_create_mail, "field 'mMail'");
		view = finder.findRequiredView(source, R.id.membership_create_address, "field 'mAddress'");
		target.mAddress = finder.castView(view, R.id.membership_create_address, "field 'mAddress'");
		view = finder.findRequiredView(source, R.id.membership_create_id, "field 'mId'");
		target.mId = finder.castView(view, R.id.membership_create_id, "field 'mId'");
		view = finder.findRequiredView(source, R.id.membership_create_education, "field 'mEducation'");
		target.mEducation = finder.castView(view, R.id.membership_create_education, "field 'mEducation'");
		view = finder.findRequiredView(source, R.id.membership_create_income, "field 'mIncome'");
		target.mIncome = finder.castView(view, R.id.membership_create_income, "field 'mIncome'");
		view = finder.findRequiredView(source, R.id.membership_create_level, "field 'mLevel'");
		target.mLevel = finder.castView(view, R.id.membership_create_level, "field 'mLevel'");
		view = finder.findRequiredView(source, R.id.membership_create_tag, "field 'mTag'");
		target.mTag = finder.castView(view, R.id.membership_create_tag, "field 'mTag'");
		view = finder.findRequiredView(source, R.id.membership_create_submit, "field 'mSubmit'");
		target.mSubmit = finder.castView(view, R.id.membership_create_submit, "field 'mSubmit'");
		// The root, the level layout and the tag layout are bound like the inputs. The activity
		// later changes their visibility or click handling, so they must also exist in the layout.
		view = finder.findRequiredView(source, R.id.membership_create_root, "field 'mRootView'");
		target.mRootView = finder.castView(view, R.id.membership_create_root, "field 'mRootView'");
		view = finder.findRequiredView(source, R.id.membership_create_level_layout, "field 'mLevelLayout'");
		target.mLevelLayout = finder.castView(view, R.id.membership_create_level_layout, "field 'mLevelLayout'");
		view = finder.findRequiredView(source, R.id.membership_create_tag_layout, "field 'mTagLayout'");
		target.mTagLayout = finder.castView(view, R.id.membership_create_tag_layout, "field 'mTagLayout'");
		view = finder.findRequiredView(source, R.id.membership_create_id_image, "field 'mIdImage'");
		target.mIdImage = finder.castView(view, R.id.membership_create_id_image, "field 'mIdImage'");
	}

	@Override
	public void unbind(T target) {
		target.mUserImage = null;
		target.mName = null;
		target.mMale = null;
		target.mFemale = null;
		target.mYes = null;
		target.mNo = null;
		target.mMobile = null;
		target.mBirth = null;
		target.mMail = null;
		target.mAddress = null;
		target.mId = null;
		target.mEducation = null;
		target.mIncome = null;
		target.mLevel = null;
		target.mTag = null;
		target.mSubmit = null;
		target.mRootView = null;
		target.mLevelLayout = null;
		target.mTagLayout = null;
		target.mIdImage = null;
	}
}
