// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): the base of all charts: holds the data, draws it plainly through its renderer with the legend and description, and reports the entry a tap selects.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the chart data and draws it on each onDraw in a fixed order: it recomputes the min/max and
 * the content offsets, then draws the chart, then the markers for the current highlights, then the
 * description and then the legend. With no data or no entries it draws only the no-data text. A
 * tap that moves less than the touch slop asks the highlighter for an entry. The result is kept in
 * mIndicesToHighlight and reported to the selection listener.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    protected DataRenderer mRenderer;
    protected IHighlighter mHighlighter;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected Description mDescription;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    /** Extra room around the content, in dp. */
    protected float mExtraLeftOffset;
    protected float mExtraTopOffset;
    protected float mExtraRightOffset;
    protected float mExtraBottomOffset;

    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Paint mLegendLabelPaint;
    protected Paint mLegendFormPaint;

    private float mDownX;
    private float mDownY;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mLegend = new Legend();
        mDescription = new Description();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    /** Drops the data, so that the no-data text shows. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Takes changed data into account and draws again. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
        invalidate();
    }

    protected abstract void calcMinMax();

    /** Sets the content rectangle from the legend, the axes and the extra offsets. */
    protected abstract void calculateOffsets();

    /** Draws axes (if any) and data inside the content rectangle. */
    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        calcMinMax();
        calculateOffsets();
        drawChart(canvas);
        drawMarkers(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e != null) {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, h.getDrawX(), h.getDrawY());
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mDescPaint.setTextSize(Utils.convertDpToPixel(mDescription.getTextSize()));
        mDescPaint.setColor(mDescription.getTextColor());
        // The description's Y offset is ignored here: the text always sits 5 dp above the view's
        // bottom edge, and x is measured from the view's right edge. MPAndroidChart places it from
        // the content area's offsets and the description's own X and Y offsets.
        canvas.drawText(mDescription.getText(), getWidth() - Utils.convertDpToPixel(mDescription.getXOffset()),
                getHeight() - Utils.convertDpToPixel(5f), mDescPaint);
    }

    /** One legend entry (label and color) per data set; the pie chart has one per slice. */
    protected List<Object[]> getLegendEntries() {
        List<Object[]> entries = new ArrayList<>();
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                entries.add(new Object[]{set.getLabel(), set.getColor()});
            }
        }
        return entries;
    }

    private boolean legendShown() {
        return mLegend.isEnabled() && mData != null && !getLegendEntries().isEmpty();
    }

    private float legendLineHeight() {
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(mLegend.getTextSize()));
        return mLegendLabelPaint.getTextSize() * 1.3f + Utils.convertDpToPixel(mLegend.getYEntrySpace());
    }

    private float legendColumnWidth() {
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(mLegend.getTextSize()));
        float width = 0;
        for (Object[] entry : getLegendEntries()) {
            width = Math.max(width, mLegendLabelPaint.measureText((String) entry[0]));
        }
        return width + Utils.convertDpToPixel(8f + 5f + 10f);
    }

    /** Room the legend takes on each side: left, top, right, bottom, in pixels. */
    protected float[] getLegendOffsets() {
        float[] offsets = new float[4];
        if (!legendShown() || mLegend.isDrawInsideEnabled()) {
            return offsets;
        }
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            offsets[mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? 2 : 0] = legendColumnWidth();
        } else {
            offsets[mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? 1 : 3] = legendLineHeight() + Utils.convertDpToPixel(4f);
        }
        return offsets;
    }

    protected void drawLegend(Canvas canvas) {
        if (!legendShown()) {
            return;
        }
        List<Object[]> entries = getLegendEntries();
        float formSize = Utils.convertDpToPixel(8f);
        float formToText = Utils.convertDpToPixel(5f);
        float entrySpace = Utils.convertDpToPixel(10f);
        float lineHeight = legendLineHeight();
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0;
        for (Object[] entry : entries) {
            total += vertical ? lineHeight : formSize + formToText + mLegendLabelPaint.measureText((String) entry[0]) + entrySpace;
        }
        float x;
        float y;
        float margin = Utils.convertDpToPixel(mLegend.getXOffset());
        if (vertical) {
            x = mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - legendColumnWidth() : margin;
            if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
                y = (getHeight() - total) / 2f;
            } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                y = margin;
            } else {
                y = getHeight() - total - margin;
            }
        } else {
            if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
                x = (getWidth() - total) / 2f;
            } else if (mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                x = getWidth() - total - margin;
            } else {
                x = margin;
            }
            // Horizontal entries always stay on one line and can run past the view's edge.
            // MPAndroidChart can wrap them onto more lines when word wrap is enabled.
            y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? margin : getHeight() - lineHeight - margin;
        }
        for (Object[] entry : entries) {
            String label = (String) entry[0];
            mLegendFormPaint.setColor((Integer) entry[1]);
            float centerY = y + lineHeight / 2f;
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, mLegendFormPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, centerY - formSize / 8f, x + formSize, centerY + formSize / 8f, mLegendFormPaint);
            } else {
                // Every other form, NONE and EMPTY included, is drawn here as a filled square.
                // MPAndroidChart draws no shape for NONE or EMPTY.
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, mLegendFormPaint);
            }
            canvas.drawText(label, x + formSize + formToText, centerY + mLegendLabelPaint.getTextSize() / 3f, mLegendLabelPaint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += formSize + formToText + mLegendLabelPaint.measureText(label) + entrySpace;
            }
        }
    }

    /** A tap selects the entry under it (a tap on the selected one clears the selection). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mHighlightPerTapEnabled && Math.abs(event.getX() - mDownX) < slop && Math.abs(event.getY() - mDownY) < slop) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) {
                        highlightValue(null, true);
                    } else {
                        highlightValue(h, true);
                    }
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public Highlight getHighlightByTouchPoint(float x, float y) {
        return mHighlighter == null ? null : mHighlighter.getHighlight(x, y);
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(e, high);
            }
        }
        invalidate();
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** How fast a fling slows down; this stand-in has no fling. */
    public void setDragDecelerationFrictionCoef(float coef) {
        // The value is stored unchecked. MPAndroidChart clamps it, turning negative values into 0
        // and values of 1 or more into 0.999.
        mDragDecelerationFrictionCoef = coef;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** The data is drawn at once; these only draw again. */
    public void animateX(int durationMillis) {
        // The duration argument is ignored, here and in the two methods below. MPAndroidChart
        // animates the drawing phase over the given time through ChartAnimator.
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
