/*
 * Binds the chart activity's four annotated view fields to views found in a source and clears them
 * again. bind looks up each id and casts it to the field's type. unbind sets every field back to
 * null.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.dallalix.teldatro.R;

public class MemberShipAttendChartActivity$$ViewBinder<T extends com.dallalix.teldatro.membership.activity.MemberShipAttendChartActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView needs the id to exist in source. The quoted text names the field in the
    // error raised when the id is missing.
    view = (View) finder.findRequiredView(source, R.id.membership_detail_chart_title, "field 'membershipDetailChartTitle'");
    // castView checks that the found view is a TextView before it is assigned. The chart and the
    // two layouts below follow the same lookup-then-cast pattern.
    target.membershipDetailChartTitle = (TextView) finder.castView(view, R.id.membership_detail_chart_title, "field 'membershipDetailChartTitle'");
    view = (View) finder.findRequiredView(source, R.id.membership_detail_chart, "field 'membershipDetailChart'");
    target.membershipDetailChart = (BarChart) finder.castView(view, R.id.membership_detail_chart, "field 'membershipDetailChart'");
    view = (View) finder.findRequiredView(source, R.id.membership_detail_chart_layout, "field 'membershipDetailChartLayout'");
    target.membershipDetailChartLayout = (LinearLayout) finder.castView(view, R.id.membership_detail_chart_layout, "field 'membershipDetailChartLayout'");
    view = (View) finder.findRequiredView(source, R.id.membership_detail_attend_layout, "field 'membershipDetailAttendLayout'");
    target.membershipDetailAttendLayout = (LinearLayout) finder.castView(view, R.id.membership_detail_attend_layout, "field 'membershipDetailAttendLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the target's references to the bound views.
    target.membershipDetailChartTitle = null;
    target.membershipDetailChart = null;
    target.membershipDetailChartLayout = null;
    target.membershipDetailAttendLayout = null;
  }
}
