/*
 * Static helpers that turn the member chart objects into MPAndroidChart data and styling for pie,
 * bar, grouped bar and line charts. Each setup method builds entries from its source list by
 * position, wraps them in data sets with colors and value text, and sets them on the chart. The
 * bar and line methods then style the x axis through the shared setupXAxis. Every method ends with
 * invalidate so the chart redraws. A null source list gives an empty data set, and the x axis
 * label formatters are attached only when there are entries to label.
 */
package com.dallalix.teldatro.membership;

import android.content.Context;
import android.graphics.Color;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.a.PieChartClickListener;
import com.dallalix.teldatro.membership.formatter.XY2StatisticalFormatter;
import com.dallalix.teldatro.membership.formatter.XYStatisticalFormatter;
import com.dallalix.teldatro.membership.model.PercentVo;
import com.dallalix.teldatro.membership.model.PieChartVo;
import com.dallalix.teldatro.membership.model.XY2Statistical;
import com.dallalix.teldatro.membership.model.XY2StatisticalChartVo;
import com.dallalix.teldatro.membership.model.XYStatisticalChartVo;
import com.dallalix.teldatro.membership.model.XYStatisticalVo;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员图表工具类: fills the member screens' charts from the server's chart objects. Pie charts
 * show PercentVo percentages, bar and line charts one bar or point per statistical entry with the
 * entry's x text as axis label.
 */
public class MembershipChartHelper {

    /**
     * Slice colors in order; multi-colored pies cycle through all, two-colored ones use the first
     * two.
     */
    private static final String[] PIE_COLORS = {"ff9900", "04bafe", "8dd149", "fe4439", "9b6cf2", "f2c94c", "56ccf2", "bdbdbd"};

    /**
     * Milliseconds of the pie's Y animation, used only when setupPieChartWithAnimation is asked to
     * animate.
     */
    private static final int ANIMATION_DURATION = 800;

    /**
     * Private, so the class is used only through its static methods.
     */
    private MembershipChartHelper() {
    }

    /**
     * The same pie without the Y animation: hasAnimation is passed as false.
     */
    public static void setupPieChart(PieChartVo chartVo, PieChart pieChart, boolean showLegend, Context context,
                                     boolean multiColor, PieChartClickListener listener) {
        setupPieChartWithAnimation(chartVo, pieChart, showLegend, context, multiColor, listener, false);
    }

