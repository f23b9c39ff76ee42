/*
 * Binds the pie chart dialog's title, chart, radio group and close button into the target's
 * fields. Each view is a required lookup, so a missing id or wrong type fails with the quoted
 * field name. No click listeners are attached here; PieChartDialog sets its own after binding.
 */
package com.dallalix.teldatro.membership.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.chart.MyPieChart;

public class PieChartDialog$$ViewBinder<T extends PieChartDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.membership_pie_chart_dialog_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.membership_pie_chart_dialog_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.membership_pie_chart_dialog_chart, "field 'pieChart'");
    target.pieChart = (MyPieChart) finder.castView(view, R.id.membership_pie_chart_dialog_chart, "field 'pieChart'");
    view = finder.findRequiredView(source, R.id.membership_pie_chart_dialog_rg, "field 'mDateSet'");
    target.mDateSet = (MultiLineRadioGroup) finder.castView(view, R.id.membership_pie_chart_dialog_rg, "field 'mDateSet'");
    view = finder.findRequiredView(source, R.id.membership_pie_chart_dialog_close, "field 'mClose'");
    target.mClose = (ImageView) finder.castView(view, R.id.membership_pie_chart_dialog_close, "field 'mClose'");
  }

  /**
   * Only the four references are cleared; listeners that PieChartDialog set on these views stay
   * attached.
   */
  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.pieChart = null;
    target.mDateSet = null;
    target.mClose = null;
  }
}
