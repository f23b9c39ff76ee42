/*
 * Connects the history screen's layout to its activity. bind looks up each required view by id
 * from the source, casts it to the field's type and stores it on the target. Four of those views
 * also get click listeners, and each one forwards to target.onViewClicked. unbind is meant to
 * follow bind and clears the ten view fields so the target no longer holds the views.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

public class CruiseShopHistoryActivity$$ViewBinder<T extends CruiseShopHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each findRequiredView fails with the quoted field or
    // method description if the id is absent from the source, so a layout missing any of these ids
    // stops binding at that point.
    View view;
    view = finder.findRequiredView(source, R.id.cruise_history_segment_tab_layout, "field 'mSegmentTabLayout'");
    target.mSegmentTabLayout = finder.castView(view, R.id.cruise_history_segment_tab_layout, "field 'mSegmentTabLayout'");
    view = finder.findRequiredView(source, R.id.cruise_history_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.cruise_history_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.cruise_history_stateview, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.cruise_history_stateview, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.cruise_history_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.cruise_history_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_search_layout, "field 'mSearchLayout'");
    target.mSearchLayout = finder.castView(view, R.id.common_search_layout, "field 'mSearchLayout'");
    view = finder.findRequiredView(source, R.id.common_search_delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = finder.castView(view, R.id.common_search_delete, "field 'mDelete'");
    // DebouncingOnClickListener drops a click that arrives before the previous one is released on
    // the next frame, so a fast double tap calls onViewClicked once. The same pattern repeats for
    // the other clickable views below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_search_name, "field 'mShopName' and method 'onViewClicked'");
    target.mShopName = finder.castView(view, R.id.common_search_name, "field 'mShopName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.common_right_select, "field 'mDateSelect' and method 'onViewClicked'");
    target.mDateSelect = finder.castView(view, R.id.common_right_select, "field 'mDateSelect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.cruise_history_select_layout, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.cruise_history_select_layout, "field 'mSelectLayout'");
    // The search icon has no field, so it is looked up only to attach its click listener and does
    // not appear in unbind.
    view = finder.findRequiredView(source, R.id.common_search_icon, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to their
    // views.
    target.mSegmentTabLayout = null;
    target.mTabLayout = null;
    target.mStateView = null;
    target.mRecyclerView = null;
    target.mSearchLayout = null;
    target.mDelete = null;
    target.mShopName = null;
    target.mDateSelect = null;
    target.mDrawerLayout = null;
    target.mSelectLayout = null;
  }
}
