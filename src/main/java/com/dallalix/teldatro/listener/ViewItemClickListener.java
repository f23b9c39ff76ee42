/*
 * Callback for a tap, handing over the view that was tapped.
 */
package com.dallalix.teldatro.listener;

import android.view.View;

/**
 * 类描述：view点击事件
 */
public interface ViewItemClickListener {

    void onItemClick(View view);
}
