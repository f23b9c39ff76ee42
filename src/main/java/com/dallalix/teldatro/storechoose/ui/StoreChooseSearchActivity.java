/*
 * Shows a search box over the shops stored in the local database and lists those whose names
 * contain the typed text. On start-up the screen reads its intent extras and loads the cached
 * group, then waits for the shop download service to stop before reading all shops once into
 * dbShops. After that, each debounced keystroke filters that list and refills the adapter. Check
 * and pick events go to the presenter, and the cancel button acts as a confirm button whenever
 * StoreChooseCache holds selected shops.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.shoplist.ShopListAdapter;
import com.dallalix.teldatro.storechoose.shoplist.ShopSearchAdapter;
import com.dallalix.teldatro.storechoose.callback.StringCallback;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StoreChooseSearchActivity extends BaseActivity implements StringCallback {

	public static final String TAG = StoreChooseSearchActivity.class.getSimpleName();

	@Bind(R.id.shop_choose_search_edit)
	XEditText mEditText;

	@Bind(R.id.shop_choose_search_cancel)
	TextView cancel;

	@Bind(R.id.shop_choose_search_list)
	RecyclerView mRecyclerView;

	@Bind(R.id.shop_choose_search_stateview)
	StateView mStateView;

	private List<FavorShop> initialShops = new ArrayList<>();
	/**
	 * Holds all shops read from the database, and every search filters this list; it stays empty
	 * until loadFavorShops delivers, so a search typed before then finds nothing.
	 */
	private List<FavorShop> dbShops = new ArrayList<>();
	private List<FavorShop> searchResults = new ArrayList<>();

	private ShopSearchAdapter adapter;

	private CruiseShopPresenter presenter;

	/**
	 * 99 is the default when the INTENT_TYPE extra is absent, and it means no group is loaded into
	 * StoreChooseCache on create or cleared on destroy; the value 4 turns on marking of already
	 * chosen shops.
	 */
	private Integer intentType = 99;
	private Integer selectType = 0;

	private DbManager dbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		dbManager = DbManagerFactory.getDb(BaseApplication.dbConfig);
		intentType = getIntent().getIntExtra("INTENT_TYPE", 99);
		selectType = getIntent().getIntExtra("SELECT_TYPE", 0);
		if (intentType != 99) {
			StoreChooseCache.getInstance().loadGroup(intentType);
		}
		presenter = new CruiseShopPresenter(this, this, this, this, mRecyclerView);
		// Any intent type other than 1 maps to task type 2, so 4 or the default 99 both give 2.
		presenter.setTaskType(intentType == 1 ? 1 : 2);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void beforeInit() {
		super.beforeInit();
		setContentView(R.layout.activity_shop_choose_search);
		// Names the search box for the shared-element transition that finishAfterTransition plays
		// back when cancel closes the screen.
		ViewCompat.setTransitionName(mEditText, "picture");
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With selected shops in the cache the button acts as confirm and passes the
				// selection to the presenter; with none it just closes the screen.
				if (StoreChooseCache.getInstance().getActivityShops().size() > 0) {
					presenter.confirmSelection();
				} else {
					ActivityCompat.finishAfterTransition(StoreChooseSearchActivity.this);
				}
			}
		});
		// Debounced search over the shops loaded from the local database
		RxTextView.textChanges(mEditText.getXEditText())
			.debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
			.filter(new Predicate<CharSequence>() {
				@Override
				public boolean test(@NonNull CharSequence value) throws Exception {
					// Runs for every debounced text change, blank or not, so the old results are
					// cleared and the label is reset before the blank check can drop the event.
					if (adapter != null) {
						adapter.clearList();
						adapter.notifyDataSetChanged();
						mStateView.showContent();
					}
					cancel.setText(getString(R.string.cancel));
					// Whitespace is stripped before the check, so input made only of spaces never
					// reaches the search.
					return ! StringUtils.isEmpty((CharSequence) value.toString().replaceAll("\\s*", ""));
				}
			})
			.subscribeOn(AndroidSchedulers.mainThread())
			.switchMap(new Function<CharSequence, ObservableSource<List<FavorShop>>>() {
				@Override
				public ObservableSource<List<FavorShop>> apply(@NonNull CharSequence value) throws Exception {
					// The same stripping is applied to the key, so typing "ab c" searches for
					// "abc".
					final String keys = value.toString().replaceAll("\\s*", "");
					// switchMap drops a pending inner search when newer text arrives. The
					// subscribeOn nearest the source takes effect, so both showLoading and the
					// filtering run on the main thread.
					return Observable.just(keys)
							.doOnNext(new Consumer<String>() {
								@Override
								public void accept(@NonNull String s) throws Exception {
									mStateView.showLoading();
								}
							}).subscribeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.computation()).map(new Function<String, List<FavorShop>>() {
								@Override
								public List<FavorShop> apply(@NonNull String s) throws Exception {
									return filterShops(s, dbShops);
								}
							});
				}
			})
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<List<FavorShop>>() {
				@Override
				public void accept(@NonNull List<FavorShop> value) throws Exception {
					// An empty result shows the no-shop message; the filter step has already
					// emptied the adapter.
					if (!CollectionUtils.isEmpty(value)) {
						if (adapter != null) {
							searchResults = value;
							adapter.clearList();
							adapter.setList(searchResults);
							// Refreshes the cancel label, because the filter step reset it to
							// cancel even when shops are selected.
							onResult(null);
							adapter.notifyDataSetChanged();
							mStateView.showContent();
						}
					} else {
						mStateView.showEmptyWithMsg(getString(R.string.loading_shop_no));
					}
				}
			});
	}

	@Override
	protected void initData() {
		LinearLayoutManager mManager = new LinearLayoutManager(this);
		DividerItemDecoration mItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		mRecyclerView.setLayoutManager(mManager);
		mRecyclerView.addItemDecoration(mItemDecoration);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// Only the check, pick, load-more and confirm callbacks act here; the other callbacks do
		// nothing on this screen.
		adapter = new ShopSearchAdapter(this, new ShopListAdapter.ShopActionListener() {
			@Override
			public void onShopResultClick(int adapterPos, ShopListObj data) {
			}

			@Override
			public void onFavorClick(int action, ImageButton ib, int pos, boolean isFavor) {
			}

			@Override
			public void onCheckChanged(int pos, FavorShop favorShop) {
				presenter.updateCheckedState(favorShop);
			}

			@Override
			public void onStoreClick(int position, FavorShop favorShop) {
				presenter.setShopFromFavor(favorShop);
				presenter.onFavorShopPicked(favorShop);
			}

			@Override
			public void onVideoClick(FavorShop favorShop, int clickPos) {

			}

			@Override
			public void onLoadMore() {
				openActivity(StoreOrgActivity.class);
			}

			@Override
			public void onSelectionConfirmed() {
				openActivity(StoreTagListActivity.class);
			}

			@Override
			public void onSelectionCleared() {
			}
		});
		mRecyclerView.setAdapter(adapter);
		// While the database is read, view_empty is the loading layout and shows a reading
		// message; loadFavorShops sets view_loading back for the loading shown during later
		// searches.
		mStateView.setLoadingResource(R.layout.view_empty);
		mStateView.showLoadingWithMsg(R.string.store_info_reading);
		waitForShopService();
	}

	public void waitForShopService() {
		// Wait until the shop service has finished before reading shops from the database
		boolean isWorking = ServiceUtils.isServiceRunning(this, "com.dallalix.teldatro.services.GetShopService");
		// Re-posts itself on the activity's handler every 2000 ms while the service is running,
		// and calls loadFavorShops only after the service has stopped.
		if (isWorking) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					waitForShopService();
				}
			}, 2000);
		} else {
			loadFavorShops();
		}
	}

	private void loadFavorShops() {
		try {
			Observable.create(new ObservableOnSubscribe<List<FavorShop>>() {

				@SuppressWarnings("unchecked")
				@Override
				public void subscribe(@NonNull ObservableEmitter<List<FavorShop>> e) throws Exception {
					List<FavorShop> dbList = dbManager.findAll(FavorShop.class);
					// A null result from findAll becomes an empty list, so the consumer and later
					// filters never receive null.
					e.onNext(dbList == null ? new ArrayList<FavorShop>() : dbList);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FavorShop>>() {
				@Override
				public void accept(@NonNull List<FavorShop> shops) throws Exception {
					dbShops = shops;
					// Runs on the main thread after the list is stored, so the check marks match
					// the cache's selection at load time.
					markCheckedShops();
					mStateView.setLoadingResource(R.layout.view_loading);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Opens the keyboard 200 ms after the read is started, without waiting for the read to
		// finish.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showSoftInput(StoreChooseSearchActivity.this, StoreChooseSearchActivity.this.mEditText.getXEditText());
			}
		}, 200);
	}

	private void markCheckedShops() {
		// Applies only to intent type 4: a shop is checked exactly when the cache's activity shops
		// have an entry under its id, and unchecked otherwise, which overwrites any state stored
		// in the database.
		if (intentType == 4 && dbShops.size() > 0) {
			for (FavorShop shop : dbShops) {
				if (StoreChooseCache.getInstance().getActivityShops().get(shop.getId()) != null) {
					shop.setChecked(true);
				} else {
					shop.setChecked(false);
				}
			}
		}
	}

	private List<FavorShop> filterShops(String s, List<FavorShop> shops) {
		List<FavorShop> results = new ArrayList<>();

		if (! StringUtils.isEmpty((CharSequence) s) && ! CollectionUtils.isEmpty(shops)) {
			for (FavorShop shop : shops) {
				// Case-insensitive substring match on the name: the key "mar" matches "Fresh
				// Market". An empty key or an empty shop list gives an empty result.
				if (shop.getName().toLowerCase().contains(s.toLowerCase())) {
					results.add(shop);
				}
			}
		}

		return results;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void onClick(View v) {

	}

	private void hideKeyboard() {
		ToastUtils.hideSoftInput(this, mEditText.getXEditText());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard that loadFavorShops opened whenever the screen leaves the foreground.
		hideKeyboard();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.release();
		// Pairs with the loadGroup call in onCreate, which uses the same test against 99.
		if (intentType != 99) {
			StoreChooseCache.getInstance().clearIds();
		}
	}

	@Override
	public void onResult(String tag) {
		// Sets the label that the cancel click depends on: cancel when no shops are selected,
		// confirm when one or more are.
		if (StoreChooseCache.getInstance().getActivityShops() != null) {
			if (StoreChooseCache.getInstance().getActivityShops().size() == 0) {
				cancel.setText(getString(R.string.cancel));
			} else {
				cancel.setText(getString(R.string.confirm));
			}
		}
	}

}
