/*
 * Slides the second child horizontally over the first with a ViewDragHelper. It moves between the
 * left padding (closed) and that position minus the first child's width (open). Touches go to the
 * helper, which drags the top view within those bounds; on release the row settles open or closed,
 * and computeScroll drives the settling frames. mState records the target, and the delegate hears
 * of opening, of closing, and of a drag that starts from closed. Children are looked up again
 * before each use.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show actions. The first child is the action view (laid out at
 * the right), the second the row shown on top of it. Fewer than two children: nothing slides.
 */
public class SwipeItemLayout extends FrameLayout {

    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;

    private ViewDragHelper mDragHelper;
    private View mBottomView;
    private View mTopView;
    private int mState = STATE_CLOSED;
    /**
     * When false, touches get plain FrameLayout handling and no drag can start.
     */
    private boolean mSwipeAble = true;
    private SwipeItemLayoutDelegate mDelegate;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (getChildCount() >= 2) {
            mBottomView = getChildAt(0);
            mTopView = getChildAt(1);
        }
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
    }

    public boolean isOpened() {
        return mState == STATE_OPENED;
    }

    public boolean isClosed() {
        return mState == STATE_CLOSED;
    }

    /**
     * The slide distance is the action view's current width: 0 before layout or without children.
     */
    private int getRange() {
        return mBottomView == null ? 0 : mBottomView.getWidth();
    }

    public void openWithAnim() {
        findChildren();
        // smoothSlideViewTo returns true while distance remains to cover; computeScroll then
        // drives the frames.
        if (mTopView != null && mDragHelper.smoothSlideViewTo(mTopView, getPaddingLeft() - getRange(), mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // The state and the delegate's opened callback change at once, before the slide ends.
        setState(STATE_OPENED);
    }

    public void closeWithAnim() {
        findChildren();
        if (mTopView != null && mDragHelper.smoothSlideViewTo(mTopView, getPaddingLeft(), mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // As an animated close does, the delegate hears of it afterwards (posted), not inside the
        // caller's loop over its open rows.
        if (mState != STATE_CLOSED) {
            mState = STATE_CLOSED;
            // mClosed checks the state again when it runs, so reopening before then skips the
            // closed callback.
            post(mClosed);
        }
    }

    private final Runnable mClosed = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_CLOSED && mDelegate != null) {
                mDelegate.onSwipeItemLayoutClosed(SwipeItemLayout.this);
            }
        }
    };

    public void close() {
        findChildren();
        if (mTopView != null) {
            // Moves the row straight back without animation, so the delegate hears of it at once.
            mTopView.offsetLeftAndRight(getPaddingLeft() - mTopView.getLeft());
        }
        setState(STATE_CLOSED);
    }

    private void setState(int state) {
        // Repeated states are ignored, so each callback fires only on a change.
        if (mState == state) {
            return;
        }
        mState = state;
        if (mDelegate != null) {
            if (state == STATE_OPENED) {
                mDelegate.onSwipeItemLayoutOpened(this);
            } else {
                mDelegate.onSwipeItemLayoutClosed(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places both children first; they are placed again below.
        super.onLayout(changed, left, top, right, bottom);
        findChildren();
        if (mTopView != null) {
            // The actions sit at the right edge, under the row.
            int width = right - left;
            // mBottomView is non-null here because findChildren sets both views together.
            mBottomView.layout(width - getPaddingRight() - mBottomView.getMeasuredWidth(), getPaddingTop(),
                    width - getPaddingRight(), getPaddingTop() + mBottomView.getMeasuredHeight());
            // Keeps an open row open across a relayout by shifting it left by the action width.
            int offset = mState == STATE_OPENED ? -getRange() : 0;
            mTopView.layout(getPaddingLeft() + offset, getPaddingTop(),
                    getPaddingLeft() + offset + mTopView.getMeasuredWidth(), getPaddingTop() + mTopView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Closed, the actions under the row take no touch: what the row's own views don't take
        // (a touch's target is chosen on its down) is the row's, not the hidden Delete's.
        boolean hide = ev.getActionMasked() == MotionEvent.ACTION_DOWN && isClosed() && mTopView != null
                && mBottomView.getVisibility() == VISIBLE;
        // The actions are invisible for the down event only and are shown again right after it.
        if (hide) {
            mBottomView.setVisibility(INVISIBLE);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (hide) {
            mBottomView.setVisibility(VISIBLE);
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeAble || mTopView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper starts intercepting once a drag moves past its touch slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeAble || mTopView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // A tap (no slide left the row settling) is the row's click, or else its list's item click:
        // the row took the touch, so the list never sees the tap itself.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE && isClosed()
                && !performClick() && getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) getParent();
            int position = list.getPositionForView(this);
            list.performItemClick(this, position, list.getItemIdAtPosition(position));
        }
        // Always consuming the event keeps the rest of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps posting frames until the helper's settle animation is done.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the top row can be grabbed, and only while swiping is enabled.
            return mSwipeAble && child == mTopView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int min = getPaddingLeft() - getRange();
            // Example: a left padding of 0 and 200px-wide actions give a range of -200 to 0.
            return Math.min(Math.max(left, min), getPaddingLeft());
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Start-open is reported only for a drag that begins from closed.
            if (mState == STATE_CLOSED && mDelegate != null) {
                mDelegate.onSwipeItemLayoutStartOpen(SwipeItemLayout.this);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Past half the action width, or flung left, it opens; otherwise it closes.
            int moved = getPaddingLeft() - releasedChild.getLeft();
            // With a range of 200, a release 120px out with no velocity opens (120 > 100). A
            // rightward fling always closes.
            if (xvel < 0 || (xvel == 0 && moved > getRange() / 2)) {
                openWithAnim();
            } else {
                closeWithAnim();
            }
        }
    }

    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }
}
