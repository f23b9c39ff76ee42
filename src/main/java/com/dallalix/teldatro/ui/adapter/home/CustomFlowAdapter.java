/*
 * Shows rows with tag type 7 as a seven-day summary of visitor flow and sales: two total fields
 * and a combined chart that draws daily flow as bars and daily sales as a line. convert takes the
 * chart, sets its placeholder text and calls bindFlowModel. bindFlowModel fills the totals,
 * shortens each day's record time, works out saleRatio and then builds the chart. Sales are
 * divided by saleRatio so that the line shares the bars' left axis, with the largest sale drawn at
 * the height of the largest flow. The chart, day list and ratio are fields shared by every row
 * this delegate binds, so each bind overwrites them.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.RefreshListener;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.FlowModel;
import com.dallalix.teldatro.model.HourlyFlow;
import com.dallalix.teldatro.model.LastSevenDataFlowModel;
import com.dallalix.teldatro.model.PassengerTraffic;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.dallalix.teldatro.widgets.homepage.DayFormat;
import com.dallalix.teldatro.widgets.homepagev2.SaleAndFlowMarkViewV2;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomFlowAdapter extends BaseTagDelegate {

    private Context context;
    /**
     * Chart of the row bound last; convert sets it before bindFlowModel, whose no-data branch also
     * uses it.
     */
    private CombinedChart combinedChart;
    private List<HourlyFlow> hourlyFlows = new ArrayList<>();
    /**
     * Days plotted on the chart; bindFlowModel replaces this with the model's own list, and the
     * x-axis label formatter is handed the list.
     */
    private List<LastSevenDataFlowModel> dailyFlows = new ArrayList<>();
    private FlowModel flowModel;
    private int animDuration = 1500;
    private RefreshListener listener;

    /**
     * Spacing used by the grouped layout in setupBarChart. With two sets, one group is 2 × (0.35 +
     * 0.06) + 0.08 = 0.9 units wide, so seven groups span 6.3.
     */
    float groupSpace = 0.08f;
    float barSpace = 0.06f;
    /**
     * Bar width in x-axis units, used by both the combined chart's bars and the grouped bar chart.
     */
    float barWidth = 0.35f;
    int groupCount = 7;


    /**
     * Sale units per flow unit. A value of 0 means no ratio is available, and every plotting loop
     * then draws sales as 0 instead of dividing by it.
     */
    private double saleRatio = 0;//折线的缩小比例

    public CustomFlowAdapter(Context context, RefreshListener onHomeFlowListener, List<SwipeItemLayout> list) {
        this.context = context;
        this.listener = onHomeFlowListener;
        openedSwipes = list;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_customflow_new;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 7;
    }


    @Override
    public void convert(ViewHolder holder, UserShopTagModel homeModel, int position) {
        super.convert(holder, homeModel, position);

        try {
            this.sevenDayText.setVisibility(View.INVISIBLE);

            flowModel = (FlowModel) homeModel.getHomeBaseModel();
            if (flowModel != null) {
                combinedChart = holder.getView(R.id.homev2_saleflow_combinedchart);
                // Clears the description and sets the text the chart shows while it holds no data.
                combinedChart.setDescription(null);
                combinedChart.setNoDataText(context.getResources().getString(R.string.homepage_cusflow_loading));
                combinedChart.invalidate();
                bindFlowModel(flowModel, holder);
            }
        } catch (Exception e) {

        }
    }

    private void setupCombinedChart(ViewHolder holder) {

        combinedChart.getLegend().setTextSize(10);
        combinedChart.getLegend().setForm(Legend.LegendForm.CIRCLE);


        // Tapping a point shows this marker view, bound to the combined chart.
        SaleAndFlowMarkViewV2 mx = new SaleAndFlowMarkViewV2(context, R.layout.flow_markview_v2);
        mx.setChartView(combinedChart);
        combinedChart.setMarker(mx);

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setValueFormatter(new DayFormat(dailyFlows));


        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawGridLines(true);
        // The left axis starts at 0 and leaves 35 percent headroom above the tallest value; this
        // also covers the scaled sales line, because its peak equals the peak flow.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(35f);

        // Bars are drawn before the line, so the sales line stays on top of them.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        // The right axis is disabled, so flow counts and scaled sales are read against the left
        // axis scale.
        rightAxis.setEnabled(false);


        // Only horizontal zoom remains: vertical scaling, pinch zoom and double-tap zoom are all
        // off.
        combinedChart.setScaleYEnabled(false);
        combinedChart.setPinchZoom(false);

        combinedChart.setDoubleTapToZoomEnabled(false);

        CombinedData data = new CombinedData();
        data.setData(buildBarData());
        data.setData(buildLineData());

        combinedChart.setData(data);

        combinedChart.invalidate();

    }

    private BarData buildBarData() {
        /**
         * 把客流数据填充进去
         */
        ArrayList<BarEntry> values = new ArrayList<>();

        //将dailyFlows中的x，y值添加到BarEntry中
        for (int i = 0; i < dailyFlows.size(); i++) {
            // Each bar's x value is its list index, and the day model is attached as the entry's
            // data.
            float val = (float) (dailyFlows.get(i).getInCount1());
            values.add(new BarEntry(i, val, dailyFlows.get(i)));
        }

        //将BarEntry集合交给BarDataSet管理
        BarDataSet set1;
        set1 = new BarDataSet(values, context.getResources().getString(R.string.index_flow));
        set1.setColor(context.getResources().getColor(R.color.message_blue_press));
        set1.setValueTextSize(12f);
        set1.setDrawIcons(false);
        set1.setDrawValues(false);
        set1.setHighLightColor(0);

        //最终吧BarDataSet传递进BarData中
        BarData dataFlow = new BarData(set1);
        dataFlow.setBarWidth(barWidth);//设置柱形图的粗细
        dataFlow.setHighlightEnabled(true);

        // The x range is fixed at -0.5 to 6.5 whatever the list size, which centres seven bars on
        // x 0 to 6 with half a unit of margin at each end.
        combinedChart.getXAxis().setAxisMinimum(-0.5f);
        combinedChart.getXAxis().setAxisMaximum(6.5f);

        return dataFlow;

    }

    private LineData buildLineData() {
        /**
         * 销售额按比例缩小填充进去
         */
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < dailyFlows.size(); i++) {
            float val;
            if (saleRatio == 0) {
                val = 0;
            } else {
                // For example, if sales peak at 7000 and flow peaks at 350, saleRatio is 20. A
                // sale of 5000 then plots at 250, and the 7000 peak plots at 350, level with the
                // tallest bar.
                val = (float) (dailyFlows.get(i).getSale() / saleRatio);
            }
            values.add(new Entry(i, val, dailyFlows.get(i)));
        }

        LineDataSet set1;
        set1 = new LineDataSet(values, context.getResources().getString(R.string.homepage_cusflow_sale));
        set1.setColor(Color.argb(255, 255, 153, 0));
        set1.setValueTextSize(12f);
        set1.setDrawIcons(false);
        set1.setDrawValues(false);
        set1.setCircleColor(Color.argb(255, 255, 153, 0));
        set1.setCircleColorHole(Color.argb(255, 255, 255, 255));
        set1.setHighLightColor(0);
        set1.setCircleRadius(4f);
        set1.setLineWidth(3f);


        LineData dataLine = new LineData(set1);

        dataLine.setHighlightEnabled(true);

        return dataLine;
    }

    /**
     * Builds a grouped bar chart in which flow and scaled sales are two bar sets, each entry
     * carrying its raw value as text. It then lays the groups out from x 0 using the spacing
     * fields and animates both axes over animDuration milliseconds.
     */
    private void setupBarChart(BarChart barChart) {

        ArrayList<BarEntry> values = new ArrayList<>();
        BarData bardata;
        for (int i = 0; i < dailyFlows.size(); i++) {
            float val = (float) (dailyFlows.get(i).getInCount1());
            values.add(new BarEntry(i, val, String.valueOf(dailyFlows.get(i).getInCount1())));
        }
        BarDataSet set1 = new BarDataSet(values, context.getResources().getString(R.string.homepage_cusflow_flowdata));
        set1.setColor(Color.argb(255, 254, 68, 57));
        set1.setValueTextSize(12f);
        set1.setDrawIcons(false);
        set1.setDrawValues(false);
        ArrayList<BarEntry> values2 = new ArrayList<>();

        //分母不能为0，否则赋值Infinity，导致chart无法显示

        for (int i = 0; i < dailyFlows.size(); i++) {
            float val;
            if (saleRatio == 0) {
                val = 0;
            } else {
                val = (float) (dailyFlows.get(i).getSale() / saleRatio);
            }
            values2.add(new BarEntry(i, val, StringUtils.formatDecimal(Double.valueOf(dailyFlows.get(i).getSale()), 1)));
        }

        BarDataSet set2;
        set2 = new BarDataSet(values2, context.getResources().getString(R.string.homepage_cusflow_sale));
        set2.setColor(Color.argb(255, 4, 186, 254));
        set2.setValueTextSize(12f);
        set2.setDrawValues(false);
        set2.setDrawIcons(true);
        bardata = new BarData(set1, set2);

        bardata.setBarWidth(barWidth);
        bardata.setHighlightEnabled(true);

        barChart.setData(bardata);

        barChart.getXAxis().setAxisMinimum(0f);
        barChart.getXAxis().setAxisMaximum(0f + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
        // groupBars moves the bars into groups starting at x 0; the x range set just above must
        // equal the total group width for the last group to fit.
        barChart.groupBars(0f, groupSpace, barSpace);
        barChart.animateXY(animDuration, animDuration);
    }

    /**
     * Finds the largest daily flow and the largest daily sale by copying them into arrays, sorting
     * them ascending and reading the last elements, then sets saleRatio to maxSale / maxFlow.
     * Reading the last element needs at least one day, and bindFlowModel only calls this when the
     * list is non-empty.
     */
    private void computeSaleRatio() {
        //需要计算出两组数据的最大值
        //先放入数组，然后升序，然后取出最大值
        double[] daySale = new double[dailyFlows.size()];
        double[] dayFlow = new double[dailyFlows.size()];

        for (int i = 0; i < dailyFlows.size(); i++) {
            dayFlow[i] = dailyFlows.get(i).getInCount1();
            daySale[i] = dailyFlows.get(i).getSale();
        }

        sortAscending(dayFlow);
        sortAscending(daySale);

        double maxFlow = dayFlow[dayFlow.length - 1];
        double maxSale = daySale[daySale.length - 1];

        // When the largest flow is 0, saleRatio is reset to 0.
        if (maxFlow != 0) {
            // A maxSale of 0 with non-zero flow also gives a ratio of 0, so sales then plot as 0.
            saleRatio = maxSale / maxFlow;
        } else {
            saleRatio = 0;
        }
    }

    /**
     * Sorts in place by insertion: each value smaller than its left neighbour is carried left past
     * every larger value. For example, [3, 1, 2] becomes [1, 3, 2] at i = 1 and [1, 2, 3] at i =
     * 2. Equal values are never swapped.
     */
    public void sortAscending(double arr[]) {
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] < arr[i - 1]) {
                //如果当前数小于前面的数时需要将前面的数大于它的数向后移
                double x = arr[i];
                arr[i] = arr[i - 1];
                int j = i - 1;
                while (j >= 0 && x < arr[j]) {
                    arr[j + 1] = arr[j];
                    j--;
                }
                arr[j + 1] = x;

            }
        }
    }


    /**
     * Fills the two totals and the chart from the model; nothing is done when the model has no
     * PassengerTraffic.
     */
    private void bindFlowModel(FlowModel flowModel, ViewHolder holder) {

        PassengerTraffic passengerTraffic = flowModel.getData();

        if (passengerTraffic != null) {

            if (passengerTraffic.getSevenDayIn() == 0) {
                holder.setText(R.id.homev2_saleflow_tv_flow, "0");
            } else {
                try {
                    // The seven-day flow shown is the model's own count when present. When that
                    // count is null, sevenDayIn times 7 is used, so 120 becomes 840. Any
                    // formatting error falls back to "0".
                    holder.setText(R.id.homev2_saleflow_tv_flow, StringUtils.formatMoney(flowModel.getSevenDayInCount() == null ? passengerTraffic.getSevenDayIn() * 7 : flowModel.getSevenDayInCount(), context, true));
                } catch (Exception e) {
                    holder.setText(R.id.homev2_saleflow_tv_flow, "0");
                }
            }

            // The zero check uses the sale count, while the text shows the seven-day sales rounded
            // to two places; any formatting error falls back to "0".
            if (passengerTraffic.getSevenSaleCount() == 0) {
                holder.setText(R.id.homev2_saleflow_tv_sale, "0");
            } else {
                try {
                    holder.setText(R.id.homev2_saleflow_tv_sale, StringUtils.formatMoney(StringUtils.roundTo2(passengerTraffic.getSevenDaySales()), context, false));
                } catch (Exception e) {
                    holder.setText(R.id.homev2_saleflow_tv_sale, "0");
                }
            }
            // The day list now refers to the model's own list, so the date rewrite below changes
            // those model objects in place.
            dailyFlows = flowModel.getDoubleShow();
            if (dailyFlows.size() > 0) {
                for (int i = 0; i < dailyFlows.size(); i++) {
                    try {
                        // Each yyyy-MM-dd record time is cut to MM-dd. A value that fails to parse
                        // keeps its text; this includes one already cut to MM-dd by an earlier
                        // bind of the same model.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = formatter.parse(dailyFlows.get(i).getRecordTime());
                        SimpleDateFormat formatterNew = new SimpleDateFormat("MM-dd");
                        dailyFlows.get(i).setRecordTime(formatterNew.format(date));
                    } catch (Exception e) {

                    }
                }
                // The ratio must be set before the chart is built, because both plotting loops
                // divide by it.
                computeSaleRatio();

                if (dailyFlows.size() > 0) {

                    setupCombinedChart(holder);

                }
            } else {
                // With no days, the chart is given the no-data text and redrawn instead of being
                // built.
                combinedChart.setDescription(null);
                combinedChart.setNoDataText(context.getResources().getString(R.string.homepage_cusflow_nodata));
                combinedChart.invalidate();
            }
        }
    }

}
