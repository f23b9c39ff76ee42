/*
 * A TextView that paints a circle in mBgPaint's colour, red by default, under its text and
 * measures itself square so the circle fills it. setBackgroundColor changes only that paint, and
 * setNotifiText formats a count for display.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Draws a filled circle behind the text and forces the view to be square, e.g. an unread badge or
 * a name initial.
 */
public class CircleTextView extends AppCompatTextView {

    private Paint mBgPaint = new Paint();
    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn through the canvas in
     * draw(), the text included.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleTextView(Context context) {
        this(context, null);
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mBgPaint.setColor(Color.RED);
        mBgPaint.setAntiAlias(true);
        // Centres the text so it sits in the middle of the circle.
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger side wins: text measuring 30x20 becomes a 30x30 square, and the EXACTLY spec
        // passed back makes both sides equal.
        int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int square = MeasureSpec.makeMeasureSpec(side, MeasureSpec.EXACTLY);
        super.onMeasure(square, square);
    }

    /**
     * Only recolors the painted circle. The view's own background is never set.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    /**
     * 用于显示多少新消息: counts above 99 show as "99+".
     */
    public void setNotifiText(int count) {
        // Counts of 99 and under, zero and negative values included, are shown as they are.
        if (count > 99) {
            setText("99+");
        } else {
            setText(String.valueOf(count));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Drawn before super.draw, so the circle lies under the text; its radius is half the
        // shorter measured side.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mBgPaint);
        super.draw(canvas);
    }
}
