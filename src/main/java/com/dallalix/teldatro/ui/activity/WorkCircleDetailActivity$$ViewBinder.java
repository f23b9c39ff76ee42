/*
 * Connects each view field of WorkCircleDetailActivity to its view in the inflated layout, and
 * later clears those fields. bind looks up every id through the Finder and casts the result to the
 * field's declared type. unbind sets the same thirty fields back to null so the activity no longer
 * holds the views. bind must run before the activity reads any of these fields, and after unbind
 * every one of them is null again.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleDetailActivity$$ViewBinder<T extends WorkCircleDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the Finder searches. The quoted "field '…'" string only names the field in
   * the error raised when an id is missing from the layout or the view cannot be cast to the
   * field's type, so one absent id stops the whole bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView demands a non-null view for the id, then
    // castView converts it to the type declared on the activity field, such as TextView for
    // mFavorList.
    view = finder.findRequiredView(source, R.id.handover_detail_favor_list, "field 'mFavorList'");
    target.mFavorList = finder.castView(view, R.id.handover_detail_favor_list, "field 'mFavorList'");
    view = finder.findRequiredView(source, R.id.handover_detail_favor_number, "field 'mFavorNumber'");
    target.mFavorNumber = finder.castView(view, R.id.handover_detail_favor_number, "field 'mFavorNumber'");
    view = finder.findRequiredView(source, R.id.handover_detail_module_layout, "field 'mModuleLayout'");
    target.mModuleLayout = finder.castView(view, R.id.handover_detail_module_layout, "field 'mModuleLayout'");
    view = finder.findRequiredView(source, R.id.handover_detail_read_complete_progress, "field 'mReadProgress'");
    target.mReadProgress = finder.castView(view, R.id.handover_detail_read_complete_progress, "field 'mReadProgress'");
    view = finder.findRequiredView(source, R.id.handover_detail_read_complete_status, "field 'mReadStatus'");
    target.mReadStatus = finder.castView(view, R.id.handover_detail_read_complete_status, "field 'mReadStatus'");
    view = finder.findRequiredView(source, R.id.handover_detail_icon_hide, "field 'mHide'");
    target.mHide = finder.castView(view, R.id.handover_detail_icon_hide, "field 'mHide'");
    // mDivider is declared as a plain View, so the found view is assigned directly with no cast
    // step.
    view = finder.findRequiredView(source, R.id.handover_detail_divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.handover_detail_comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.handover_detail_comment_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.handover_comment_icon, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.handover_comment_icon, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.handover_detail_attachment_layout, "field 'mAttachmentLayout'");
    target.mAttachmentLayout = finder.castView(view, R.id.handover_detail_attachment_layout, "field 'mAttachmentLayout'");
    view = finder.findRequiredView(source, R.id.handover_detail_modulename, "field 'mModuleName'");
    target.mModuleName = finder.castView(view, R.id.handover_detail_modulename, "field 'mModuleName'");
    view = finder.findRequiredView(source, R.id.handover_detail_one_image_only, "field 'mOnlyImage'");
    target.mOnlyImage = finder.castView(view, R.id.handover_detail_one_image_only, "field 'mOnlyImage'");
    view = finder.findRequiredView(source, R.id.handover_detail_ninegridlayout, "field 'mNineGridLayout'");
    target.mNineGridLayout = finder.castView(view, R.id.handover_detail_ninegridlayout, "field 'mNineGridLayout'");
    view = finder.findRequiredView(source, R.id.handover_detail_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.handover_detail_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.handover_detail_create_time, "field 'mCreatedTime'");
    target.mCreatedTime = finder.castView(view, R.id.handover_detail_create_time, "field 'mCreatedTime'");
    view = finder.findRequiredView(source, R.id.handover_detail_username, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.handover_detail_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.handover_detail_user_image_text, "field 'mUserImageText'");
    target.mUserImageText = finder.castView(view, R.id.handover_detail_user_image_text, "field 'mUserImageText'");
    view = finder.findRequiredView(source, R.id.handover_detail_user_image, "field 'mUserImage'");
    target.mUserImage = finder.castView(view, R.id.handover_detail_user_image, "field 'mUserImage'");
    view = finder.findRequiredView(source, R.id.handover_comment_number, "field 'mCommentNumber'");
    target.mCommentNumber = finder.castView(view, R.id.handover_comment_number, "field 'mCommentNumber'");
    view = finder.findRequiredView(source, R.id.handover_detail_subitem_layout, "field 'mSubItemLayout'");
    target.mSubItemLayout = finder.castView(view, R.id.handover_detail_subitem_layout, "field 'mSubItemLayout'");
    view = finder.findRequiredView(source, R.id.handover_deptname, "field 'mDeptName'");
    target.mDeptName = finder.castView(view, R.id.handover_deptname, "field 'mDeptName'");
    view = finder.findRequiredView(source, R.id.handover_detail_bottom_info_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.handover_detail_bottom_info_layout, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.handover_detail_favour, "field 'mFavor'");
    target.mFavor = finder.castView(view, R.id.handover_detail_favour, "field 'mFavor'");
    view = finder.findRequiredView(source, R.id.handover_detail_at_me_read, "field 'mAtMeRead'");
    target.mAtMeRead = finder.castView(view, R.id.handover_detail_at_me_read, "field 'mAtMeRead'");
    // The id is spelled handover_detial_comment_bottom_layout here, and it must match the layout
    // and the activity's @Bind exactly as written or the lookup fails.
    view = finder.findRequiredView(source, R.id.handover_detial_comment_bottom_layout, "field 'mCommentBottomLayout'");
    target.mCommentBottomLayout = finder.castView(view, R.id.handover_detial_comment_bottom_layout, "field 'mCommentBottomLayout'");
    view = finder.findRequiredView(source, R.id.handover_detail_favor_layout, "field 'mFavorLayout'");
    target.mFavorLayout = finder.castView(view, R.id.handover_detail_favor_layout, "field 'mFavorLayout'");
    view = finder.findRequiredView(source, R.id.handover_detail_user_image_layout, "field 'mUserImageLayout'");
    target.mUserImageLayout = finder.castView(view, R.id.handover_detail_user_image_layout, "field 'mUserImageLayout'");
    view = finder.findRequiredView(source, R.id.handover_view_icon, "field 'mViewIcon'");
    target.mViewIcon = finder.castView(view, R.id.handover_view_icon, "field 'mViewIcon'");
    // mView (TextView) and mViewLayout (LinearLayout) are separate fields with separate ids, so
    // each needs its own lookup and cast.
    view = finder.findRequiredView(source, R.id.handover_view, "field 'mView'");
    target.mView = finder.castView(view, R.id.handover_view, "field 'mView'");
    view = finder.findRequiredView(source, R.id.handover_view_layout, "field 'mViewLayout'");
    target.mViewLayout = finder.castView(view, R.id.handover_view_layout, "field 'mViewLayout'");
  }

  /**
   * Nulls the same thirty fields that bind set, in a different order. Each assignment is
   * independent, so the order has no effect. Any handler that still runs after this sees null for
   * every one of these views.
   */
  @Override public void unbind(T target) {
    target.mFavorList = null;
    target.mFavorNumber = null;
    target.mModuleLayout = null;
    target.mReadProgress = null;
    target.mReadStatus = null;
    target.mHide = null;
    target.mDivider = null;
    target.mCommentLayout = null;
    target.mComment = null;
    target.mAttachmentLayout = null;
    target.mModuleName = null;
    target.mOnlyImage = null;
    target.mNineGridLayout = null;
    target.mContent = null;
    target.mCreatedTime = null;
    target.mUserName = null;
    target.mUserImageText = null;
    target.mUserImage = null;
    target.mCommentNumber = null;
    target.mSubItemLayout = null;
    target.mDeptName = null;
    target.mBottomLayout = null;
    target.mFavor = null;
    target.mAtMeRead = null;
    target.mCommentBottomLayout = null;
    target.mFavorLayout = null;
    target.mUserImageLayout = null;
    target.mViewIcon = null;
    target.mView = null;
    target.mViewLayout = null;
  }
}
