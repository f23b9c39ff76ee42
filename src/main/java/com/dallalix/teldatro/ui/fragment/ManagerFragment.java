/*
 * Shows a drag-sortable three-column grid of feature modules with unfinished-item badges and an
 * advertisement banner. At start the grid comes from the order saved locally for the current user,
 * or from default ids. It is then replaced by the server's module config, filtered to ids
 * ManagerMenu knows. Badge counts come from an unfinished-data request made on each resume, and
 * are reported to the ToggleListener as a total. Edit mode is entered from the adapter and left
 * after the save request succeeds. Each applied list is written back to the local database for the
 * user, and EventBus events trigger badge clearing or a full reload.
 */
package com.dallalix.teldatro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.endpoints.EnterpriseApi;
import com.dallalix.teldatro.api.endpoints.ParamsFactory;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.display.ManagerMenu;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.helper.DividerDecoration;
import com.dallalix.teldatro.helper.DragItemCallback;
import com.dallalix.teldatro.listener.ToggleListener;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.util.PrivilegeNavigator;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.Advertisements;
import com.dallalix.teldatro.model.UnFinishedData;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.result.ManagerItem;
import com.dallalix.teldatro.result.ManagerItemDb;
import com.dallalix.teldatro.result.ManagerResult;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.ManagerSubscribeActivity;
import com.dallalix.teldatro.ui.adapter.ManagerHeaderAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManagerFragment extends BaseFragment {

	private final String tag = ManagerFragment.class.getSimpleName();

	@Bind(R.id.shop_header_layout)
	StupidHeaderLayout mHeaderLayout;

	@Bind(R.id.tab_manager_list)
	RecyclerView mRecyclerView;

	/**
	 * Created in initData, so methods reached before it exists would find it null; several paths
	 * check for that.
	 */
	private ManagerHeaderAdapter adapter;

	// 模块标签，角标数
	private List<ManagerItem> manageItems = new ArrayList<>();

	// 滚动图的资源文件和描述文件
	private List<String> adImageUrls = new ArrayList<>();
	/**
	 * Filled in step with adImageUrls, so index i of both lists describes the same advertisement.
	 */
	private List<String> adDescriptions = new ArrayList<>();
	/**
	 * While true, grid taps don't navigate and the header's right button saves the order instead
	 * of opening the subscribe screen.
	 */
	private boolean editMode = false;
	/**
	 * Set only through newInstance; a fragment built any other way keeps it null, which is why
	 * every use is null-checked.
	 */
	private ToggleListener callback;
	/**
	 * Null until the first unfinished-data response; updateBadgeCounts does nothing while it is
	 * null.
	 */
	private UnFinishedData unFinishedData;

	public static ManagerFragment newInstance(ToggleListener callback) {
		ManagerFragment fragment = new ManagerFragment();
		fragment.callback = callback;
		return fragment;
	}

	@Override
	protected void handleHandlerMessage(Message msg) {

	}

	@Override
	protected int getLayoutId() {

		return R.layout.tab_manager_change;

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		initHeader();
		// Three columns, so the default ids 1 to 17 fill six rows with the last row holding two
		// cells.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.addItemDecoration(new DividerDecoration(getActivity(), true));

		((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		DragItemCallback callback = new DragItemCallback();
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecyclerView);
		// The adapter receives the touch helper so it can start drags itself in edit mode.
		adapter = new ManagerHeaderAdapter(getActivity(), helper);
		// Shows the cached or default order at once; loadModuleConfig below replaces it when the
		// server answers.
		adapter.setList(loadManagerItems());

		mRecyclerView.setAdapter(adapter);

		adapter.setRecyclerView(mRecyclerView);
		loadModuleConfig();
		loadAdvertisements();

		adapter.setItemCallback(new ManagerHeaderAdapter.ManagerItemCallback() {

			@Override
			public void onRemoveClick(View shareView, int position) {
			}

			@Override
			public void onOrderChanged() {

			}

			@Override
			public void onItemClick(View shareView, int moduleId) {

				// Anonymous users are sent to login and nothing else happens.
				if (getCurrentUser() == null) {
					openActivity(LoginActivity.class);
					return;
				}

				// In edit mode a tap is ignored so the user can rearrange without opening a
				// module.
				if (!editMode) {
					PrivilegeNavigator.navigateByType(moduleId, getActivity());
				}

			}

			@Override
			public void onEnterEditMode() {
				// The header's right button turns into Save, and onRightDtClick then saves the
				// order instead of opening the subscribe screen.
				mHeaderLayout.editManager(true);
				mHeaderLayout.setRightDtText(getResources().getString(R.string.save));
				editMode = true;

				if (ManagerFragment.this.callback != null) {
					ManagerFragment.this.callback.onToggled(true);
				}

			}
		});
	}

	private void initHeader() {
		mHeaderLayout.initManagerStyle(getString(R.string.tab_manager));
		mHeaderLayout.setRightMoreDtDrawable(R.drawable.public_icon_set_o);
		mHeaderLayout.setOnHeaderClickListener(new StupidHeaderLayout.onHeaderClickListener() {
			@Override
			public void onSearchClick() {

			}

			@Override
			public void onRightDtClick() {
				if (editMode) {
					// Sends the adapter's current ids to the server; edit mode is left only on
					// success, in exitEditModeAndSync.
					saveUserModules(adapter.getItemIds());
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("id", adapter.getItemIds());
					// Request code 201 is the one onActivityResult reads the chosen module list
					// back from.
					openActivityForResult(ManagerSubscribeActivity.class, 201, bundle);
				}
			}

			@Override
			public void onLeftDtClick() {

			}

			@Override
			public void onFavorClick(boolean hasFavor) {

			}

			@Override
			public void onDoubleClick() {

			}
		});
	}

	/**
	 * Reads the first ManagerItemDb row for the current user and rebuilds items from its
	 * comma-separated order; with no user, no row, an unusable order or a DbException, it falls
	 * back to default ids.
	 */
	private List<ManagerItem> loadManagerItems() {
		List<ManagerItem> items = new ArrayList<>();

		try {
			if (getCurrentUser() != null) {
				ManagerItemDb sourceDb = DbManagerFactory.getDbManager(BaseApplication.dbConfig)
						.selector(ManagerItemDb.class).where("userId", "=", getCurrentUser().getId()).findFirst();

				if (sourceDb != null) {
					items = parseItemIds(sourceDb.getOrder(), items);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// fill in default module ids when no order was saved
		if (CollectionUtils.isEmpty(items)) {
			// Items is always empty at this point, so initSize is 1 and the loop adds ids 1
			// through 17, seventeen items in all.
			int initSize = items.size() == 0 ? 1 : items.size();
			for (int i = initSize; i < 18; i++) {

				ManagerItem item = new ManagerItem();
				item.setId(i);
				items.add(item);

			}

		}

		return items;

	}

	/**
	 * Stores the adapter's current id string for the current user; nothing is stored when no one
	 * is logged in.
	 */
	private void saveManagerItems() {

		if (getCurrentUser() != null) {

			// The id string is taken now on the calling thread, so later list changes don't affect
			// this save.
			final ManagerItemDb item = new ManagerItemDb(getCurrentUser().getId(), adapter.getItemIds());
			// observeOn moves the database write to the io scheduler; a failure is only printed.
			Flowable.just(item).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<ManagerItemDb>() {
				@Override
				public void accept(@NonNull ManagerItemDb shopPatrolRecordResult) throws Exception {
					saveItemToDb(shopPatrolRecordResult);
				}

				private void saveItemToDb(@NonNull ManagerItemDb item) throws Exception {

					DbManagerFactory.getDbManager(BaseApplication.dbConfig).save(item);

				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(@NonNull Throwable throwable) throws Exception {
					throwable.printStackTrace();
				}
			});
		}
	}

	/**
	 * parse prefered order list from cache , ensuring the order is the same
	 * with users previous
	 */
	private List<ManagerItem> parseItemIds(@NonNull String order, List<ManagerItem> items) {

		// An order without a comma, such as a single id, adds nothing, so the caller falls back to
		// defaults.
		if (!StringUtils.isEmpty(order) && order.contains(",")) {
			String[] ids = order.split(",");

			for (String id : ids) {
				ManagerItem item = new ManagerItem();
				item.setId(Integer.parseInt(id));
				items.add(item);
			}

		}
		return items;

	}

	/**
	 * Clears the held unfinished counts and recomputes the badges from them; it is skipped until
	 * the first counts have arrived.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DummyEntity entity) {
		if (entity != null && unFinishedData != null) {
			unFinishedData.clearAllCount();
			updateBadgeCounts(adapter.getList());
		}

	}

	/**
	 * Rebuilds the grid from the local order, then fetches the module config and advertisements
	 * again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FlagEntity event) {
		if (event != null) {
			adapter.clearList();
			adapter.setList(loadManagerItems());
			adapter.notifyDataSetChanged();
			loadModuleConfig();
			loadAdvertisements();
		}

	}

	/**
	 * update unfinished number for badge
	 * 
	 * @param items
	 */
	private void updateBadgeCounts(final List<ManagerItem> items) {

		// Without counts or items there is nothing to compute and the listener is not told.
		if (unFinishedData == null || CollectionUtils.isEmpty(items)) {
			return;
		}

		// With no subscribeOn, the map runs on the calling thread; the items are changed in place
		// before the adapter is notified.
		Flowable.just(items).map(new Function<Object, Integer>() {

			@Override
			public Integer apply(Object o) throws Exception {

				return countUnFinished((List<ManagerItem>) o);
			}

			private Integer countUnFinished(List<ManagerItem> items) throws Exception {
				int total = 0;

				try {
					for (int i = 0; i < items.size(); ++i) {

						ManagerItem item = items.get(i);

						// Only these ids get a count; any other id keeps whatever num it already
						// had, and that value still adds to the total.
						switch (item.getId()) {

							case 1:
								item.setNum(unFinishedData.getAlertCount());
								break;
							case 3:
								item.setNum(unFinishedData.getUnFinishCheckRecodeNum());
								break;
							case 4:
								item.setNum(unFinishedData.getHandoverBookCount());
								break;
							case 2:
								item.setNum(unFinishedData.getUnFinishProblemsNum());
								break;
							case 17:
								item.setNum(unFinishedData.getCustomerFeedbackCount());
								break;
							case 14:
								item.setNum(unFinishedData.getCollegeCount());
								break;
							case 16:
								item.setNum(unFinishedData.getScoreCount());

								break;
						}

						// For example, ids 1 and 3 with an alert count of 2 and 5 unfinished check
						// records give a total of 7.
						total += item.getNum();

					}
				} catch (Exception e) {
					// An exception is reported and the total summed so far is still returned.
					CrashReportUtil.reportException(e);
				}
				return total;

			}
		}).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer integer) throws Exception {
				onCountComputed(integer);
			}

			// Redraws the grid so the new nums show, then passes the summed total to the listener,
			// using 0 for a null total.
			private void onCountComputed(Integer total) throws Exception {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (callback != null) {
					callback.onCountChanged(total != null ? total : 0);
				}

			}
		});

	}

	/**
	 * load unfinished data from api
	 */
	private void loadUnFinishedData() {
		// Runs on every onResume, so badges refresh each time the fragment comes back.
		EnterpriseApi.getInstance().getUnfinishedNum(ParamsFactory.createParams(this), new ProgressDialogCallback<UnFinishedData>() {

			@Override
			protected void onSuccess(UnFinishedData model) {
				handleUnFinishedData(model);

			}

			protected void handleUnFinishedData(UnFinishedData result) {
				// The result goes to the base callback's onSuccess before anything is stored here.
				super.onSuccess(result);
				if (result != null) {

					unFinishedData = result;
					updateBadgeCounts(adapter.getList());

				} else {
					// A null response still leaves a non-null object, but the badges are not
					// recomputed.
					unFinishedData = new UnFinishedData();
				}

			}
		});
	}

	/**
	 * load all modules for current user
	 */
	private void loadModuleConfig() {

		// The token is added only for a logged-in user; the request is sent either way.
		RequestParams params = new RequestParams(this);
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}

		HttpClient.post("getModules.action", params, new JsonResponseHandler() {

			@Override
			protected void onSuccess(Object data) {
				parseModules((String) data);

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			protected void parseModules(String data) {
				super.onSuccess(data);
				// The TypeReference keeps the generic type, so getData returns a ManagerResult and
				// not a plain map.
				BaseNetData<ManagerResult> netData = JSON.parseObject(data, new TypeReference<BaseNetData<ManagerResult>>() {
				});
				// Only a result that StringUtils.isOk accepts replaces the module list; failures
				// keep the current grid.
				if (netData != null && StringUtils.isOk(netData.getResult())) {

					/**
					 * store modules per user into sql , avoiding unmatched
					 * modules for every different user
					 */
					manageItems = netData.getData().getConfig();
					filterAndShowModules();

				}

			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);

			}

		});
	}

	/**
	 * filter out modules which are not displayed and show the rest
	 */
	private void filterAndShowModules() {

		// An empty config leaves the current grid unchanged.
		if (CollectionUtils.isEmpty(manageItems)) {
			return;
		}

		Flowable.just(manageItems).map(new Function<List<ManagerItem>, Object>() {

			@Override
			public Object apply(@NonNull List<ManagerItem> items) throws Exception {

				return filterVisibleItems(items);
			}

			// Keeps the server order and drops every id ManagerMenu.hasCode rejects.
			private List<ManagerItem> filterVisibleItems(@NonNull List<ManagerItem> items) throws Exception {

				List<ManagerItem> list = new ArrayList<ManagerItem>();

				for (ManagerItem item : items) {
					if (ManagerMenu.hasCode(item.getId())) {
						list.add(item);
					}
				}

				return list;
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
			@Override
			public void accept(@NonNull Object items) throws Exception {
				applyFilteredItems((List<ManagerItem>) items);
			}

			// The list is shown first so that badge counting and the saved order both read the
			// filtered list.
			private void applyFilteredItems(@NonNull List<ManagerItem> items) throws Exception {

				adapter.clearList();
				adapter.setList(items);
				adapter.notifyDataSetChanged();
				updateBadgeCounts(adapter.getList());
				saveManagerItems();

			}
		});

	}

	/**
	 * 加载滚动图
	 */
	private void loadAdvertisements() {

		// this build flavor shows no carousel
		if ("com.example.app.branch".equals("com.example.app.variant")) {
			return;
		}
		
		// Advertisements are fetched only for a logged-in user; otherwise the banner is left as it
		// is.
		RequestParams params = new RequestParams();
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
			params.put("type", 2);
			params.put("isNew", 1);
			HttpClient.post(false, "getAdvertisements.action", params, new JsonResponseHandler() {
				@Override
				public void onSuccess(Object response) {
					handleAdvertisementResult((String) response);
				}

				public void handleAdvertisementResult(String response) {
					ApiResult<Advertisements> result = ResponseParser.getInstance().parseAdvertisementList(getActivity(), response);

					// Only this status code counts as success; other codes, and an empty list,
					// leave the banner unchanged.
					if (result.getStatusCode() == 24577) {
						List<Advertisements> advertisementsArrayList = result.getResponseEntity().getList();
						if (!CollectionUtils.isEmpty(advertisementsArrayList)) {

							// Both lists are cleared together before refilling so their indexes
							// stay aligned.
							adImageUrls.clear();
							adDescriptions.clear();
							for (Advertisements probleampicture : advertisementsArrayList) {
								adImageUrls.add(probleampicture.getShowUrl());
								adDescriptions.add(probleampicture.getDescription());
							}
							adapter.setBannerData(adImageUrls,adDescriptions,advertisementsArrayList);
							adapter.notifyDataSetChanged();

						}
					}
				}

				@Override
				public void onFailure(int failureCode, String msg) {

				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and data must then carry a serializable "list" extra.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
				case 201:
					// Replaces the module list with the one chosen in the subscribe screen started
					// with request code 201.
					manageItems = (List<ManagerItem>) data.getSerializableExtra("list");
					refreshModules();
					break;
			}
		}
	}

	/**
	 * refresh the shown modules, their badges and the saved order
	 */
	private void refreshModules() {
		filterAndShowModules();
		updateBadgeCounts(adapter.getList());
		saveManagerItems();

	}

	@Override
	protected void onVisibleToUser() {

	}

	@Override
	protected void onInvisibleToUser() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Unfinished counts are requested on each resume, not only the first.
		loadUnFinishedData();
		// Image loading is paused in onPause and resumed here to match the fragment's visibility.
		Glide.with(getActivity()).resumeRequests();

	}

	@Override
	public void onPause() {
		super.onPause();
		Glide.with(getActivity()).pauseRequests();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so the @Subscribe handlers receive events
		// only during this span.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		if (adapter != null) {
			// The banner is stopped when the fragment is destroyed; the null check covers
			// destruction before initData.
			adapter.stopBanner();
		}
	}

	/**
	 * save modified modules for current user
	 */
	private void saveUserModules(final String id) {
		showLoadingDialogWithUrl(getString(R.string.contact_tag_save), "saveUserModules.action", null, false);
		EnterpriseApi.getInstance().saveUserModules(ParamsFactory.createParamsWithModuleIds(this, id), new LoadingDialogCallback<CommonObj>() {
			@Override
			protected void onSuccess(CommonObj model) {
				handleSaveSuccess(model);

			}

			protected void handleSaveSuccess(CommonObj result) {
				super.onSuccess(result);

				dismissLoadingDialogs();
				exitEditModeAndSync();
				
			}

			@Override
			protected void onSuccessError(String status, String msg) {
				super.onSuccessError(status, msg);
				dismissLoadingDialogs();
				ToastUtils.showToast(getActivity(), msg);

			};

			@Override
			public void onFailure(int failureCode, String msg) {
				super.onFailure(failureCode, msg);
				dismissLoadingDialogs();
				ToastUtils.showToast(getActivity(), msg);

			}
		});
	}

	/**
	 * Leaves edit mode without copying the adapter's order, so refreshModules re-filters whatever
	 * manageItems last held; the listener is told editing ended.
	 */
	public void exitEditMode() {

		if(adapter!=null){
			this.editMode = false;
			mHeaderLayout.editManager(false);
			adapter.exitEditMode();
			refreshModules();
			if (callback != null) {
				callback.onToggled(false);
			}
		}
	}

	/**
	 * Copies the adapter's list, including any drag changes, into manageItems before refreshing,
	 * so the filtered, shown and saved order is the edited one.
	 */
	public void exitEditModeAndSync() {

		if(adapter!=null){
			manageItems.clear();
			manageItems.addAll(adapter.getList());
			this.editMode = false;
			mHeaderLayout.editManager(false);
			adapter.exitEditMode();
			refreshModules();
			if (callback != null) {
				callback.onToggled(false);
			}
		}
	}

}
