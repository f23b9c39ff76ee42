/*
 * Loads a paged problem list from getProblemsApp.action into a RecyclerView. Types 0 and 1 send
 * fixed query values, and type 2 sends the user's filter. Each reply stores the total and the
 * current page in fields, then posts 4097 for the first page, which replaces the list, or 4098 for
 * a later page, which appends it. The handler turns load-more off once the adapter holds
 * totalCount rows, and per-status counts go out through the callback. The tab for type isEvent ? 2
 * : 0 loads in initData, and any other tab loads when it first becomes visible.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.PositionScrollListener;
import com.dallalix.teldatro.ui.adapter.problem.ProblemBriefAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.result.ProblemChangeResult;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;
import com.dallalix.teldatro.util.RecyclerScrollUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题单列表,按问题类型分页加载
 */
public class ProblemChangeFragment extends BaseFragment {

	@Bind(R.id.recyclerview)
	RecyclerView mRecyclerView;
	@Bind(R.id.stateview)
	StateView mStateView;

	/**
	 * May be null, so every use is checked first; it is set by newInstance or takeOver.
	 */
	private ProblemChangeCallback callback;
	/**
	 * Makes sure each instance starts at most one automatic load, from either initData or
	 * onVisibleToUser.
	 */
	private boolean firstLoad = true;

	private int createTimeOrder;
	private int commentTimeOrder;

	private LinearLayoutManager layoutManager;
	private ProblemBriefAdapter adapter;
	private PositionScrollListener scrollListener;

	/**
	 * Zero-based page number; the request offset is pageIndex * pageSize, so page 2 starts at 40.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private int totalCount = 0;
	/**
	 * Holds only the page from the last reply, not every loaded row; the handler copies it into
	 * the adapter.
	 */
	private List<ProblemChangeResult.DataBean.ProblemBean> problemList = new ArrayList<>();

	/**
	 * applyFilterParams reads fixed positions 0 to 6, so a non-empty list must have at least seven
	 * entries.
	 */
	private List<ProblemFilterResult> filterList = new ArrayList<>();

	private int problemType = 0;

	private boolean isEvent = false;

	public interface ProblemChangeCallback {
		void onScrollTop();

		void onLoadStart(int problemType);

		void onCountUpdated(int problemType, int stay, int reject, int complete, int all);

		void onScrollBottom();
	}

	/**
	 * The type and event flag also go into the arguments, so a tab made again from saved state
	 * loads its own list. The callback is only a field.
	 */
	public static ProblemChangeFragment newInstance(int problemType, boolean isEvent, ProblemChangeCallback callback) {
		ProblemChangeFragment fragment = new ProblemChangeFragment();
		Bundle args = new Bundle();
		args.putInt("problemType", problemType);
		args.putBoolean("isEvent", isEvent);
		fragment.setArguments(args);
		fragment.problemType = problemType;
		fragment.callback = callback;
		fragment.isEvent = isEvent;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The arguments win over the fields, so an instance made without newInstance still
			// gets its type and flag.
			problemType = getArguments().getInt("problemType", 0);
			isEvent = getArguments().getBoolean("isEvent", false);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_refresh_recyclerview;
	}

