/*
 * Looks up the image and delete views inside the given source by id and assigns them to the tile's
 * package-visible fields. findRequiredView fails if either id is absent, and unbind nulls both
 * references.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleImageView$$ViewBinder<T extends WorkCircleImageView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.handover_comment_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.handover_comment_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.handover_comment_image_delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.handover_comment_image_delete, "field 'mDelete'");
  }

  @Override
  public void unbind(T target) {
    target.mImage = null;
    target.mDelete = null;
  }
}
