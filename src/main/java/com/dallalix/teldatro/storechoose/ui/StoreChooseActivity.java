/*
 * Shows a list of shops for the user to pick one or, in multi-select mode, several. After creation
 * it waits until a background shop-loading service stops, then reads the saved FavorShop rows from
 * the local database off the main thread and shows them. The retry button instead fetches the shop
 * list from the server, gives each shop a sort letter, wraps each one as a FavorShop and replaces
 * the stored ShopListObj table. Selection lives in the singleton StoreChooseCache, registered
 * under this activity's hash code; onResult keeps allChecked and the select-all icon in step with
 * that cache. A shop chosen on the search screen is passed back to the caller, and this screen
 * then closes.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.endpoints.DeviceParams;
import com.dallalix.teldatro.api.endpoints.ShopApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.display.StoreChooseMode;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopHistoryActivity;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.shoplist.ShopListAdapter;
import com.dallalix.teldatro.storechoose.shoplist.StoreChooseAdapter;
import com.dallalix.teldatro.storechoose.callback.StringCallback;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.FavorShopComparator;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StoreChooseActivity extends ToolbarActivity implements StringCallback {

    @Bind(R.id.shop_search_edit)
    LinearLayout searchLayout;

    @Bind(R.id.shop_search_list_side_bar)
    WaveSideBar mSideBar;

    @Bind(R.id.shop_search_list)
    RecyclerView mRecyclerView;

    private StoreChooseAdapter storeAdapter;

    @Bind(R.id.iv_allcheck)
    ImageView allCheck;

    @Bind(R.id.ll_allcheck)
    LinearLayout allLayout;

    @Bind(R.id.tv_org)
    AppCompatTextView orgLayout;

    @Bind(R.id.tv_tag)
    AppCompatTextView labelLayout;

    @Bind(R.id.shop_search_stateview)
    StateView mStateView;

    private CruiseShopPresenter presenter;

    /**
     * Tag for the verbose log of ownerId in initView.
     */
    private final String logTag = StoreChooseActivity.class.getSimpleName();

    /**
     * Last list received from the server, with sort letters assigned; onFailure checks it to
     * decide whether to show the retry view.
     */
    private List<ShopListObj> shopList = new ArrayList<>();

    /**
     * FavorShop wrappers built from shopList; requestShopList clears and refills it on each
     * successful response.
     */
    private List<FavorShop> favorShopList = new ArrayList<>();

    /**
     * Mirrors the select-all checkbox. The toggle in initClickEvents flips it, and onResult
     * recomputes it from the cache size.
     */
    private boolean allChecked = false;

    /**
     * True until the first onResume, so that resume does not overwrite the check state that
     * loadFavorShops sets up.
     */
    private boolean firstLoad = true;

    /**
     * Stays 99 when the caller passes no INTENT_TYPE extra; it selects the select mode, the menu
     * and special cases such as 1 and 4.
     */
    private Integer intentType = 99;

    private String className = null;

    private boolean selectAllShop = false;

    /**
     * Keys are shop ids that should start out checked. It becomes null in initView when the
     * FAVOR_LIST extra is absent.
     */
    private Map<Integer, Integer> favorMap = new HashMap<>();

    /**
     * This activity's hashCode, registered with the shared cache as its activity id.
     */
    private int ownerId = 0;

    private com.teldatro.framework.xutils.DbManager dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The database manager is obtained before super.onCreate runs.
        dbHelper = com.teldatro.framework.xutils.DbManagerFactory.getDbManager(BaseApplication.dbConfig);
        super.onCreate(savedInstanceState);
        // presenter is created only after super.onCreate; callbacks that use it, such as onResult
        // and the click handlers, must not run before this line.
        presenter = new CruiseShopPresenter(this,this,this,this,toolbar);
        presenter.setTaskType(1);
        // The name matches the shared-element name "picture" used when the search screen is
        // opened, so the transition can pair the two views.
        ViewCompat.setTransitionName(searchLayout,"picture");
    }

    private MenuItem commitMenuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storechoose;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
        // Same path as a successful requestShopList response, but it reuses the current
        // favorShopList and shopList without new data and without the intentType 4 restore.
        case 4097:
            if (CollectionUtils.isEmpty(favorShopList)) {
                mStateView.showEmptyWithMsg(getString(R.string.shop_search_none));
            } else {
                storeAdapter.setList(favorShopList);
                storeAdapter.notifyDataSetChanged();
                mStateView.showContent();

                // Stamps the first shop with the current time on a computation thread, then on an
                // io thread deletes every stored ShopListObj row and saves this list, so the table
                // holds only the latest list.
                Flowable.just(shopList).doOnNext(new Consumer<List<ShopListObj>>() {
                    @Override
                    public void accept(@NonNull List<ShopListObj> shopListObjs) throws Exception {
                        shopListObjs.get(0).setDate(DateUtils.getNowDateTime());
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<ShopListObj>>() {
                    @Override
                    public void accept(@NonNull List<ShopListObj> shopListObjs) throws Exception {
                        try {
                            // The delete and save run in one try block; if the delete throws, the
                            // save is skipped and the error is only printed.
                            dbHelper.delete(ShopListObj.class);
                            dbHelper.save(shopListObjs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            break;
        default:
            break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is a process-wide singleton, so its ids are cleared here; otherwise they would
        // outlive this screen.
        presenter.release();
        StoreChooseCache.getInstance().clearIds();
    }

    @Override
    public void initListeners() {
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry fetches from the server rather than from the local database that the first
                // load reads.
                requestShopList();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The search screen gets the same INTENT_TYPE; request code 201 is the one
                // onActivityResult handles.
                bundle.putInt("INTENT_TYPE", intentType);
                startActivityForResultWithSharedElement(searchLayout,"picture",StoreChooseSearchActivity.class,201,bundle);
            }
        });
    }

    @Override
    protected void initView() {
        // The identity hash code tags this instance in the shared cache; a new instance, for
        // example after recreation, registers a different id.
        ownerId = hashCode();
        Log.v(logTag, "" + ownerId);
        StoreChooseCache.getInstance().setActivityId(ownerId);
        firstLoad = true;
        intentType = getIntent().getIntExtra("INTENT_TYPE", 99);
        className = getIntent().getStringExtra("CLASS_NAME");
        selectAllShop = getIntent().getBooleanExtra("SELECT_ALL_SHOP", false);
        // getSerializableExtra returns null when FAVOR_LIST is missing, so favorMap can be null
        // from here on; loadFavorShops checks for that before using it.
        favorMap = (Map<Integer, Integer>) getIntent().getSerializableExtra("FAVOR_LIST");
        if (className != null) {
            StoreChooseCache.getInstance().setClassName(className);
        }
        // The cache is given the class name, when present, and its group before any shop list
        // loads, so later cache reads use this screen's settings.
        StoreChooseCache.getInstance().loadGroup(intentType);
        setTitle(R.string.shop_choose_title);
        initClickEvents();
        //RecycleList生成
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Row taps go to the presenter; onLoadMore and onSelectionConfirmed open the org and tag
        // screens; the remaining callbacks do nothing here.
        storeAdapter = new StoreChooseAdapter(this, new ShopListAdapter.ShopActionListener() {
            @Override
            public void onStoreClick(int itemPosition, FavorShop shop) {
                presenter.setShopFromFavor(shop);
                presenter.onFavorShopPicked(shop);
            }

            @Override
            public void onCheckChanged(int itemPosition, FavorShop shop) {
                presenter.updateCheckedState(shop);
            }

            @Override
            public void onLoadMore() {
                openActivity(StoreOrgActivity.class);
            }

            @Override
            public void onShopResultClick(int itemPosition, ShopListObj shop) {

            }

            @Override
            public void onSelectionConfirmed() {
                openActivity(StoreTagListActivity.class);
            }

            @Override
            public void onSelectionCleared() {

            }

            @Override
            public void onVideoClick(FavorShop shop, int index) {

            }

            @Override
            public void onFavorClick(int itemId, ImageButton v, int favor, boolean post) {

            }
        }
        );

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(storeAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        // notifyDataSetChanged reaches onChanged here, so cached sticky headers are rebuilt each
        // time the list is replaced or re-checked.
        storeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });


        mRecyclerView.setAdapter(storeAdapter);

        //右侧字母导航栏
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // With one item or fewer there is nothing to scroll to, so the letter tap is
                // ignored.
                if (storeAdapter == null || storeAdapter.getItemCount() <= 1) {

                } else {
                    int position = storeAdapter.findPositionForSection(index);

                    // findPositionForSection returns -1 when no shop falls under the tapped
                    // letter, and then the list does not move.
                    if (position > -1) {
                        ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                    }
                }

            }
        });

        mStateView.setLoadingResource(R.layout.view_empty);
        // The loading view stays up until loadFavorShops delivers its data, or until
        // requestShopList finishes if retry is used.
        mStateView.showLoadingWithMsg(R.string.store_info_reading);

        waitForShopService();

    }

    /**
     * While the named service runs, this method posts itself again every 2000 ms; the shops load
     * only after the service stops. For example, a service that stops after 5 s is seen stopped on
     * the third re-check, about 6 s in.
     */
    public void waitForShopService() {
        boolean b = ServiceUtils.isServiceRunning(this, "com.dallalix.teldatro.services.GetShopService");
        if (b) {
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
        Observable.create(new ObservableOnSubscribe<List<FavorShop>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<FavorShop>> emitter) throws Exception {
                // findAll can return null; an empty list is emitted instead, so the adapter and
                // later loops never get null.
                List<FavorShop> tempList = dbHelper.findAll(FavorShop.class);
                if (tempList == null) {
                    tempList = new ArrayList<>();
                }
                emitter.onNext(tempList);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FavorShop>>() {
            @Override
            public void accept(@NonNull List<FavorShop> favorShops) throws Exception {
                // Starting check states are set up only in select mode 1; other modes show the
                // shops unchecked and leave the cache as is.
                if (StoreChooseMode.getSelectModeByKey(intentType) == 1) {
                    // Select-all marks every shop checked and fills the cache from the database;
                    // otherwise only shops whose id is a key in favorMap are checked, and the
                    // cache loads the same subset.
                    if (selectAllShop) {
                        for (FavorShop favorShop : favorShops) {
                            favorShop.setChecked(true);
                        }
                        StoreChooseCache.getInstance().loadActivityShopsFromDb();
                    } else {
                        for (FavorShop favorShop : favorShops) {
                            if (favorMap != null && favorMap.get(favorShop.getId()) != null) {
                                favorShop.setChecked(true);
                            }
                        }
                        StoreChooseCache.getInstance().loadFilteredShops(favorMap);
                    }
                }

                storeAdapter.setList(favorShops);
                storeAdapter.notifyDataSetChanged();
                // Recomputes the select-all box from the cache now that the adapter holds the new
                // list.
                onResult(null);
                mStateView.showContent();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Skipped on the first resume, because loadFavorShops has not run yet then. Later
            // resumes, for example after returning from the org or tag screen, re-apply checks
            // from the cache, which those screens may have changed.
            if (!firstLoad && StoreChooseMode.getSelectModeByKey(intentType) == 1) {
                restoreCheckedState();
            }
            // Set after the check above, so only the first resume is skipped; any exception is
            // printed and ignored.
            firstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each shop in the adapter as checked exactly when the cache's activity-shop map has an
     * entry for its id. It does nothing when the adapter is empty.
     */
    private void restoreCheckedState() {
        if (storeAdapter.getItemCount() > 0) {
            for (FavorShop shopListObj : storeAdapter.getList()) {
                if (StoreChooseCache.getInstance().getActivityShops().get(shopListObj.getId()) != null) {
                    shopListObj.setChecked(true);
                } else {
                    shopListObj.setChecked(false);
                }
            }
            storeAdapter.notifyDataSetChanged();

            // Re-syncs the select-all box with the count that was just restored.
            onResult(null);

        }

    }

    private void initClickEvents() {
        orgLayout.setText(getString(R.string.store_org));

        // The select-all control is shown and wired only in select mode 1; in other modes allCheck
        // never gets a click handler.
        if (StoreChooseMode.getSelectModeByKey(intentType) == 1) {
            allLayout.setVisibility(View.VISIBLE);
            RxView.clicks(allCheck).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    if (!allChecked) {
                        allChecked = true;
                        presenter.setAllChecked(allChecked);
                        allCheck.setImageResource(R.drawable.checkbox_selected);
                    } else {
                        allChecked = false;
                        presenter.setAllChecked(allChecked);
                        allCheck.setImageResource(R.drawable.checkbox);
                    }
                    // The cache is cleared first. When checking, it is then refilled from the
                    // database; when unchecking, it stays empty. In both cases it matches the
                    // shops just set.
                    StoreChooseCache.getInstance().clearActivityShops();
                    for (FavorShop shop : storeAdapter.getList()) {
                        shop.setChecked(allChecked);
                    }
                    if (allChecked) {
                        StoreChooseCache.getInstance().loadActivityShopsFromDb();
                    }

                    storeAdapter.notifyDataSetChanged();
                }
            });
        }

        // throttleFirst lets the first click through and drops any further ones for 2 s, so a
        // double tap opens the screen once.
        RxView.clicks(labelLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                openActivity(StoreTagListActivity.class);
            }
        });

        RxView.clicks(orgLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                openActivity(StoreOrgActivity.class);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // A non-null shop from the search screen is handed to this screen's caller under the
            // same "list" key, and this screen finishes; when none comes back, the user stays
            // here.
            case 201:
                ShopListObj shopListObj = (ShopListObj) data.getSerializableExtra("list");
                if (shopListObj != null) {
                    Intent intent = new Intent();
                    intent.putExtra("list", shopListObj);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            default:
                break;
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (intentType == 1) {
            getMenuInflater().inflate(R.menu.menu_right, menu);
            commitMenuItem = menu.findItem(R.id.action_commit);
            commitMenuItem.setTitle(R.string.cruise_shop_history);
        } else if (StoreChooseMode.findByKey(intentType).getSelectMode() == 1) {
            getMenuInflater().inflate(R.menu.menu_right, menu);
            commitMenuItem = menu.findItem(R.id.action_commit);
            commitMenuItem.setTitle(R.string.commit);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
        case R.id.action_commit:
            //完成按钮点击
            if (intentType == 1) {
                Intent it = new Intent(this, CruiseShopHistoryActivity.class);
                it.putExtra("type", 1);
                startActivity(it);
            } else {
                presenter.confirmSelection();
            }
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }


    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {

    }
    private void requestShopList() {
        ShopApi.getInstance().getUserShopList(DeviceParams.createParams(this, 0), new ProgressDialogCallback<List<ShopListObj>>() {
            @Override
            public void onSuccess(List<ShopListObj> content) {
                super.onSuccess(content);
                // assignSortLetters returns a new list of the same shop objects, each with its
                // letter set for the sticky headers and the side bar.
                shopList = assignSortLetters(content);
                favorShopList.clear();
                for (ShopListObj tempObj : shopList) {
                    favorShopList.add(new FavorShop(tempObj));
                }
                if (CollectionUtils.isEmpty(favorShopList)) {
                    mStateView.showEmptyWithMsg(getString(R.string.shop_search_none));
                } else {
                    storeAdapter.setList(favorShopList);
                    storeAdapter.notifyDataSetChanged();
                    // Only intentType 4 re-applies checks from the cache to the fresh list; in
                    // other modes every shop starts unchecked after a retry.
                    if (intentType == 4) {
                        restoreCheckedState();
                    }
                    mStateView.showContent();

                    Flowable.just(shopList).doOnNext(new Consumer<List<ShopListObj>>() {
                        @Override
                        public void accept(@NonNull List<ShopListObj> shopListObjs) throws Exception {
                            // Only the first shop in the list gets the timestamp before the whole
                            // list is stored.
                            shopListObjs.get(0).setDate(DateUtils.getNowDateTime());
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<List<ShopListObj>>() {
                        @Override
                        public void accept(@NonNull List<ShopListObj> shopListObjs) throws Exception {
                            try {
                                dbHelper.delete(ShopListObj.class);
                                dbHelper.save(shopListObjs);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading view for the duration of the request.
                mStateView.showLoading();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                SnackbarUtils.showSnackbar(mRecyclerView, errorMessage);

                // The content view comes back first, so rows from an earlier success stay visible;
                // the retry view replaces it only if no list has ever loaded.
                mStateView.showContent();
                if (CollectionUtils.isEmpty(shopList)) {
                    mStateView.showRetry();
                }
            }
        });
    }

    /**
     * The order is kept: this only sets each shop's sort letter and returns a
     * new list of the same objects. A name whose pinyin initial is one uppercase A–Z letter gets
     * that letter, e.g. "B"; anything else, such as "3" or "", gets "#". A null or empty input
     * returns an empty list.
     */
    public List<ShopListObj> assignSortLetters(List<ShopListObj> rawList) {
        List<ShopListObj> returnList = new ArrayList<>();
        if (CollectionUtils.isEmpty(rawList)) {
            return returnList;
        }
        try {
            if (CollectionUtils.isEmpty(rawList)) {
                return returnList;
            } else {
                String pinyin;
                for (ShopListObj listObj : rawList) {
                    pinyin = FavorShopComparator.getPinyinInitial(listObj.getName());
                    if (pinyin.matches("[A-Z]")) {
                        listObj.setSortLetter(pinyin);
                    } else {
                        listObj.setSortLetter("#");
                    }
                }
                returnList.addAll(rawList);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return returnList;
    }

    /**
     * Sets the select-all state from the cache size compared with the adapter's row count. For
     * example, 3 cached and 5 rows gives unchecked; 5 and 5 gives checked. With 0 rows allChecked
     * still becomes true, but the plain checkbox icon is shown.
     */
    @Override
    public void onResult(String result) {
        // A null cache map leaves allChecked, the presenter and the icon unchanged.
        if (StoreChooseCache.getInstance().getActivityShops() != null) {
            if (StoreChooseCache.getInstance().getActivityShops().size() < storeAdapter.getItemCount()) {
                if (allChecked) {
                    allChecked = false;
                }
                presenter.setAllChecked(allChecked);
                allCheck.setImageResource(R.drawable.checkbox);
            } else {
                allChecked = true;
                presenter.setAllChecked(allChecked);
                if (storeAdapter.getItemCount() > 0) {
                    allCheck.setImageResource(R.drawable.checkbox_selected);
                } else {
                    allCheck.setImageResource(R.drawable.checkbox);
                }
            }
        }
    }
}
