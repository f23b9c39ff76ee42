/*
 * Puts a RecyclerView in the pull-to-refresh container and adds a no-more-data switch: while it is
 * set, canPullFromEnd reports false so a pull from the bottom never starts, and a refresh from the
 * top clears it through onRefreshStarted.
 */
package com.teldatro.framework.p2r;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新的RecyclerView. Callers give the RecyclerView its layout manager.
 */
public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {

    private boolean mHasNoMoreData = false;

    public PullToRefreshRecycleView(Context context) {
        super(context);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    /**
     * While true, pulling up loads nothing. The next pull-down refresh clears it.
     */
    public void setHasNoMoreData(boolean hasNoMoreData) {
        mHasNoMoreData = hasNoMoreData;
    }

    @Override
    protected boolean canPullFromEnd() {
        // Both the switch and the mode must allow it; with mode PULL_FROM_START the switch changes
        // nothing.
        return !mHasNoMoreData && super.canPullFromEnd();
    }

    @Override
    protected void onRefreshStarted(boolean fromStart) {
        // Runs when a refresh starts, before the listener is posted, so a listener that sets the
        // switch again keeps that value.
        if (fromStart) {
            mHasNoMoreData = false;
        }
    }
}
