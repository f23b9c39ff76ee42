/*
 * Shows a paged list of picture directories for the signed-in user and opens the picture grid for
 * the directory that is tapped. Pull-down and pull-up gestures set pageIndex and call
 * loadPhotoList, whose HTTP callback stores the page and the total in fields and posts a message.
 * onHandleMessage then either replaces or extends the adapter's list and decides whether more
 * pages can be pulled. A rejected or failed request moves pageIndex back, so the same page is
 * requested again.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.PicturesDirAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshBase.Mode;
import com.teldatro.framework.p2r.PullToRefreshBase.OnRefreshListener2;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PictureCenterChangeActivity extends ToolbarActivity {

	public final static String tag = PictureCenterChangeActivity.class.getSimpleName();

	/**
	 * Message code the request callback sends to onHandleMessage: a result for pageIndex 0 is sent
	 * as msgRefreshList, and any later page is sent as msgLoadMore.
	 */
	private static final int msgRefreshList = 4097;

	private static final int msgLoadMore = 4098;

	@ViewInject(R.id.pictures_center_change_stateview)
	private StateView stateView;

	@ViewInject(R.id.pictures_center_change_listview)
	private PullToRefreshListView pullRefreshListView;

	private ListView listView;

	private int pageSize = 10;

	/**
	 * Zero-based page counter that loadPhotoList turns into a row offset, so page 2 with pageSize
	 * 10 asks for rows starting at offset 20.
	 */
	private int pageIndex = 0;

	/**
	 * Total item count from the last successful response; it is compared with the adapter count to
	 * decide whether pull-up stays enabled.
	 */
	private int totalCount = 0;

	private String selectedId = null;

	private PicturesDirAdapter adapter = null;

	/**
	 * Holds only the page received most recently; the adapter keeps the accumulated items.
	 */
	private List<Pictures> pictures = new ArrayList<Pictures>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pictures_center_change;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case msgRefreshList:
			pullRefreshListView.onRefreshComplete();
			adapter.setList(pictures);
			// With totalCount 25 and 10 items shown, BOTH keeps pull-up available; once the count
			// reaches 25 or more, only pull-down remains.
			if (adapter.getCount() >= totalCount) {
				pullRefreshListView.setMode(Mode.PULL_FROM_START);
			} else {
				pullRefreshListView.setMode(Mode.BOTH);
			}
			if (adapter.getCount() == 0) {
				stateView.showEmpty();
			} else {
				stateView.showContent();
			}
			break;
		case msgLoadMore:
			pullRefreshListView.onRefreshComplete();
			// load appends the new page to what the adapter already shows, unlike setList in the
			// refresh case, and the empty state is left unchanged here.
			adapter.load(pictures);
			if (adapter.getCount() >= totalCount) {
				pullRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	protected void initView() {
		pullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from the first page, while pull-up advances first and relies
				// on the failure paths to step back.
				pageIndex = 0;
				loadPhotoList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				loadPhotoList();
			}
		});

		pullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position counts one row ahead of the adapter's list, so one is
				// subtracted before indexing; the chosen id is passed to the grid screen under
				// that screen's tag as the key.
				selectedId = adapter.getList().get(position - 1).getId();
				Bundle bundle = new Bundle();
				bundle.putString(PictureCenterListActivity.tag, selectedId);
				openActivityWithExtras(PictureCenterListActivity.class, bundle);
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.btn_manage_picture);
		stateView.setEmptyResource(R.layout.view_empty);

		pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		pullRefreshListView.setPullToRefreshOverScrollEnabled(false);

		listView = pullRefreshListView.getRefreshableView();
		listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		listView.setSelector(android.R.color.transparent);
		listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		listView.setFadingEdgeLength(0);
		listView.setDivider(null);
		listView.setDividerHeight(0);

		adapter = new PicturesDirAdapter(this);
		listView.setAdapter(adapter);

		// The first load starts by putting the view into refreshing state after 200 ms, which runs
		// the pull-down listener instead of calling loadPhotoList directly.
		if (getCurrentUser() != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pullRefreshListView.setRefreshing();
				}
			}, 200);
		} else {
			// Without a signed-in user no request is made, since loadPhotoList reads
			// getCurrentUser().getToken().
			openActivityAndFinish(LoginActivity.class);
		}
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and end to the Umeng analytics agent under this class's simple name.
		MobclickAgent.onPageStart(tag);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}

	private void loadPhotoList() {
		RequestParams params = new RequestParams(this);
		params.put("token", getCurrentUser().getToken());
		// index is a row offset (pageIndex * pageSize) and num is the page length, so page 0
		// requests ten rows from offset 0.
		params.put("index", String.valueOf(pageIndex * pageSize));
		params.put("num", String.valueOf(pageSize));

		HttpClient.post("getPhotoList.action", params, new JsonResponseHandler() {
			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			public void handleResult(String response) {
				LogUtils.info(tag, response);
				ApiResult<Pictures> responseData = ResponseParser.getInstance().parsePicturesList(
						PictureCenterChangeActivity.this, response);
				// A status of 24577 takes the data path, and the message sent depends on pageIndex
				// at the moment the response arrives; any other status shows the server's message.
				if (responseData.getStatusCode() == 24577) {
					totalCount = responseData.getResponseEntity().getTotalCount();
					pictures = responseData.getResponseEntity().getDataList();
					handler.sendEmptyMessage(pageIndex == 0 ? msgRefreshList : msgLoadMore);
				} else {
					ToastUtils.show(PictureCenterChangeActivity.this, responseData.getResponseEntity().getMessage());
					// A rejected pull-up is undone so the next pull-up asks for the same page
					// again, and the counter never goes below 0.
					if (pageIndex > 0) {
						pageIndex--;
					}
					pullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String error) {
				LogUtils.info(tag, "code --> " + statusCode + " msg --> " + error);
				// On a transport failure, the first page shows the empty state only when nothing
				// is displayed yet, so a failed refresh keeps the previous list visible.
				if (pageIndex == 0) {
					if (adapter != null && adapter.getCount() == 0) {
						stateView.showEmpty();
					}
				} else {
					pageIndex--;
				}
				pullRefreshListView.onRefreshComplete();
			}
		});
	}
}
