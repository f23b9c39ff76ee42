/*
 * Shows the shops of one tag, received through the intent, as a selectable list with sticky
 * section headers and a side index bar. Select-all and row check changes are mirrored into the
 * presenter's favor-shop map, and the commit menu item hands the selection to the presenter. When
 * the cached group key is 3, scrolling with the VIDEO privilege fetches devices for the visible
 * rows that have none in one request and patches them into the list. Favor buttons call add or
 * delete endpoints, then update the database row and list item, and post a ShopFavorHolder event.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.os.Message;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.callback.StringCallback;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.holder.ShopFavorHolder;
import com.dallalix.teldatro.storechoose.shoplist.SelectableShopAdapter;
import com.dallalix.teldatro.storechoose.shoplist.ShopListAdapter;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoreListOfTagActivity extends SwipeBaseActivity implements StringCallback, ShopListAdapter.ShopActionListener {

	private static final String TAG = StoreListOfTagActivity.class.getSimpleName();

	@Bind(R.id.recycleview)
	RecyclerView mRecyclerView;
	@Bind(R.id.store_label_side_bar)
	WaveSideBar mSideBar;
	@Bind(R.id.store_label_select_all)
	AppCompatCheckedTextView tvSlectAll;

	private MenuItem		commitMenuItem;
	private CruiseShopPresenter presenter;
	private SelectableShopAdapter shopAdapter;
	/**
	 * Rows handed to the adapter; the device and favor callbacks look up shops here by id and
	 * change them in place. Stays an empty list when the intent tag has no shops.
	 */
	private List<FavorShop> shops = new ArrayList<>();
	private List<ShopListObj> shopListObjs = new ArrayList<>();
	/**
	 * True until the first onScrolled load, so only the first scroll callback loads by itself and
	 * later loads wait for the list to stop scrolling.
	 */
	private boolean needsVisibleLoad = true;
	/**
	 * Tag read from the intent extra "INTENT_LABEL_SHOP_DATA"; its name becomes the title.
	 */
	private UserShopTagModel shopTag;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_storelistoftag;
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		tvSlectAll.setVisibility(View.GONE);
		tvSlectAll.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Unselected state means this click selects everything; the second branch
				// deselects everything.
				if(!tvSlectAll.isSelected()) {
					tvSlectAll.setSelected(true);
					shopAdapter.selectAll(true);
					tvSlectAll.setText(R.string.contact_cancel_select_all);

					// The presenter map is cleared before refilling, so it ends up holding exactly
					// the adapter's shops keyed by id, with no leftovers from earlier picks.
					presenter.getFavorShops().clear();
					for(FavorShop shop: shopAdapter.getList()) {
						presenter.getFavorShops().put(shop.getId(), shop);
					}

				}else {
					tvSlectAll.setSelected(false);
					shopAdapter.selectAll(false);
					tvSlectAll.setText(R.string.contact_select_all);

					presenter.getFavorShops().clear();
				}

				// The commit title shows the count only when it is positive: with 5 selected it
				// becomes the commit string followed by "(5)", and with 0 it is the bare commit
				// string.
				int count = shopAdapter.getSelectedShops().size();
				commitMenuItem.setTitle(getString(R.string.commit) + (count > 0 ? "(" + count + ")" : ""));
			}
		});
	}

	@Override
	protected void initData() {
		this.presenter = new CruiseShopPresenter(this, this, this, this, toolbar);
		this.presenter.setTaskType(1);
		shopTag=getIntent().getParcelableExtra("INTENT_LABEL_SHOP_DATA");
		// Only a non-empty tag list replaces the field, and each shop is checked when the cache's
		// activity-shop map holds its id, so earlier choices show as selected.
		if(shopTag!=null&& !CollectionUtils.isEmpty(shopTag.getShops())){
			shops=shopTag.getShops();
			// 已经选择的门店
			Map<Integer, FavorShop> shopMap = StoreChooseCache.getInstance().getActivityShops();
			for (FavorShop item : shops) {
				if (shopMap != null && shopMap.get(item.getId()) != null) {
					item.setChecked(true);
				}
			}
		}
		setTitle(shopTag.getTagName());
		setSmartRefreshEnabled(false, false);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(divider);
		mRecyclerView.setHasFixedSize(true);

		shopAdapter = new SelectableShopAdapter(this, this);
		shopAdapter.setList(shops);
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(shopAdapter);
		mRecyclerView.addItemDecoration(headersDecor);
		// Sticky headers are cached, so any full data change must drop them or stale section
		// titles would stay on screen.
		shopAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		mRecyclerView.setAdapter(shopAdapter);

		// The device-loading scroll listener is only attached for this group key; for other groups
		// rows keep whatever devices they came with.
		if(StoreChooseCache.getInstance().getGroup().getKey() == 3) {
			mRecyclerView.addOnScrollListener(createScrollListener(layoutManager));
		}

		// 快速滚动到指定位置
		mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
			@Override
			public void onSelectIndexItem(String key) {
				// findPositionForSection gives -1 when no row starts the chosen section, and then
				// the list does not move.
				if(shopAdapter != null && shopAdapter.getItemCount() > 1) {
					int position = shopAdapter.findPositionForSection(key);
					if(position > -1) {
						ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
					}
				}
			}
		});
	}

	RecyclerView.OnScrollListener createScrollListener(final LinearLayoutManager layoutManager) {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch(newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						// Loading happens when scrolling stops, so one request covers the rows
						// that ended up on screen rather than one per scroll step.
						if(hasPrivilege("VIDEO")) {
							loadVisibleShopDevices(layoutManager);
						}
						break;
				}
			}

			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// RecyclerView also calls onScrolled with zero offsets after a layout changes the
				// visible range, so this first call loads the rows shown at start.
				if(hasPrivilege("VIDEO") && needsVisibleLoad) {
					needsVisibleLoad = false;
					loadVisibleShopDevices(layoutManager);
				}
			}
		};
	}

	private void loadVisibleShopDevices(LinearLayoutManager layoutManager) {
		int firstVisible = layoutManager.findFirstVisibleItemPosition();
		int lastVisible = layoutManager.findLastVisibleItemPosition();
		// Both positions are -1 when nothing is laid out, and then no request is made.
		if(firstVisible >= 0 && lastVisible >= 0) {
			StringBuilder sb = new StringBuilder();
			// Collects ids of visible rows with no devices yet. Example: rows 2 to 4 visible, rows
			// 2 and 4 without devices and ids 10 and 12, give ",10,12".
			for(int i = firstVisible; i < lastVisible + 1; i++) {
				if (shopAdapter.getItem(i) != null && CollectionUtils.isEmpty(shopAdapter.getItem(i).getDevices())) {
					sb.append(",").append(shopAdapter.getItem(i).getId());
				}
			}
			// Drops the leading comma, turning ",10,12" into "10,12"; on an empty builder this
			// does nothing and the empty string skips the request.
			sb.replace(0, 1, "");
			loadShopsByDepIds(sb.toString());
		}
	}

	private void loadShopsByDepIds(@NonNull final String depIds) {
		// Posts the comma-separated ids as depId with the user's token; failures are only logged.
		if(!StringUtils.isEmpty(depIds)) {
			RequestParams params = new RequestParams(this);
			params.put("token", this.getCurrentUser().getToken());
			params.put("depId", depIds);
			HttpClient.post("getShopList.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
				@Override
				public void onStart() {

				}

				@Override
				public void onFailure(int errorCode, String msg) {
					LogUtils.log(TAG, "code --> " + errorCode + " msg --> " + msg);
				}

				@Override
				public void onSuccess(Object t) {
					handleShopListResult((String) t);
				}

				public void handleShopListResult(String json) {
					LogUtils.log(TAG, json);
					BaseNetData<BaseNetListData<FavorShop>> response = JSON.parseObject(json, new TypeReference<BaseNetData<BaseNetListData<FavorShop>>>() {
					});

					// Only a response whose result passes StringUtils.isOk is applied; the inner
					// data list is handed on to updateShopDevices.
					if(response != null && StringUtils.isOk(response.getResult())) {
						updateShopDevices(response.getData().getData());
					}
				}
			});
		}
	}

	private void updateShopDevices(final List<FavorShop> shopList) {
		// Patches fetched devices into the shop list and the adapter, then refreshes each changed
		// row on the main thread.
		Flowable.fromIterable(shopList)
				.onBackpressureLatest()
				.filter(new Predicate<FavorShop>() {
					@Override
					public boolean test(@NonNull FavorShop shop) throws Exception {
						// Shops returned without devices are dropped, so a row never loses devices
						// it already had.
						return !CollectionUtils.isEmpty(shop.getDevices());
					}
				})
				.doOnNext(new Consumer<FavorShop>() {
					@Override
					public void accept(@NonNull FavorShop favorShop) throws Exception {
						// Matches by id and stops at the first hit; an id not in the list is
						// ignored here.
						for(FavorShop shop : shops) {
							if(shop.getId() == favorShop.getId()) {
								shop.setDevices(favorShop.getDevices());
								break;
							}
						}
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.map(new Function<FavorShop, Integer>() {
					@Override
					public Integer apply(@NonNull FavorShop favorShop) throws Exception {
						if(shopAdapter.getItemCount() > 0) {
							for(int i = 0; i < shopAdapter.getItemCount(); i++) {
								if(shopAdapter.getItem(i).getId() == favorShop.getId()) {
									shopAdapter.getItem(i).setDevices(favorShop.getDevices());
									return i;
								}
							}
						}
						return -1;
					}
				})
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(@NonNull Integer integer) throws Exception {
						// Only positions inside the current item count are refreshed, which skips
						// -1 and positions gone since the list shrank.
						if(integer > -1 && integer < shopAdapter.getItemCount()) {
							shopAdapter.notifyItemChanged(integer);
						}
					}
				});
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is released after the base teardown so it holds no references past the
		// activity's life.
		this.presenter.release();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The commit item is only inflated and stored when pushBadgeCount is non-zero; it starts
		// hidden with a text title and no icon.
		if (BaseApplication.pushBadgeCount != 0) {
			getMenuInflater().inflate(R.menu.menu_video_setting, menu);
			commitMenuItem = menu.findItem(R.id.action_setting);
			commitMenuItem.setTitle(getString(R.string.commit));
			commitMenuItem.setIcon(null);
			commitMenuItem.setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
			// Picking the commit item passes the current selection to the presenter and consumes
			// the event; other items go to the base class.
			case R.id.action_setting:
				this.presenter.confirmSelection();
				ret = true;
				break;
			default: ret = super.onOptionsItemSelected(item);
					break;
		}
		return ret;
	}

	@Override
	public void onShopResultClick(int shopId, ShopListObj tmpShop) {

	}

	@Override
	public void onStoreClick(int id, FavorShop clickShop) {
		// Row taps and check toggles are both forwarded to the presenter, which owns the selection
		// state.
		this.presenter.onFavorShopPicked(clickShop);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onCheckChanged(int position, FavorShop shop) {
		this.presenter.updateCheckedState(shop);
	}

	@Override
	public void onSelectionCleared() {

	}

	@Override
	public void onSelectionConfirmed() {

	}

	@Override
	public void onVideoClick(FavorShop tmpShop, int clickpos) {
		// In view mode 1 a device tap picks that device and closes the screen; in other modes it
		// opens the shop's device list at the tapped position.
		if(ShopFragment.viewMode==1){
			Device device = tmpShop.getDevices().get(clickpos);
			if (device != null) {
				// A device whose status is not 1 only shows the offline toast and keeps the screen
				// open; otherwise its name, url and id are posted as a DeviceInfo event.
				if(device.getStatus() != 1) {
					com.teldatro.framework.util.ToastUtils.show(this, this.getResources().getString(R.string.device_offline));
					return;
				}else {
					EventBus.getDefault().post(new DeviceInfo(device.getName(), device.getUrl(), device.getId()));
				}
			}
			// Also reached when the device at clickpos is null, closing the screen without posting
			// anything.
			finish();
		}else{
			openShopDevices(tmpShop, clickpos);
		}
	}

	@Override
	public void onFavorClick(int id, ImageButton mIb,int position,boolean isUnfavor) {
		// isUnfavor picks the delete request; otherwise the shop is added as a favor.
		if (isUnfavor) {
			cancelFavorShop(id, mIb);
		} else {
			addFavorShop(id, mIb);
		}
	}

	@Override
	public void onResult(String result) {
	}

	private void openShopDevices(FavorShop tempShop, int clickpos) {
		final List<Device> deviceList = tempShop.getDevices();
		openDeviceList(deviceList, clickpos, tempShop.getName(), tempShop.getId());
	}
	private void cancelFavorShop(final int id, final ImageButton mIb) {
		// Sends the shop id and user token; a transport failure logs the code and shows the server
		// message as a toast.
		RequestParams params = new RequestParams(this);
		params.put("id", id);
		params.put("token", getCurrentUser().getToken());
		//处理获取的数据
		HttpClient.post("deleteFavorShop.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int errorCode, String msg) {
				LogUtils.log(TAG, "code --> " + errorCode + " msg --> " + msg);
				ToastUtils.showToast(StoreListOfTagActivity.this, msg);
			}

			@Override
			public void onSuccess(Object t) {
				handleUnfavorResult((String) t);
			}

			public void handleUnfavorResult(String json) {
				LogUtils.log(TAG, json);
				ApiResult<BaseOperateEntity> rsp = ResponseParser.getInstance().parseOperateResult(StoreListOfTagActivity.this, json);
				// 24577: operation succeeded, 24578: operation failed
				if (rsp.getStatusCode() == 24577) {
					// On success the button returns to the unfavored icon and the database, list
					// and adapter copies are marked not favored; a failure code only shows a
					// toast.
					if (mIb != null) {
						mIb.setImageResource(R.drawable.videopark_collection);
					}
					// Other status codes leave the icon and state unchanged.
					updateFavorState(id, false);
				} else if (rsp.getStatusCode() == 24578) {
					ToastUtils.showToast(StoreListOfTagActivity.this, getString(R.string.unfavor_fail_message));
				}
			}
		});
	}
	private void addFavorShop(final int id, final ImageButton mIb) {
		// Same request shape as the delete call, against the add endpoint.
		RequestParams params = new RequestParams(this);
		params.put("id", id);
		params.put("token", getCurrentUser().getToken());
		//处理获取的数据
		HttpClient.post("addFavorShop.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(int errorCode, String msg) {
				LogUtils.log(TAG, "code --> " + errorCode + " msg --> " + msg);
				ToastUtils.showToast(StoreListOfTagActivity.this, msg);
			}

			@Override
			public void onSuccess(Object t) {
				handleFavorResult((String) t);
			}

			public void handleFavorResult(String json) {
				LogUtils.log(TAG, json);
				ApiResult<BaseOperateEntity> rsp = ResponseParser.getInstance().parseOperateResult(StoreListOfTagActivity.this, json);
				// 24577: operation succeeded, 24578: operation failed
				if (rsp.getStatusCode() == 24577) {
					// On success the button shows the pressed icon and all copies of the shop are
					// marked favored.
					if (mIb != null) {
						mIb.setImageResource(R.drawable.videopark_collection_pressed);
					}
					updateFavorState(id, true);
				} else if (rsp.getStatusCode() == 24578) {
					ToastUtils.showToast(StoreListOfTagActivity.this, getString(R.string.favor_fail_message));
				}
			}
		});
	}

	/**
	 * Updates the favor flag in three places in order: the database row, the shop list and the
	 * adapter item. Only when the shop is in the adapter does it refresh that row and post a
	 * ShopFavorHolder event.
	 */
	private void updateFavorState(final int favorShop, final boolean isFavor) {
		Flowable.just(favorShop)
				.doOnNext(new Consumer<Integer>() {
					@Override
					public void accept(@NonNull Integer id) throws Exception {
						// A missing row is skipped and a DbException is printed, so the in-memory
						// copies are still updated.
						try {
							FavorShop data = DbManagerFactory.getDbManager(BaseApplication.dbConfig).selector(FavorShop.class).where("id", "=", id).findFirst();
							if(data != null) {
								data.setFavored(isFavor);
								DbManagerFactory.getDbManager(BaseApplication.dbConfig).update(data);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.doOnNext(new Consumer<Integer>() {
					@Override
					public void accept(@NonNull Integer id) throws Exception {
						// Updates the first shop with this id in the list the screen was built
						// from.
						for(FavorShop shop : shops) {
							if(shop.getId() == id) {
								shop.setFavored(isFavor);
								break;
							}
						}
					}
				})
				.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
				.map(new Function<Integer, Integer>() {
					@Override
					public Integer apply(@NonNull Integer favorId) throws Exception {
						// Returns the adapter position of the updated item, or -1 when no item has
						// this id.
						if(shopAdapter.getItemCount() > 0) {
							for(int i = 0; i < shopAdapter.getItemCount(); i++) {
								if(shopAdapter.getItem(i).getId() == favorId) {
									shopAdapter.getItem(i).setFavored(isFavor);
									return i;
								}
							}
						}
						return -1;
					}
				})
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(@NonNull Integer integer) throws Exception {
						// The ShopFavorHolder event is only posted for shops shown in this list,
						// after their row is refreshed.
						if(integer > -1) {
							shopAdapter.notifyItemChanged(integer);
							EventBus.getDefault().post(new ShopFavorHolder(favorShop, isFavor));
						}
					}
				});
	}
}
