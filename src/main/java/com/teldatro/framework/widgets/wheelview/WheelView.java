/*
 * Draws a vertical wheel of text items and turns drags and flings into changes of the current
 * item. The state is mCurrentItem plus mOffset; turnBy adds movement to mOffset and steps the
 * current item whenever the offset passes half an item height, so the offset stays within half an
 * item either way. Touch moves call turnBy directly; on release a Scroller runs a fling or a snap,
 * and computeScroll feeds its movement through the same turnBy. When a fling ends, a snap brings
 * mOffset back to zero.
 */
package com.teldatro.framework.widgets.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.Scroller;

import com.teldatro.framework.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择
 * <p>
 * Shows the items of a WheelListAdapter in a column, the current one in the middle between two
 * lines. Dragging or flinging turns the wheel, which then settles on an item; every change of the
 * current item, also through setCurrentItem, is reported to the changing listeners. A cyclic
 * wheel goes round from the last item to the first.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /**
     * Milliseconds of the snap back to rest.
     */
    private static final int SNAP_DURATION = 200;

    private WheelListAdapter<?> mAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean mCyclic = false;
    /**
     * setCurrentItem walks a copy of this list, so adding a listener during a callback does not
     * disturb the loop.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private int mItemHeight;
    /**
     * How far the wheel is turned from resting on the current item, in pixels; positive is down.
     */
    private float mOffset = 0;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;
    /**
     * Y of the last touch event, so each move turns the wheel only by the change since then.
     */
    private float mLastY;
    /**
     * Scroller position already handed to turnBy; the Scroller reports absolute positions from 0,
     * so computeScroll passes on only the difference.
     */
    private int mLastScrollerY;
    /**
     * True while the Scroller runs a fling, so its end is followed by a snap instead of clearing
     * the offset.
     */
    private boolean mFlinging = false;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mItemHeight = DensityUtils.dpToPx(context, 40);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.parseColor("#e5e5e5"));
        mLinePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * The current item is kept, moved back into the list when the list got shorter.
     */
    public void setAdapter(WheelListAdapter<?> adapter) {
        mAdapter = adapter;
        int count = getItemsCount();
        // E.g. current 7 with a new list of 3 moves to 2, and an empty list gives 0; the listeners
        // are not called for this move.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // Double modulo wraps negatives too: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4,
            // and 7 gives 2.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the visible items plus padding, e.g. 5 items of 40dp make 200dp; resolveSize
        // lets the parent's spec cap or override that.
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // One extra row on each side so rows sliding in at the edges are drawn: 5 visible items
        // draw i from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i item heights from the centre, all shifted by mOffset while the wheel is
            // between items.
            float y = centerY + i * mItemHeight + mOffset;
            // The row within half an item of the centre, between the two lines, gets the dark
            // colour.
            boolean selected = Math.abs(y - centerY) < mItemHeight / 2f;
            mTextPaint.setColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            canvas.drawText(mAdapter.getItemText(index), centerX, y - textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any fling or snap so the finger takes over from where the wheel stands.
                mScroller.forceFinished(true);
                mFlinging = false;
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                turnBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; above the system's minimum fling speed the wheel flings,
                // otherwise it snaps.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mFlinging = true;
                    mLastScrollerY = 0;
                    // Flings from 0 with near-unbounded limits; the ends of a non-cyclic wheel are
                    // kept by turnBy, not by these limits.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    /**
     * Turns the wheel by dy pixels; the current item changes each time half an item passes the
     * middle. A wheel that is not cyclic stops at its ends.
     */
    private void turnBy(float dy) {
        int count = getItemsCount();
        mOffset += dy;
        while (mOffset > mItemHeight / 2f) {
            // A non-cyclic wheel at its first item cannot turn further down, so the offset is held
            // at half an item.
            if (!mCyclic && mCurrentItem == 0) {
                mOffset = mItemHeight / 2f;
                break;
            }
            // Passing half an item moves one item: with 40 px items an offset of 25 becomes -15
            // and the item before becomes current.
            mOffset -= mItemHeight;
            setCurrentItem(mCurrentItem - 1);
        }
        while (mOffset < -mItemHeight / 2f) {
            if (!mCyclic && mCurrentItem == count - 1) {
                mOffset = -mItemHeight / 2f;
                break;
            }
            mOffset += mItemHeight;
            setCurrentItem(mCurrentItem + 1);
        }
        invalidate();
    }

    /**
     * Brings the wheel to rest exactly on the current item.
     */
    private void settle() {
        if (mOffset != 0) {
            mLastScrollerY = 0;
            // Scrolls by -mOffset rounded to whole pixels; e.g. an offset of -13.4 scrolls 13 px
            // down.
            mScroller.startScroll(0, 0, 0, Math.round(-mOffset), SNAP_DURATION);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            turnBy(y - mLastScrollerY);
            mLastScrollerY = y;
            // A fling usually ends between items, so a snap follows; when a snap ends, the
            // rounding leftover is cleared.
            if (mScroller.isFinished()) {
                if (mFlinging) {
                    mFlinging = false;
                    settle();
                } else {
                    mOffset = 0;
                    invalidate();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
