/*
 * A PieChart that draws through MyPieChartRender, which receives the index of a data set to
 * highlight. init swaps in that renderer, drops the x axis and installs a PieHighlighter;
 * setHighLightSetIndex later builds a new renderer with a new index.
 */
package com.dallalix.teldatro.widgets.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.PieHighlighter;

public class MyPieChart extends PieChart {

	private int highLightSetIndex = -1;
	
	
	public MyPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyPieChart(Context context) {
		super(context);
	}

	public MyPieChart(Context context,int highLightSetIndex) {
		super(context);
		this.highLightSetIndex = highLightSetIndex;
	}

	/**
	 * The renderer gets the int by value when it is built, so changing the field alone would not
	 * reach it; a new renderer is created instead.
	 */
	public void setHighLightSetIndex(int highLightSetIndex) {
		this.highLightSetIndex = highLightSetIndex;
		mRenderer = new MyPieChartRender(this, mAnimator, mViewPortHandler, this.highLightSetIndex);
	}

	@Override
	protected void init() {
		super.init();
		mRenderer = new MyPieChartRender(this, mAnimator, mViewPortHandler, this.highLightSetIndex);
		// A pie draws no x axis.
		mXAxis = null;
		mHighlighter = new PieHighlighter(this);
	}
}
