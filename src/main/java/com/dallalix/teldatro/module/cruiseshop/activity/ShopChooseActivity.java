/*
 * Lets the user pick a shop near the current location, or pick one from a stored list of recently
 * chosen shops. initData sets up both adapters, loads the saved ShopListDb rows and asks
 * CruiseLocationManager for a fix. A TYPE_CHECK_IN location event stores the coordinates and calls
 * loadShopList, whose callback stores the result and posts message 4097; onHandleMessage then
 * refreshes shopAdapter or shows the empty state. A click in either list hands the shop to
 * CruiseShopPresenter and loads that shop's manager by id. A ShopListHolder event adds the shop to
 * the history, at most six entries with no repeated id, and rewrites the whole table.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ShopListHolder;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.module.cruiseshop.CruiseLocationManager;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.module.cruiseshop.event.CruiseLocationEvent;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.result.ShopListDb;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.ui.StoreChooseSearchActivity;
import com.dallalix.teldatro.ui.adapter.BaseListAdapter;
import com.dallalix.teldatro.ui.adapter.ShopListAdapter;
import com.dallalix.teldatro.ui.adapter.ViewFinder;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.BeanConverter;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.NoneScrollGridView;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopChooseActivity extends ToolbarActivity {
    public static final String TAG = ShopChooseActivity.class.getSimpleName();

    @Bind(R.id.shop_choose_search_edit)
    LinearLayout searchLayout;
    @Bind(R.id.shop_choose_location_layout)
    FrameLayout mLocationLayout;
    @Bind(R.id.shop_choose_location_adress_icon)
    ImageView mIcon;
    @Bind(R.id.shop_choose_location_progress)
    ProgressBar progressBar;
    @Bind(R.id.shop_choose_location_adress)
    TextView mAdress;
    @Bind(R.id.shop_choose_loading)
    StateView mStateView;
    @Bind(R.id.shop_choose_location_shop_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.shop_choose_history_layout)
    LinearLayout mHistoryLayout;
    @Bind(R.id.shop_choose_history_list)
    NoneScrollGridView mHistoryList;
    @Bind(R.id.shop_choose_history_clear)
    AppCompatCheckedTextView mClear;

    /**
     * Replaced wholesale by the network result in onShopsLoaded, then copied into shopAdapter on
     * the handler by message 4097.
     */
    private List<ShopListObj> shopList = new ArrayList<>();
    private ShopListAdapter shopAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * Mirrors the saved ShopListDb rows and is what the history grid shows. Positions clicked in
     * mHistoryList index into this list.
     */
    private List<ShopListDb> historyList = new ArrayList<>();

    /**
     * Set only from a successful location fix and sent as the search centre by loadShopList. Both
     * stay 0.0 until then.
     */
    private double latitude;
    private double longitude;

    /**
     * The 500 default is replaced in initData by CruiseSignConfig.getSignScope2 before any search
     * runs.
     */
    private int searchRadius = 500;

    /**
     * Both start at -100. The nearby-list click sets both; the history click sets only
     * selectedShopId.
     */
    private int selectedShopId = -100;
    private int selectedPosition = -100;

    /**
     * Created in initData and released in onDestroy. Both click paths call setShopList before
     * loadShopManager.
     */
    private CruiseShopPresenter locationPresenter;

    private DbManager dbManager2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the database handle is already set whatever the base
        // onCreate goes on to run.
        dbManager2 = DbManagerFactory.getDb(BaseApplication.dbConfig);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Runs on the handler after loadShopList's callback sends 4097.
        switch (msg.what) {
            case 4097:
                // shopAdapter is null until initData creates it, so a message that arrives earlier
                // changes nothing.
                if (shopAdapter != null) {
                    if (!CollectionUtils.isEmpty(shopList)) {
                        mStateView.showContent();
                        shopAdapter.clearList();
                        shopAdapter.setList(shopList);
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        shopAdapter.clearList();
                        shopAdapter.notifyDataSetChanged();
                        mStateView.showEmptyWithMsg(getString(R.string.loading_shop_none));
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

    @Override
    protected void initView() {

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putInt("INTENT_TYPE", 2);
                startActivityForResultWithSharedElement(searchLayout,
                        "picture", StoreChooseSearchActivity.class, 201, data);
            }
        });

        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the address row back into its loading look before asking for a new fix. The
                // CruiseLocationEvent handler later hides the progress bar and shows the icon
                // again.
                mAdress.setTextColor(getResources().getColor(R.color.message_blue));
                mAdress.setText(R.string.shop_choose_location_loading);
                progressBar.setVisibility(View.VISIBLE);
                mIcon.setVisibility(View.GONE);
                CruiseLocationManager.getInstance(ShopChooseActivity.this, ShopChooseActivity.this)
                        .requestLocation(ShopChooseActivity.this, CruiseLocationManager.TYPE_CHECK_IN);
            }
        });

        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes historyList, so the grid's adapter must hold the same list.
                // loadHistory and saveHistory set the adapter from historyList each time.
                selectedShopId = historyList.get(position).getId();
                // The saved row is converted back to a ShopListObj, so the presenter receives the
                // same type as from the nearby list.
                ShopListObj shopListObj = BeanConverter.convert(ShopListObj.class, historyList.get(position));
                locationPresenter.setShopList(shopListObj);
                locationPresenter.loadShopManager(selectedShopId);
            }
        });

        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the request with the last stored latitude and longitude; it does
                // not ask for a new fix.
                loadShopList();
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletes every saved history row. A failed delete is only printed, and the
                    // in-memory list, the adapter and the grid are cleared anyway.
                    dbManager2.delete(ShopListDb.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                historyList.clear();
                historyAdapter.clearList();
                historyAdapter.notifyDataSetChanged();
                mHistoryLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.shop_choose_title);
        mAdress.setText(R.string.shop_choose_location_loading);
        progressBar.setVisibility(View.VISIBLE);
        mIcon.setVisibility(View.GONE);

        // Read before any location request is made, so every nearby search uses the configured
        // radius.
        searchRadius = CruiseSignConfig.getSignScope2(getApplicationContext());

        locationPresenter = new CruiseShopPresenter(this, this,
                ShopChooseActivity.this, toolbar, false);
        locationPresenter.setTaskType(2);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LiveListDividerItemDecoration dividerItemDecoration = new LiveListDividerItemDecoration(this,
                R.color.main_bg_color, R.dimen.dp10);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        shopAdapter = new ShopListAdapter(this, new ShopListAdapter.ShopCallback() {
            @Override
            public void onShopClick(int position, boolean showShop, int shopId) {
                if (showShop) {
                    selectedPosition = position;
                    selectedShopId = shopId;
                    locationPresenter.setShopList(shopAdapter.getList().get(position));
                    locationPresenter.loadShopManager(selectedShopId);
                }
            }
        });
        mRecyclerView.setAdapter(shopAdapter);

        // historyAdapter must exist before loadHistory, which fills it when saved rows are
        // found.
        historyAdapter = new HistoryAdapter(this);
        mHistoryList.setAdapter(historyAdapter);

        loadHistory();

        // The first fix is requested only after both adapters exist, because its event leads to
        // loadShopList and then to the 4097 refresh of shopAdapter.
        CruiseLocationManager.getInstance(this, this)
                .requestLocation(this, CruiseLocationManager.TYPE_CHECK_IN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Reuses the shared right-hand menu and relabels its commit item as the entry to the
        // history screen.
        menu.findItem(R.id.action_commit).setTitle(R.string.cruise_shop_history);
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // The history screen opens only when isFastClick(600L) returns false.
                if (!ToastUtils.isFastClick(600L)) {
                    Intent intent = new Intent(ShopChooseActivity.this, CruiseShopHistoryActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            default:
                // Any other item is passed to the base class, and its result is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void loadHistory() {
        try {
            // findAll replaces historyList with whatever the database returns. The grid is made
            // visible only when that result is non-empty; otherwise mHistoryLayout keeps the
            // visibility it already has.
            historyList = dbManager2.findAll(ShopListDb.class);
            if (!CollectionUtils.isEmpty(historyList)) {
                LogUtils.d(TAG, "find suc");
                mHistoryLayout.setVisibility(View.VISIBLE);
                historyAdapter.setList(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: if six shops are saved and a shop with a new id arrives, the first (oldest) entry
     * is removed and the new one appended, so six remain. A shop whose id is already listed makes
     * the method return before anything is written.
     */
    private void saveHistory(ShopListObj shopListObj) {
        ShopListDb shopListDb = BeanConverter.convert(ShopListDb.class, shopListObj);
        if (shopListDb != null) {
            // Each stored row is tagged with the current user's name.
            shopListDb.setUserName(getCurrentUser().getUserName());
            // An empty list starts a fresh list holding only this shop, so the duplicate and size
            // checks apply only once entries exist.
            if (CollectionUtils.isEmpty(historyList)) {
                historyList = new ArrayList<>();
                historyList.add(shopListDb);
            } else {
                for (ShopListDb shopListDbInner : historyList) {
                    if (shopListDbInner.getId() == shopListDb.getId()) {
                        return;
                    }
                }
                // Keep at most six entries, dropping the oldest one.
                if (historyList.size() == 6) {
                    historyList.remove(0);
                }
                historyList.add(shopListDb);
            }
            try {
                // The table is rewritten whole, so stored order matches the list and its six-entry
                // cap. If the delete throws, the save is skipped and the change exists only in
                // memory.
                dbManager2.delete(ShopListDb.class);
                dbManager2.save(historyList);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (!CollectionUtils.isEmpty(historyList)) {
                mHistoryLayout.setVisibility(View.VISIBLE);
                historyAdapter.clearList();
                historyAdapter.setList(historyList);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopListHolder holder) {
        if (holder != null) {
            saveHistory(holder.getShopList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CruiseLocationEvent event) {
        // TYPE_CHECK_IN matches the requestLocation(..., TYPE_CHECK_IN) calls on this screen. Events of other types
        // are ignored.
        if (event != null && event.getType() == CruiseLocationManager.TYPE_CHECK_IN) {
            // Only a non-null location with error code 0 stores the coordinates and starts the
            // shop search. A non-zero code and a null location both show the red error text.
            AMapLocation aMapLocation = event.getLocation();
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    mAdress.setTextColor(getResources().getColor(R.color.message_blue));
                    mAdress.setText(aMapLocation.getAddress());
                    loadShopList();
                } else {
                    mAdress.setTextColor(getResources().getColor(R.color.message_red));
                    mAdress.setText(R.string.shop_choose_location_error);
                }
            } else {
                mAdress.setTextColor(getResources().getColor(R.color.message_red));
                mAdress.setText(R.string.shop_choose_location_error);
            }
            // These run whatever the outcome: the loading indicator is swapped back for the icon,
            // and location updates are stopped after the fix is handled.
            progressBar.setVisibility(View.GONE);
            mIcon.setVisibility(View.VISIBLE);
            CruiseLocationManager.getInstance(ShopChooseActivity.this, ShopChooseActivity.this).stopLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared location manager and the presenter are released after the base teardown.
        CruiseLocationManager.getInstance(this, this).release();
        locationPresenter.release();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    private void loadShopList() {
        // Requests shops within searchRadius of the stored coordinates. onStart shows loading,
        // success stores the list and posts 4097, and both failure paths show the retry state,
        // whose button calls this method again.
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getNearbyShops(
                CruiseRequestParams.nearbyShopParams(ShopChooseActivity.this, latitude, longitude, searchRadius),
                new ProgressDialogCallback<List<ShopListObj>>() {
                    @Override
                    public void onStart() {
                        mStateView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<ShopListObj> object) {
                        onShopsLoaded(object);
                    }

                    @Override
                    protected void onSuccessError(String result, String method) {
                        super.onSuccessError(result, method);
                        mStateView.showRetry();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        mStateView.showRetry();
                    }
                    // Replaces the activity's shopList with the result and leaves the adapter
                    // update to onHandleMessage through the handler.
                    public void onShopsLoaded(List<ShopListObj> shopList) {
                        ShopChooseActivity.this.shopList = shopList;
                        handler.sendEmptyMessage(4097);
                    }
                });
    }

    /**
     * Grid adapter over ShopListDb rows. mList is the list given to setList, which is historyList.
     */
    private class HistoryAdapter extends BaseListAdapter<ShopListDb> {

        /**
         * -1 means the size has not been captured yet. The first bound cell's text size, in
         * pixels, is kept so that recycled cells can be reset to it.
         */
        private float defaultTextSize = -1;

        HistoryAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_history_grid, null);
            }
            TextView mName = ViewFinder.find(convertView, R.id.item_drag_other_name);
            if (defaultTextSize < 0) {
                defaultTextSize = mName.getTextSize();
            }
            ShopListDb shopListDb = mList.get(position);
            if (shopListDb != null) {
                mName.setText(shopListDb.getName());
                // Names longer than 20 characters drop to 12 in scaled pixels, the default unit of
                // setTextSize. Shorter names go back to the captured pixel size, because a
                // recycled convertView may still carry the smaller size. Example: a 25-character
                // name shrinks a cell, and an 8-character name later bound to that cell restores
                // the default size.
                if(shopListDb.getName().length() > 20){
                    mName.setTextSize(12);
                } else {
                    mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
                }
            }
            return convertView;
        }
    }
}
