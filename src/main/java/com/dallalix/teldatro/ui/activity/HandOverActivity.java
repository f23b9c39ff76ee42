/*
 * Shows a paged list of reminders loaded from getReminderBos.action, with pull-to-refresh and
 * loading at the bottom of the list. loadReminders sends index and num, parses the reply with
 * fastjson into results, and signals the handler: 4097 replaces the list on refresh and 4098
 * appends a page. offset, hasMore, loadingPage and skipFirstScroll are shared with the scroll
 * listener so at most one page request runs at a time. Request code 200 results and HandOverEvent
 * reload from index 0 enough rows to cover what is already loaded.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.HandOverEvent;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.result.HandOverResult;
import com.dallalix.teldatro.ui.adapter.HandOverAdapter;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandOverActivity extends SwipeBaseActivity {
	private static final int START_PAGE = 1;
	private HandOverAdapter adapter;
	/**
	 * Holds the latest response page, replaced by each successful reply before the handler message
	 * is sent.
	 */
	private List<HandOverResult> results = new ArrayList<>();
	@Bind(R.id.hand_over_recyclerview)
	RecyclerView mRecyclerView;
	@Bind(R.id.hand_over_stateview)
	StateView mStateView;
	
	/**
	 * Lets onResume trigger the initial load only once.
	 */
	private boolean firstLoad = true;
	private int offset = 0;	// 数据请求的起始位置
	private int pageSize = 20;	// 一页显示的数目
	/**
	 * The first bottom hit, which happens when a short list fits the screen, starts no page load.
	 */
	private boolean skipFirstScroll = true;
	/**
	 * Cleared when a page load returns nothing, which stops further paging until a refresh or a
	 * non-empty page.
	 */
	private boolean hasMore = true;
	/** True while a page request is pending. */
	private boolean loadingPage = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hand_over;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			if (!CollectionUtils.isEmpty(results)) {
				adapter.clearList();
				adapter.setList(results);
				adapter.notifyDataSetChanged();
			} else {
				adapter.clearList();
				adapter.notifyDataSetChanged();
				// An empty refresh clears the list and shows the empty state.
				mStateView.showEmptyWithMsg(getString(R.string.hand_over_no_message));
			}
			break;
		case 4098:
			if (!CollectionUtils.isEmpty(results)) {
				adapter.getList().addAll(results);
				adapter.notifyDataSetChanged();
				hasMore = true;
			} else {
				// The snackbar shows once per run of empty pages because hasMore is cleared right
				// after.
				if (hasMore){
					SnackbarUtils.showSnackbar(toolbar, getString(R.string.hand_over_no_message));
					hasMore = false;
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		
	}

	protected void initViews() {
		setTitle(getString(R.string.btn_manage_jiaojieben));
		mStateView.setEmptyResource(R.layout.view_empty);
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new HandOverAdapter(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addOnScrollListener(createScrollListener(linearLayoutManager));
	}

	@Override
	public void initView() {
		initViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onPullToRefresh() {
		super.onPullToRefresh();
		// Refresh starts again from index 0 and allows paging again.
		offset = 0;
		hasMore = true;
		loadReminders(offset, pageSize, true);
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (firstLoad){
			firstLoad = false;
			loadReminders(offset, pageSize, true);
		}
	}

	private void loadReminders(int index, int num, final boolean isRefresh) {
		RequestParams params = new RequestParams(this);
		if (getCurrentUser() != null){
			params.put("token", getCurrentUser().getToken());
		}
		params.put("index", index);
		params.put("num", num);
		HttpClient.post("getReminderBos.action", params, new JsonResponseHandler() {

			@Override
			protected void onSuccess(Object o) {
				handleSuccess((String) o);
			}
			
			@Override
			public void onStart() {
				super.onStart();
				// The refresh spinner is shown 200 ms after the request starts.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setSwipeRefreshing(true);
					}
				}, 200);
			}
			
			
			protected void handleSuccess(String result) {
				super.onSuccess(result);
				// Only page loads set loadingPage, so only they clear it.
				if (!isRefresh) loadingPage = false;
				setSwipeRefreshing(false);
				BaseNetData<BaseNetListData<HandOverResult>> data = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<HandOverResult>>>() {});
				if (data != null && StringUtils.isOk(data.getResult())){
					results.clear();
					results = data.getData().getData();
					handler.sendEmptyMessage(isRefresh ? 4097 : 4098);
				} else {
					// The error empty state shows only on refresh with no data yet; page failures
					// keep the current list.
					if (isRefresh && CollectionUtils.isEmpty(results)){
						mStateView.showEmptyWithMsg(getString(R.string.hand_over_get_null));
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				if (!isRefresh) loadingPage = false;
				setSwipeRefreshing(false);
				SnackbarUtils.showSnackbar(toolbar, error_msg);
			}
		});
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType httpErrorType) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			switch (requestCode) {
				case 200:
					// Reloads every loaded row; e.g. offset 20 with hasMore true asks for 40,
					// while offset 40 with hasMore false asks for 40, since the last page was
					// empty.
					loadReminders(0, offset != 0 && !hasMore ? offset : offset + pageSize, true);
					break;

				default:
					break;
			}
		}
	}


	RecyclerView.OnScrollListener createScrollListener(final LinearLayoutManager linearLayoutManager) {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// An empty adapter gives count - 1 = -1, which the -1 no-position result also
				// meets, so it counts as the bottom.
				boolean isBottom = linearLayoutManager.findLastCompletelyVisibleItemPosition() >= adapter.getItemCount() - 1;
				if (!swipeRefreshLayout.isRefreshing() && isBottom) {
					if (!skipFirstScroll) {
						if (hasMore && !loadingPage){
							// offset moves forward before the request, so it names the start of
							// the page being fetched.
							offset += pageSize;
							loadingPage = true;
							loadReminders(offset, pageSize, false);
						}
					} else {
						skipFirstScroll = false;
					}
				}

			}
		};
	}

	/**
	 * Delivery is on the main thread, so this reload is started from it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HandOverEvent event){
		if (event != null){
			// 收到发送来的记事提醒列表数据加载的信号 -- 刷新
			loadReminders(0, offset != 0 && !hasMore ? offset : offset + pageSize, true);
		}
	}


}
