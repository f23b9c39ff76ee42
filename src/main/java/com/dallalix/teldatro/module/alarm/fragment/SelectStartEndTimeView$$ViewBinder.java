/*
 * Fills the two TimePicker fields of a SelectStartEndTimeView from the views with ids
 * layout_time_left and layout_time_right found in source, and clears both fields on unbind.
 * findRequiredView fails when either id is absent, so the inflated layout must contain both.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.view.View;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class SelectStartEndTimeView$$ViewBinder<T extends SelectStartEndTimeView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_time_left, "field 'mStartTimePicker'");
    target.mStartTimePicker = (TimePicker) finder.castView(view, R.id.layout_time_left, "field 'mStartTimePicker'");
    view = finder.findRequiredView(source, R.id.layout_time_right, "field 'mEndTimePicker'");
    target.mEndTimePicker = (TimePicker) finder.castView(view, R.id.layout_time_right, "field 'mEndTimePicker'");
  }

  @Override public void unbind(T target) {
    target.mStartTimePicker = null;
    target.mEndTimePicker = null;
  }
}
