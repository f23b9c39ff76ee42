/*
 * Renders a pie chart and, after every data pass, draws one fixed slice as highlighted on top,
 * apart from any tap highlight.
 */
package com.dallalix.teldatro.widgets.chart;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A pie renderer that always draws the slice at highLightSetIndex raised as highlighted; -1
 * draws none.
 */
public class MyPieChartRender extends PieChartRenderer {

    private int highLightSetIndex;

    public MyPieChartRender(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, int highLightSetIndex) {
        super(chart, animator, viewPortHandler);
        this.highLightSetIndex = highLightSetIndex;
    }

    @Override
    public void drawData(Canvas c) {
        super.drawData(c);
        if (highLightSetIndex >= 0 && mChart.getData() != null) {
            // The index becomes the highlight's x in data set 0; for a pie, that x is the entry
            // index of the slice.
            drawHighlighted(c, new Highlight[]{new Highlight(highLightSetIndex, 0f, 0)});
        }
    }
}
