/*
 * Binds the seven child views of a PieChartView's inflated layout to its package-visible fields,
 * and clears them again. bind finds each id in the source and casts it to the field's type,
 * failing with the quoted field description if the view is absent. unbind nulls the same seven
 * fields so the target no longer holds those views.
 */
package com.dallalix.teldatro.membership.customview;

import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class PieChartView$$ViewBinder<T extends PieChartView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each found view is stored in its field right
    // away.
    View view;
    view = finder.findRequiredView(source, R.id.info_gender_text_percent_male, "field 'mInfoPercentMale'");
    target.mInfoPercentMale = finder.castView(view, R.id.info_gender_text_percent_male, "field 'mInfoPercentMale'");
    view = finder.findRequiredView(source, R.id.info_gender_text_number_male, "field 'mInfoNumberMale'");
    target.mInfoNumberMale = finder.castView(view, R.id.info_gender_text_number_male, "field 'mInfoNumberMale'");
    view = finder.findRequiredView(source, R.id.info_gender_text_percent_female, "field 'mInfoPercentFemale'");
    target.mInfoPercentFemale = finder.castView(view, R.id.info_gender_text_percent_female, "field 'mInfoPercentFemale'");
    view = finder.findRequiredView(source, R.id.info_gender_text_number_female, "field 'mInfoNumberFemale'");
    target.mInfoNumberFemale = finder.castView(view, R.id.info_gender_text_number_female, "field 'mInfoNumberFemale'");
    view = finder.findRequiredView(source, R.id.pie_chart_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.pie_chart_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.pie_chart, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.pie_chart, "field 'pieChart'");
    view = finder.findRequiredView(source, R.id.pie_chart_info_layout, "field 'mInfoLayout'");
    target.mInfoLayout = finder.castView(view, R.id.pie_chart_info_layout, "field 'mInfoLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mInfoPercentMale = null;
    target.mInfoNumberMale = null;
    target.mInfoPercentFemale = null;
    target.mInfoNumberFemale = null;
    target.mTitle = null;
    target.pieChart = null;
    target.mInfoLayout = null;
  }
}
