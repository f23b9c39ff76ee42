package com.dallalix.teldatro.listener;

/**
 * 类描述：列表item带着位置的点击事件
 */
public interface PositionClickListener {

    /**
     * 选择项目
     */
    void onItemClick(int position);

}
