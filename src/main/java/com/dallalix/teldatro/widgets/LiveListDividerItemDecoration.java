/*
 * Reserves a strip of mHeight pixels under each row in getItemOffsets, and onDraw fills that strip
 * with the paint color. The strip spans the RecyclerView's padded width.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given color resource and height (a dimen resource) under each row. A color or
 * dimen of 0 leaves the default: a transparent gap of 1 px.
 */
public class LiveListDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    /**
     * Height in pixels; it stays 1 unless a dimen resource is given.
     */
    private int mHeight = 1;

    public LiveListDividerItemDecoration(Context context, int colorRes) {
        this(context, colorRes, 0);
    }

    public LiveListDividerItemDecoration(Context context, int colorRes, int dimenRes) {
        // A color of 0 is fully transparent, so the gap is left but nothing visible is drawn.
        mPaint.setColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : 0);
        mPaint.setStyle(Paint.Style.FILL);
        if (dimenRes != 0) {
            mHeight = context.getResources().getDimensionPixelSize(dimenRes);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space below the item only, so the line drawn in onDraw does not overlap the row.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin, where the offset from
            // getItemOffsets begins.
            final int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
