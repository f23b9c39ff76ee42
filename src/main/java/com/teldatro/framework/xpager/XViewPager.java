/*
 * A ViewPager whose swiping can be turned off. While the flag is false, both touch hooks report
 * the event as unhandled before the base pager sees it, so a drag neither turns pages nor is taken
 * from child views.
 */
package com.teldatro.framework.xpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager. With scrolling off, pages change only through setCurrentItem.
 */
public class XViewPager extends ViewPager {

    /**
     * Starts true, so a new pager swipes like a plain ViewPager until setEnableScroll(false) is
     * called.
     */
    private boolean enableScroll = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits: when disabled, the base class never sees the event, so it never
        // starts a drag.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }

    /**
     * The page listener of this pager; it is a ViewPager.OnPageChangeListener.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
