/*
 * Lets the first child be dragged below its laid-out position while the view is scrolled to the
 * top, then animates it back. onLayout records where that child belongs. dispatchTouchEvent moves
 * it on each downward move from the top and consumes those events. On release, rebound puts it
 * back at once while a translate animation makes it appear to slide there, and the listener is
 * called when that animation ends.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * A NestedScrollView whose content can be pulled down past the top (at half the finger's
 * distance) and springs back on release; the listener hears when the spring-back has ended.
 */
public class ReboundNestedScrollView extends NestedScrollView {

    /**
     * Length of the spring-back animation, in milliseconds.
     */
    private static final int REBOUND_DURATION = 300;

    private View mContentView;
    /**
     * The content's bounds from the last layout; pulls are measured from here and rebound returns
     * to them.
     */
    private Rect mOriginalRect = new Rect();
    private float mStartY;
    private boolean mPulling = false;
    private OnReboundFinishListener mOnReboundFinishListener;

    public ReboundNestedScrollView(Context context) {
        super(context);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnReboundFinishListener(OnReboundFinishListener listener) {
        mOnReboundFinishListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child moves; with no child, every touch goes straight to normal
            // scrolling.
            mContentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContentView != null) {
            // Refreshed after every layout, so the rest position follows size changes.
            mOriginalRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(), mContentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from this gesture's down position, not from where the top was reached.
                float deltaY = ev.getY() - mStartY;
                // A pull starts only when nothing is left to scroll upward and the finger is below
                // where it went down.
                if (!canScrollVertically(-1) && deltaY > 0) {
                    // Half the finger's travel: 200px down moves the content 100px.
                    int offset = (int) (deltaY / 2);
                    mContentView.layout(mOriginalRect.left, mOriginalRect.top + offset, mOriginalRect.right, mOriginalRect.bottom + offset);
                    mPulling = true;
                    // Consuming the move keeps the scroll view from scrolling while the content is
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel after a pull starts the rebound and is consumed; otherwise
                // normal handling runs.
                if (mPulling) {
                    rebound();
                    mPulling = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void rebound() {
        // Starts from the current pull offset and ends at zero.
        TranslateAnimation animation = new TranslateAnimation(0, 0, mContentView.getTop() - mOriginalRect.top, 0);
        animation.setDuration(REBOUND_DURATION);
        animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                if (mOnReboundFinishListener != null) {
                    mOnReboundFinishListener.onReboundFinish();
                }
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }
        });
        mContentView.startAnimation(animation);
        // Lays the view out back at rest right after the animation starts. The animation's
        // translation draws it at the pulled spot and slides it home; without this layout the
        // content would stay lowered once the animation ended.
        mContentView.layout(mOriginalRect.left, mOriginalRect.top, mOriginalRect.right, mOriginalRect.bottom);
    }

    public interface OnReboundFinishListener {
        void onReboundFinish();
    }
}
