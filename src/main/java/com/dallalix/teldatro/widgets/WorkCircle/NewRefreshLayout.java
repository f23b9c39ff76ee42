/*
 * SmartRefreshLayout subclass that adds a public release method, which puts the layout back into
 * its idle refresh state when called.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class NewRefreshLayout extends SmartRefreshLayout {

    public NewRefreshLayout(Context context) {
        super(context);
    }

    public NewRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 释放刷新
     */
    public void release() {
        // Sets the state directly to None, the library's state for no pull or refresh in progress.
        notifyStateChanged(RefreshState.None);
    }
}
