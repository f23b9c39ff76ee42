/*
 * Draws a determinate horizontal bar in three parts along one center line: the reached bar, the
 * integer percentage, then the unreached bar. Sizes are fixed in density units by the constructor;
 * the two color setters redraw at once; onMeasure makes the height fit the taller of bar and text.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A flat horizontal progress bar with the percentage written at the head of the reached part:
 * reached bar, "NN%", then the unreached bar.
 */
public class NumberProgressBar extends ProgressBar {

    private Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBarHeight;
    private float mTextOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bar height 2dp and the text gap 3dp scale with density; the 10sp text size also follows
        // the font scale through scaledDensity.
        float density = context.getResources().getDisplayMetrics().density;
        mBarHeight = 2 * density;
        mTextOffset = 3 * density;
        mReachedPaint.setColor(Color.rgb(66, 145, 241));
        mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
        mTextPaint.setColor(Color.rgb(66, 145, 241));
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        setIndeterminate(false);
    }

    public void setProgressTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setReachedBarColor(int color) {
        mReachedPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the taller of the bar and the text's ascent-to-descent span, plus vertical
        // padding; the width is simply the size in the spec.
        int height = (int) Math.max(mBarHeight, mTextPaint.descent() - mTextPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Clamped to 1 so the divisions below never divide by zero when max is 0.
        int max = Math.max(getMax(), 1);
        String text = (getProgress() * 100 / max) + "%";
        float textWidth = mTextPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bar length leaves room for the text and a gap on each side, so the text still fits
        // at 100%. Example: a 300px inner width, 30px of text and 6px gaps leave a 258px span, so
        // progress 50 of 100 ends the reached part 129px from the left.
        float reachedEnd = left + (right - left - textWidth - 2 * mTextOffset) * getProgress() / max;
        if (getProgress() > 0) {
            canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
        }
        // At zero no reached bar is drawn and the text starts at the left padding, with no gap.
        float textStart = getProgress() > 0 ? reachedEnd + mTextOffset : left;
        // Subtracting half of descent plus ascent (ascent is negative) centers the glyphs
        // vertically on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2, mUnreachedPaint);
        }
    }
}
