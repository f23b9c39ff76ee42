/*
 * Binds the image viewer's PhotoView from the layout into its field and clears that field on
 * unbind.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.photoview.PhotoView;

public class MemberShipImageViewActivity$$ViewBinder<T extends MemberShipImageViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the quoted name is only used in that error.
    view = finder.findRequiredView(source, R.id.membership_photo_view, "field 'mPhotoView'");
    target.mPhotoView = finder.castView(view, R.id.membership_photo_view, "field 'mPhotoView'");
  }

  @Override
  public void unbind(T target) {
    target.mPhotoView = null;
  }
}
