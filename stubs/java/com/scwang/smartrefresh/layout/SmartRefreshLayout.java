// Stand-in for SmartRefreshLayout 1.0.x (not served on Maven Central): a layout around one content view; pulling the content down at its top starts a refresh, pulling it up at its end starts a load-more, and the listeners are told.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    protected RefreshState mState = RefreshState.None;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadmoreListener mLoadmoreListener;
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadmore = true;
    protected boolean mEnableOverScrollBounce = true;
    protected int mReboundDuration = 250;
    protected float mDragRate = 0.5f;

    private final int mTouchSlop;
    /** Distance in pixels the content must be pulled to start a refresh or a load-more. */
    private final int mTriggerDistance;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    /**
     * The flag is only stored in this stub, unlike SmartRefreshLayout, where it lets the content
     * bounce past its ends after a fling.
     */
    public RefreshLayout setEnableOverScrollBounce(boolean enable) {
        mEnableOverScrollBounce = enable;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    /** Starts a refresh after the delay, as if the user had pulled the content down. */
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // Only the state changes and the listener is told; the content is not moved and no header
        // is shown, unlike SmartRefreshLayout, which animates its header into view.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    notifyStateChanged(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(0);
    }

    @Override
    public RefreshLayout finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    notifyStateChanged(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    protected void startRefresh() {
        if (mState == RefreshState.None && mEnableRefresh) {
            notifyStateChanged(RefreshState.Refreshing);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        }
    }

    protected void startLoadmore() {
        if (mState == RefreshState.None && mEnableLoadmore) {
            notifyStateChanged(RefreshState.Loading);
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
        }
    }

    /** Moves the layout to the given state; back at None the content slides back into place. */
    protected void notifyStateChanged(RefreshState state) {
        // Only None, Refreshing and Loading are reached in this stub, unlike SmartRefreshLayout,
        // which also passes through pull and release states while the content is dragged.
        mState = state;
        if (state == RefreshState.None) {
            View content = getContent();
            if (content != null) {
                content.animate().translationY(0).setDuration(mReboundDuration).start();
            }
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || mState != RefreshState.None) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !content.canScrollVertically(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!mDragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float offset = (ev.getY() - mDownY) * mDragRate;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= mTriggerDistance) {
                    content.setTranslationY(mTriggerDistance);
                    startRefresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset <= -mTriggerDistance) {
                    content.setTranslationY(-mTriggerDistance);
                    startLoadmore();
                } else {
                    content.animate().translationY(0).setDuration(mReboundDuration).start();
                }
                return true;
            default:
                return true;
        }
    }
}
