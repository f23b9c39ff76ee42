/*
 * Connects CruiseVideoQuickShotFragment to its layout through ButterKnife: bind finds six views by
 * id in source, throws if any is missing, and casts each into its field, while unbind sets the
 * same six fields back to null so the fragment keeps no views after unbinding.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class CruiseVideoQuickShotFragment$$ViewBinder<T extends CruiseVideoQuickShotFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_cruise_quick_et, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.fragment_cruise_quick_et, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.fragment_cruise_quick_gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.fragment_cruise_quick_gridview, "field 'gridView'");
    // Several field names differ from their ids, such as cancel for fragment_cruise_quick_cancel
    // and mSaveBtn for the commit view.
    view = finder.findRequiredView(source, R.id.fragment_cruise_quick_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.fragment_cruise_quick_cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.fragment_cruise_quick_commit, "field 'mSaveBtn'");
    target.mSaveBtn = finder.castView(view, R.id.fragment_cruise_quick_commit, "field 'mSaveBtn'");
    view = finder.findRequiredView(source, R.id.fragment_cruise_quick_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.fragment_cruise_quick_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.fragment_cruise_quick_add, "field 'mAddBtn'");
    target.mAddBtn = finder.castView(view, R.id.fragment_cruise_quick_add, "field 'mAddBtn'");
  }

  @Override
  public void unbind(T target) {
    target.mEditText = null;
    target.gridView = null;
    target.cancel = null;
    target.mSaveBtn = null;
    target.layout = null;
    target.mAddBtn = null;
  }
}