	@Override
	protected void handleHandlerMessage(Message msg) {
		try {
			switch (msg.what) {
				// First page: this replaces the adapter list, or shows the retry view when the
				// page is empty. Both refresh and load-more are turned on, then load-more is
				// turned off if the total is already shown, e.g. total 15 with 15 rows.
				case 4097:
					if (callback != null) {
						callback.onLoadStart(problemType);
					}
					setRefreshAndLoadMoreEnabled(true, true);

					if (!CollectionUtils.isEmpty(problemList)) {
						mStateView.showContent();
						adapter.clearList();
						adapter.setList(problemList);
						adapter.notifyDataSetChanged();
					} else {
						adapter.clearList();
						adapter.notifyDataSetChanged();

						mStateView.showRetry();
					}

					if (totalCount <= adapter.getItemCount()) {
						setRefreshAndLoadMoreEnabled(true, false);
					}
					break;
				// A later page is appended; an empty page changes nothing and leaves load-more on.
				case 4098:
					if (!CollectionUtils.isEmpty(problemList)) {
						adapter.getList().addAll(problemList);
						adapter.notifyDataSetChanged();

						if (totalCount <= adapter.getItemCount()) {
							setRefreshAndLoadMoreEnabled(true, false);
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		mStateView.setRetryResource(R.layout.view_empty);
	}

	@Override
	protected void initData() {

		layoutManager = new LinearLayoutManager(getActivity());
		final LiveListDividerItemDecoration decoration = new LiveListDividerItemDecoration(getActivity(), R.color.main_bg_color, R.dimen.dp05);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(decoration);
		// Changed items are rebound without the change cross-fade.
		SimpleItemAnimator animator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
		animator.setSupportsChangeAnimations(false);

		adapter = new ProblemBriefAdapter(getActivity(), getCurrentUser().getId());
		mRecyclerView.setAdapter(adapter);

		// Scrolling down is reported as onScrollTop and scrolling up as onScrollBottom. Paging is
		// driven by the fragment's own onLoadMore, not by this listener's.
		scrollListener = new PositionScrollListener(layoutManager) {
			@Override
			public void onScrollDown() {
				if (ProblemChangeFragment.this.callback != null) {
					ProblemChangeFragment.this.callback.onScrollTop();
				}
			}

			@Override
			public void onScrollUp() {
				if (ProblemChangeFragment.this.callback != null) {
					ProblemChangeFragment.this.callback.onScrollBottom();
				}
			}

			@Override
			public void onLoadMore(int currentPage) {

			}

			@Override
			public void onOffsetChanged(int verticalOffest) {

			}
		};
		mRecyclerView.addOnScrollListener(scrollListener);


		// The default tab is type 2 for events and type 0 otherwise, and it loads right away.
		// Clearing firstLoad stops onVisibleToUser from loading it a second time.
		if (problemType == (isEvent ? 2 : 0)) {
			firstLoad = false;
			setRefreshing(true, 200);
		}
	}

	@Override
	protected void onVisibleToUser() {
		// Any other tab loads the first time it is shown.
		if (firstLoad) {
			firstLoad = false;
			setRefreshing(true);
		}
	}

	@Override
	protected void onInvisibleToUser() {
	}

	/**
	 * Only stores the values; no request is made until the next load.
	 */
	public void setFilter(int createTimeOrder, int commentTimeOrder, List<ProblemFilterResult> filterList) {
		this.createTimeOrder = createTimeOrder;
		this.commentTimeOrder = commentTimeOrder;
		this.filterList = filterList;
	}

	/**
	 * A tab made again from saved state takes over the callback and filter of the one built in its
	 * place.
	 */
	public void takeOver(ProblemChangeFragment built) {
		callback = built.callback;
		setFilter(built.createTimeOrder, built.commentTimeOrder, built.filterList);
	}

	public void applyFilter(int createTimeOrder, int commentTimeOrder, List<ProblemFilterResult> filterList) {
		this.createTimeOrder = createTimeOrder;
		this.commentTimeOrder = commentTimeOrder;
		this.filterList = filterList;
		setRefreshing(true);
	}

	public void scrollToTop() {
		RecyclerScrollUtil.scrollToTop(mRecyclerView, layoutManager);
	}

	/**
	 * Restarts from page 0 like onRefresh, but passes false as the post's first flag where
	 * pull-to-refresh passes true.
	 */
	public void refresh() {
		pageIndex = 0;
		requestList(false);
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		pageIndex = 0;
		requestList(true);
	}

	@Override
	public void onLoadMore() {
		super.onLoadMore();
		// The next page is fetched only while fewer rows are shown than the server total;
		// otherwise the loading state just ends.
		if (totalCount > adapter.getItemCount()) {
			loadNextPage();
		} else {
			setRefreshing(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending page messages are dropped so the handler does not touch the adapter after the
		// fragment is destroyed.
		if (handler.hasMessages(4097)) {
			handler.removeMessages(4097);
		}
		if (handler.hasMessages(4098)) {
			handler.removeMessages(4098);
		}
	}

	/**
	 * The page number goes up before the request, and onFailure lowers it again so that a retry
	 * asks for the same page.
	 */
	private void loadNextPage() {
		pageIndex++;
		requestList(true);
	}

	/**
	 * 0:状态
	 * 1:关联
	 * 2:有效
	 */
	public int getFilterStatus(int key) {
		// Adds up the ids of the checked options in group key, e.g. checked ids 1 and 4 give 5. An
		// empty filter or a negative key gives 0, and 0 sends no parameter. key must be a valid
		// index into filterList.
		int stuatus = 0;
		if (!CollectionUtils.isEmpty(filterList) && key >= 0) {
			List<ProblemFilterData> list = filterList.get(key).getList();
			for (ProblemFilterData data : list) {
				if (data.isChecked()) {
					stuatus += data.getId();
				}
			}
		}
		return stuatus;
	}

	private void applyFilterParams(RequestParams params) {
		if (!CollectionUtils.isEmpty(filterList)) {

			//问题分类
			String classId = filterList.get(4).getCheckItem().getId();
			if (!TextUtils.isEmpty(classId)) {
				params.put("problemClassifyId", classId);
			}

			//店铺
			String shopId = filterList.get(6).getShop().getId();
			if (!TextUtils.isEmpty(shopId)) {
				// The shop id is sent with an "S_" prefix.
				params.put("nodeIds", "S_" + shopId);
			}

			//开始时间
			String startTime = filterList.get(3).getStartTime();
			if (!TextUtils.isEmpty(startTime)) {
				params.put("startTime", startTime);
			}

			//结束时间
			String endTime = filterList.get(3).getEndTime();
			if (!TextUtils.isEmpty(endTime)) {
				params.put("endTime", endTime);
			}

			//状态
			int status = getFilterStatus(0);
			if (status > 0) {
				params.put("status", status);
			}

			//关联
			int relatedType = getFilterStatus(1);
			if (relatedType > 0 ) {
				params.put("relatedType", relatedType);
			}

			//有效
			int isInvalid = getFilterStatus(2);
			if (isInvalid > 0) {
				params.put("isInvalid", isInvalid);
			}

			// The orders are sent only when greater than -1, so -1 leaves them out.
			if (createTimeOrder > -1) {
				params.put("createTimeOrder", createTimeOrder);
			}

			if (commentTimeOrder > -1) {
				params.put("commentTimeOrder", commentTimeOrder);
			}

			//联系人
			String userId = filterList.get(5).getContact().getId();
			if (!TextUtils.isEmpty(userId)) {
				params.put("userIds", userId);
			}
		}
	}

	private void requestList(boolean isCancel) {
		RequestParams params = new RequestParams(this);
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}

		// Any type other than 0, 1 or 2 sends only the token and the paging values.
		switch (problemType) {
			case 0:
				params.put("relatedType", 5);
				params.put("commentTimeOrder", 0);
				break;

			case 1:
				params.put("relatedType", 2);
				params.put("commentTimeOrder", 0);
				break;

			case 2:
				applyFilterParams(params);
				break;

			default:
				break;
		}

		// For example, pageIndex 1 sends index 20 and num 20.
		params.put("index", pageIndex * pageSize);
		params.put("num", pageSize);
		HttpClient.post(isCancel, "getProblemsApp.action", params, new ResultCallback<ProblemChangeResult>() {

			@Override
			protected void onSuccess(ProblemChangeResult object) {
				handleResult(object);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			protected void handleResult(ProblemChangeResult result) {
				super.onSuccess(result);
				try {
					setRefreshing(false);
					if (result != null && StringUtils.isOk(result.getResult())) {
						ProblemChangeResult.DataBean data = result.getData();
						// The fields are set before the message is posted because the handler
						// reads them; pageIndex at reply time picks replace or append.
						totalCount = data.getTotal();
						problemList = data.getProblem();
						handler.sendEmptyMessage(pageIndex == 0 ? 4097 : 4098);
						if (callback != null) {
							callback.onCountUpdated(problemType, data.getReviewCount(), data.getModifyCount(),
									                       data.getComplete(), data.getAll());
						}
					} else if (pageIndex == 0) {
						ToastUtils.showToast(getActivity(), R.string.get_data_exception);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				super.onFailure(failureCode, msg);
				setRefreshing(false);
				// A failed first page shows a toast; a failed later page steps pageIndex back.
				if (pageIndex == 0) {
					ToastUtils.showToast(getActivity(), R.string.get_data_exception);
				} else {
					pageIndex--;
				}
			}
		});
	}
}
