/*
 * Draws light gray divider strips below and to the right of each visible RecyclerView child, and
 * reserves matching space for each item. Strip thickness comes from the intrinsic size of the
 * theme's listDivider drawable. Rows are counted in fixed groups of three items, and an even row
 * that is not the last row gets an extra 15dp below it. With hasHeader set, the item at position 0
 * only gets bottom space.
 */
package com.dallalix.teldatro.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.teldatro.framework.util.DensityUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    private boolean hasHeader;

    private Paint dividerPaint;

    private int headerOffset;

    public DividerDecoration(Context context) {
        final TypedArray a = context
                .obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();

        dividerPaint = new Paint();
        dividerPaint.setColor(0xffeeeeee);
        // 15dp converted to pixels, used as the extra gap below striped rows.
        headerOffset = DensityUtils.dpToPxRounded(context, 15);
    }

    public DividerDecoration(Context context, boolean hasHeader){
        this(context);

        this.hasHeader = hasHeader;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawBottomDividers(canvas,parent);
        drawRightDividers(canvas,parent);
    }

    private int getSpanCount(RecyclerView parent){
        // The value stays -1 when the layout manager is neither a GridLayoutManager nor a
        // StaggeredGridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager){
            spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawBottomDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // This counts all adapter items, not only the visible children, so the striped-row test
        // can tell which row is last.
        final int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // Adding the divider width lets the bottom strip also fill the corner under the right
            // strip.
            final int right = child.getRight() + params.rightMargin
                    + mDivider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            final int position = parent.getChildAdapterPosition(child);
            // With hasHeader set, a striped row that is not last in line gets a bottom strip
            // taller by headerOffset.
            if(hasHeader && isStripedRow(position,itemCount) && !isLastInLine(parent,position)){
                int bottomAfterOffset = bottom + headerOffset;
                mDivider.setBounds(left, top, right, bottomAfterOffset);
                mDivider.draw(c);

                // The paint is fully opaque, so this rect covers the drawable drawn just before it
                // over the same bounds.
                c.drawRect(left, top, right, bottomAfterOffset, dividerPaint);
            }else {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    public void drawRightDividers(Canvas c, RecyclerView parent){
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            // The right strip starts past the child's right margin and runs from its top margin to
            // its bottom margin.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();

            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }

    /**
     * For grid or vertical staggered layouts, this is true when pos + 1 is a multiple of
     * spanCount, for example spanCount 3 and pos 5. For horizontal staggered layouts, childCount
     * 10 with spanCount 3 rounds down to 9, so positions 9 and above return true.
     */
    private boolean isLastInSpanRow(RecyclerView parent, int pos,int spanCount,int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        if(hasHeader){
            if(itemPosition == 0){
                // The header gets only bottom space and no gap on its right.
                outRect.set(0,0,0,mDivider.getIntrinsicHeight());
                return;
            }
            int positionWithoutHeader = itemPosition - 1;
        }

        // The offsets match what onDraw paints: divider width on the right and divider height
        // below, plus headerOffset for striped rows.
        if(isStripedRow(itemPosition,childCount) && !isLastInLine(parent,itemPosition)){
            outRect.set(0,0,mDivider.getIntrinsicWidth(),mDivider.getIntrinsicHeight() + headerOffset);
        }else {
            outRect.set(0,0,mDivider.getIntrinsicWidth(),mDivider.getIntrinsicHeight());
        }
    }

    /**
     * Rows are three items wide whatever the span count. With childCount 10 there are 4 rows:
     * position 4 is in row 2, which is even and before row 4, so it returns true, while position 7
     * is in row 3 and returns false. Position 0 and any position in the last row are never
     * striped.
     */
    private boolean isStripedRow(int itemPosition,int childCount){
        boolean isStripRow = false;
        if(itemPosition >= 1) {
            double rowCount = Math.ceil(childCount / 3.0);//行数
            double currentRow = Math.ceil(itemPosition / 3.0);//当前行数
            if (currentRow < rowCount && currentRow % 2 == 0)
                isStripRow = true;
        }
        return isStripRow;
    }

    private boolean isLastInLine(RecyclerView parent, int itemPosition){
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        // With spanCount 3, positions 7 to 9 fall in row 3 and return true, and positions 1 to 3
        // fall in row 1 and return false. A spanCount of -1 never matches.
        int currentRow = (int)Math.ceil(itemPosition / 3.0);//当前行数

        return spanCount == currentRow;
    }
}
