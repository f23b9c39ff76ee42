/*
 * Reads android:attr/listDivider from the context's theme once, then works in two steps:
 * getItemOffsets reserves the divider's intrinsic height below each item (or its width to the
 * right), and onDraw paints the drawable into that gap for each attached child. With no divider in
 * the theme, both steps do nothing. Any orientation other than VERTICAL is handled as HORIZONTAL.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider between the items of a RecyclerView; orientation 1 (VERTICAL)
 * draws lines under the rows, 0 (HORIZONTAL) lines right of the columns.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Drawable mDivider;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Resolved against the given context's theme; the TypedArray is recycled right after use.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            // The divider spans the list's width inside its padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            // Only attached children are visited, so dividers follow the rows that are laid out.
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // E.g. a child ending at 200 with a 4 px bottom margin and a 2 px divider gets a
                // divider from 204 to 206.
                final int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
                mDivider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the vertical case across the columns: the divider starts at the child's
                // right edge plus its right margin.
                final int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            // Zero offsets when the theme has no divider, so items keep their spacing.
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            // Every item gets the gap, the last one included, so a divider also appears under the
            // final row.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
