/*
 * Base fragment for pull-to-refresh screens. initContent wires the refresh and load-more gestures
 * to the abstract onRefresh and onLoadMore, and gives the state view its error, loading and empty
 * layouts with a retry click routed to onRetry. Subclasses start or stop the indicator through
 * setRefreshing, setRefreshingDefault or startRefresh, and switch each gesture on or off with
 * setRefreshEnabled. Each call on the refresh layout is guarded against a null field.
 */
package com.dallalix.teldatro.ui.base.mvp;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.widgets.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseRefreshMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> {
    @Bind(R.id.stateview)
    protected StateView mStateView;
    @Bind(R.id.smart_refresh_layout)
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Delay in milliseconds that startRefresh hands to autoRefresh; subclasses may change it.
     */
    protected int refreshDelay = 400;

    @Override
    protected void initContent() {
        // Both views come from view binding, which must have run before initContent so the fields
        // are set.
        this.initRefreshListeners();
        this.initStateView();
    }

    private void initStateView() {
        this.mStateView.setErrorResource(R.layout.view_retry_new);
        this.mStateView.setLoadingResource(R.layout.view_loading_new);
        this.mStateView.setEmptyResource(R.layout.view_empty);
        if (this.mStateView != null) {
            this.mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    BaseRefreshMvpFragment.this.onRetry();
                }
            });
        }

    }


    private void initRefreshListeners() {
        if (this.mSmartRefreshLayout != null) {
            // The rebound animation takes 200 ms, and the content moves 0.35 times as far as the
            // finger drags.
            this.mSmartRefreshLayout.setReboundDuration(200);
            this.mSmartRefreshLayout.setDragRate(0.35F);
            this.mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    BaseRefreshMvpFragment.this.onRefresh();
                }
            });
            this.mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    BaseRefreshMvpFragment.this.onLoadMore();
                }
            });
        }

    }

    protected void setRefreshing(boolean refreshing, int delayed) {
        if (this.mSmartRefreshLayout != null) {
            if (refreshing) {
                // Starts the refresh animation after the given delay in milliseconds, which in
                // turn fires the refresh listener and so onRefresh.
                this.mSmartRefreshLayout.autoRefresh(delayed);
            } else {
                // Stopping ends both load-more and refresh, so callers need not know which gesture
                // is running.
                this.mSmartRefreshLayout.finishLoadmore(delayed);
                this.mSmartRefreshLayout.finishRefresh(delayed);
            }
        }

    }

    protected void setRefreshingDefault(boolean refreshing) {
        if (this.mSmartRefreshLayout != null) {
            if (refreshing) {
                // Starts at once; stopping uses a fixed 200 ms delay instead of a caller-given
                // one.
                this.mSmartRefreshLayout.autoRefresh(0);
            } else {
                this.mSmartRefreshLayout.finishLoadmore(200);
                this.mSmartRefreshLayout.finishRefresh(200);
            }
        }

    }

    public void startRefresh() {
        this.setRefreshing(true, this.refreshDelay);
    }

    protected void setRefreshEnabled(boolean isRefresh, boolean isLoadMore) {
        if (this.mSmartRefreshLayout != null) {
            this.mSmartRefreshLayout.setEnableRefresh(isRefresh);
            this.mSmartRefreshLayout.setEnableLoadmore(isLoadMore);
        }

    }

    protected abstract void onRefresh();

    protected abstract void onLoadMore();

    protected abstract void onRetry();

}
