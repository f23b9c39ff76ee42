/*
 * Copies the four views of one dialog grid cell into its ViewHolder: the avatar image, the text
 * avatar, the person's name and the finish time. The ViewHolder constructor binds through this
 * class with the newly inflated cell. Each lookup is required, so a cell layout missing any of
 * these ids fails as soon as the cell is created, not later when the adapter fills it.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.CircleTextView;

// Generated code from Butter Knife. Do not modify!
public class WorkCircleProgressDialog$DialogGridAdapter$ViewHolder$$ViewBinder<T extends WorkCircleProgressDialog.DialogGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_dialog_user_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.handover_dialog_user_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.handover_dialog_user_image_text, "field 'mImageName'");
    target.mImageName = finder.castView(view, R.id.handover_dialog_user_image_text, "field 'mImageName'");
    view = finder.findRequiredView(source, R.id.handover_dialog_user_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.handover_dialog_user_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.handover_dialog_finish_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.handover_dialog_finish_time, "field 'mTime'");
  }

  /**
   * Clears all four references so the holder no longer points at the cell's views.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mImageName = null;
    target.mName = null;
    target.mTime = null;
  }
}
