package com.dallalix.teldatro.listener;

import android.view.View;

/**
 * 类描述：列表item view点击事件
 */
public interface ViewClickListener {

    /**
     * 选择项目
     * @param view 点击的view
     */
    void onItemClick(View view, int position);

}
