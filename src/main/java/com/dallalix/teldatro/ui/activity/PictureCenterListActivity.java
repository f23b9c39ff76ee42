/*
 * Shows the user's pictures in a three-column grid grouped under day headers, with a side drawer
 * that holds an organization and scene filter. Pull gestures set the 1-based pageNumber and call
 * loadPhotoList, which sends the current filter and page to the server. Its callback stores the
 * page and the total, then posts a message that onHandleMessage uses to replace or append the
 * adapter's pictures. assignSections sorts by creation time and numbers each distinct day, keeping
 * the day-to-section numbers in fields that persist across refreshes. Committing the filter stores
 * its ids and starts a fresh first-page load.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.VoidEntity;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.PicturesCreateTimeComparator;
import com.dallalix.teldatro.ui.adapter.PicturesGridAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.PicCenterFilterView;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshBase.Mode;
import com.teldatro.framework.p2r.PullToRefreshBase.OnRefreshListener2;
import com.teldatro.framework.p2r.PullToRefreshStickyGridView;
import com.teldatro.framework.stickyheaders.grid.StickyGridHeadersGridView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureCenterListActivity extends ToolbarActivity {

	public final static String tag = PictureCenterListActivity.class.getSimpleName();

	private static final int msgRefreshList = 4099;

	private static final int msgLoadMore = 4100;

	/**
	 * Extra keys shared by putOrgArgs, which fills a launching Intent, and readOrgArgs, which
	 * reads the values back in initData.
	 */
	private static final String KEY_ORG_IDS = "ORG_IDS";

	private static final String KEY_ORG_NAMES = "ORG_NAMES";

	@ViewInject(R.id.pictures_center_list_stateview)
	private StateView stateView;

	@ViewInject(R.id.pictures_center_list_sticky_gridview)
	private PullToRefreshStickyGridView pullRefreshGridView;

	@ViewInject(R.id.ll_filter_area)
	private LinearLayout filterArea;

	@ViewInject(R.id.drawer_layout)
	private DrawerLayout drawerLayout;

	private StickyGridHeadersGridView gridView;

	private PicCenterFilterView filterView;

	private int totalCount = 0;

	private PicturesGridAdapter adapter = null;

	private List<Pictures> pictures = new ArrayList<Pictures>();

	/**
	 * Next section number to hand out; it starts at 1 and only grows, together with sectionByDay.
	 */
	private int sectionCount = 1;

	private ArrayList<String> imageUrls = new ArrayList<String>();

	/**
	 * Maps a day string (the first ten characters of createTime) to its section number. It is not
	 * cleared on refresh, so a day keeps its number across reloads and new days get the next free
	 * number.
	 */
	private Map<String, Integer> sectionByDay = new HashMap<String, Integer>();

	private String orgIds = "";

	private String orgNames = "";

	/**
	 * Scene id chosen in the filter drawer; it is sent as presetNameId only when not empty.
	 */
	private String sceneId = "";

	private int pageSize = 50;// 每页展示条目数,默认50

	private int pageNumber = 1;// 当前页码,默认1

	private LinearLayout.LayoutParams filterLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

	// when true, closing the drawer restores the filter view
	private boolean shouldRestoreFilter = true;

	public static void putOrgArgs(Intent intent, String mOrgIds, String mOrgNames) {
		intent.putExtra(KEY_ORG_IDS, mOrgIds);
		intent.putExtra(KEY_ORG_NAMES, mOrgNames);
	}

	public void readOrgArgs(Bundle bundle) {
		// Bundle.getString returns null for an absent key, so these fields can become null instead
		// of keeping their empty-string defaults.
		orgIds = bundle.getString(KEY_ORG_IDS);
		orgNames = bundle.getString(KEY_ORG_NAMES);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pictures_center_list;
	}

	@Override
	protected void onHandleMessage(Message msg) {

		switch (msg.what) {
			case msgRefreshList:
				pullRefreshGridView.onRefreshComplete();
				// The adapter is attached to the grid on every first-page result, not in initData.
				gridView.setAdapter(adapter);
				// Sections are assigned before setPictures, so the adapter receives items that are
				// already sorted and numbered.
				assignSections(pictures);
				adapter.setPictures(pictures);

				if (adapter.getCount() >= totalCount) {
					pullRefreshGridView.setMode(Mode.PULL_FROM_START);
				} else {
					pullRefreshGridView.setMode(Mode.BOTH);
				}
				if (adapter.getCount() == 0) {
					stateView.showEmpty();
				} else {
					stateView.showContent();
				}
				break;
			case msgLoadMore:
				pullRefreshGridView.onRefreshComplete();
				// After appending, the sort and numbering run over the adapter's full list, so a
				// day that spans two pages ends up under one header; notifyDataSetChanged then
				// redraws the grid.
				adapter.appendPictures(pictures);
				assignSections(adapter.getPictures());
				adapter.notifyDataSetChanged();

				if (adapter.getCount() >= totalCount) {
					pullRefreshGridView.setMode(Mode.PULL_FROM_START);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		pullRefreshGridView.setOnRefreshListener(new OnRefreshListener2<StickyGridHeadersGridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
				// pageNumber is 1-based; pull-up increments it before the request, and the failure
				// paths decrement it again.
				pageNumber = 1;
				loadPhotoList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StickyGridHeadersGridView> refreshView) {
				pageNumber++;
				loadPhotoList();
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.btn_manage_picture);

		Bundle bundle = null;
		// Organization ids and names passed by the launcher seed both the filter view and the
		// first request.
		Intent data = getIntent();
		if (data != null) {
			bundle = data.getExtras();
			if (bundle != null)
				readOrgArgs(bundle);
		}

		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				Logger.d("onDrawerOpened");
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				Logger.d("onDrawerClosed");
				// Closing the drawer restores the filter view while shouldRestoreFilter is set, so
				// changes made without a commit are dropped.
				if (shouldRestoreFilter) {
					filterView.restore();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {
				Logger.d("onDrawerStateChanged");
			}
		});

		stateView.setEmptyResource(R.layout.view_empty);
		stateView.showContent();

		pullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		pullRefreshGridView.setPullToRefreshOverScrollEnabled(false);

		int columnWidth = getResources().getDimensionPixelSize(R.dimen.image_center_thumbsize);
		int padding = getResources().getDimensionPixelSize(R.dimen.image_center_padding);

		gridView = pullRefreshGridView.getRefreshableView();
		gridView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		gridView.setSelector(android.R.color.transparent);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		gridView.setFadingEdgeLength(0);

		// Three columns of image_center_thumbsize width, with image_center_padding used both as
		// spacing and as left, right and bottom padding.
		gridView.setNumColumns(3);// 设置每行列数
		gridView.setColumnWidth(columnWidth);
		gridView.setHorizontalSpacing(padding);
		gridView.setVerticalSpacing(padding);
		gridView.setPadding(padding, 0, padding, padding);

		// Ignore 'padding' when positioning headers' views. They will fill the
		// width
		// of the grid horizontally.
		gridView.setHeadersIgnorePadding(true);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle bundle = new Bundle();
				// The pager receives every loaded picture from the tapped picture's day, plus the
				// tapped picture's index within that list.
				String day = adapter.getPictures().get(position).getCreateTime().substring(0, 10); // 这里只精确展示到天

				ArrayList<ShakeCheckEntity> rightList =
						filterPicturesByDay(day, adapter.getPictures());
				bundle.putString("INTENT_FROM",
						"INTENT_FROM_PICTURE_CENTER");
				bundle.putInt(
						"INTENT_IMAGE_POS",
						indexOfPicture(rightList, adapter.getPictures().get(position)
								.getId()));
				bundle.putString("DAY", day);
				bundle.putSerializable("INTENT_IMAGE_TAG",
						rightList);
				openActivityWithExtras(PicModifyPagerActivity.class, bundle);

			}
		});

		adapter = new PicturesGridAdapter(this);

		// The first load starts by entering refreshing state after 200 ms, which runs the
		// pull-down listener; without a user, the login screen replaces this one.
		if (getCurrentUser() != null) {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pullRefreshGridView.setRefreshing();
				}
			}, 200);
		} else {
			openActivityAndFinish(LoginActivity.class);
		}

		// The filter area starts out not clickable; toggleFilterView finds it empty here, so it
		// adds the filter view and makes the area clickable.
		filterArea.setOnClickListener(this);
		filterArea.setClickable(false);
		toggleFilterView();
	}

	private ArrayList<ShakeCheckEntity> filterPicturesByDay(String day, List<Pictures> pictures) {
		ArrayList<ShakeCheckEntity> list = new ArrayList<ShakeCheckEntity>();
		// Keeps only pictures whose creation day matches, converting each one to an entity with
		// its URL and its id parsed as an int; order follows the input list.
		for (Pictures picture : pictures) {
			if (picture.getCreateTime().substring(0, 10).equalsIgnoreCase(day)) {
				ShakeCheckEntity entity = new ShakeCheckEntity();
				entity.setUrl(picture.getPhotoUrl());
				entity.setId(Integer.parseInt(picture.getId()));
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * Linear search by numeric id; when no entry matches it returns 0, so the pager opens at the
	 * first picture of that day.
	 */
	private int indexOfPicture(ArrayList<ShakeCheckEntity> list, String id) {
		int idid = Integer.parseInt(id);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == idid) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType resultType) {

	}

	@Override
	protected void onDestroy() {
		// Clears the shop selections cached for this screen before the activity is torn down.
		StoreChooseCache.getInstance().clearActivityShops();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == filterArea) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_pic_center, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case R.id.action_filter:
				toggleDrawer();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	private void toggleFilterView() {

		// The filter view is built once, lazily, and reused; later calls alternate between
		// attaching its root to filterArea and detaching it.
		if (filterArea.getChildCount() == 0) {
			if (filterView == null) {
				filterView = new PicCenterFilterView(this);
				filterView.setInitOrgIds(orgIds);
				if (!StringUtils.isEmpty(orgNames)) {
					filterView.setOrgNames(orgNames);
					filterView.setOrganizationContent(orgNames);
				}
				filterView.setPressCommitListener(new PicCenterFilterView.PressCommitListener() {
					@Override
					public void pressCommit(String orgIds, String sceneIds) {
						PictureCenterListActivity.this.orgIds = orgIds;
						PictureCenterListActivity.this.sceneId = sceneIds;

						toggleDrawer();
						pullRefreshGridView.setRefreshing();
					}

					@Override
					public void pressCommit(String type, String orgIds, String sceneIds, String zoom) {
						// 不做处理
					}
				});
			}
			filterArea.addView(filterView.getRoot(), filterLayoutParams);
			filterArea.setClickable(true);
		} else {
			filterArea.removeView(filterView.getRoot());
			filterArea.setClickable(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VoidEntity Entity) {
		pullRefreshGridView.setRefreshing();
	}

	private void toggleDrawer() {
		// The filter drawer sits at the END edge; this opens it when closed and closes it when
		// open.
		if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		} else {
			drawerLayout.openDrawer(GravityCompat.END);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlocks the drawer 300 ms after resuming, undoing the lock applied in onPause.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (drawerLayout != null) {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				}
			}
		}, 300);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (drawerLayout != null) {
			// While paused, the drawer is locked in whatever state it is in, open or closed.
			drawerLayout.setDrawerLockMode(drawerLayout.isDrawerOpen(GravityCompat.END) ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// With the drawer open, any key press only closes it and is reported as handled; otherwise
		// normal key handling applies, including back.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void loadPhotoList() {
		RequestParams params = new RequestParams(this);
		// Reads the token through SessionManager; initData starts a load only when a current user
		// exists.
		params.put("token", SessionManager.getCurrentUser().getToken());
		// nodeIds and presetNameId are sent only when a filter value is set, so an unfiltered
		// request omits them.
		if (!StringUtils.isEmpty(orgIds)) {
			params.put("nodeIds", orgIds);
		}
		if (!StringUtils.isEmpty(sceneId)) {
			params.put("presetNameId", sceneId);
		}
		params.put("startTime", "");
		params.put("endTime", "");
		params.put("pageNumber", pageNumber);
		params.put("pageSize", pageSize);

		HttpClient.post("getPhotoListApp.action", params, new JsonResponseHandler() {
			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}

			public void handleResult(String response) {
				LogUtils.info(tag, response);
				ApiResult<Pictures> responseData = ResponseParser.getInstance().parsePicturesList(
						PictureCenterListActivity.this, response);
				// A status of 24577 takes the data path: a result for page 1 replaces the grid,
				// and any other page appends to it.
				if (responseData.getStatusCode() == 24577) {
					totalCount = responseData.getResponseEntity().getTotalCount();
					pictures = responseData.getResponseEntity().getDataList();
					handler.sendEmptyMessage(pageNumber == 1 ? msgRefreshList : msgLoadMore);
				} else {
					ToastUtils.show(PictureCenterListActivity.this, responseData.getResponseEntity().getMessage());
					// A rejected page is undone so the next pull-up asks for it again; page 1 is
					// never decremented. For example, if a pull-up to page 3 is rejected,
					// pageNumber returns to 2.
					if (pageNumber > 1) {
						pageNumber--;
					}
					pullRefreshGridView.onRefreshComplete();
				}

			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int statusCode, String error) {
				// A transport failure on page 1 shows the empty state only when nothing is loaded;
				// on later pages, the counter steps back instead.
				if (pageNumber == 1) {
					if (adapter != null && adapter.getCount() == 0) {
						stateView.showEmpty();
					}
				} else {
					pageNumber--;
				}
				pullRefreshGridView.onRefreshComplete();
			}
		});
	}

	private void assignSections(List<Pictures> listData) {
		// The sort happens in place on the list passed in, so callers see it reordered, and
		// imageUrls is rebuilt in that sorted order.
		Collections.sort(listData, new PicturesCreateTimeComparator());

		int size = listData.size();

		if (!imageUrls.isEmpty()) {
			imageUrls.clear();
		}
		for (int idx = 0; idx < size; ++idx) {
			imageUrls.add(listData.get(idx).getPhotoUrl());
		}

		// Example: with sectionByDay empty and a sorted list holding two pictures from day A and
		// one from day B, they get sections 1, 1 and 2, and sectionCount ends at 3.
		for (Pictures mGridItem : listData) {
			String createTime = mGridItem.getCreateTime().substring(0, 10);
			if (!sectionByDay.containsKey(createTime)) {
				mGridItem.setSection(sectionCount);
				sectionByDay.put(createTime, sectionCount);
				sectionCount++;
				continue;
			}
			mGridItem.setSection(sectionByDay.get(createTime));
		}
	}
}
