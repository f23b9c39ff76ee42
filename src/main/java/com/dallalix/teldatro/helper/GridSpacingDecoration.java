package com.dallalix.teldatro.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given dimension to the right of and below every cell and fills the gaps
 * with the given colour.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private Paint paint;

    public GridSpacingDecoration(Context context, int spacingResId, int colorResId) {
        spacing = context.getResources().getDimensionPixelSize(spacingResId);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, colorResId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, spacing, spacing);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // the band on the right, then the one below, which also covers the corner
            canvas.drawRect(right, top, right + spacing, bottom, paint);
            canvas.drawRect(left, bottom, right + spacing, bottom + spacing, paint);
        }
    }
}
