/*
 * Connects the verify screen's list, two action buttons and empty-state text to the activity's
 * fields: bind finds each required view by resource id and casts it to the field's type, and
 * unbind resets all four fields to null.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class WorkCircleVerifyListActivity$$ViewBinder<T extends WorkCircleVerifyListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list view must exist in the layout; a missing id or a wrong widget type fails during
    // binding, reported under the quoted field name.
    view = finder.findRequiredView(source, R.id.handover_verify_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.handover_verify_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.handover_verify_list_left_button, "field 'mLeftButton'");
    target.mLeftButton = finder.castView(view, R.id.handover_verify_list_left_button, "field 'mLeftButton'");
    view = finder.findRequiredView(source, R.id.handover_verify_list_right_button, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.handover_verify_list_right_button, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.handover_verify_list_empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.handover_verify_list_empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLeftButton = null;
    target.mRightButton = null;
    target.mEmpty = null;
  }
}
