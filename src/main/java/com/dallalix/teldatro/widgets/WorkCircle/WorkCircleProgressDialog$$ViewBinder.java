/*
 * Copies the grid and the tab strip that WorkCircleProgressDialog uses from its inflated layout
 * view when bound, and nulls both on unbind.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

// Generated code from Butter Knife. Do not modify!
public class WorkCircleProgressDialog$$ViewBinder<T extends WorkCircleProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source is the inflated dialog view, so both ids must exist in that layout, or binding
    // fails here.
    view = finder.findRequiredView(source, R.id.handover_dialog_gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.handover_dialog_gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.handover_dialog_tablayout, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.handover_dialog_tablayout, "field 'mTab'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mTab = null;
  }
}
