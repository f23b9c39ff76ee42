/*
 * Shows rows with tag type 5 as a problem summary: three counts plus a ring-shaped pie chart whose
 * centre text gives the total number of problems. convert hides the row when there is no model, or
 * when the not-reformed, not-reviewed and not-solved counts are all zero. Otherwise bindProblem
 * fills the counts, takes the chart view and renders it. Rendering first configures the chart,
 * which also builds the centre text, and then loads three slices. The helpers read the problem and
 * pieChart fields rather than their arguments, so both fields must be set before configureChart
 * and loadChartData run.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CompanyProblem;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 企业问题，使用饼状图来描述
 * </p>
 */

public class CompanyProblemAdapter extends BaseTagDelegate {

    /**
     * Chart of the row bound last; bindProblem sets it before rendering.
     */
    private PieChart pieChart;

    /**
     * Holder of the most recently bound row, returned by getHolder; one delegate serves every row
     * of this type, so earlier holders are not kept.
     */
    private ViewHolder holder;

    private Context context;

    /**
     * Model of the row bound last, read by configureChart, loadChartData and buildCenterText.
     */
    CompanyProblem problem;

    public CompanyProblemAdapter(Context context, List<SwipeItemLayout> list) {
        this.context = context;
        this.openedSwipes = list;
    }

    public ViewHolder getHolder() {
        return holder;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_companyproblem_new;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 5;
    }

    @Override
    public void convert(ViewHolder holder, UserShopTagModel homeModel, int position) {
        super.convert(holder, homeModel, position);

        try {
            this.holder = holder;
            // INVISIBLE hides the base class's seven-day label but keeps its space in the layout.
            this.sevenDayText.setVisibility(View.INVISIBLE);
            LinearLayout llroot = (LinearLayout) holder.getView(R.id.llroot);
            problem = (CompanyProblem) homeModel.getHomeBaseModel();

            if (problem != null) {
                // Only these three counts decide visibility; the solved count shown below does
                // not, so a row whose problems are all solved stays hidden.
                if (problem.getNotReformNum() == 0 && problem.getNotReviewNum() == 0 && problem.getNotSolveProblemNum() == 0) {
                    llroot.setVisibility(View.GONE);
                } else {
                    llroot.setVisibility(View.VISIBLE);
                    bindProblem(problem, holder);
                }
            } else {
                llroot.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void bindProblem(CompanyProblem companyProblem, ViewHolder holder) {
        // An exception from any step below is caught here, so counts already set stay shown while
        // the chart may be left unrendered.
        try {
            holder.setText(R.id.tv_unresolved, "" + companyProblem.getNotReformNum());
            holder.setText(R.id.tv_willtimeout, "" + companyProblem.getNotReviewNum());
            holder.setText(R.id.tv_resolved, "" + companyProblem.getSolveProblemNum());
            pieChart = holder.getView(R.id.homev2_problem_piechart);

            renderChart(companyProblem);
        } catch (Exception e) {

        }
    }


    private void renderChart(CompanyProblem companyProblem) {

        // Configuration runs first; loadChartData then ends with the invalidate that redraws the
        // chart with both settings and data.
        configureChart();

        loadChartData();

    }

    private void configureChart() {
        pieChart.getDescription().setEnabled(false);

        // Adds 5 units of space above and below the pie and none at the sides.
        pieChart.setExtraOffsets(0f, 5, 0f, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterText(buildCenterText(problem));
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // A hole of 65 percent of the radius turns the pie into a ring that leaves room for the
        // centre text.
        pieChart.setHoleRadius(65f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // Shifts the whole chart view 10 pixels to the right.
        pieChart.setTranslationX(10);
    }

    /**
     * Places a legend left of the chart centre with circle markers, 13 units between entries, a
     * 10dp offset and 14-size text.
     */
    private void configureLegend() {
        pieChart.getLegend().setPosition(Legend.LegendPosition.LEFT_OF_CHART_CENTER);
        pieChart.getLegend().setYEntrySpace(13f);
        pieChart.getLegend().setXOffset(context.getResources().getDimensionPixelOffset(R.dimen.dp10));
        pieChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
        pieChart.getLegend().setTextSize(14);
        pieChart.getLegend().setTextColor(context.getResources().getColor(R.color.store_home_col_black_80));
    }

    private void loadChartData() {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Slices follow this order: not reformed, not reviewed, solved. Each label is a resource
        // string with the count appended, so a count of 3 yields that string followed by "3".
        entries.add(new PieEntry(problem.getNotReformNum(), context.getResources().getString(R.string.homev2_problem_unresolve) + problem.getNotReformNum()));

        entries.add(new PieEntry(problem.getNotReviewNum(), context.getResources().getString(R.string.homev2_problem_needcheek) + problem.getNotReviewNum()));

        entries.add(new PieEntry(problem.getSolveProblemNum(), context.getResources().getString(R.string.homev2_problem_finish) + problem.getSolveProblemNum()));


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // Colours are applied to slices by index, so the three entries take the three colours in
        // the order they are added.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(ColorTemplate.rgb("ff9900"));
        colors.add(ColorTemplate.rgb("04bafe"));
        colors.add(ColorTemplate.rgb("8dd149"));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        data.setDrawValues(false);
        pieChart.setData(data);

        pieChart.setDrawEntryLabels(false);

        // undo all highlights
        pieChart.highlightValues(null);
        // With the legend and entry labels both off, the labels built above are not drawn, and
        // only the slice sizes are visible.
        pieChart.getLegend().setEnabled(false);
        // Forces a redraw so the new data and settings appear at once.
        pieChart.invalidate();
    }

    /**
     * Builds centre text whose leading characters, as many as the total has digits, are drawn 1.7
     * times larger in the main text colour, while the rest is drawn at normal size and style in a
     * second colour. It assumes the formatted resource string starts with the number. For example,
     * a total of 42 gives a length of 2, so exactly the first two characters are enlarged.
     */
    private SpannableString buildCenterText(CompanyProblem companyProblem) {

        SpannableString results = new SpannableString(context.getString(R.string.homev2_problem_total_problem, companyProblem.getProblemNum()));

        int returnsLength = String.valueOf(companyProblem.getProblemNum()).length();

        results.setSpan(new RelativeSizeSpan(1.7f), 0, returnsLength, 0);

        results.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_text_black_color)),
                0, returnsLength, 0);


        results.setSpan(new RelativeSizeSpan(1f), returnsLength, results.length(), 0);

        results.setSpan(new StyleSpan(Typeface.NORMAL), returnsLength, results.length(), 0);
        results.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.store_home_col_black_80)),
                returnsLength, results.length(), 0);
        return results;
    }


}
