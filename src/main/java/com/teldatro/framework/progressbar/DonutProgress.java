/*
 * Draws a progress ring sized to the smaller side of the view and centred in it, with the finished
 * and unfinished arcs meeting at the progress angle. Each setter stores its value and requests a
 * redraw, and onDraw reads every value afresh. So the paints are configured only while drawing.
 */
package com.teldatro.framework.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.teldatro.framework.util.DensityUtils;

/**
 * 环形进度
 * <p>
 * A ring: the finished part of the progress (0 to 100) in the finished colour, from the starting
 * degree clockwise (0 is three o'clock, 270 is twelve), the rest in the unfinished colour, and
 * the percentage in the middle unless the text is turned off.
 */
public class DonutProgress extends View {

    /**
     * Progress is in percent, so 100 draws a full ring.
     */
    private static final int MAX = 100;

    private int progress = 0;
    private float finishedStrokeWidth;
    private float unfinishedStrokeWidth;
    private int finishedStrokeColor = Color.rgb(66, 145, 241);
    private int unfinishedStrokeColor = Color.rgb(204, 204, 204);
    /**
     * In degrees, measured the way Canvas.drawArc does, clockwise from three o'clock.
     */
    private int startingDegree = 0;
    private boolean showText = true;
    private float textSize;
    /**
     * Size of the text under the percentage. No such text is shown here, so it only takes the
     * value.
     */
    private float innerBottomTextSize;

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public DonutProgress(Context context) {
        super(context);
        init(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Both strokes default to 10 dp, converted to pixels because Paint widths are in pixels.
        finishedStrokeWidth = DensityUtils.dpToPx(context, 10);
        unfinishedStrokeWidth = finishedStrokeWidth;
        // 18 sp is turned into pixels here because Paint.setTextSize takes pixels.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        innerBottomTextSize = textSize;
        finishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.rgb(66, 145, 241));
        // Centre alignment lets onDraw pass the ring's centre x as the text position.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        this.finishedStrokeWidth = finishedStrokeWidth;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        this.unfinishedStrokeWidth = unfinishedStrokeWidth;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setStartingDegree(int startingDegree) {
        this.startingDegree = startingDegree;
        invalidate();
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /**
     * @param textSize the percentage's size in pixels
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setInnerBottomTextSize(float innerBottomTextSize) {
        this.innerBottomTextSize = innerBottomTextSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes up to 100 dp for wrap_content, capped by the parent's limit, and takes
        // an exact size as given.
        int defaultSize = DensityUtils.dpToPx(getContext(), 100);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc stroke is centred on the rectangle's edge, so insetting by half the wider stroke
        // keeps both strokes inside the view.
        float inset = Math.max(finishedStrokeWidth, unfinishedStrokeWidth) / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // Worked case: a 300×200 view with a 20 px stroke gives size 200 and inset 10, so the
        // rectangle spans 60 to 240 across and 10 to 190 down.
        ringRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);

        // For example, progress 25 gives a 90 degree sweep.
        float sweep = progress * 360f / MAX;
        finishedPaint.setColor(finishedStrokeColor);
        finishedPaint.setStrokeWidth(finishedStrokeWidth);
        unfinishedPaint.setColor(unfinishedStrokeColor);
        unfinishedPaint.setStrokeWidth(unfinishedStrokeWidth);
        // The unfinished arc starts where the finished one ends and covers the rest, for example
        // 270 degrees at progress 25.
        canvas.drawArc(ringRect, startingDegree + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(ringRect, startingDegree, sweep, false, finishedPaint);

        if (showText) {
            textPaint.setTextSize(textSize);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down to centre the glyphs vertically on the ring.
            float baseline = ringRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(progress + "%", ringRect.centerX(), baseline, textPaint);
        }
    }
}
