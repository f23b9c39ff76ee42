/*
 * Connects the problem list fragment's state view and recycler view fields to the views with those
 * ids in source, failing if either view is missing. unbind then clears both fields.
 */
package com.dallalix.teldatro.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class ProblemChangeFragment$$ViewBinder<T extends ProblemChangeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the target keeps no references to these views.
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
