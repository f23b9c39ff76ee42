/*
 * A ScrollView that stops claiming a drag for itself once the gesture has moved further sideways
 * than up or down, which leaves mostly horizontal swipes to its children. It also passes every
 * scroll-position change to an optional listener. ACTION_DOWN resets the travel counters, and each
 * ACTION_MOVE adds to them before the decision is made.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只能纵向滑动的ScrollView
 */
public class AllowXScrollView extends ScrollView {

    private float lastY, lastX;
    private float accumulatedDy, accumulatedDx;

    public AllowXScrollView(Context context) {
        super(context);
    }

    public AllowXScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AllowXScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Absolute steps are summed, so back-and-forth motion counts in full. For example,
                // moves of (+10,+2) then (-10,+3) give dx 20 and dy 5, so interception is
                // declined.
                accumulatedDx += Math.abs(curX - lastX);
                accumulatedDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                if (accumulatedDx > accumulatedDy) {
                    // Returning here skips super for this event, so the ScrollView does not take
                    // over the gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Counters restart on every new touch, so only the current gesture is compared.
                accumulatedDy = 0;
                accumulatedDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private OnScrollListener scrollListener = null;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Runs after super, so the view's scroll values already hold the new position.
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }
}
