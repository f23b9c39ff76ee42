/*
 * Copies the two views that WorkCircleModuleView needs from its inflated layout into its fields
 * when bound, and clears them again when unbound.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

// Generated code from Butter Knife. Do not modify!
public class WorkCircleModuleView$$ViewBinder<T extends WorkCircleModuleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent, and its message names the field, so
    // a layout change shows up at once.
    view = finder.findRequiredView(source, R.id.handover_module_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.handover_module_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.handover_module_sub_layout, "field 'mSubItemLayout'");
    target.mSubItemLayout = finder.castView(view, R.id.handover_module_sub_layout, "field 'mSubItemLayout'");
  }

  /**
   * Drops both view references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubItemLayout = null;
  }
}
