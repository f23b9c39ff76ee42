/*
 * Looks up the view with id cruise_statics_view in the source through ButterKnife's finder, casts
 * it and stores it in the activity's mCruiseStaticsView field.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseStatisticsView;

public class CruiseShopChangeActivity$$ViewBinder<T extends com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error ButterKnife raises when the required
    // view is absent from the layout.
    view = finder.findRequiredView(source, R.id.cruise_statics_view, "field 'mCruiseStaticsView'");
    target.mCruiseStaticsView = finder.castView(view, R.id.cruise_statics_view, "field 'mCruiseStaticsView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field on unbind stops the activity from holding on to the view.
    target.mCruiseStaticsView = null;
  }
}