    /**
     * One slice per PercentVo, valued by its percent and labelled by its name. A tap on a slice
     * reaches listener with the chart data and the slice.
     */
    public static void setupPieChartWithAnimation(final PieChartVo chartVo, PieChart pieChart, boolean showLegend, Context context,
                                                  boolean multiColor, final PieChartClickListener listener, boolean hasAnimation) {
        // Slice order follows the PercentVo list; a null list leaves the data set empty instead of
        // failing.
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (chartVo.getPercentVoList() != null) {
            for (PercentVo percentVo : chartVo.getPercentVoList()) {
                entries.add(new PieEntry(percentVo.getPercent(), percentVo.getName()));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        // A selected slice is pushed out from the centre by 5 dp.
        dataSet.setSelectionShift(5f);
        List<Integer> colors = new ArrayList<>();
        // With multiColor all eight colors are used; otherwise only the first two are. The data
        // set reuses its colors by index, so a third slice of a two-colored pie gets the first
        // color again.
        int colorCount = multiColor ? PIE_COLORS.length : 2;
        for (int i = 0; i < colorCount; i++) {
            colors.add(ColorTemplate.rgb(PIE_COLORS[i]));
        }
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // PercentFormatter appends a percent sign to the raw value, so a percent of 35 is drawn as
        // 35.0 %; the values are not rescaled.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        pieChart.setData(data);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setRotationEnabled(false);
        // Slice names are not drawn on the pie itself; they reach the user through the legend,
        // when shown, or through the click listener.
        pieChart.setDrawEntryLabels(false);
        pieChart.setNoDataText(context.getString(R.string.membership_current_no_record));
        pieChart.getLegend().setEnabled(showLegend);
        // Clears any highlight left from earlier data, so no slice starts selected after a reload.
        pieChart.highlightValues(null);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Only pie entries reach the listener; with a null listener a tap just highlights
                // the slice.
                if (listener != null && e instanceof PieEntry) {
                    listener.onPieChartClick(chartVo, (PieEntry) e);
                }
            }

            @Override
            public void onNothingSelected() {
            }
        });
        if (hasAnimation) {
            pieChart.animateY(ANIMATION_DURATION);
        }
        pieChart.invalidate();
    }

    /**
     * One bar per entry in member orange; barCount labels on the x axis.
     */
    public static void setupXYBarChart(XYStatisticalChartVo chartVo, BarChart barChart, Context context, int barCount) {
        // A null list is treated as empty, so the chart gets an empty data set rather than a null
        // pointer.
        List<XYStatisticalVo> values = chartVo.getStatisticalVoList() != null ? chartVo.getStatisticalVoList() : new ArrayList<XYStatisticalVo>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        // X is the list index, so bar i sits at x = i, and XYStatisticalFormatter maps that index
        // back to the entry's x text.
        for (int i = 0; i < values.size(); i++) {
            entries.add(new BarEntry(i, values.get(i).getY()));
        }
        // The title becomes the data set label, although the legend is turned off below.
        BarDataSet dataSet = new BarDataSet(entries, chartVo.getTitle());
        dataSet.setColor(context.getResources().getColor(R.color.member_orange));
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);

        BarData data = new BarData(dataSet);
        // Each bar takes half of its unit x step, leaving a gap of the same width between
        // neighbours.
        data.setBarWidth(0.5f);
        barChart.setData(data);
        // Pads the x range by half a bar at each end, so the first and last bars are not cut off.
        barChart.setFitBars(true);

        // barCount comes from the caller and may differ from the number of entries; it only sets
        // how many axis labels are drawn.
        setupXAxis(barChart.getXAxis(), barCount);
        if (!values.isEmpty()) {
            barChart.getXAxis().setValueFormatter(new XYStatisticalFormatter(values));
        }
        barChart.getAxisRight().setEnabled(false);
        // The y axis starts at zero, so all bar heights are measured from a common base.
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getLegend().setEnabled(false);
        // Zoom is off, so the fixed label count stays readable.
        barChart.setScaleEnabled(false);
        barChart.invalidate();
    }

    /**
     * Two bars per entry, y1 and y2 side by side, grouped over the whole x axis.
     */
    public static void setupXY2GroupedBarChart(BarChart barChart, XY2StatisticalChartVo chartVo) {
        List<XY2Statistical> values = chartVo.getStatisticalList() != null ? chartVo.getStatisticalList() : new ArrayList<XY2Statistical>();
        ArrayList<BarEntry> entries1 = new ArrayList<>();
        ArrayList<BarEntry> entries2 = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // Both sets hold one entry per index, so group i pairs y1 and y2 of the same entry.
            entries1.add(new BarEntry(i, values.get(i).getY1()));
            entries2.add(new BarEntry(i, values.get(i).getY2()));
        }
        BarDataSet set1 = new BarDataSet(entries1, "");
        set1.setColor(ColorTemplate.rgb(PIE_COLORS[0]));
        set1.setDrawValues(false);
        BarDataSet set2 = new BarDataSet(entries2, "");
        set2.setColor(ColorTemplate.rgb(PIE_COLORS[1]));
        set2.setDrawValues(false);

        // With two sets: (barWidth + barSpace) * 2 + groupSpace = 1 group per x step.
        float groupSpace = 0.3f;
        float barSpace = 0.05f;
        BarData data = new BarData(set1, set2);
        // The 0.3 width is part of the sum above: (0.3 + 0.05) * 2 + 0.3 = 1.0. Changing one of
        // the three values needs the others adjusted to keep one group per x step.
        data.setBarWidth(0.3f);
        barChart.setData(data);

        // One label per entry, since every entry makes one group.
        setupXAxis(barChart.getXAxis(), values.size());
        if (!values.isEmpty()) {
            barChart.getXAxis().setValueFormatter(new XY2StatisticalFormatter(values));
        }
        // Labels sit under the centre of each group rather than at its left edge.
        barChart.getXAxis().setCenterAxisLabels(true);
        barChart.getXAxis().setAxisMinimum(0f);
        // The axis runs from 0 to group width times entry count; with a width of 1.0 and 5 entries
        // it spans 0 to 5, and an empty list gives a maximum of 0.
        barChart.getXAxis().setAxisMaximum(barChart.getBarData().getGroupWidth(groupSpace, barSpace) * values.size());
        // Moves the bars of both sets so that group i starts at x = i times the group width,
        // counted from 0. The library needs chart data before it can group bars, which is why
        // setData comes first.
        barChart.groupBars(0f, groupSpace, barSpace);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setAxisMinimum(0f);
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.invalidate();
    }

    /**
     * One point per entry in lineColor; point values are written with unit after them, e.g. "35%".
     */
    public static void setupXYLineChart(XYStatisticalChartVo chartVo, LineChart lineChart, Context context, int lineColor, final String unit) {
        // A null list is treated as empty, as in the bar chart.
        List<XYStatisticalVo> values = chartVo.getStatisticalVoList() != null ? chartVo.getStatisticalVoList() : new ArrayList<XYStatisticalVo>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            // X is the list index, as in the bar chart, so the same formatter can label the
            // points.
            entries.add(new Entry(i, values.get(i).getY()));
        }
        LineDataSet dataSet = new LineDataSet(entries, chartVo.getTitle());
        dataSet.setColor(lineColor);
        dataSet.setCircleColor(lineColor);
        dataSet.setCircleRadius(3f);
        dataSet.setLineWidth(1.5f);
        dataSet.setValueTextSize(10f);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Whole values drop their fraction: 35.0 with unit "%" gives "35%", while 35.5
                // gives "35.5%".
                return (value == (int) value ? String.valueOf((int) value) : String.valueOf(value)) + unit;
            }
        });
        lineChart.setData(new LineData(dataSet));

        setupXAxis(lineChart.getXAxis(), values.size());
        if (!values.isEmpty()) {
            lineChart.getXAxis().setValueFormatter(new XYStatisticalFormatter(values));
        }
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setAxisMinimum(0f);
        lineChart.getLegend().setEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.invalidate();
    }

    /**
     * Common x axis style: labels at the bottom, no vertical grid lines, and granularity 1 so
     * labels fall only on whole indices, matching entries placed at x = i.
     */
    private static void setupXAxis(XAxis xAxis, int labelCount) {
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(labelCount);
    }
}
