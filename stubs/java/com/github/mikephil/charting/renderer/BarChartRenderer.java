// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): draws each bar as a rectangle from 0 to its value, in its set's color.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {

    protected final BarDataProvider mChart;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Whether x runs down the chart and the bars grow to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    /** The bar of the entry in pixels. */
    protected RectF getBarRect(BarEntry e, float barWidth, Transformer trans) {
        // The bar grows from y 0 scaled only by the animation's y phase, whereas the library also
        // cuts entries by the x phase and draws each part of a stacked entry separately.
        float[] pts = {e.getX() - barWidth / 2f, e.getY() * mAnimator.getPhaseY(), e.getX() + barWidth / 2f, 0f};
        trans.pointValuesToPixel(pts);
        return new RectF(Math.min(pts[0], pts[2]), Math.min(pts[1], pts[3]), Math.max(pts[0], pts[2]), Math.max(pts[1], pts[3]));
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(c, data.getDataSetByIndex(i), i);
        }
    }

    protected void drawDataSet(Canvas c, BarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidth = mChart.getBarData().getBarWidth();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            mRenderPaint.setColor(dataSet.getColor(j));
            c.drawRect(getBarRect(dataSet.getEntryForIndex(j), barWidth, trans), mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        boolean above = mChart.isDrawValueAboveBarEnabled();
        float offset = Utils.convertDpToPixel(4f);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            BarDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                RectF bar = getBarRect(e, data.getBarWidth(), trans);
                float x;
                float y;
                if (isHorizontal()) {
                    mValuePaint.setTextAlign(above ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    x = above ? bar.right + offset : bar.right - offset;
                    y = bar.centerY() + mValuePaint.getTextSize() / 3f;
                } else {
                    mValuePaint.setTextAlign(Paint.Align.CENTER);
                    x = bar.centerX();
                    // The label sits above or just inside the top edge whatever the value's sign,
                    // whereas the library flips it for negative values.
                    y = above ? bar.top - offset : bar.top + offset + mValuePaint.getTextSize();
                }
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, x, y, set.getValueTextColor());
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null || indices == null) {
            return;
        }
        for (Highlight h : indices) {
            BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (e.getX() == h.getX() && e.getY() == h.getY()) {
                    RectF bar = getBarRect(e, data.getBarWidth(), mChart.getTransformer(set.getAxisDependency()));
                    mHighlightPaint.setStyle(Paint.Style.FILL);
                    mHighlightPaint.setColor(set.getHighLightColor());
                    // The alpha is fixed at 120, whereas the library takes the set's highlight
                    // alpha, which is 120 by default.
                    mHighlightPaint.setAlpha(Color.alpha(set.getHighLightColor()) == 0 ? 0 : 120);
                    c.drawRect(bar, mHighlightPaint);
                    if (isHorizontal()) {
                        h.setDraw(bar.right, bar.centerY());
                    } else {
                        h.setDraw(bar.centerX(), bar.top);
                    }
                }
            }
        }
    }
}
