/*
 * Fills a holder's view fields for one handover-book row from its inflated layout, and clears
 * those fields again. ButterKnife calls bind when a holder is created with its item view, and
 * unbind when the binding is released. The holder type is the only state involved: bind writes its
 * 35 view fields and unbind resets the same 35 fields to null. Each field is found by resource id
 * and then cast to its declared widget type, so the layout and the holder's field types must
 * agree.
 */
package com.dallalix.teldatro.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.WorkCircle.CustomImageView;
import com.dallalix.teldatro.widgets.WorkCircle.NineGridlayout;
import com.teldatro.framework.progressbar.DonutProgress;

/**
 * The type parameter lets the same binder fill the HandoverBookHolder or any subclass of it,
 * because only the inherited fields are touched.
 */
public class WorkCircleAdapter$HandoverBookHolder$$ViewBinder<T extends WorkCircleAdapter.HandoverBookHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is needed only until it is cast and
    // stored.
    View view;
    view = finder.findRequiredView(source, R.id.handover_task_progress_layout, "field 'mTaskProgressLayout'");
    target.mTaskProgressLayout = (LinearLayout) finder.castView(view, R.id.handover_task_progress_layout, "field 'mTaskProgressLayout'");
    view = finder.findRequiredView(source, R.id.handover_confirm_read, "field 'mConfirmRead'");
    target.mConfirmRead = (Button) finder.castView(view, R.id.handover_confirm_read, "field 'mConfirmRead'");
    view = finder.findRequiredView(source, R.id.handover_content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.handover_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.handover_create_time, "field 'mCreatedTime'");
    target.mCreatedTime = (TextView) finder.castView(view, R.id.handover_create_time, "field 'mCreatedTime'");
    view = finder.findRequiredView(source, R.id.handover_user_image, "field 'mUserImage'");
    target.mUserImage = (ImageView) finder.castView(view, R.id.handover_user_image, "field 'mUserImage'");
    view = finder.findRequiredView(source, R.id.handover_username, "field 'mUserName'");
    target.mUserName = (TextView) finder.castView(view, R.id.handover_username, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.handover_user_image_text, "field 'mUserImageText'");
    target.mUserImageText = (CircleTextView) finder.castView(view, R.id.handover_user_image_text, "field 'mUserImageText'");
    // The nine-grid and single-image views are both required here, even though the adapter shows
    // at most one of them per row; a layout that lacks either id fails at this point.
    view = finder.findRequiredView(source, R.id.handover_ninegridlayout, "field 'mNineGridLayout'");
    target.mNineGridLayout = (NineGridlayout) finder.castView(view, R.id.handover_ninegridlayout, "field 'mNineGridLayout'");
    view = finder.findRequiredView(source, R.id.handover_one_image_only, "field 'mOnlyImage'");
    target.mOnlyImage = (CustomImageView) finder.castView(view, R.id.handover_one_image_only, "field 'mOnlyImage'");
    view = finder.findRequiredView(source, R.id.handover_modulename, "field 'mModuleName'");
    target.mModuleName = (TextView) finder.castView(view, R.id.handover_modulename, "field 'mModuleName'");
    view = finder.findRequiredView(source, R.id.handover_deptname, "field 'mDeptName'");
    target.mDeptName = (TextView) finder.castView(view, R.id.handover_deptname, "field 'mDeptName'");
    view = finder.findRequiredView(source, R.id.handover_comment_number, "field 'mCommentNumber'");
    target.mCommentNumber = (TextView) finder.castView(view, R.id.handover_comment_number, "field 'mCommentNumber'");
    view = finder.findRequiredView(source, R.id.handover_comment_icon, "field 'mCommentIcon'");
    target.mCommentIcon = (ImageView) finder.castView(view, R.id.handover_comment_icon, "field 'mCommentIcon'");
    view = finder.findRequiredView(source, R.id.handover_attachment, "field 'mAttachment'");
    target.mAttachment = (ImageView) finder.castView(view, R.id.handover_attachment, "field 'mAttachment'");
    view = finder.findRequiredView(source, R.id.handover_detail, "field 'mDetail'");
    target.mDetail = (TextView) finder.castView(view, R.id.handover_detail, "field 'mDetail'");
    view = finder.findRequiredView(source, R.id.handover_comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = (LinearLayout) finder.castView(view, R.id.handover_comment_layout, "field 'mCommentLayout'");
    // The task-completion donut and the read donut below use the same DonutProgress type from the
    // framework library, so a mismatch in the layout shows up as a cast error naming the field.
    view = finder.findRequiredView(source, R.id.handover_task_complete_progress, "field 'mCompleteProgress'");
    target.mCompleteProgress = (DonutProgress) finder.castView(view, R.id.handover_task_complete_progress, "field 'mCompleteProgress'");
    view = finder.findRequiredView(source, R.id.handover_task_complete_status, "field 'mCompleteStatus'");
    target.mCompleteStatus = (TextView) finder.castView(view, R.id.handover_task_complete_status, "field 'mCompleteStatus'");
    view = finder.findRequiredView(source, R.id.handover_task_status, "field 'mCurrentStatus'");
    target.mCurrentStatus = (TextView) finder.castView(view, R.id.handover_task_status, "field 'mCurrentStatus'");
    view = finder.findRequiredView(source, R.id.handover_read_complete_progress, "field 'mReadProgress'");
    target.mReadProgress = (DonutProgress) finder.castView(view, R.id.handover_read_complete_progress, "field 'mReadProgress'");
    view = finder.findRequiredView(source, R.id.handover_read_complete_status, "field 'mReadStatus'");
    target.mReadStatus = (TextView) finder.castView(view, R.id.handover_read_complete_status, "field 'mReadStatus'");
    view = finder.findRequiredView(source, R.id.handover_isopen, "field 'mIsOpen'");
    target.mIsOpen = (TextView) finder.castView(view, R.id.handover_isopen, "field 'mIsOpen'");
    view = finder.findRequiredView(source, R.id.handover_delete, "field 'mDelete'");
    target.mDelete = (TextView) finder.castView(view, R.id.handover_delete, "field 'mDelete'");
    // The two bottom layouts are separate fields because the adapter toggles each one's visibility
    // on its own when an item is read or unread.
    view = finder.findRequiredView(source, R.id.handover_bottom_info_layout, "field 'mBottomInfolayout'");
    target.mBottomInfolayout = (LinearLayout) finder.castView(view, R.id.handover_bottom_info_layout, "field 'mBottomInfolayout'");
    view = finder.findRequiredView(source, R.id.handover_bottom_left_layout, "field 'mBottomLeftLayout'");
    target.mBottomLeftLayout = (LinearLayout) finder.castView(view, R.id.handover_bottom_left_layout, "field 'mBottomLeftLayout'");
    view = finder.findRequiredView(source, R.id.handover_read_progress_layout, "field 'mReadProgressLayout'");
    target.mReadProgressLayout = (LinearLayout) finder.castView(view, R.id.handover_read_progress_layout, "field 'mReadProgressLayout'");
    view = finder.findRequiredView(source, R.id.handover_favour, "field 'mFavor'");
    target.mFavor = (ImageView) finder.castView(view, R.id.handover_favour, "field 'mFavor'");
    view = finder.findRequiredView(source, R.id.handover_favor_list, "field 'mFavorList'");
    target.mFavorList = (TextView) finder.castView(view, R.id.handover_favor_list, "field 'mFavorList'");
    view = finder.findRequiredView(source, R.id.handover_favor_number, "field 'mFavorNumber'");
    target.mFavorNumber = (TextView) finder.castView(view, R.id.handover_favor_number, "field 'mFavorNumber'");
    view = finder.findRequiredView(source, R.id.handover_at_me_read, "field 'mAtMeRead'");
    target.mAtMeRead = (TextView) finder.castView(view, R.id.handover_at_me_read, "field 'mAtMeRead'");
    view = finder.findRequiredView(source, R.id.handover_favor_layout, "field 'mFavorLayout'");
    target.mFavorLayout = (LinearLayout) finder.castView(view, R.id.handover_favor_layout, "field 'mFavorLayout'");
    // The avatar frame is a FrameLayout, unlike the other container fields, which are
    // LinearLayouts; the layout must declare it with that class or the cast fails.
    view = finder.findRequiredView(source, R.id.handover_user_image_layout, "field 'mUserImageLayout'");
    target.mUserImageLayout = (FrameLayout) finder.castView(view, R.id.handover_user_image_layout, "field 'mUserImageLayout'");
    view = finder.findRequiredView(source, R.id.handover_list_view_icon, "field 'mViewIcon'");
    target.mViewIcon = (ImageView) finder.castView(view, R.id.handover_list_view_icon, "field 'mViewIcon'");
    view = finder.findRequiredView(source, R.id.handover_list_view, "field 'mView'");
    target.mView = (TextView) finder.castView(view, R.id.handover_list_view, "field 'mView'");
    view = finder.findRequiredView(source, R.id.handover_list_view_layout, "field 'mViewLayout'");
    target.mViewLayout = (LinearLayout) finder.castView(view, R.id.handover_list_view_layout, "field 'mViewLayout'");
  }

  /**
   * Resets every field that bind set, in the same order, so the holder stops referring to the
   * views of the layout it was bound to. Any field added to bind must also be cleared here to keep
   * the two lists matched.
   */
  @Override
  public void unbind(T target) {
    target.mTaskProgressLayout = null;
    target.mConfirmRead = null;
    target.mContent = null;
    target.mCreatedTime = null;
    target.mUserImage = null;
    target.mUserName = null;
    target.mUserImageText = null;
    target.mNineGridLayout = null;
    target.mOnlyImage = null;
    target.mModuleName = null;
    target.mDeptName = null;
    target.mCommentNumber = null;
    target.mCommentIcon = null;
    target.mAttachment = null;
    target.mDetail = null;
    target.mCommentLayout = null;
    target.mCompleteProgress = null;
    target.mCompleteStatus = null;
    target.mCurrentStatus = null;
    target.mReadProgress = null;
    target.mReadStatus = null;
    target.mIsOpen = null;
    target.mDelete = null;
    target.mBottomInfolayout = null;
    target.mBottomLeftLayout = null;
    target.mReadProgressLayout = null;
    target.mFavor = null;
    target.mFavorList = null;
    target.mFavorNumber = null;
    target.mAtMeRead = null;
    target.mFavorLayout = null;
    target.mUserImageLayout = null;
    target.mViewIcon = null;
    target.mView = null;
    target.mViewLayout = null;
  }
}
