// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): a pie (or ring, with a hole) of slices sized by their values, with a center text; a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.PieHighlighter;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each entry's absolute y into its share of 360 degrees in calcMinMax, places the center and
 * a radius (the smaller content side halved, less the selection shift) in calculateOffsets, and
 * hands drawing to its PieChartRenderer. A point is mapped to a slice by getAngleForPoint and then
 * getIndexForAngle, which walks the stored angles from the rotation angle, so both need calcMinMax
 * and calculateOffsets to have run.
 */
public class PieChart extends Chart<PieData> {

    private float[] mDrawAngles = new float[0];
    private final MPPointF mCenter = new MPPointF();
    private float mRadius;
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    /** Percent of the radius. */
    private float mHoleRadius = 50f;
    /** Degrees, clockwise from 3 o'clock, where the first slice starts. */
    private float mRotationAngle = 270f;
    /** Turning the pie by dragging: this stand-in does not turn. */
    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mHighlighter = new PieHighlighter(this);
    }

    /** Each slice's share of 360 degrees. */
    @Override
    protected void calcMinMax() {
        PieDataSet set = mData.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        mDrawAngles = new float[set.getEntryCount()];
        for (int i = 0; i < mDrawAngles.length; i++) {
            mDrawAngles[i] = total == 0f ? 0f : Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
        }
    }

    @Override
    protected void calculateOffsets() {
        float min = Utils.convertDpToPixel(5f);
        float[] legend = getLegendOffsets();
        mViewPortHandler.restrainViewPort(
                min + legend[0] + Utils.convertDpToPixel(mExtraLeftOffset),
                min + legend[1] + Utils.convertDpToPixel(mExtraTopOffset),
                min + legend[2] + Utils.convertDpToPixel(mExtraRightOffset),
                min + legend[3] + Utils.convertDpToPixel(mExtraBottomOffset));
        float shift = mData == null ? 0f : Utils.convertDpToPixel(mData.getDataSet().getSelectionShift());
        mCenter.x = mViewPortHandler.getContentRect().centerX();
        mCenter.y = mViewPortHandler.getContentRect().centerY();
        mRadius = Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - shift);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mRenderer == null) {
            return;
        }
        mRenderer.drawData(canvas);
        if (mRenderer instanceof PieChartRenderer) {
            ((PieChartRenderer) mRenderer).drawExtras(canvas);
        }
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawValues(canvas);
    }

    @Override
    protected List<Object[]> getLegendEntries() {
        List<Object[]> entries = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = set.getEntryForIndex(i).getLabel();
            if (label != null && label.length() > 0) {
                entries.add(new Object[]{label, set.getColor(i)});
            }
        }
        return entries;
    }

    public boolean needsHighlight(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    public boolean isInsidePie(float x, float y) {
        float dx = x - mCenter.x;
        float dy = y - mCenter.y;
        return Math.sqrt(dx * dx + dy * dy) <= mRadius;
    }

    /** Degrees of the point around the center, clockwise from 3 o'clock. */
    public float getAngleForPoint(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x));
        return (float) ((angle + 360.0) % 360.0);
    }

    /** The slice at the angle, or -1. */
    public int getIndexForAngle(float angle) {
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float sum = 0f;
        for (int i = 0; i < mDrawAngles.length; i++) {
            sum += mDrawAngles[i];
            if (sum > a) {
                return i;
            }
        }
        return -1;
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    public MPPointF getCenterCircleBox() {
        return mCenter;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public int getTransparentCircleColor() {
        return mTransparentCircleColor;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    public int getTransparentCircleAlpha() {
        return mTransparentCircleAlpha;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }
}
