/*
 * Shows an organization tree one level at a time in a list, where the user can open child
 * organizations, go back to the parent through the title, mark shops as favorites and open their
 * devices. On first resume it requests the top level and then requests the children of its first
 * entry. On an io thread each child list gets FavorShop rows from the local database. The list is
 * then cached in orgCache under the requested id and drawn through handler message 4097. A favor
 * toggle is posted to the server and then written in turn to the database row, orgList and the
 * adapter item, after which the row is refreshed and a ShopFavorHolder event is posted. When the
 * group key is 3, scrolling requests device lists for visible shops that have none yet and
 * attaches them to the adapter items.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.storechoose.callback.StringCallback;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.holder.ShopFavorHolder;
import com.dallalix.teldatro.storechoose.model.StoreOrg;
import com.dallalix.teldatro.storechoose.model.StoreOrgResult;
import com.dallalix.teldatro.storechoose.shoplist.StoreOrgAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class StoreOrgActivity extends ToolbarActivity implements StringCallback{

    @Bind(R.id.contact_org_stateview)
    StateView mStateView;

    @Bind(R.id.contact_org_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.contact_org_title)
    AppCompatTextView mOrgTitle;

    private static final String TAG = "storeorg";

    /**
     * Created in initData and released in onDestroy; it receives shop picks, checked-state changes
     * and the commit action from this screen.
     */
    private CruiseShopPresenter presenter;

    /**
     * Used on an io thread in processOrgList to fetch the FavorShop row for each shop node.
     */
    private DbManager dbManager3;

    /**
     * Stays null unless the menu was inflated, which happens only when
     * BaseApplication.pushBadgeCount is nonzero.
     */
    private MenuItem commitItem;

    private StoreOrgAdapter adapter;

    /**
     * Id of the organization shown in the title; on a cache miss navigateToOrg requests the
     * children of this id.
     */
    private String currentOrgId;

    /**
     * Parent of the title organization. The title click navigates to it; at the root it is empty,
     * so the click does nothing.
     */
    private String currentParentId;

    /**
     * Children lists keyed by the id they were requested for, each stored with the title
     * organization current at that moment. Entries are never removed, so a level seen before is
     * shown again without a request.
     */
    private Map<String, StoreOrgResult> orgCache = new HashMap<>();

    /**
     * The list drawn by message 4097; it is replaced on each navigation and also changed in place
     * when a favor state changes.
     */
    private List<StoreOrg> orgList = new ArrayList<>();

    private StoreOrg currentOrg; // 标题栏的机构对象

    private List<StoreOrg> cachedOrgs = new ArrayList<>();

    private String entryType;

    // 只在第一次resume时请求机构列表
    private boolean firstResume = true;

    // 滚动时是否加载可见门店的设备
    private boolean scrollLoadEnabled = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_org;
    }

    /**
     * Message 4097 is sent once orgList has been replaced, from the cache or from a fresh
     * response; this handler rebuilds the adapter from orgList and then shows either the content
     * or the empty view.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch(msg.what){
            case 4097:
                // 刷新机构列表
                adapter.clearList();
                // 刷新重置滚动监听
                if (!CollectionUtils.isEmpty(orgList)) {
                    // Re-arms the one-shot load in onScrolled so the first scroll over the new
                    // list fetches devices of visible shops.
                    scrollLoadEnabled = true;
                }
                // 处理选中状态
                for (StoreOrg storeOrg : orgList) {
                    // A shop is marked checked when the cache's activity-shop map holds a non-null
                    // entry for its id. The flag is only ever set to true here, so a shop keeps a
                    // checked value it already had.
                    if (storeOrg.getFavorShop() != null && StoreChooseCache.getInstance().getActivityShops() != null) {
                        if (StoreChooseCache.getInstance().getActivityShops().get(storeOrg.getFavorShop().getId()) != null) {
                            storeOrg.getFavorShop().setChecked(true);
                        }
                    }
                }
                adapter.setList(orgList);
                adapter.notifyDataSetChanged();
                // Read after setList, so an empty orgList leads to the empty message.
                if (adapter.getItemCount() > 0) {
                    mStateView.showContent();
                } else {
                    mStateView.showEmptyWithMsg(getString(R.string.store_org_no_info));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        entryType = getIntent().getStringExtra("type");
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {

            }
        });

        mOrgTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes up one level; navigateToOrg ignores an empty id, so at the root the click
                // has no effect.
                navigateToOrg(currentParentId);
            }
        });
    }

    /**
     * Sets up the list; the adapter callbacks below handle opening organizations, picking and
     * checking shops, device playback and favorites.
     */
    @Override
    protected void initData() {
        presenter = new CruiseShopPresenter(this, this, this, this, toolbar);
        presenter.setTaskType(1);

        dbManager3 = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
        setTitle(R.string.contact_org);

        // init recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new StoreOrgAdapter(this, new StoreOrgAdapter.OrgActionListener() {
            @Override
            public void onOrgClick(StoreOrg orgObj) {
                // The title moves to the clicked organization before navigating. A cache miss then
                // requests its children, and the result is cached together with it.
                currentOrg = orgObj;
                currentOrgId = currentOrg.getId();
                currentParentId = currentOrg.getPid();
                mOrgTitle.setText(currentOrg.getName());
                // Drawable id 0 removes the left icon, so the back arrow appears only when the
                // organization has a parent id.
                mOrgTitle.setCompoundDrawablesWithIntrinsicBounds(StringUtils.isEmpty(currentOrg.getPid()) ? 0 : R.drawable.contacts_back_previous, 0, 0, 0);
                // 导航到相应的机构分支
                navigateToOrg(currentOrgId);
            }

            @Override
            public void onOrgSelected(int position) {
                try {
                    // Any exception here, such as a position outside orgList, is caught and the
                    // pick is dropped.
                    StoreOrg storeOrg = orgList.get(position);
                    presenter.onFavorShopPicked(storeOrg.getFavorShop());
                } catch (Exception e) {
                }
            }

            @Override
            public void onShopChecked(int position, StoreOrg orgObj) {
                presenter.updateCheckedState(orgObj.getFavorShop());
            }

            @Override
            public void onVideoClick(FavorShop favorShop, int clickPos) {
                // In view mode 1, a device with status 1 is posted as a DeviceInfo event and the
                // screen closes. Any other status shows the offline toast and the screen stays
                // open, and a null device closes it without posting. Other modes open the shop's
                // device list at clickPos.
                if (ShopFragment.viewMode == 1) {
                    Device device = favorShop.getDevices().get(clickPos);
                    if (device != null) {
                        if (device.getStatus() != 1) {
                            ToastUtils.showToast(StoreOrgActivity.this, StoreOrgActivity.this.getResources().getString(R.string.device_offline));
                            return;
                        }
                        EventBus.getDefault().post(new DeviceInfo(device.getName(), device.getUrl(), device.getId()));
                    }
                    finish();
                } else {
                    openDevices(favorShop, clickPos);
                }
            }

            @Override
            public void onShopFavorClick(final int id, final ImageButton btn, final int position, boolean isFavor) {
                // isFavor is the state before the click, so a favored shop is removed and an
                // unfavored one is added.
                if (isFavor) {
                    cancelFavor(id, btn);
                } else {
                    addFavor(id, btn);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        // 分组类型为3时滚动加载可见门店的设备
        if (StoreChooseCache.getInstance().getGroup() != null
                && StoreChooseCache.getInstance().getGroup().getKey() == 3) {
            mRecyclerView.addOnScrollListener(createScrollListener(layoutManager));
        }
    }

    /**
     * Sends the removal with the shop id and the user token. Status 24577 resets the button to the
     * plain icon and spreads the unfavored state, 24578 shows a failure toast, and any other
     * status changes nothing. A transport failure toasts the server message.
     */
    private void cancelFavor(final int id, final ImageButton button) {
        RequestParams unFavorParams = new RequestParams(StoreOrgActivity.this);
        unFavorParams.put("id", id);
        unFavorParams.put("token", getCurrentUser().getToken());
        HttpClient.post("deleteFavorShop.action", unFavorParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String result) {
                LogUtils.print(TAG, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(StoreOrgActivity.this, result);
                if (responseData.getStatusCode() == 24577) {
                    if (button != null) {
                        button.setImageResource(R.drawable.videopark_collection);
                    }
                    updateFavorState(id, false);
                } else if (responseData.getStatusCode() == 24578) {
                    com.dallalix.teldatro.util.ToastUtils.showToast(StoreOrgActivity.this, StoreOrgActivity.this.getString(R.string.unfavor_fail_message));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int failureCode, String msg) {
                LogUtils.print(TAG, "code --> " + failureCode + " msg --> " + msg);
                com.dallalix.teldatro.util.ToastUtils.showToast(StoreOrgActivity.this, msg);
            }
        });
    }

    /**
     * Same flow as cancelFavor against the add endpoint; status 24577 sets the pressed icon and a
     * favored state.
     */
    private void addFavor(final int id, final ImageButton button) {
        RequestParams favorParams = new RequestParams(StoreOrgActivity.this);
        favorParams.put("id", id);
        favorParams.put("token", getCurrentUser().getToken());
        HttpClient.post("addFavorShop.action", favorParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String result) {
                LogUtils.print(TAG, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(StoreOrgActivity.this, result);
                if (responseData.getStatusCode() == 24577) {
                    if (button != null) {
                        button.setImageResource(R.drawable.videopark_collection_pressed);
                    }
                    updateFavorState(id, true);
                } else if (responseData.getStatusCode() == 24578) {
                    com.dallalix.teldatro.util.ToastUtils.showToast(StoreOrgActivity.this, StoreOrgActivity.this.getString(R.string.favor_fail_message));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int failureCode, String msg) {
                LogUtils.print(TAG, "code --> " + failureCode + " msg --> " + msg);
                com.dallalix.teldatro.util.ToastUtils.showToast(StoreOrgActivity.this, msg);
            }
        });
    }

    /**
     * Spreads a new favor flag in four steps: the database row, the matching orgList entry, the
     * matching adapter item, then a row refresh and a ShopFavorHolder event. Only the subscribeOn
     * nearest the source picks the starting thread, so the database step runs on io and the later
     * steps run on the main thread after each observeOn.
     */
    private void updateFavorState(final int id, final boolean isFavor) {
        Flowable.just(id)
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        updateFavorInDb((Integer) o);
                    }

                    public void updateFavorInDb(@NonNull Integer id) throws Exception {
                        try {
                            // Updates the row only when one with this id exists; a DbException is
                            // printed and the chain still continues with the id.
                            FavorShop data = DbManagerFactory.getDbManager(BaseApplication.dbConfig)
                                    .selector(FavorShop.class)
                                    .where("id", "=", id)
                                    .findFirst();
                            if (data != null) {
                                data.setFavored(isFavor);
                                DbManagerFactory.getDbManager(BaseApplication.dbConfig).update(data);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        updateOrgFavorState((Integer) o);
                    }

                    public void updateOrgFavorState(@NonNull Integer id) throws Exception {
                        // Stops at the first shop with a matching id.
                        for (StoreOrg org : orgList) {
                            if (org.getFavorShop() != null) {
                                if (org.getFavorShop().getId() == id) {
                                    org.getFavorShop().setFavored(isFavor);
                                    break;
                                }
                            }
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return findPositionAndUpdate((Integer) o);
                    }

                    public Integer findPositionAndUpdate(@NonNull Integer id) throws Exception {
                        // Returns the adapter position of the shop after setting its flag, or -1
                        // if no row holds it; for id 42 shown in row 3 the result is 3.
                        if (adapter.getItemCount() > 0) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (adapter.getItem(i).getFavorShop() != null) {
                                    if (adapter.getItem(i).getFavorShop().getId() == id) {
                                        adapter.getItem(i).getFavorShop().setFavored(isFavor);
                                        return i;
                                    }
                                }
                            }
                        }
                        return -1;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        notifyPosition((Integer) o);
                    }

                    public void notifyPosition(@NonNull Integer position) throws Exception {
                        // At -1 the shop is not in the current list, so neither the refresh nor
                        // the event is sent.
                        if (position > -1) {
                            adapter.notifyItemChanged(position);
                            ShopFavorHolder shopFavorHolder = new ShopFavorHolder(id, isFavor);
                            EventBus.getDefault().post(shopFavorHolder);
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (BaseApplication.pushBadgeCount != 0) {
            getMenuInflater().inflate(R.menu.menu_right, menu);
            commitItem = menu.findItem(R.id.action_commit);
            commitItem.setTitle(R.string.commit);
            // Starts hidden; the method still returns true, and the menu is empty when nothing was
            // inflated.
            commitItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean b = false;

        switch (item.getItemId()) {

            // Commit hands the selection to the presenter and consumes the event; any other item
            // goes to the superclass.
            case R.id.action_commit:
                b = true;

                presenter.confirmSelection();
                break;
        }

        return b ? true : super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume loads the tree, so coming back from another screen keeps the
        // current level and list.
        if (firstResume) {
            firstResume = false;
            // 请求机构列表
            requestOrgTree(null, false);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType e) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResult(String title) {

    }

    private void openDevices(FavorShop favorShop, final int clickPos) {
        List<Device> deviceList = favorShop.getDevices();
        openDeviceList(deviceList, clickPos, favorShop.getName(), favorShop.getId());
    }

    /**
     * Shows the cached children of keyId and restores the title, the back arrow, the current id
     * and the parent id from the cached organization, then draws them through message 4097. On a
     * cache miss, or while the cache is empty, it requests the children of currentOrgId instead.
     * An empty keyId does nothing.
     */
    private void navigateToOrg(final String keyId) {
        if (!StringUtils.isEmpty(keyId)) {
            if (orgCache.size() > 0) {
                StoreOrgResult result = orgCache.get(keyId);
                if (result == null) {
                    // 请求数据
                    requestOrgTree(currentOrgId, false);
                } else {
                    orgList = result.getStoreOrgList();
                    currentOrg = result.getStoreOrg();
                    // The current and parent ids come from the cached organization, so the next
                    // title click goes up one more level.
                    currentOrgId = currentOrg.getId();
                    currentParentId = currentOrg.getPid();
                    // 顶部标题
                    mOrgTitle.setText(currentOrg.getName());
                    mOrgTitle.setCompoundDrawablesWithIntrinsicBounds(StringUtils.isEmpty(currentOrg.getPid()) ? 0 : R.drawable.contacts_back_previous, 0, 0, 0);
                    handler.sendEmptyMessage(4097);
                }
            } else {
                requestOrgTree(currentOrgId, false);
            }
        }
    }

    // 请求组织机构树
    private void requestOrgTree(final String id, final boolean isRefresh) {
        // 刷新重置滚动监听
        scrollLoadEnabled = true;

        // A refresh keeps the current view, while any other request shows the loading state.
        if (!isRefresh) {
            mStateView.showLoading();
        }
        RequestParams params;
        params = new RequestParams(StoreOrgActivity.this);
        // The token is added only when a user is present.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("isAddDevNode", 0);
        params.put("showType", 5);
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        // Without an id the response is the top level: its first entry becomes the title
        // organization with no back arrow, and its children are requested at once with the same
        // isRefresh flag, so one call makes two requests. With an id the response is that
        // organization's children, which go to processOrgList.
        HttpClient.post("getOrganizesTree.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                super.onSuccess(result);
                List<StoreOrg> data = JSON.parseArray(result, StoreOrg.class);
                // A null or empty array shows the empty message instead of the list.
                if (!CollectionUtils.isEmpty(data)) {
                    if (StringUtils.isEmpty(id)) {
                        currentOrg = data.get(0);
                        currentOrgId = currentOrg.getId();
                        mOrgTitle.setText(currentOrg.getName());
                        mOrgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        mOrgTitle.setVisibility(View.VISIBLE);
                        // 下钻机构
                        requestOrgTree(currentOrgId, isRefresh);
                    } else {
                        processOrgList(data, id);
                    }

                } else {
                    adapter.setList(data);
                    mStateView.showEmptyWithMsg(getString(R.string.store_org_no_info));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure the state view switches to its plain empty state and the message
                // shows in a snackbar on the toolbar.
                mStateView.showEmpty();
                SnackbarUtils.showSnackbar(toolbar, msg);
            }

        });
    }

    /**
     * Attaches a FavorShop from the database to each shop node on an io thread and lets one item
     * through after the last node. On the main thread it then stores the whole list as orgList,
     * caches it with currentOrg under id and sends message 4097.
     */
    private void processOrgList(final List<StoreOrg> data, final String id) {

        // A new list on each call; its size is compared with the response size to find the last item.
        final List<StoreOrg> pendingOrgs = new ArrayList<>();
        Flowable.fromIterable(data)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        applyFavor((StoreOrg) o);
                    }

                    public void applyFavor(@NonNull StoreOrg storeOrg) throws Exception {
                        // Ids starting with "O" are organizations and get no shop. Any other id is
                        // split on "_" and its second part is the FavorShop id, so "X_17" looks up
                        // id 17; if no row matches, the field is set to null.
                        if (!storeOrg.getId().startsWith("O")) {
                            FavorShop favorShop = dbManager3
                                    .selector(FavorShop.class)
                                    .where("id", "=", storeOrg.getId().split("_")[1])
                                    .findFirst();
                            storeOrg.setFavorShop(favorShop);
                        }
                    }
                })
                .filter(new Predicate() {
                    @Override
                    public boolean test(@NonNull Object o) throws Exception {
                        return collectOrg((StoreOrg) o);
                    }

                    // Passes only the item that brings the count to data.size(): with 5 nodes the
                    // first four return false and the fifth returns true, so the steps after it
                    // run once per response.
                    public boolean collectOrg(@NonNull StoreOrg storeOrg) throws Exception {
                        pendingOrgs.add(storeOrg);
                        return pendingOrgs.size() == data.size();
                    }
                })
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return passThrough((StoreOrg) o);
                    }

                    // The single item that got through is swapped for the full list, whose nodes
                    // already got their shops in place.
                    public List<StoreOrg> passThrough(@NonNull StoreOrg storeOrg) throws Exception {
                        return data;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        applyOrgs((List) o);
                    }

                    public void applyOrgs(@NonNull List<StoreOrg> storeOrgs) throws Exception {
                        orgList = storeOrgs;
                        // Cached under the requested id together with currentOrg as it stands when
                        // this result arrives.
                        orgCache.put(id, new StoreOrgResult(currentOrg, orgList));
                        handler.sendEmptyMessage(4097);
                    }
                });
    }

    /**
     * recyclerview停止滚动或滚动时加载可见门店的设备
     *
     * @param layoutManager
     * @return
     */
    RecyclerView.OnScrollListener createScrollListener(final LinearLayoutManager layoutManager) {
        // Each time scrolling stops, visible shops are requested. While scrolling, only the first
        // onScrolled after scrollLoadEnabled was re-armed requests them, so a new list loads
        // devices without waiting for a stop. Both paths need the VIDEO privilege.
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (hasPrivilege("VIDEO")) {
                            requestVisibleShops(layoutManager);
                        }

                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (hasPrivilege("VIDEO")
                        && scrollLoadEnabled) {
                    // Cleared before the request, so later scroll events wait for the next stop or
                    // a new list.
                    scrollLoadEnabled = false;
                    requestVisibleShops(layoutManager);
                }
            }
        };
    }

    /**
     * Requests devices for visible rows whose shop reports a positive device count but has no
     * device list yet, so shops already loaded are skipped.
     */
    private void requestVisibleShops(LinearLayoutManager layoutManager) {

        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();

        // Positions are -1 when no row is laid out, and then nothing is requested.
        if (firstItem >= 0 && lastItem >= 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = firstItem; i < lastItem + 1; i++) {
                if (adapter.getItem(i).getFavorShop() != null) {
                    if (CollectionUtils.isEmpty(adapter.getItem(i).getFavorShop().getDevices())) {
                        if (adapter.getItem(i).getFavorShop().getDeviceCount() > 0) {
                            sb.append(",").append(adapter.getItem(i).getFavorShop().getId());
                        }
                    }
                }
            }
            // Ids are joined with a leading comma that is removed here: rows with shop ids 8 and
            // 11 give ",8,11" and then "8,11". When no row qualifies, replace leaves the empty
            // builder empty and requestShopList sends nothing.
            sb.replace(0, 1, "");
            requestShopList(sb.toString());
        }
    }


    // 根据组织节点获取门店及其设备列表
    private void requestShopList(@NonNull String depIds) {
        // An empty id list skips the request.
        if (!StringUtils.isEmpty(depIds)) {
            RequestParams params = new RequestParams(StoreOrgActivity.this);
            params.put("token", getCurrentUser().getToken());
            params.put("depId", depIds);

            HttpClient.post("getShopList.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((String) result);
                }

                public void handleResult(String result) {
                    LogUtils.print(TAG, result);
                    BaseNetData<BaseNetListData<FavorShop>> data = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<FavorShop>>>() {
                    });
                    if (data != null) {
                        // Devices are applied only when StringUtils.isOk accepts the result field;
                        // a transport failure is only logged.
                        if (StringUtils.isOk(data.getResult())) {
                            applyDeviceList(data.getData().getData());
                        }
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int failureCode, String msg) {
                    LogUtils.print(TAG, "code --> " + failureCode + " msg --> " + msg);
                }
            });
        }
    }

    /**
     * For each returned shop that has devices, finds the adapter row with the same shop id, stores
     * the devices on that row's shop and refreshes the row. Shops without devices, or not in the
     * list, are skipped and their rows stay as they were.
     */
    private void applyDeviceList(List<FavorShop> list) {
        Flowable.fromIterable(list)
                .filter(new Predicate() {
                    @Override
                    public boolean test(@NonNull Object o) throws Exception {
                        return hasDevices((FavorShop) o);
                    }

                    public boolean hasDevices(@NonNull FavorShop favorShop) throws Exception {
                        return !CollectionUtils.isEmpty(favorShop.getDevices());
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function() {
                    @Override
                    public Object apply(@NonNull Object o) throws Exception {
                        return attachDevices((FavorShop) o);
                    }

                    public Integer attachDevices(@NonNull FavorShop favorShop) throws Exception {
                        if (adapter.getItemCount() > 0) {
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                if (adapter.getItem(i).getFavorShop() != null) {
                                    if (adapter.getItem(i).getFavorShop().getId() == favorShop.getId()) {
                                        adapter.getItem(i).getFavorShop().setDevices(favorShop.getDevices());
                                        return i;
                                    }
                                }
                            }
                        }
                        return -1;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        notifyPosition((Integer) o);
                    }

                    public void notifyPosition(@NonNull Integer position) throws Exception {
                        // The position is checked against the current item count before the
                        // refresh.
                        if (position > -1 && position < adapter.getItemCount()) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
    }
}
