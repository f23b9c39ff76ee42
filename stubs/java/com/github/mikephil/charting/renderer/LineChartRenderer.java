// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): draws each line set as straight segments through its points, with a circle at each point.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {

    protected final LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private float[] pointOf(Entry e, Transformer trans) {
        float[] pt = {e.getX(), e.getY() * mAnimator.getPhaseY()};
        trans.pointValuesToPixel(pt);
        return pt;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // Points are joined by straight segments only, whereas the library also draws stepped
            // and cubic modes and fills below the line.
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                float[] pt = pointOf(set.getEntryForIndex(j), trans);
                if (j == 0) {
                    path.moveTo(pt[0], pt[1]);
                } else {
                    path.lineTo(pt[0], pt[1]);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            c.drawPath(path, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);
            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            // Circles are drawn for every set with a hole of half the radius, whereas the library
            // skips them when a set turns circles off and sizes the hole from the set.
            for (int j = 0; j < set.getEntryCount(); j++) {
                float[] pt = pointOf(set.getEntryForIndex(j), trans);
                mRenderPaint.setColor(set.getCircleColor());
                c.drawCircle(pt[0], pt[1], radius, mRenderPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mRenderPaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(pt[0], pt[1], radius / 2f, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float[] pt = pointOf(e, trans);
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, pt[0],
                        pt[1] - Utils.convertDpToPixel(set.getCircleRadius()) - Utils.convertDpToPixel(2f), set.getValueTextColor());
            }
        }
    }

    /** A vertical line through each selected point. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) {
            return;
        }
        for (Highlight h : indices) {
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            float[] pt = {h.getX(), h.getY() * mAnimator.getPhaseY()};
            mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
            mHighlightPaint.setStyle(Paint.Style.STROKE);
            mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mHighlightPaint.setColor(set.getHighLightColor());
            // Only a vertical line of a fixed 1 dp is drawn, whereas the library adds a horizontal
            // line by default and takes the width from the set.
            c.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            h.setDraw(pt[0], pt[1]);
        }
    }
}
