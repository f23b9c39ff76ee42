// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): draws the slices in their colors (a selected slice moved out), the hole with the center text, and the slice labels and values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {

    protected final PieChart mChart;
    protected final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
    }

    @Override
    public void drawData(Canvas c) {
        if (mChart.getData() != null) {
            drawDataSet(c, mChart.getData().getDataSet());
        }
    }

    protected void drawDataSet(Canvas c, PieDataSet dataSet) {
        float angle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dataSet.getEntryCount() && i < drawAngles.length; i++) {
            float sweep = drawAngles[i] * mAnimator.getPhaseY();
            float shift = mChart.needsHighlight(i) ? Utils.convertDpToPixel(dataSet.getSelectionShift()) : 0f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            RectF box = new RectF(center.x - radius + dx, center.y - radius + dy, center.x + radius + dx, center.y + radius + dy);
            mRenderPaint.setColor(dataSet.getColor(i));
            c.drawArc(box, angle, sweep, true, mRenderPaint);
            angle += sweep;
        }
    }

    /** The hole, the ring around it and the center text. */
    public void drawExtras(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float holeRadius = radius * mChart.getHoleRadius() / 100f;
        if (mChart.isDrawHoleEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(mChart.getTransparentCircleColor());
            mRenderPaint.setAlpha(mChart.getTransparentCircleAlpha());
            // The ring is always drawn at 110% of the hole radius here (at most the full radius),
            // unlike MPAndroidChart, which sizes it by the chart's transparent circle radius
            // setting.
            c.drawCircle(center.x, center.y, Math.min(radius, holeRadius * 1.1f), mRenderPaint);
            mRenderPaint.setColor(mChart.getHoleColor());
            c.drawCircle(center.x, center.y, holeRadius, mRenderPaint);
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            int width = (int) Math.max(1, (mChart.isDrawHoleEnabled() ? holeRadius : radius) * 1.4f);
            StaticLayout layout = new StaticLayout(text, mCenterTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            c.save();
            c.translate(center.x - width / 2f, center.y - layout.getHeight() / 2f);
            layout.draw(c);
            c.restore();
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (mChart.getData() == null) {
            return;
        }
        PieDataSet set = mChart.getData().getDataSet();
        float angle = mChart.getRotationAngle();
        float[] drawAngles = mChart.getDrawAngles();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float labelRadius = mChart.isDrawHoleEnabled() ? radius * (1f + mChart.getHoleRadius() / 100f) / 2f : radius * 0.7f;
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount() && i < drawAngles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angle + drawAngles[i] / 2f);
            float x = center.x + (float) Math.cos(mid) * labelRadius;
            float y = center.y + (float) Math.sin(mid) * labelRadius;
            if (mChart.isDrawEntryLabelsEnabled() && e.getLabel() != null) {
                c.drawText(e.getLabel(), x, y, mEntryLabelsPaint);
                y += mEntryLabelsPaint.getTextSize();
            }
            if (set.isDrawValuesEnabled()) {
                drawValue(c, set.getValueFormatter(), e.getY(), e, 0, x, y, set.getValueTextColor());
            }
            angle += drawAngles[i];
        }
    }

    /** Selected slices are drawn moved out by drawDataSet; this records where the marker goes. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Nothing is painted in this stub, unlike MPAndroidChart, whose renderer paints each
        // selected slice again with its radius grown by the selection shift; here only the marker
        // point is set, at three quarters of the radius.
        if (indices == null) {
            return;
        }
        float[] drawAngles = mChart.getDrawAngles();
        MPPointF center = mChart.getCenterCircleBox();
        for (Highlight h : indices) {
            int index = (int) h.getX();
            float angle = mChart.getRotationAngle();
            for (int i = 0; i < index && i < drawAngles.length; i++) {
                angle += drawAngles[i];
            }
            if (index < drawAngles.length) {
                double mid = Math.toRadians(angle + drawAngles[index] / 2f);
                h.setDraw(center.x + (float) Math.cos(mid) * mChart.getRadius() * 0.75f,
                        center.y + (float) Math.sin(mid) * mChart.getRadius() * 0.75f);
            }
        }
    }
}
