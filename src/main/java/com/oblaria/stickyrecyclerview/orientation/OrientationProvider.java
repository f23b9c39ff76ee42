/*
 * Reads the orientation and reverse flag from whatever layout manager the list has at call time,
 * so a swapped manager takes effect on the next layout or draw.
 */
package com.oblaria.stickyrecyclerview.orientation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 获取列表的方向以及是否反向布局.只支持LinearLayoutManager及其子类(GridLayoutManager),
 * 其它LayoutManager按竖直、不反向处理.
 */
public class OrientationProvider {

    public int getOrientation(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        // Also reached when no layout manager is set, because null fails the instanceof check.
        return LinearLayoutManager.VERTICAL;
    }

    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // A null or non-linear manager fails the instanceof check, so the answer is then false.
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getReverseLayout();
    }
}
