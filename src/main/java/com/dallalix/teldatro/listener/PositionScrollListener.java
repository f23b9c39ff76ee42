/*
 * Scroll listener that reports the list's vertical scroll offset on every scroll, and whether the
 * scroll went up or down. Its onScrolled replaces the parent's, so EndlessScrollListener's page
 * counting is not run.
 */
package com.dallalix.teldatro.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class PositionScrollListener extends EndlessScrollListener {

    public PositionScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Log.v("OnPosListScrollListener", "偏移量y:" + recyclerView.computeVerticalScrollOffset() + ",偏移量x:" + dx);

        onOffsetChanged(recyclerView.computeVerticalScrollOffset());

        // The top and bottom edges are checked before dy, so no up or down callback fires at
        // either edge.
        if (!recyclerView.canScrollVertically(-1)) {
            //到达顶部

        } else if (!recyclerView.canScrollVertically(1)) {
            //到达底部

        } else if (dy < 0) {
            onScrollUp();
            //上滑

        } else if (dy > 0) {
            onScrollDown();
            //下滑

        }
    }

    public abstract void onOffsetChanged(int offset);

    public abstract void onScrollUp();

    public abstract void onScrollDown();

}
