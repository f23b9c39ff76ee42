package com.dallalix.teldatro.ui.adapter.home;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Renderer of the home page's top-rank bars; the bars are drawn as by the horizontal bar chart.
 */
public class SaleRankBarRenderer extends HorizontalBarChartRenderer {

    public SaleRankBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
