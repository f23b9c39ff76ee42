/*
 * Brings a RecyclerView back to its first item with an animation, and does nothing if either
 * argument is null.
 */
package com.dallalix.teldatro.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * recyclerView 滚动顶部方法提取
 */
public class RecyclerScrollUtil {
    public static void scrollToTop(RecyclerView mRecyclerView, LinearLayoutManager linearLayoutManager) {
        if (mRecyclerView != null && linearLayoutManager != null) {
            // Stops any running fling so it does not fight the scroll started below.
            mRecyclerView.stopScroll();
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // From far down, it jumps to item 10 first so the animation covers at most ten items;
            // at position 250 it snaps to 10, then glides to 0.
            if (firstVisiblePosition > 10) {
                linearLayoutManager.scrollToPositionWithOffset(10, 0);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

}
