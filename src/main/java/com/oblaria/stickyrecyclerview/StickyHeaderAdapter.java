/*
 * Contract the sticky-header classes call into. Item header ids decide grouping and gaps, one
 * header holder is created and bound per id, and getItemCount lets drawing stop on an empty list.
 */
package com.oblaria.stickyrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 带悬浮头部的列表的Adapter.相邻且头部id相同的item共用一个头部.
 */
public interface StickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * 获取item的头部id.
     *
     * @param position item在adapter中的位置.
     * @return 头部id,小于0表示该item没有头部.
     */
    long getHeaderId(int position);

    /**
     * 创建头部的ViewHolder.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * 把position所在分组的头部内容绑定到ViewHolder.
     */
    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
