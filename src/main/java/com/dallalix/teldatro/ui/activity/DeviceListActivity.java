/*
 * Shows the signed-in user's devices in a two-column pull-to-refresh grid, optionally limited to
 * one shop by the rootId extra, and lets the user open, pick or register devices. Pull-down and
 * pull-up gestures call loadDevices, whose network callback stores totalCount and the fetched page
 * in fields and posts a message; onHandleMessage then pushes that page into the adapter and
 * requests snapshots. Snapshot results come back the same way and are matched to devices by id.
 * The firstLoad flag ties these steps together: it decides whether snapshots are fetched and
 * whether onResume starts the first refresh.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.result.BatchSnapShotResult;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.DeviceAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.dallalix.teldatro.widgets.FlipShareView;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends ToolbarActivity {
	public static final String TAG = DeviceListActivity.class.getSimpleName();
	
	/**
	 * Extra key for the shop id; it is read in onCreate and passed on to the help screens.
	 */
	public static final String INTENT_ROOT_ID_TAG = "INTENT_ROOT_ID_TAG";
	@ViewInject(R.id.mine_device_p2r_gridview)
	private PullToRefreshGridView deviceGridView;
	@ViewInject(R.id.none_device_container)
	private LinearLayout emptyContainer;
	@ViewInject(R.id.none_device_scan)
	private ImageButton scanButton;
	@ViewInject(R.id.select_mode_bar)
	private LinearLayout selectModeBar = null;
	@ViewInject(R.id.select_mode_bar_line_btn)
	private LinearLayout selectModeLineBtn = null;
	@ViewInject(R.id.select_mode_bar_wifi_btn)
	private LinearLayout selectModeWifiBtn = null;
	@ViewInject(R.id.select_bg_layout)
	private LinearLayout selectBgLayout = null;

	/**
	 * Zero-based page counter: pull-down resets it and pull-up increments it before the request,
	 * and a failed pull-up decrements it again.
	 */
	private int pageIndex = 0;
	private int pageSize = 45;
	private int totalCount = 0;
	private String rootId = null;
	private DeviceAdapter deviceAdapter = null;
	private List<Device> deviceList = new ArrayList<Device>();

	private boolean modeBarVisible = false;

	private RotateAnimation rotateInAnim = null;
	private RotateAnimation rotateOutAnim = null;

	private GridView refreshableGridView;
	private List<BatchSnapShotResult> snapShotResults = new ArrayList<BatchSnapShotResult>();
	/**
	 * Set in the snapshot request's onStart and cleared on success or failure, so loadSnapshots
	 * drops any call made while a request is in flight.
	 */
	private boolean snapShotLoading = false;
	/**
	 * True until the first pull-down result is handled in case 4097, so the first page is shown
	 * without a snapshot request.
	 */
	private boolean firstLoad = true;
	private String shopName;
	private boolean selectForResult = false;
	private ImageView toolbarRightButton;
	
	private FlipShareView flipShareView;
	

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onHandleMessage(Message msg) {

		switch (msg.what) {
			// pull-down refresh loaded
			case 4097:
				// The adapter is always replaced here, with an empty list when the response had no
				// devices, so stale items never remain after a refresh.
				deviceGridView.onRefreshComplete();
				toolbarRightButton.clearAnimation();
				if (hasPrivilege("DEVICE_MANAGE")) {
					toolbarRightButton.setVisibility(View.VISIBLE);
				} else {
					toolbarRightButton.setVisibility(View.GONE);
				}
				if (!CollectionUtils.isEmpty(deviceList)) {
					// firstLoad is still true on the first pass, so loadSnapshots below returns
					// without a request; later refreshes fetch snapshots.
					deviceAdapter.setLoadPicture(firstLoad);
					deviceAdapter.setList(deviceList);
					loadSnapshots(joinDeviceIds(deviceList));
				} else {
					deviceAdapter.setList(new ArrayList<Device>());
				}
				// Example: totalCount 100 and 45 items shown gives BOTH so pull-up can load more;
				// once the count reaches 100 only pull-down is left.
				if (deviceAdapter.getCount() >= totalCount) {
					deviceGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					deviceGridView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				showEmptyView(!(deviceAdapter.getCount() != 0));
				firstLoad = false;
				break;
			// pull-up load more finished
			case 4098:
				deviceGridView.onRefreshComplete();
				if (deviceAdapter != null) {
					// deviceList holds just the page fetched by this pull-up, so only those ids
					// are sent for snapshots.
					if (!CollectionUtils.isEmpty(deviceList)) {
						deviceAdapter.setLoadPicture(firstLoad);
						deviceAdapter.load(deviceList);
						loadSnapshots(joinDeviceIds(deviceList));
					}
					// This branch only ever narrows the mode to pull-down; it never turns pull-up
					// back on.
					if (deviceAdapter.getCount() >= totalCount) {
						deviceGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
				}

				break;

			// snapshots loaded
			case 4100:
				if (deviceAdapter != null) {
					// Snapshots are applied to every device the adapter holds, not just the latest
					// page.
					bindThumbUrls(deviceAdapter.getList(), snapShotResults);
					deviceAdapter.setLoadPicture(true);
					deviceAdapter.notifyDataSetChanged();
				}
				break;

			// snapshot request failed
			case 4101:
				if (deviceAdapter != null) {
					// Even on failure, pictures are switched on and the grid redrawn, so items
					// still render with whatever thumb urls they already have.
					deviceAdapter.setLoadPicture(true);
					deviceAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Each view is changed only when it is in the opposite state; a view left INVISIBLE is not
	 * touched.
	 */
	private void showEmptyView(boolean isEmpty) {
		if (isEmpty) {
			if (emptyContainer.getVisibility() == View.GONE) {
				emptyContainer.setVisibility(View.VISIBLE);
			}
			if (deviceGridView.getVisibility() == View.VISIBLE) {
				deviceGridView.setVisibility(View.GONE);
			}
		} else {
			if (emptyContainer.getVisibility() == View.VISIBLE) {
				emptyContainer.setVisibility(View.GONE);
			}
			if (deviceGridView.getVisibility() == View.GONE) {
				deviceGridView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initView() {

		selectBgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideModeBar();
			}
		});

		selectModeLineBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideModeBar();
				// The 300 ms delay equals the duration of the slide-out played by hideModeBar, so
				// the next screen opens after it ends.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						int type = getCurrentUser().getUserType();
						Bundle bundle = new Bundle();
						bundle.putString(
								"SCAN_INTENT_TAG_FROM",
								"SCAN_INTENT_FROM_MINE");
						bundle.putString(
								"SCAN_INTENT_TAG_TO",
								"INTENT_TAG_TO_LINE");
						bundle.putString(INTENT_ROOT_ID_TAG, rootId);
						// User type 0 needs a non-empty rootId and otherwise gets a toast; type 1
						// opens the help screen without one; any other type does nothing.
						switch (type) {
							case 0:
								if (rootId != null && !TextUtils.isEmpty(rootId)) {
									openActivityWithExtras(DeviceEnterModeHelpActivity.class,
											bundle);
								} else {
									ToastUtils.show(DeviceListActivity.this, getString(R.string.failed_to_get_id));
								}
								break;
							case 1:
								openActivityWithExtras(DeviceEnterModeHelpActivity.class,
										bundle);
								break;
							default:
								break;
						}

					}
				}, 300);
			}
		});

		selectModeWifiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideModeBar();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						int type = getCurrentUser().getUserType();
						Bundle bundle = new Bundle();
						bundle.putString(
								"SCAN_INTENT_TAG_FROM",
								"SCAN_INTENT_FROM_MINE");
						bundle.putString(
								"SCAN_INTENT_TAG_TO",
								"INTENT_TAG_TO_WIFI");
						bundle.putString(INTENT_ROOT_ID_TAG, rootId);
						// Same rules as the wired choice above, with INTENT_TAG_TO_WIFI as the
						// target.
						switch (type) {
							case 0:
								if (rootId != null && !TextUtils.isEmpty(rootId)) {
									openActivityWithExtras(DeviceEnterModeHelpActivity.class,
											bundle);
								} else {
									ToastUtils.show(DeviceListActivity.this, getString(R.string.failed_to_get_id));
								}
								break;
							case 1:
								openActivityWithExtras(DeviceEnterModeHelpActivity.class,
										bundle);
								break;
							default:
								break;
						}
					}
				}, 300);
			}
		});

		scanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDeviceRegister();
			}
		});

		deviceGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						deviceGridView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(DateUtils.getCurrentDateTime());
						pageIndex = 0;
						loadDevices(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						pageIndex++;
						loadDevices(false);
					}
				});

	}

	/**
	 * A rootId left out of the list request names no shop and gives -1, which the player and
	 * DeviceRegister take as no shop; any other is parsed as an int.
	 */
	private int rootShopId() {
		// Any other rootId must be numeric, since Integer.valueOf throws NumberFormatException
		// otherwise.
		return TextUtils.isEmpty(rootId) || rootId.equalsIgnoreCase("DEVICE_LIST") ? -1 : Integer.valueOf(rootId);
	}

	/**
	 * The shop id comes from rootShopId(). Without a current user, the login screen opens instead.
	 */
	private void openDeviceRegister(){

        if(this.getCurrentUser() != null){
			Bundle args = new Bundle();
			args.putInt("INTENT_ID_TAG",rootShopId());
			args.putString("INTENT_TITLE_TAG",shopName);
			openActivityWithExtras(DeviceRegister.class, args);

        }else{
			openActivity(LoginActivity.class);
        }
	}


	@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void initData() {
		setTitle(R.string.title_mine_device);

		toolbarRightButton = (ImageView) findViewById(R.id.toolbar_right_btn);
		toolbarRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDeviceRegister();
			}
		});

		// Both rotations pivot on the button's centre; fillAfter keeps the 45 degree or 0 degree
		// end pose after the 300 ms animation.
		rotateInAnim = new RotateAnimation(0.0F, 45.0F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateOutAnim = new RotateAnimation(-45.0F, 0.0F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateInAnim.setDuration(300);
		rotateOutAnim.setDuration(300);
		rotateInAnim.setFillAfter(true);
		rotateOutAnim.setFillAfter(true);

		deviceGridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		deviceGridView.setPullToRefreshOverScrollEnabled(false);
		deviceGridView.setOnItemClickListener(null);
		refreshableGridView = deviceGridView.getRefreshableView();
		refreshableGridView
				.setCacheColorHint(getResources().getColor(
						android.R.color.transparent));
		refreshableGridView.setSelector(android.R.color.transparent);
		refreshableGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		refreshableGridView.setFadingEdgeLength(0);
		refreshableGridView.setNumColumns(2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Column width is 90 dp converted to pixels, e.g. 180 px at density 2.0; the spacing and
		// padding below are raw pixels.
		int item_gridview_column_width = (int) (90 * density);
		refreshableGridView.setColumnWidth(item_gridview_column_width);
		refreshableGridView.setVerticalSpacing(8);
		refreshableGridView.setHorizontalSpacing(8);
		refreshableGridView.setPadding(8, 8, 8, 8);
		refreshableGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

		deviceAdapter = new DeviceAdapter(this,
				new DeviceAdapter.OnDeviceClickListener() {

					@Override
					public void onThumbnailClick(int index) {
						// In view mode 1 a tap hands the device back through EventBus and closes
						// the screen; an offline device (status other than 1) only shows a toast
						// and the screen stays open.
						if (ShopFragment.viewMode == 1) {
							List<Device> list = deviceAdapter.getList();
							if (!CollectionUtils.isEmpty(list)) {
								Device device = list.get(index);
								if (device != null) {
									if (device.getStatus() != 1) {
										ToastUtils.show(DeviceListActivity.this, getResources().getString(R.string.device_offline));
										return;
									}
									EventBus.getDefault().post(new DeviceInfo(device.getName(), device.getUrl(), device.getId()));
								}

								// Reached also when the device at index is null, in which case the
								// screen closes without posting anything.
								finish();
							}
						} else {
							if (selectForResult) {
								// In select mode the caller receives the tapped position under
								// INTENT_TAG_POS instead of the device opening.
								Intent intent = new Intent();
								intent.putExtra("INTENT_TAG_POS", index);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								openDevice(index);
							}

						}
					}

					@Override
					public void onSettingClick(int index, View view) {

						// index is looked up in the adapter's list, which holds every loaded
						// page.
						String devId = deviceAdapter.getList().get(index).getId();
						loadSnapshots(devId);
					}
				});

		deviceGridView.setAdapter(deviceAdapter);

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Extras are read before super.onCreate, so rootId, shopName and selectForResult are
		// already set while the base class creates the screen.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			rootId = bundle.getString(INTENT_ROOT_ID_TAG);
			shopName = bundle.getString("INTENT_SHOP_NAME");
			// Missing FROM extra gives false, so the screen opens devices rather than returning a
			// position.
			selectForResult = bundle.getBoolean("FROM");
			LogUtils.log(TAG, "rootId -----------> " + rootId);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeviceAction action) {
		// Any DeviceAction event restarts the refresh on the main thread.
		if (action != null) {
			deviceGridView.setRefreshing();
		}
	}

	private void loadDevices(final boolean isDown) {

		RequestParams params = new RequestParams(DeviceListActivity.this);
		params.put("token", getCurrentUser()
				.getToken());

		// index is an item offset, not a page number: page 2 gives index 90 with num 45.
		params.put("index", String.valueOf(pageIndex
				* pageSize));
		params.put("num", String.valueOf(pageSize));

		// rootId is sent only when it names a shop, matching the -1 case of rootShopId.
		if (!TextUtils.isEmpty(rootId) && !rootId.equalsIgnoreCase("DEVICE_LIST")) {
			params.put("rootId", rootId);
		}

		HttpClient.post("getUserDevices.action", params, new JsonResponseHandler() {
			@Override
			public void onSuccess(Object o) {
				handleResult((String) o);
			}

			public void handleResult(String result){
				LogUtils.log(TAG, result);
				ApiResult<Device> responseData = ResponseParser.getInstance().parseDeviceList(DeviceListActivity.this, result);
				// Only status 24577 counts as success; the fields are written here and read later
				// by onHandleMessage, so the message must be sent after them.
				if (responseData.getStatusCode() == 24577) {
					totalCount = responseData.getResponseEntity().getTotalCount();
					deviceList = responseData.getResponseEntity().getList();

					if (isDown) {
						handler.sendEmptyMessage(4097);
					} else {
						handler.sendEmptyMessage(4098);
					}

				} else {
					ToastUtils.show(DeviceListActivity.this, responseData.getResponseEntity().getMessage());
					// Undo the pull-up increment so the next pull-up asks for the same page again.
					if (!isDown) {
						pageIndex--;
					}
					deviceGridView.onRefreshComplete();
				}
			}

			@Override
			public void onStart() {

			}


			@Override
			public void onFailure(int failureCode, String msg) {
				LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
				if (!isDown) {
					pageIndex--;
				}
				deviceGridView.onRefreshComplete();
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Back first closes the open mode chooser; only a second press finishes the screen.
		if (selectBgLayout.getVisibility() == View.VISIBLE) {
			hideModeBar();
		} else {
			finish();
		}
	}

	private void openDevice(int index) {
		List<Device> deviceList = deviceAdapter.getList();

		// The adapter's full list is passed, so index matches the grid position across all loaded
		// pages.
		openDeviceList(deviceList, index, shopName, rootShopId());
	}

	@Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onPageStart(TAG);

		// Each resume before the first result arrives schedules a refresh again; without a user,
		// the login screen opens instead.
		if (firstLoad) {
			if (getCurrentUser() != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						deviceGridView.setRefreshing();
					}
				}, 500);
			} else {
				openActivity(LoginActivity.class);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}

	private void showModeBar() {
		LogUtils.log(TAG, "onModeBarVisible");
		modeBarVisible = true;
		toolbarRightButton.clearAnimation();
		toolbarRightButton.startAnimation(rotateInAnim);
		YoYo.with(Techniques.SlideInDown).duration(300)
				.playOn(selectModeBar);
		selectModeBar.setVisibility(View.VISIBLE);
		selectBgLayout.setVisibility(View.VISIBLE);
	}

	private void hideModeBar() {
		LogUtils.log(TAG, "onModeBarInvisible");
		modeBarVisible = false;
		toolbarRightButton.clearAnimation();
		toolbarRightButton.startAnimation(rotateOutAnim);
		YoYo.with(Techniques.SlideOutUp).duration(300)
				.playOn(selectModeBar);
		selectBgLayout.setVisibility(View.GONE);
	}

	private String joinDeviceIds(List<Device> deviceList) {
		// Returns null for an empty or null list; otherwise ids joined by commas with none
		// trailing, e.g. ids a, b, c give "a,b,c".
		String result = null;
		if (!CollectionUtils.isEmpty(deviceList)) {
			StringBuilder devIdsSb = new StringBuilder();
			for (int i = 0; i < deviceList.size() - 1; i++) {
				devIdsSb.append(deviceList.get(i).getId()).append(",");
			}
			devIdsSb.append(deviceList.get(deviceList.size() - 1).getId());
			result = devIdsSb.toString();

		}

		return result;
	}

	private void bindThumbUrls(List<Device> deviceList,
							   List<BatchSnapShotResult> snapShotResults) {
		if (!CollectionUtils.isEmpty(snapShotResults)) {
			// Snapshots are keyed by device id, so for a duplicated id the last result wins;
			// devices with no entry keep their current thumb url.
			Map<String, String> snapMap = new HashMap<String, String>();
			for (BatchSnapShotResult item : snapShotResults) {
				snapMap.put(item.getId(), item.getUrl());
			}

			for (Device device : deviceList) {
				if (snapMap.get(device.getId()) != null) {
					device.setThumbUrl(snapMap.get(device.getId()));
				}
			}
		}
	}

	private void loadSnapshots(String devIds) {
		// Skipped entirely while firstLoad is true, whatever ids are passed.
		if (!firstLoad) {

			if (!snapShotLoading) {
				RequestParams params = new RequestParams(DeviceListActivity.this);
				params.put("token", getCurrentUser().getToken());

				params.put("devIds", devIds);

				HttpClient.post("batchSnapshot.action", params, 60000L, new JsonResponseHandler() {
					@Override
					public void onSuccess(Object o) {
						handleResult((String) o);
					}

					public void handleResult(String result) {
						LogUtils.log(TAG, result);
						snapShotLoading = false;
						BaseNetData<BaseNetListData<BatchSnapShotResult>> baseNetListData =
								JSON.parseObject(result,
										new TypeReference<BaseNetData<BaseNetListData<BatchSnapShotResult>>>() {
										});

						// Results are replaced only when the response parses and reports ok;
						// otherwise the flag is cleared and no message is sent.
						if (baseNetListData != null && StringUtils.isOk(baseNetListData.getResult())) {
							snapShotResults.clear();
							snapShotResults = baseNetListData.getData().getData();
							handler.sendEmptyMessage(4100);
						}
					}

					@Override
					public void onStart() {
						snapShotLoading = true;
					}


					@Override
					public void onFailure(int failureCode, String msg) {
						LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
						snapShotLoading = false;
						handler.sendEmptyMessage(4101);
					}

				});

			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_device_list;
	}


}
