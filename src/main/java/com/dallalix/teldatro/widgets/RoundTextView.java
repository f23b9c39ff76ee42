/*
 * Draws a text view on a rounded-rectangle background of its own, measured as a square so short
 * counts sit in an even badge. The three-argument constructor reads the corner radius and sets up
 * the fill paint, setBackgroundColor feeds that paint, and draw paints the rounded rectangle
 * before the text.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dallalix.teldatro.R;

public class RoundTextView extends AppCompatTextView {

    private Paint mBgPaint = new Paint();
    private final int DEFAULT_CORNER_SIZE = 5;
    /**
     * Corner radius in pixels, used for both axes of drawRoundRect; stays 5 unless the styled
     * attribute sets it.
     */
    private int mCornerSize = DEFAULT_CORNER_SIZE;
    /**
     * Turns on anti-aliasing and bitmap filtering for every draw on the canvas and clears no
     * flags.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public RoundTextView(Context context) {
        super(context, null, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute reading and the white fill setup happen only in this constructor; the other
        // two go straight to the superclass.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRectTextView, defStyle, 0);
            int n = typedArray.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {

                    // corner size attribute
                    case 1:
                        mCornerSize = typedArray.getInteger(attr, DEFAULT_CORNER_SIZE);
                        break;
                }
            }
        }
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();
        // Squares the view on its larger side, so a 40x24 measurement becomes 40x40.
        int mSquareLength = Math.max(mWidth, mHeight);
        setMeasuredDimension(mSquareLength, mSquareLength);
    }


    @Override
    public void setBackgroundColor(int color) {
        // Only the fill paint changes, not the view background; the new color shows at the next
        // draw.
        mBgPaint.setColor(color);
    }

    /**
     * 用于显示多少新消息
     */
    public void setNotifiText(int count) {
        // Counts above 99 show as "99+"; all others, negatives included, show in decimal, so 150
        // gives "99+" and 7 gives "7".
        if (count > 99) {// 超过99显示99+
            String newCount = "99+";
            setText(newCount);
        } else if (count < 10) {
            setText("" + count);
        } else {
            setText("" + count);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        RectF rec = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rec, mCornerSize, mCornerSize, mBgPaint);
        super.draw(canvas);
    }
}
