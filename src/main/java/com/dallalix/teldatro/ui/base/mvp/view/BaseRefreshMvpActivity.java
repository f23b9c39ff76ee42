/*
 * Base activity for list screens that connects a pull-to-refresh layout and a loading/empty/error
 * state view to overridable hooks. initData sets the refresh listeners first, then the state
 * layouts and the retry callback. Pull gestures go to onPullToRefresh, load-more gestures to
 * onLoadMore, and retry taps to onRetry. Callers use the setters to start a refresh, finish one
 * after a delay, or switch refresh and load-more on or off; each setter checks the layout for null
 * first.
 */
package com.dallalix.teldatro.ui.base.mvp.view;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.widgets.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 列表界面的父类
 */

public abstract class BaseRefreshMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> {

    @Bind(R.id.stateview)
    protected StateView mStateView;

    @Bind(R.id.smart_refresh_layout)
    protected SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Delay in milliseconds that autoRefreshWithDefaultDelay passes to autoRefresh.
     */
    protected int autoRefreshDelay = 400;

    @Override
    protected void initData() {
        initRefreshListeners();
        initStateView();
    }

    private void initStateView() {
        mStateView.setErrorResource(R.layout.view_retry_new);
        mStateView.setLoadingResource(R.layout.view_loading_new);
        mStateView.setEmptyResource(R.layout.view_empty);

        if (mStateView != null) {
            mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    onRetry();
                }
            });
        }
    }

    private void initRefreshListeners() {
        if (mSmartRefreshLayout != null) {
            // Rebounds in 200 ms, and a drag rate of 0.35 moves the header about a third of the
            // finger's travel.
            mSmartRefreshLayout.setReboundDuration(200);
            mSmartRefreshLayout.setDragRate(0.35f);

            mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    BaseRefreshMvpActivity.this.onPullToRefresh();
                }
            });
            mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    BaseRefreshMvpActivity.this.onLoadMore();

                }
            });
        }

    }

    /**
     * 刷新层，延时
     *
     * @param delayed
     */
    @Override
    public void setSmartRefreshStateWithDelay(boolean isRefresh, int delayed) {
        if (mSmartRefreshLayout != null) {
            if (isRefresh) {
                // Starts a refresh after the given delay, which fires the OnRefreshListener set in
                // initRefreshListeners and so onPullToRefresh.
                mSmartRefreshLayout.autoRefresh(delayed);
            } else {
                // Finishes both footer and header, so one call ends whichever operation is
                // running.
                mSmartRefreshLayout.finishLoadmore(delayed);
                mSmartRefreshLayout.finishRefresh(delayed);
            }
        }
    }

    /**
     * 衔接刷新，无延时
     * @param isRefresh
     */
    public void setRefreshQuick(boolean isRefresh) {
        if (mSmartRefreshLayout != null) {
            if (isRefresh) {
                // 000 is an octal literal equal to 0, so the refresh starts at once, while the
                // finish branch below always waits a fixed 200 ms.
                mSmartRefreshLayout.autoRefresh(000);
            } else {
                mSmartRefreshLayout.finishLoadmore(200);
                mSmartRefreshLayout.finishRefresh(200);
            }
        }
    }
    @Override
    public void autoRefreshWithDefaultDelay() {
        setSmartRefreshStateWithDelay(true, autoRefreshDelay);
    }

    @Override
    public void setSmartRefreshEnabled(boolean refresh, boolean loadMore) {
        if (mSmartRefreshLayout != null) {
            // The two flags apply independently; for example, (true, false) keeps pull-to-refresh
            // but disables load-more.
            mSmartRefreshLayout.setEnableRefresh(refresh);
            mSmartRefreshLayout.setEnableLoadmore(loadMore);
        }
    }

    /**
     * 状态页点击重试时调用
     */
    protected abstract void onRetry();


}
