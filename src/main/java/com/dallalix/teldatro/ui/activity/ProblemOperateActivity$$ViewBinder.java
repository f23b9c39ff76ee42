/*
 * Binds the views of ProblemOperateActivity's layout to its fields and clears them again. bind
 * looks up nineteen view IDs in source through the Finder, casts each view to the field's declared
 * type and assigns it to target. unbind sets the same nineteen fields back to null. bind has to
 * run before the activity reads any of these fields, and after unbind every one of them is null.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.dallalix.teldatro.R;

public class ProblemOperateActivity$$ViewBinder<T extends ProblemOperateActivity> implements ViewBinder<T> {
	/**
	 * findRequiredView fails with an error that names the field from its description argument when
	 * the ID is missing from source, so a layout without one of these views stops binding instead
	 * of leaving a field null. castView converts the found view to the field's type, and the
	 * single view variable is reused for each lookup in turn.
	 */
	@Override public void bind(Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.problem_operate_date, "field 'mDate'");
		target.mDate = finder.castView(view, R.id.problem_operate_date, "field 'mDate'");
		view = finder.findRequiredView(source, R.id.problem_operate_shop_name, "field 'mShopName'");
		target.mShopName = finder.castView(view, R.id.problem_operate_shop_name, "field 'mShopName'");
		view = finder.findRequiredView(source, R.id.problem_operate_category_name, "field 'mCategoryName'");
		target.mCategoryName = finder.castView(view, R.id.problem_operate_category_name, "field 'mCategoryName'");
		view = finder.findRequiredView(source, R.id.problem_operate_category_detail_layout, "field 'mCategoryDetailLayout'");
		target.mCategoryDetailLayout = finder.castView(view, R.id.problem_operate_category_detail_layout, "field 'mCategoryDetailLayout'");
		view = finder.findRequiredView(source, R.id.problem_operate_category_detail, "field 'mCategoryDetail'");
		target.mCategoryDetail = finder.castView(view, R.id.problem_operate_category_detail, "field 'mCategoryDetail'");
		view = finder.findRequiredView(source, R.id.problem_operate_people_name, "field 'mOperateName'");
		target.mOperateName = finder.castView(view, R.id.problem_operate_people_name, "field 'mOperateName'");
		view = finder.findRequiredView(source, R.id.problem_operate_description, "field 'mDescription'");
		target.mDescription = finder.castView(view, R.id.problem_operate_description, "field 'mDescription'");
		view = finder.findRequiredView(source, R.id.problem_operate_remark_list, "field 'mListView'");
		target.mListView = finder.castView(view, R.id.problem_operate_remark_list, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.problem_operate_root_layout, "field 'mRelativeLayout'");
		target.mRelativeLayout = finder.castView(view, R.id.problem_operate_root_layout, "field 'mRelativeLayout'");
		view = finder.findRequiredView(source, R.id.problem_operate_add_remark_button, "field 'mAddRemark'");
		target.mAddRemark = finder.castView(view, R.id.problem_operate_add_remark_button, "field 'mAddRemark'");
		view = finder.findRequiredView(source, R.id.problem_operate_status_text, "field 'mStatus'");
		target.mStatus = finder.castView(view, R.id.problem_operate_status_text, "field 'mStatus'");
		view = finder.findRequiredView(source, R.id.problem_operate_commit_layout, "field 'mCommitLayout'");
		target.mCommitLayout = finder.castView(view, R.id.problem_operate_commit_layout, "field 'mCommitLayout'");
		view = finder.findRequiredView(source, R.id.problem_operate_group_btn, "field 'mGroupBtn'");
		target.mGroupBtn = finder.castView(view, R.id.problem_operate_group_btn, "field 'mGroupBtn'");
		view = finder.findRequiredView(source, R.id.problem_operate_bt_save, "field 'mSaveBtn'");
		target.mSaveBtn = finder.castView(view, R.id.problem_operate_bt_save, "field 'mSaveBtn'");
		view = finder.findRequiredView(source, R.id.problem_operate_bt_forwarding, "field 'mForwardBtn'");
		target.mForwardBtn = finder.castView(view, R.id.problem_operate_bt_forwarding, "field 'mForwardBtn'");
		// This ID is spelled problem_oprate_play_video in R, and it has to match both the layout
		// and the @Bind on mVideoBtn exactly.
		view = finder.findRequiredView(source, R.id.problem_oprate_play_video, "field 'mVideoBtn'");
		target.mVideoBtn = finder.castView(view, R.id.problem_oprate_play_video, "field 'mVideoBtn'");
		view = finder.findRequiredView(source, R.id.problem_operate_fromwhere, "field 'mFromWhereTv'");
		target.mFromWhereTv = finder.castView(view, R.id.problem_operate_fromwhere, "field 'mFromWhereTv'");
		view = finder.findRequiredView(source, R.id.problem_operate_sliderlayout, "field 'mPicturesSL'");
		target.mPicturesSL = finder.castView(view, R.id.problem_operate_sliderlayout, "field 'mPicturesSL'");
		view = finder.findRequiredView(source, R.id.problem_operate_nopicture, "field 'noPictureIv'");
		target.noPictureIv = finder.castView(view, R.id.problem_operate_nopicture, "field 'noPictureIv'");
	}

	/**
	 * Clears every field that bind set, so the activity no longer holds the views once unbound.
	 * Any access after this point sees null.
	 */
	@Override public void unbind(T target) {
		target.mDate = null;
		target.mShopName = null;
		target.mCategoryName = null;
		target.mCategoryDetailLayout = null;
		target.mCategoryDetail = null;
		target.mOperateName = null;
		target.mDescription = null;
		target.mListView = null;
		target.mRelativeLayout = null;
		target.mAddRemark = null;
		target.mStatus = null;
		target.mCommitLayout = null;
		target.mGroupBtn = null;
		target.mSaveBtn = null;
		target.mForwardBtn = null;
		target.mVideoBtn = null;
		target.mFromWhereTv = null;
		target.mPicturesSL = null;
		target.noPictureIv = null;
	}
}
