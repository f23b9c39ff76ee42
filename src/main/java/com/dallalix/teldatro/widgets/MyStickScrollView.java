package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll position to its listener, so a screen can pin a bar
 * once it has scrolled past a placeholder.
 */
public class MyStickScrollView extends ScrollView {

    private ScrollListener mListener;

    public MyStickScrollView(Context context) {
        super(context);
    }

    public MyStickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStickScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerListener(ScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(t, getWidth());
        }
    }

    public interface ScrollListener {
        void onScroll(int scrollY, int width);
    }
}
