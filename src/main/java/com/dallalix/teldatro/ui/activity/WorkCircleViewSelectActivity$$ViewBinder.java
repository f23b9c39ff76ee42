/*
 * Binds the seven views of WorkCircleViewSelectActivity through ButterKnife's Finder. bind looks
 * up each view by id in the source and casts it into the matching field of the target, and unbind
 * nulls the same fields. The description string passed with each lookup names the field, and
 * ButterKnife puts it in the error it raises when a required view is missing or has the wrong
 * type.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleViewSelectActivity$$ViewBinder<T extends WorkCircleViewSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws instead of returning null, so every field is non-null once bind
    // returns; castView fails with the same description if the view's type does not match the
    // field.
    View view;
    view = finder.findRequiredView(source, R.id.handover_view_public, "field 'mPublic'");
    target.mPublic = finder.castView(view, R.id.handover_view_public, "field 'mPublic'");
    view = finder.findRequiredView(source, R.id.handover_view_secret, "field 'mSecret'");
    target.mSecret = finder.castView(view, R.id.handover_view_secret, "field 'mSecret'");
    view = finder.findRequiredView(source, R.id.handover_view_part, "field 'mPart'");
    target.mPart = finder.castView(view, R.id.handover_view_part, "field 'mPart'");
    view = finder.findRequiredView(source, R.id.handover_view_part_text, "field 'mPartText'");
    target.mPartText = finder.castView(view, R.id.handover_view_part_text, "field 'mPartText'");
    view = finder.findRequiredView(source, R.id.handover_view_icon_public, "field 'mIconPublic'");
    target.mIconPublic = finder.castView(view, R.id.handover_view_icon_public, "field 'mIconPublic'");
    view = finder.findRequiredView(source, R.id.handover_view_icon_secret, "field 'mIconSecret'");
    target.mIconSecret = finder.castView(view, R.id.handover_view_icon_secret, "field 'mIconSecret'");
    view = finder.findRequiredView(source, R.id.handover_view_icon_part, "field 'mIconPart'");
    target.mIconPart = finder.castView(view, R.id.handover_view_icon_part, "field 'mIconPart'");
  }

  @Override
  public void unbind(T target) {
    // Clears every reference bound above, so the target no longer holds the views after unbinding.
    target.mPublic = null;
    target.mSecret = null;
    target.mPart = null;
    target.mPartText = null;
    target.mIconPublic = null;
    target.mIconSecret = null;
    target.mIconPart = null;
  }
}
