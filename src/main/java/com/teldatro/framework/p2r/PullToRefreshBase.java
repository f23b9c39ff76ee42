package com.teldatro.framework.p2r;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldatro.framework.util.DensityUtils;

/**
 * 下拉刷新/上拉加载的容器
 * <p>
 * Holds a header, the refreshable view T and a footer in a vertical column. Pulling down at the
 * top of T (or up at its bottom) opens the header (or footer); released past the loading height
 * it starts a refresh and calls the listener. setRefreshing starts the same refresh from code,
 * and onRefreshComplete closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The pulled distance is divided by this, so the header opens at half the finger's speed.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;

    private int mTouchSlop;
    private int mLoadingHeight;
    private float mInitialY;
    private boolean mIsBeingDragged = false;
    private boolean mPullingFromStart = true;
    private boolean mRefreshing = false;
    /**
     * Set once the constructor has added header, refreshable view and footer. Children added
     * later (from a layout file) go into the refreshable view.
     */
    private boolean mInitialized = false;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = DensityUtils.dpToPx(context, 60);

        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The refreshable view gets the layout's attributes, but not its id, so the two views
        // never save their state under the same id.
        mRefreshableView.setId(View.NO_ID);

        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mInitialized = true;
    }

    /**
     * Builds the view that scrolls inside this container.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mInitialized && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The header's label, where callers put the time of the last update.
     */
    public LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mRefreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    /**
     * Starts a pull-down refresh from code: the header opens and onPullDownToRefresh is called.
     * Does nothing while a refresh is running.
     */
    public void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(true);
        }
    }

    /**
     * Ends the running refresh and closes header and footer.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mIsBeingDragged = false;
        setLoadingHeight(mHeaderLayout, 0);
        setLoadingHeight(mFooterLayout, 0);
    }

    /**
     * Whether a pull from the end may start a refresh. Subclasses turn it off when there is no
     * more data to load.
     */
    protected boolean canPullFromEnd() {
        return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
    }

    private boolean canPullFromStart() {
        return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
    }

    private void startRefreshing(final boolean fromStart) {
        mRefreshing = true;
        setLoadingHeight(fromStart ? mHeaderLayout : mFooterLayout, mLoadingHeight);
        setLoadingHeight(fromStart ? mFooterLayout : mHeaderLayout, 0);
        onRefreshStarted(fromStart);
        // The listener is called once the header is shown, on the next pass of the view's queue,
        // so a listener set right after setRefreshing() still hears of it.
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnRefreshListener != null) {
                    if (fromStart) {
                        mOnRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                    } else {
                        mOnRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }

    /**
     * Called before the listener when a refresh starts.
     */
    protected void onRefreshStarted(boolean fromStart) {
    }

    private void setLoadingHeight(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            layout.setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                if (dy > mTouchSlop && canPullFromStart() && !mRefreshableView.canScrollVertically(-1)) {
                    mPullingFromStart = true;
                    mIsBeingDragged = true;
                } else if (dy < -mTouchSlop && canPullFromEnd() && !mRefreshableView.canScrollVertically(1)) {
                    mPullingFromStart = false;
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch, e.g. over an empty list.
                mInitialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // A touch that started on an empty area becomes a pull the same way.
                    return onInterceptTouchEvent(event);
                }
                int distance = (int) (Math.abs(event.getY() - mInitialY) / FRICTION);
                setLoadingHeight(mPullingFromStart ? mHeaderLayout : mFooterLayout, distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    int pulled = (int) (Math.abs(event.getY() - mInitialY) / FRICTION);
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mLoadingHeight) {
                        startRefreshing(mPullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 刷新方向
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Called when a refresh starts: onPullDownToRefresh for a pull from the top (or setRefreshing),
     * onPullUpToRefresh for a pull from the bottom.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
