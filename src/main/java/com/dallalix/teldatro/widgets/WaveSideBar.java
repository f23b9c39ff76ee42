/*
 * Draws a vertical list of index strings by splitting the inner height into equal slots, one per
 * item, with each string centred in its slot. Touch down and move map the finger's y to a slot,
 * store it as the current index and redraw that item larger and bold. The listener is told
 * whenever the slot changes. Lifting or cancelling clears the selection.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar at the side of a contact list: the index items drawn from top to bottom; touching
 * or sliding over one reports it, and the touched item is drawn larger.
 */
public class WaveSideBar extends View {

    private String[] mIndexItems = new String[0];
    /**
     * -1 means no item is touched; otherwise it is an index into mIndexItems.
     */
    private int mCurrentIndex = -1;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextSize;
    private OnSelectIndexItemListener mListener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.GRAY);
    }

    public void setIndexItems(String... indexItems) {
        mIndexItems = indexItems == null ? new String[0] : indexItems;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        mListener = listener;
    }

    private float getItemHeight() {
        // At least 1, so an empty list never divides by zero.
        int count = Math.max(mIndexItems.length, 1);
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    /** Wrapped, the bar is one column wide and as tall as its items. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped size is two text sizes wide and 1.5 text sizes high per item, plus padding; e.g.
        // a 24 px text size and 27 items give 48 by 972 px before padding.
        int width = (int) (mTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (mTextSize * 1.5f * mIndexItems.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float x = getWidth() / 2f;
        for (int i = 0; i < mIndexItems.length; i++) {
            mPaint.setTextSize(i == mCurrentIndex ? mTextSize * 1.6f : mTextSize);
            mPaint.setFakeBoldText(i == mCurrentIndex);
            // Subtracting half of descent plus ascent moves the baseline so the glyphs are centred
            // on the slot's middle.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(mIndexItems[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexItems.length == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // E.g. a 300 px inner height and 10 items give 30 px slots, so y = 95 maps to slot
                // 3; positions above or below the bar are clamped to the first or last item.
                int index = (int) ((event.getY() - getPaddingTop()) / getItemHeight());
                index = Math.max(0, Math.min(index, mIndexItems.length - 1));
                // The listener fires only when the slot changes, not on every move inside the same
                // slot.
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    if (mListener != null) {
                        mListener.onSelectIndexItem(mIndexItems[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next touch report the same item again.
                mCurrentIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
