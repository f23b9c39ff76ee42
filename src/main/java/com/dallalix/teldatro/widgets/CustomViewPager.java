/*
 * Wraps ViewPager so that mPagingEnabled gates both its interception and its own touch handling,
 * while dispatchTouchEvent watches every event to spot taps. A tap is a DOWN followed by an UP
 * that moved less than the system touch slop on both axes, and it fires onSingleTouch whether
 * paging is on or off.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager whose paging can be switched off, and that reports a tap (a touch that ends where it
 * began) to its OnSingleTouchListener.
 */
public class CustomViewPager extends ViewPager {

    private boolean mPagingEnabled = true;
    private OnSingleTouchListener mOnSingleTouchListener;
    private float mDownX;
    private float mDownY;
    /**
     * The system touch slop in pixels, scaled for the display.
     */
    private int mTouchSlop;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        mOnSingleTouchListener = listener;
    }

    /**
     * Taps are seen here, as the up of a touch that no page took skips onInterceptTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        checkSingleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, the pager never takes touches away from its pages.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also leaves the touches unconsumed, so a swipe does not move the pages.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    private void checkSingleTouch(MotionEvent ev) {
        // DOWN records the start point; other actions are ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // E.g. with a 24 px slop, an UP 10 px right and 5 px down of the DOWN counts as a
                // tap; one 30 px away does not.
                if (Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop
                        && mOnSingleTouchListener != null) {
                    mOnSingleTouchListener.onSingleTouch();
                }
                break;
        }
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
