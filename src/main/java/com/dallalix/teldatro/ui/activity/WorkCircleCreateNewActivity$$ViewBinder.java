/*
 * Fills the view fields of a WorkCircleCreateNewActivity from its inflated layout and clears them
 * again. bind finds each of 19 views by resource id and casts it to the type of the matching field
 * on the target. unbind sets those same 19 fields back to null. The fields are package-private so
 * that this class, which sits in the same package, can assign them directly.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * Generic over the activity type, so subclasses of WorkCircleCreateNewActivity get the same
 * bindings.
 */
public class WorkCircleCreateNewActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.WorkCircleCreateNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView throws if the id is absent, and the quoted field name
   * appears in that error. castView then converts the view to the declared field type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, since each view only needs to live until its
    // field is assigned.
    View view;
    // The group row and its text label are bound as separate fields: the row takes the clicks and
    // the text shows the chosen groups.
    view = finder.findRequiredView(source, R.id.handover_create_group_text, "field 'mGroupText'");
    target.mGroupText = finder.castView(view, R.id.handover_create_group_text, "field 'mGroupText'");
    view = finder.findRequiredView(source, R.id.handover_create_group, "field 'mGroup'");
    target.mGroup = finder.castView(view, R.id.handover_create_group, "field 'mGroup'");
    view = finder.findRequiredView(source, R.id.handover_create_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.handover_create_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.handover_create_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.handover_create_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.handover_create_department, "field 'mDepartment'");
    target.mDepartment = finder.castView(view, R.id.handover_create_department, "field 'mDepartment'");
    view = finder.findRequiredView(source, R.id.handover_create_module, "field 'mModule'");
    target.mModule = finder.castView(view, R.id.handover_create_module, "field 'mModule'");
    view = finder.findRequiredView(source, R.id.handover_create_remind, "field 'mRemind'");
    target.mRemind = finder.castView(view, R.id.handover_create_remind, "field 'mRemind'");
    view = finder.findRequiredView(source, R.id.handover_create_upload_attachment, "field 'mAttachment'");
    target.mAttachment = finder.castView(view, R.id.handover_create_upload_attachment, "field 'mAttachment'");
    view = finder.findRequiredView(source, R.id.handover_create_department_text, "field 'mDepartmentText'");
    target.mDepartmentText = finder.castView(view, R.id.handover_create_department_text, "field 'mDepartmentText'");
    view = finder.findRequiredView(source, R.id.handover_create_module_text, "field 'mModuleText'");
    target.mModuleText = finder.castView(view, R.id.handover_create_module_text, "field 'mModuleText'");
    view = finder.findRequiredView(source, R.id.handover_create_remind_text, "field 'mRemindText'");
    target.mRemindText = finder.castView(view, R.id.handover_create_remind_text, "field 'mRemindText'");
    view = finder.findRequiredView(source, R.id.handover_create_attachment_display_layout, "field 'mAttachmentDisplay'");
    target.mAttachmentDisplay = finder.castView(view, R.id.handover_create_attachment_display_layout, "field 'mAttachmentDisplay'");
    view = finder.findRequiredView(source, R.id.handover_create_module_layout, "field 'mModuleLayout'");
    target.mModuleLayout = finder.castView(view, R.id.handover_create_module_layout, "field 'mModuleLayout'");
    // The toggle row and the toggle inside it are separate fields. The activity shows or hides the
    // row and reads the toggle's checked state.
    view = finder.findRequiredView(source, R.id.handover_toggle_layout, "field 'mToggleLayout'");
    target.mToggleLayout = finder.castView(view, R.id.handover_toggle_layout, "field 'mToggleLayout'");
    view = finder.findRequiredView(source, R.id.handover_toggle_remind, "field 'mRemindAll'");
    target.mRemindAll = finder.castView(view, R.id.handover_toggle_remind, "field 'mRemindAll'");
    view = finder.findRequiredView(source, R.id.handover_create_allowed_view, "field 'mAllowedView'");
    target.mAllowedView = finder.castView(view, R.id.handover_create_allowed_view, "field 'mAllowedView'");
    view = finder.findRequiredView(source, R.id.handover_create_allowed_view_text, "field 'mAllowedViewText'");
    target.mAllowedViewText = finder.castView(view, R.id.handover_create_allowed_view_text, "field 'mAllowedViewText'");
    view = finder.findRequiredView(source, R.id.handover_create_content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.handover_create_content_view, "field 'mContentView'");
    // The scroll view is bound last. The activity adds its own touch listener to it once these
    // fields are set.
    view = finder.findRequiredView(source, R.id.handover_create_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.handover_create_scrollview, "field 'mScrollView'");
  }

  /**
   * Drops every reference this binder set, in the order bind set them, so the activity no longer
   * holds its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mGroupText = null;
    target.mGroup = null;
    target.mGridView = null;
    target.mContent = null;
    target.mDepartment = null;
    target.mModule = null;
    target.mRemind = null;
    target.mAttachment = null;
    target.mDepartmentText = null;
    target.mModuleText = null;
    target.mRemindText = null;
    target.mAttachmentDisplay = null;
    target.mModuleLayout = null;
    target.mToggleLayout = null;
    target.mRemindAll = null;
    target.mAllowedView = null;
    target.mAllowedViewText = null;
    target.mContentView = null;
    target.mScrollView = null;
  }
}
