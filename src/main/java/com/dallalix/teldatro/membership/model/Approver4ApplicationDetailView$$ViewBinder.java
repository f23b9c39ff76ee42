/*
 * Binds the seven widget fields of an Approver4ApplicationDetailView to views in its inflated
 * layout, and clears them again. bind looks up each view by resource id through the finder and
 * casts it to the field's declared type. The quoted field name is only used in the error message
 * when a lookup or cast fails. unbind nulls the same seven fields so the target stops referring to
 * those views.
 */
package com.dallalix.teldatro.membership.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.DashLine;
import com.dallalix.teldatro.widgets.RoundTextView;

public class Approver4ApplicationDetailView$$ViewBinder<T extends Approver4ApplicationDetailView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes findRequiredView fail
   * instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctv_avatar_no_icon, "field 'ctvAvatarNoIcon'");
    // castView checks the found view against the field's type, so an id pointing at a widget of
    // another class fails here rather than later in the view code.
    target.ctvAvatarNoIcon = (RoundTextView) finder.castView(view, R.id.ctv_avatar_no_icon, "field 'ctvAvatarNoIcon'");
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.civ_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name_and_apply_state, "field 'tvNameAndApplyState'");
    target.tvNameAndApplyState = (TextView) finder.castView(view, R.id.tv_name_and_apply_state, "field 'tvNameAndApplyState'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.view_dash_1, "field 'viewDash1'");
    target.viewDash1 = (DashLine) finder.castView(view, R.id.view_dash_1, "field 'viewDash1'");
    view = finder.findRequiredView(source, R.id.view_dash_2, "field 'viewDash2'");
    target.viewDash2 = (DashLine) finder.castView(view, R.id.view_dash_2, "field 'viewDash2'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore'");
    target.tvMore = (TextView) finder.castView(view, R.id.tv_more, "field 'tvMore'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ctvAvatarNoIcon = null;
    target.ivAvatar = null;
    target.tvNameAndApplyState = null;
    target.tvTime = null;
    target.viewDash1 = null;
    target.viewDash2 = null;
    target.tvMore = null;
  }
}
