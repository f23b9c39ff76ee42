/*
 * Places a StickyGridHeadersGridView, made with the layout's attributes, as the container's
 * refreshable view; pulling and refreshing come from the base class.
 */
package com.teldatro.framework.p2r;

import android.content.Context;
import android.util.AttributeSet;

import com.teldatro.framework.stickyheaders.grid.StickyGridHeadersGridView;

/**
 * 下拉刷新的分组GridView
 */
public class PullToRefreshStickyGridView extends PullToRefreshBase<StickyGridHeadersGridView> {

    public PullToRefreshStickyGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyGridHeadersGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyGridHeadersGridView(context, attrs);
    }
}
