/*
 * Adds pull-to-refresh and load-more handling on top of ToolbarActivity, for layouts that contain
 * a MultiSwipeRefreshLayout, a SmartRefreshLayout, both or neither. beforeInit first lets the
 * parent set the content view, then looks up both layouts by id and sends their gestures to
 * onPullToRefresh and onLoadMore, which do nothing here. Each refresh helper checks for its layout
 * and does nothing when it is absent.
 */
package com.dallalix.teldatro.ui.base;

import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.MultiSwipeRefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class SwipeBaseActivity extends ToolbarActivity{

	protected MultiSwipeRefreshLayout swipeRefreshLayout;
	public SmartRefreshLayout smartRefreshLayout;

	@Override
	protected void beforeInit() {
		super.beforeInit();
		
		// Must run after super.beforeInit, which sets the content view; called earlier,
		// findViewById would find neither layout.
		setupRefreshLayouts();
	}

	private void setupRefreshLayouts() {
		swipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		if (swipeRefreshLayout!=null) {
			// The spinner ends 200 pixels down, a drag of 600 pixels triggers a refresh, and the
			// colors cycle in the listed order.
			swipeRefreshLayout.setProgressViewEndTarget(true,200);
			swipeRefreshLayout.setDistanceToTriggerSync(600);
			swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2,
					R.color.refresh_progress_1);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Both refresh layouts send pull-to-refresh to onPullToRefresh, so subclasses
					// handle a single callback.
					onPullToRefresh();
				}
			});
		}
		smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
		if (smartRefreshLayout!=null) {
			smartRefreshLayout.setEnableOverScrollBounce(true);
			smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshlayout) {
					onPullToRefresh();
				}
			});
			// Load-more is wired only on the SmartRefreshLayout; the swipe layout offers
			// pull-to-refresh alone.
			smartRefreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
				@Override
				public void onLoadmore(RefreshLayout refreshlayout) {
					onLoadMore();
				}
			});
		}
	}

	@Override
	public void onPullToRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void finishLoadMore() {
		if (smartRefreshLayout!=null) {
			smartRefreshLayout.finishLoadmore();
		}
	}

	@Override
	public void finishRefreshAndLoadMore() {
		if (smartRefreshLayout!=null) {
			smartRefreshLayout.finishLoadmore();
			smartRefreshLayout.finishRefresh();
		}
	}

	@Override
	public void setSmartRefreshStateWithDelay(boolean refreshing, int delayed) {
		if (smartRefreshLayout!=null) {
			if (refreshing) {
				// autoRefresh takes the delay in milliseconds before the refresh starts. Stopping
				// ends both load-more and refresh after the same delay.
				smartRefreshLayout.autoRefresh(delayed);
			}else{
				smartRefreshLayout.finishLoadmore(delayed);
				smartRefreshLayout.finishRefresh(delayed);
			}
		}
	}

	public void setRefreshing(boolean refreshing) {
		if (smartRefreshLayout!=null) {
			if (refreshing) {
				// Same as setSmartRefreshStateWithDelay with a 0 ms start delay and a fixed 200 ms
				// stop delay.
				smartRefreshLayout.autoRefresh(0);
			}else{
				smartRefreshLayout.finishLoadmore(200);
				smartRefreshLayout.finishRefresh(200);
			}
		}
	}

	@Override
	public void setSmartRefreshEnabled(boolean isRefresh,boolean isLoadMore) {
		if (smartRefreshLayout!=null) {
			smartRefreshLayout.setEnableRefresh(isRefresh);
			smartRefreshLayout.setEnableLoadmore(isLoadMore);
		}
	}

	public void setEnableRefresh(boolean isRefresh) {
		if (smartRefreshLayout!=null) {
			smartRefreshLayout.setEnableRefresh(isRefresh);
		}
	}

	@Override
	public void setSwipeRefreshing(boolean refreshing) {
		if (swipeRefreshLayout!=null) {
			// The posted stop is never cancelled, so a setSwipeRefreshing(true) call inside the
			// 500 ms window is undone when it runs.
			if (!refreshing) {
				// 延迟500毫秒停止刷新动画
				swipeRefreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 500);
			} else {
				swipeRefreshLayout.setRefreshing(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Replaces ToolbarActivity's up-button handling: it finishes without hiding the keyboard
		// and consumes the event even when canFinish refuses.
		if (item.getItemId() == android.R.id.home) {
			final boolean canFinish = canFinish();
			if (canFinish) {
				ActivityCompat.finishAfterTransition(this);
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
}
