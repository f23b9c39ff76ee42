// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): the base of bar, line and combined charts: finds the axis ranges, draws the axes, grid and labels, then the data; no zoom or drag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected Paint mGridPaint;

    /** Zoom, scale and drag settings: this stand-in neither zooms nor drags. */
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;

    protected float mXChartMin;
    protected float mXChartMax;
    private float mLeftMin;
    private float mLeftMax;
    private float mRightMin;
    private float mRightMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler, isHorizontal());
        mRightAxisTransformer = new Transformer(mViewPortHandler, isHorizontal());
        mHighlighter = new ChartHighlighter(this);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.7f));
    }

    /** Whether x runs down the chart (horizontal bar chart). */
    protected boolean isHorizontal() {
        return false;
    }

    /** Room added on each side of the x range so that bars are not cut, in x units. */
    protected float getXPadding() {
        return 0f;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    @Override
    protected void calcMinMax() {
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        if (xMin > xMax) {
            xMin = 0f;
            xMax = 1f;
        }
        float padding = getXPadding();
        mXChartMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : xMin - padding - mXAxis.getSpaceMin();
        mXChartMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : xMax + padding + mXAxis.getSpaceMax();
        if (mXChartMax <= mXChartMin) {
            mXChartMax = mXChartMin + 1f;
        }

        float leftDataMin = mData.getYMin(YAxis.AxisDependency.LEFT);
        float leftDataMax = mData.getYMax(YAxis.AxisDependency.LEFT);
        float rightDataMin = mData.getYMin(YAxis.AxisDependency.RIGHT);
        float rightDataMax = mData.getYMax(YAxis.AxisDependency.RIGHT);
        if (leftDataMin > leftDataMax) {
            leftDataMin = rightDataMin;
            leftDataMax = rightDataMax;
        }
        if (rightDataMin > rightDataMax) {
            rightDataMin = leftDataMin;
            rightDataMax = leftDataMax;
        }
        float[] left = axisRange(mAxisLeft, leftDataMin, leftDataMax);
        float[] right = axisRange(mAxisRight, rightDataMin, rightDataMax);
        mLeftMin = left[0];
        mLeftMax = left[1];
        mRightMin = right[0];
        mRightMax = right[1];
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mXChartMax - mXChartMin, mLeftMax - mLeftMin, mLeftMin);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mXChartMax - mXChartMin, mRightMax - mRightMin, mRightMin);
    }

    /** The axis starts at 0 (or below, for negative data) and keeps its top space above the data. */
    private float[] axisRange(YAxis axis, float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 1f;
        }
        // MPAndroidChart 3.0.x sets the minimum spaceBottom percent of the data range below the
        // data minimum and does not pull it down to 0. This stub instead takes the top space from
        // the distance to min. For data 20 to 80 with 10% top space this gives 0 to 88, where the
        // library gives about 14 to 86.
        float min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : Math.min(0f, dataMin);
        float max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax + Math.abs(dataMax - min) * axis.getSpaceTop() / 100f;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private String formatAxisValue(AxisBase axis, float value, float step) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        if (formatter == null) {
            formatter = new DefaultValueFormatter(step >= 1f || step == 0f ? 0 : (step >= 0.1f ? 1 : 2));
        }
        return formatter.getFormattedValue(value, axis);
    }

    private float yStep(YAxis axis, float min, float max) {
        // Labels are spread evenly over the range, so 0 to 88 with six labels steps by 17.6. With
        // no decimals (the step is at least 1) they read 0, 18, 35, 53, 70, 88. MPAndroidChart
        // rounds the step to a round figure instead.
        return (max - min) / (axis.getLabelCount() - 1);
    }

    /** The x values that get a label and a grid line. */
    private float[] xLabelValues() {
        // The step never drops below 1 and is doubled only while there are more than twice
        // labelCount labels. So x from 0 to 20 with six labels gives 21, then 11 labels at 0, 2,
        // ..., 20. MPAndroidChart aims at about labelCount labels and can step below 1 on short
        // ranges.
        float step = Math.max(mXAxis.getGranularity(), 1f);
        float first = (float) Math.ceil(mXChartMin / step) * step;
        int count = (int) Math.floor((mXChartMax - first) / step) + 1;
        while (count > mXAxis.getLabelCount() * 2) {
            step *= 2;
            count = (int) Math.floor((mXChartMax - first) / step) + 1;
        }
        float shift = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        if (shift > 0f && first + (count - 1) * step + shift > mXChartMax) {
            count--;
        }
        float[] values = new float[Math.max(count, 0)];
        for (int i = 0; i < values.length; i++) {
            values[i] = first + i * step + shift;
        }
        return values;
    }

    private float textHeight() {
        return mAxisLabelPaint.getTextSize();
    }

    private float yLabelWidth(YAxis axis, float min, float max) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        float step = yStep(axis, min, max);
        return Math.max(mAxisLabelPaint.measureText(formatAxisValue(axis, min, step)),
                mAxisLabelPaint.measureText(formatAxisValue(axis, max, step))) + Utils.convertDpToPixel(6f);
    }

    private float xLabelSize(boolean width) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        if (!width) {
            return textHeight() + Utils.convertDpToPixel(6f);
        }
        float max = 0f;
        for (float v : xLabelValues()) {
            max = Math.max(max, mAxisLabelPaint.measureText(formatAxisValue(mXAxis, v, 1f)));
        }
        return max + Utils.convertDpToPixel(6f);
    }

    @Override
    protected void calculateOffsets() {
        float min = Utils.convertDpToPixel(5f);
        float left;
        float top;
        float right;
        float bottom;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean xBottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xTop = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED;
        if (isHorizontal()) {
            float xLabels = xLabelSize(true);
            left = xBottom ? xLabels : min;
            right = xTop ? xLabels : min;
            top = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? Utils.convertDpToPixel(mAxisLeft.getTextSize()) * 1.5f : min;
            bottom = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? Utils.convertDpToPixel(mAxisRight.getTextSize()) * 1.5f : min;
        } else {
            float xLabels = xLabelSize(false);
            left = Math.max(min, mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? yLabelWidth(mAxisLeft, mLeftMin, mLeftMax) : 0f);
            right = Math.max(min, mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? yLabelWidth(mAxisRight, mRightMin, mRightMax) : 0f);
            bottom = xBottom ? Math.max(min, xLabels) : min;
            top = xTop ? Math.max(min, xLabels) : min;
        }
        float[] legend = getLegendOffsets();
        mViewPortHandler.restrainViewPort(
                left + legend[0] + Utils.convertDpToPixel(mExtraLeftOffset),
                top + legend[1] + Utils.convertDpToPixel(mExtraTopOffset),
                right + legend[2] + Utils.convertDpToPixel(mExtraRightOffset),
                bottom + legend[3] + Utils.convertDpToPixel(mExtraBottomOffset));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        // Grid lines, axis lines and all axis labels are drawn before the data here, so labels
        // inside the chart can be covered by the data. MPAndroidChart draws the axis labels after
        // the data.
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, mLeftMin, mLeftMax);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, mRightMin, mRightMax);
        drawXAxis(canvas);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
            mRenderer.drawValues(canvas);
        }
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float contentLeft = mViewPortHandler.contentLeft();
        float contentTop = mViewPortHandler.contentTop();
        float contentRight = mViewPortHandler.contentRight();
        float contentBottom = mViewPortHandler.contentBottom();
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE;
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(mXAxis.getTextSize()));
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        float gap = Utils.convertDpToPixel(3f);
        for (float v : xLabelValues()) {
            float[] pt = {v, mLeftMin};
            mLeftAxisTransformer.pointValuesToPixel(pt);
            if (isHorizontal()) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(contentLeft, pt[1], contentRight, pt[1], mGridPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    mAxisLabelPaint.setTextAlign(top ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(formatAxisValue(mXAxis, v, 1f), top ? contentRight + gap : contentLeft - gap,
                            pt[1] + textHeight() / 3f, mAxisLabelPaint);
                }
            } else {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(pt[0], contentTop, pt[0], contentBottom, mGridPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    float y;
                    if (pos == XAxis.XAxisPosition.TOP) {
                        y = contentTop - gap;
                    } else if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                        y = contentTop + gap + textHeight();
                    } else if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        y = contentBottom - gap;
                    } else {
                        y = contentBottom + gap + textHeight();
                    }
                    canvas.drawText(formatAxisValue(mXAxis, v, 1f), pt[0], y, mAxisLabelPaint);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
            if (isHorizontal()) {
                float x = top ? contentRight : contentLeft;
                canvas.drawLine(x, contentTop, x, contentBottom, mAxisLinePaint);
            } else {
                float y = top ? contentTop : contentBottom;
                canvas.drawLine(contentLeft, y, contentRight, y, mAxisLinePaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer trans, float min, float max) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float contentLeft = mViewPortHandler.contentLeft();
        float contentTop = mViewPortHandler.contentTop();
        float contentRight = mViewPortHandler.contentRight();
        float contentBottom = mViewPortHandler.contentBottom();
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        mAxisLabelPaint.setColor(axis.getTextColor());
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
        float gap = Utils.convertDpToPixel(3f);
        float step = yStep(axis, min, max);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float v = min + i * step;
            float[] pt = {mXChartMin, v};
            trans.pointValuesToPixel(pt);
            if (isHorizontal()) {
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(pt[0], contentTop, pt[0], contentBottom, mGridPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatAxisValue(axis, v, step), pt[0], left ? contentTop - gap : contentBottom + gap + textHeight(), mAxisLabelPaint);
                }
            } else {
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(contentLeft, pt[1], contentRight, pt[1], mGridPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    boolean alignRight = left == outside;
                    mAxisLabelPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float x = left ? (outside ? contentLeft - gap : contentLeft + gap) : (outside ? contentRight + gap : contentRight - gap);
                    canvas.drawText(formatAxisValue(axis, v, step), x, pt[1] + textHeight() / 3f, mAxisLabelPaint);
                }
            }
        }
        if (axis.isDrawZeroLineEnabled() && min < 0 && max > 0) {
            float[] zero = {mXChartMin, 0f};
            trans.pointValuesToPixel(zero);
            // The zero line is always gray with the axis-line stroke. MPAndroidChart takes the
            // zero line's colour and width from the axis.
            mAxisLinePaint.setColor(Color.GRAY);
            if (isHorizontal()) {
                canvas.drawLine(zero[0], contentTop, zero[0], contentBottom, mAxisLinePaint);
            } else {
                canvas.drawLine(contentLeft, zero[1], contentRight, zero[1], mAxisLinePaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisLinePaint.setColor(axis.getAxisLineColor());
            if (isHorizontal()) {
                float y = left ? contentTop : contentBottom;
                canvas.drawLine(contentLeft, y, contentRight, y, mAxisLinePaint);
            } else {
                float x = left ? contentLeft : contentRight;
                canvas.drawLine(x, contentTop, x, contentBottom, mAxisLinePaint);
            }
        }
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }
}
