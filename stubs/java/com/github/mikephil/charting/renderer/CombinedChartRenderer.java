// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): draws the bars and the lines of a combined chart in the chart's draw order.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {

    private final CombinedChart mChart;
    private final BarChartRenderer mBarRenderer;
    private final LineChartRenderer mLineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    private List<DataRenderer> ordered() {
        List<DataRenderer> renderers = new ArrayList<>();
        // Only bar and line orders are drawn here, whereas the library also draws candle, scatter
        // and bubble data.
        for (CombinedChart.DrawOrder order : mChart.getDrawOrder()) {
            if (order == CombinedChart.DrawOrder.BAR) {
                renderers.add(mBarRenderer);
            } else if (order == CombinedChart.DrawOrder.LINE) {
                renderers.add(mLineRenderer);
            }
        }
        return renderers;
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer renderer : ordered()) {
            renderer.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer renderer : ordered()) {
            renderer.drawValues(c);
        }
    }

    /** The combined data lists the bar sets first, then the line sets; each part draws its own. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        CombinedData data = mChart.getData();
        if (data == null || indices == null) {
            return;
        }
        int barSets = data.getBarData() == null ? 0 : data.getBarData().getDataSetCount();
        for (Highlight h : indices) {
            // Sets are split by counting bar sets first, whereas the library matches each
            // highlight's data index to a part.
            boolean isBar = h.getDataSetIndex() < barSets;
            Highlight part = new Highlight(h.getX(), h.getY(), isBar ? h.getDataSetIndex() : h.getDataSetIndex() - barSets);
            if (isBar) {
                mBarRenderer.drawHighlighted(c, new Highlight[]{part});
            } else {
                mLineRenderer.drawHighlighted(c, new Highlight[]{part});
            }
            h.setDraw(part.getDrawX(), part.getDrawY());
        }
    }
}
