/*
 * Fills the TabLayout and the start and end DatePicker fields of a StartEndDateView from views
 * found in source by id, and nulls all three on unbind, which StartEndDateView.release triggers.
 * findRequiredView fails if any of the three ids is missing from the layout.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.DatePicker;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class StartEndDateView$$ViewBinder<T extends StartEndDateView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_date_tab_layout, "field 'mTabLayout'");
    target.mTabLayout = (TabLayout) finder.castView(view, R.id.layout_date_tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.layout_date_start, "field 'mDateStart'");
    target.mDateStart = (DatePicker) finder.castView(view, R.id.layout_date_start, "field 'mDateStart'");
    view = finder.findRequiredView(source, R.id.layout_date_end, "field 'mDateEnd'");
    target.mDateEnd = (DatePicker) finder.castView(view, R.id.layout_date_end, "field 'mDateEnd'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mDateStart = null;
    target.mDateEnd = null;
  }
}
