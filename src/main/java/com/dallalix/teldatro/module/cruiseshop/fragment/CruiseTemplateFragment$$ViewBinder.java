/*
 * Connects CruiseTemplateFragment to its layout through ButterKnife: bind finds the state view and
 * the recycler view by id in source, throws if either is missing, and casts each into its field.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CruiseTemplateFragment$$ViewBinder<T extends CruiseTemplateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_cruise_template_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.fragment_cruise_template_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.fragment_cruise_template_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragment_cruise_template_recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields leaves the fragment holding no views once it is unbound.
    target.mStateView = null;
    target.mRecyclerView = null;
  }
}
