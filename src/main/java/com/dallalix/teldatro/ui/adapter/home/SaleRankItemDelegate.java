/*
 * Binds the home sales-ranking card (tag type 9). The card has two horizontal bar charts, one for
 * the ascending list and one for the descending list of a TopRankModel, and a radio group switches
 * between them. The radio labels carry each list's full size, while each chart draws at most three
 * entries. The card is hidden when the model is null, when both lists are null or empty, and when
 * binding throws. The model, chart, group and radio fields are overwritten on every bind, so they
 * refer to the most recently bound row.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.TopRank;
import com.dallalix.teldatro.model.TopRankModel;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.dallalix.teldatro.widgets.homepagev2.SaleRankMarkViewV2;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SaleRankItemDelegate extends BaseTagDelegate {

	/**
	 * Model of the last bound row, replaced on each convert.
	 */
	private TopRankModel rankModel;
	/**
	 * Reassigned in bindCharts. The radio listener reads this field and lastChart when it fires,
	 * not when it is created.
	 */
	private HorizontalBarChart firstChart;
	private HorizontalBarChart lastChart;
	private RadioGroup rankGroup;
	private Context context;
	/**
	 * Cap on bars per chart, and so also the largest rank number shown in a bar label.
	 */
	private static final int MAX_RANK_SIZE = 3;
	private RadioButton firstRadio;
	private RadioButton lastRadio;

	/**
	 * Keeps the context for strings and colours and stores the shared swipe list as openedSwipes.
	 */
	public SaleRankItemDelegate(Activity activity, String token, Context context, List<SwipeItemLayout> itemList) {
		this.context = context;
		this.openedSwipes = itemList;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_salerank_new;
	}

	@Override
	public boolean isForViewType(UserShopTagModel item, int position) {
		return item.getTagType() == 9;
	}

	@Override
	public void convert(ViewHolder holder, UserShopTagModel homeModel, int position) {
		super.convert(holder, homeModel, position);
		// Any exception while binding is logged and the card is hidden, so the row shows no partly
		// bound content.
		try {
			firstRadio = (RadioButton) holder.getView(R.id.homev2_rank_radiobtn_frist);
			lastRadio = (RadioButton) holder.getView(R.id.homev2_rank_radiobtn_after);

			sevenDayText.setVisibility(View.INVISIBLE);
			arrowDown.setVisibility(View.VISIBLE);

			LinearLayout llroot = (LinearLayout) holder.getView(R.id.ll_toprank_root);
			rankModel = (TopRankModel) homeModel.getHomeBaseModel();
			if (rankModel != null) {
				// Only both lists being null hides the card here. A single null list leaves its
				// radio label as it was and counts as size zero below.
				if (rankModel.getDataAsc() == null && rankModel.getDataDesc() == null) {
					llroot.setVisibility(View.GONE);
				} else {
					int firstsize = 0;
					int lastsize = 0;
					if (rankModel.getDataAsc() != null) {
						firstsize = rankModel.getDataAsc().size();
						// The label uses the full list size. Five ranks give a label formatted
						// with 5 even though the chart shows only three bars.
						firstRadio.setText(context.getString(R.string.homev2_rank_frist, firstsize));
					}

					if (rankModel.getDataDesc() != null) {
						lastsize = rankModel.getDataDesc().size();
						lastRadio.setText(context.getString(R.string.homev2_rank_last, lastsize));
					}

					// For example, sizes 0 and 4 still show the card, and the empty chart then
					// gets the no-data text from renderChart.
					if (firstsize == 0 && lastsize == 0) {
						llroot.setVisibility(View.GONE);
					} else {
						llroot.setVisibility(View.VISIBLE);
						bindCharts(holder, rankModel);
					}
				}
			} else {
				llroot.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Log.e("SaleRankItemDelegate", "bind failed", e);
			holder.getView(R.id.ll_toprank_root).setVisibility(View.GONE);
		}

	}

	//绑定所有的图形数据
	public void bindCharts(ViewHolder holder, TopRankModel topRankModel) {
		// Checking a radio button shows its chart and hides the other, then both charts are
		// filled. No visibility is set here, so the starting state comes from the layout or from
		// an earlier check.
		firstChart = (HorizontalBarChart) holder.getView(R.id.homev2_rank_bar_first);
		lastChart = (HorizontalBarChart) holder.getView(R.id.homev2_rank_bar_last);
		rankGroup = (RadioGroup) holder.getView(R.id.homev2_rank_radiogroup);
		rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Cases compare against resource ids. Any other id leaves both charts unchanged.
				switch (checkedId) {
					case R.id.homev2_rank_radiobtn_after:
						firstChart.setVisibility(View.GONE);
						lastChart.setVisibility(View.VISIBLE);
						break;
					case R.id.homev2_rank_radiobtn_frist:
						firstChart.setVisibility(View.VISIBLE);
						lastChart.setVisibility(View.GONE);
						break;
				}
			}
		});

		renderChart(firstChart, topRankModel.getDataAsc());
		renderChart(lastChart, topRankModel.getDataDesc());
	}

	/**
	 * Styles the legend only: small circle markers in one horizontal row, left-aligned, drawn
	 * outside the chart area at the bottom.
	 */
	private void initChartStyle(HorizontalBarChart horizontalBarChart) {
		horizontalBarChart.setDescription(null);
		// 设置legend
		horizontalBarChart.getLegend().setTextSize(10f);
		horizontalBarChart.getLegend().setForm(Legend.LegendForm.CIRCLE);
		horizontalBarChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		horizontalBarChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		horizontalBarChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
		horizontalBarChart.getLegend().setDrawInside(false);
	}

	//初始化图表的样式和数据
	private void renderChart(HorizontalBarChart horizontalBarChart, List<TopRank> list) {
		// A null or empty list clears any old data and gets the no-data text. Styling, renderer,
		// marker and new data are skipped.
		if (list == null || list.size() == 0) {
			horizontalBarChart.clear();
			horizontalBarChart.setNoDataText(context.getString(R.string.homepage_cusflow_nodata));
			horizontalBarChart.invalidate();
			return;
		}
		initChartStyle(horizontalBarChart);

		// A new renderer and a new marker view are attached on every non-empty render, so each
		// bind builds fresh instances.
		horizontalBarChart.setRenderer(new SaleRankBarRenderer(horizontalBarChart,
			horizontalBarChart.getAnimator(), horizontalBarChart.getViewPortHandler()));
		SaleRankMarkViewV2 flowMarkView = new SaleRankMarkViewV2(context, R.layout.flow_markview_v2);
		// set the marker view
		flowMarkView.setChartView(horizontalBarChart);
		horizontalBarChart.setMarker(flowMarkView);
		horizontalBarChart.setDrawBarShadow(false);
		horizontalBarChart.setDrawValueAboveBar(false);
		// 是否能通过双手指缩放
		horizontalBarChart.setPinchZoom(false);
		horizontalBarChart.setDoubleTapToZoomEnabled(false);
		horizontalBarChart.setScaleXEnabled(false);
		horizontalBarChart.setScaleYEnabled(false);
		// 绘制网格背景
		horizontalBarChart.setDrawGridBackground(false);

		// X-axis labels are drawn in a transparent colour, so a bar's name appears only through
		// the value formatter set in setChartData.
		XAxis xl = horizontalBarChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(true);
		xl.setDrawGridLines(false);
		// X轴的粒度
		xl.setGranularity(10f);
		//x轴文字字体颜色
		xl.setTextColor(Color.TRANSPARENT);

		//左侧Y轴设定
		YAxis yl = horizontalBarChart.getAxisLeft();
		yl.setDrawAxisLine(true);
		// 绘制Y轴网格线
		yl.setDrawGridLines(true);
		//左侧Y轴最小的值
		yl.setAxisMinimum(0f);
		// The left axis is disabled, so the value scale and grid come from the right axis, dashed
		// 10 on and 10 off and starting at zero.
		yl.setEnabled(false);

		//右侧Y轴设定
		YAxis yr = horizontalBarChart.getAxisRight();
		yr.setDrawAxisLine(true);
		yr.setDrawGridLines(true);
		yr.enableGridDashedLine(10f, 10f, 0f);
		//右侧Y轴最小的值
		yr.setAxisMinimum(0f);


		horizontalBarChart.setFitBars(true); // make the x-axis fit exactly all bars
		// The 500 ms animation is scheduled before data is set, and invalidate at the end triggers
		// the draw.
		horizontalBarChart.animateY(500);
		setChartData(horizontalBarChart, list);

		horizontalBarChart.invalidate();
	}

	private void setChartData(HorizontalBarChart barChart, List<TopRank> list) {
		ArrayList<BarEntry> values = new ArrayList<BarEntry>();
		// Only the first min(size, 3) ranks become bars, using the list index as x and getIncount
		// as the bar value.
		for (int i = 0; i < (list.size() > MAX_RANK_SIZE ? MAX_RANK_SIZE : list.size()); i++) {
			// The name is rewritten in place on the TopRank itself. The flag stops a rebind of the
			// same model from adding the prefix again.
			if (!list.get(i).isSetName()) {
				list.get(i).setName(formatRankLabel(i, list.get(i).getName(),
					list.size() > MAX_RANK_SIZE ? MAX_RANK_SIZE : list.size()));
				list.get(i).setSetName(true);
			}
			// Storing the TopRank as entry data lets the value formatter, and the marker view,
			// read it back from the entry.
			values.add(new BarEntry(i, list.get(i).getIncount(), list.get(i)));
		}

		BarDataSet set1;
		set1 = new BarDataSet(values, context.getResources().getString(R.string.homepage_cusflow_flowdata));
		set1.setColor(context.getResources().getColor(R.color.message_blue_press));
		set1.setValueTextSize(12f);
		set1.setDrawIcons(false);
		set1.setDrawValues(true);
		// Each bar's value text is its prefixed name rather than the count.
		set1.setValueFormatter(new IValueFormatter() {
			@Override
			public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
				TopRank topRank = (TopRank) entry.getData();
				return topRank.getName();
			}
		});
		BarData data = new BarData(set1);
		// The width of 0.2 is in x units, so bars one unit apart leave wide gaps.
		data.setBarWidth(.2f); // set custom bar width
		data.setHighlightEnabled(true);
		barChart.setData(data);
	}

	/**
	 * The prefix is the bar count minus the index. With three bars, indices 0, 1 and 2 give "3 ",
	 * "2 " and "1 ". With two bars they give "2 " and "1 ".
	 */
	private String formatRankLabel(int index, String name, int size) {
		return Math.abs(index - size) + " " + name;
	}
}
