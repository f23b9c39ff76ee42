/*
 * Connects four views of the comment screen to the activity's fields by resource id, and clears
 * those fields again on unbind.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleCommentActivity$$ViewBinder<T extends WorkCircleCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails when its id is missing from the source, and
   * castView converts it to the field's type. The description string names the field in any error
   * it raises.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_comment_at, "field 'mAt'");
    target.mAt = finder.castView(view, R.id.handover_comment_at, "field 'mAt'");
    view = finder.findRequiredView(source, R.id.handover_comment_image, "field 'mUploadImage'");
    target.mUploadImage = finder.castView(view, R.id.handover_comment_image, "field 'mUploadImage'");
    view = finder.findRequiredView(source, R.id.handover_comment_input, "field 'mCommentInput'");
    target.mCommentInput = finder.castView(view, R.id.handover_comment_input, "field 'mCommentInput'");
    view = finder.findRequiredView(source, R.id.handover_comment_image_display_layout, "field 'mUploadImageLayout'");
    target.mUploadImageLayout = finder.castView(view, R.id.handover_comment_image_display_layout, "field 'mUploadImageLayout'");
  }

  /**
   * Sets the four fields back to null so the target no longer holds these views.
   */
  @Override
  public void unbind(T target) {
    target.mAt = null;
    target.mUploadImage = null;
    target.mCommentInput = null;
    target.mUploadImageLayout = null;
  }
}
