package com.dallalix.teldatro.module.picturecenter.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallalix.teldatro.R;

/**
 * Leaves a gap of the dp10 dimension above every row of a vertical list except the first.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = view.getResources().getDimensionPixelSize(R.dimen.dp10);
        }
    }
}
