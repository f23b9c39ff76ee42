/*
 * Lets the user choose which modules to subscribe to, and saves that choice. initData sets up the
 * list and calls loadModules, which posts getModules.action. On a good reply, populateLists merges
 * the server's two lists with a bundled asset catalogue on a computation thread, filling
 * selectedItems, selectedMap and displayItems. It then hands them to the adapter on the main
 * thread and reveals the Save menu item. Saving posts the joined selected ids to
 * saveUserModules.action, and message 4098 returns the adapter's items to the caller; leaving with
 * unsaved changes goes through canFinish's dialog.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.result.ManagerItem;
import com.dallalix.teldatro.result.ManagerResult;
import com.dallalix.teldatro.ui.adapter.ManagerSubscribeAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.FileUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.network.NetworkEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**云行商铺设置界面**/
public class ManagerSubscribeActivity extends ToolbarActivity {

    @Bind(R.id.manager_subscribe_stateview)
    StateView mStateView;
    @Bind(R.id.manager_subscribe_list)
    RecyclerView mRecyclerView;

    /**
     * Created in initData before the first load; canFinish and the Save handler treat null as
     * nothing to save.
     */
    private ManagerSubscribeAdapter adapter;
    private MenuItem commitMenuItem;
    /**
     * Baseline taken from the caller's "id" extra; a joined selection that differs from it counts
     * as an unsaved change.
     */
    private String subscribeId;
    /**
     * Server config items whose id also appears in the local catalogue; filled on a computation
     * thread and read on the main thread only in the chain's final subscriber.
     */
    private List<ManagerItem> selectedItems = new ArrayList<>();
    /**
     * Local items chosen for display, in catalogue order; while it is still empty, canFinish lets
     * the screen close at once.
     */
    private List<ManagerItem> displayItems = new ArrayList<>();
    /**
     * Every item of the server's unconfig list, keyed by id; only key presence is checked, so a
     * repeated id keeps the later item.
     */
    private SparseArray<ManagerItem> selectedMap = new SparseArray<>();

    /**
     * Returns true when the adapter exists, subscribeId is non-empty and the joined selected ids
     * equal it, or when nothing is displayed; && binds tighter than ||, so an empty displayItems
     * is enough on its own. Otherwise it shows a save-or-discard dialog and returns false: discard
     * finishes at once, and save calls saveModules, which finishes only after a successful reply.
     */
    @Override
    public boolean canFinish() {
        if (adapter != null && !StringUtils.isEmpty(subscribeId) && adapter.joinSelectedIds().equals(subscribeId) || CollectionUtils.isEmpty(displayItems)) {
            return true;
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.contact_tag_save_or_not).setCancelable(true).setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    saveModules(adapter.joinSelectedIds());
                }
            }).show();
        }
        return false;
    }

    /**
     * 4097 only shows the content and refreshes the adapter; 4098 is sent by saveModules after a
     * successful save.
     */
    @Override
    protected void onHandleMessage(final Message msg) {
        switch (msg.what) {
            case 4097:
                mStateView.showContent();
                adapter.notifyDataSetChanged();
                break;
            case 4098:
                ToastUtils.showToast(this,getString(R.string.save_success));
                Intent intent = new Intent();
                // The cast throws ClassCastException at run time if the adapter's list is not
                // Serializable; the caller receives it under "list" with RESULT_OK.
                intent.putExtra("list",((Serializable)adapter.getManagerItems()));
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_subscribe;
    }

    @Override
    protected void initView() {
        subscribeId = getIntent().getStringExtra("id");
        // The retry button repeats the whole load.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadModules();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.cruise_shop_subscribe_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before loadModules runs, because the load's subscriber fills it.
        adapter = new ManagerSubscribeAdapter(this);
        LiveListDividerItemDecoration decoration = new LiveListDividerItemDecoration(this, R.color.main_bg_color, R.dimen.dp01);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);
        loadModules();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        commitMenuItem = menu.findItem(R.id.action_commit);
        commitMenuItem.setTitle(R.string.problem_operate_save);
        // Hidden until populateLists' subscriber shows it, so Save appears only after the list has
        // loaded.
        commitMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case R.id.action_commit:
                // With no adapter, no baseline id, an empty selection or a selection equal to
                // subscribeId, there is nothing to send and the screen just finishes; otherwise
                // saveModules runs and the event counts as handled.
                if (adapter == null || StringUtils.isEmpty(subscribeId) || StringUtils.isEmpty(adapter.joinSelectedIds()) || adapter.joinSelectedIds().equals(subscribeId)){
                    finish();
                    result = super.onOptionsItemSelected(item);
                }else {
                    saveModules(adapter.joinSelectedIds());
                    result = true;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            // Calls canFinish when the event's action code is 4 and ignores its result; the event
            // is always passed on to super.
            case 4:
                canFinish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the loading state and posts getModules.action, adding the token only when a user is
     * logged in; every failure path ends in the retry state.
     */
    private void loadModules() {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        mStateView.showLoading();
        HttpClient.post("getModules.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                parseResult((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void parseResult(String s) {
                super.onSuccess(s);
                try {
                    BaseNetData<ManagerResult> netData =
                            JSON.parseObject(s, new TypeReference<BaseNetData<ManagerResult>>() {
                            });
                    // The reply must parse, report an ok result and carry both the config and
                    // unconfig lists; any other reply shows retry.
                    if (netData != null && StringUtils.isOk(netData.getResult())) {
                        List<ManagerItem> subList = netData.getData().getConfig();
                        List<ManagerItem> allList = netData.getData().getUnconfig();
                        // The bundled catalogue fixes the display order, and its last entry's id
                        // becomes lastId in populateLists.
                        String json = FileUtils.readAsset(ManagerSubscribeActivity.this,"manager_item.json");
                        List<ManagerItem> localAllList = JSON.parseArray(json, ManagerItem.class);
                        if (subList != null && allList != null) {
                            populateLists(subList, allList,localAllList);
                        } else {
                            mStateView.showRetry();
                        }
                    } else {
                        mStateView.showRetry();
                    }
                } catch (Exception e) {
                    // Only the synchronous part of populateLists can throw into this catch, for
                    // example an empty catalogue making localList.get(-1) fail; the chain's own
                    // steps run on another thread.
                    e.printStackTrace();
                    mStateView.showRetry();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mStateView.showRetry();
                SnackbarUtils.showSnackbar(toolbar, strMsg);
            }
        });
    }

    /**
     * Posts the joined ids as moduleIds, with the token when logged in, behind a full-screen
     * loading dialog that both callbacks dismiss.
     */
    private void saveModules(String moduleIds) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        params.put("moduleIds",moduleIds);

        showLoadingFull(getString(R.string.contact_tag_save), "saveUserModules.action", null, false);
        HttpClient.post("saveUserModules.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                parseResult((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void parseResult(String s) {
                super.onSuccess(s);
                ManagerSubscribeActivity.this.dismissLoadingDialogs();
                BaseNetData<ManagerItem> netData = JSON.parseObject(s, new TypeReference<BaseNetData<ManagerItem>>() {});
                // Only an ok result finishes the screen through message 4098; any other result
                // keeps it open with a save-failed snackbar so the user can try again.
                if (netData != null && StringUtils.isOk(netData.getResult())) {
                    handler.sendEmptyMessage(4098);
                }else{
                    SnackbarUtils.showSnackbar(toolbar,R.string.save_fail);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                ManagerSubscribeActivity.this.dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, strMsg);
            }
        });
    }

    /**
     * Keeps catalogue items that are headers, whose id is in allList, or that are the last item,
     * and marks those whose id is in subList as selected. Example: local ids 1 (a header), 2, 3
     * and 4; allList ids 2 and 4; subList ids 3 and 4. Item 3 is dropped and 4 is marked selected,
     * so displayItems becomes 1, 2, 4 and selectedItems holds 3 and 4.
     */
    private void populateLists(final List<ManagerItem> subList, final List<ManagerItem> allList, final List<ManagerItem> localList){

        // lastId closes the stream: only items with this id reach the subscriber, so the adapter
        // is filled after the earlier items have been processed. An empty catalogue throws here,
        // before the chain starts.
        final int lastId = localList.get(localList.size() - 1).getId();

        /* 获取已经添加数据之集合 */
        Flowable.just(subList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .doOnNext(new Consumer<List<ManagerItem>>() {
                    @Override
                    public void accept(List<ManagerItem> managerItems) throws Exception {
                        // Keeps server-subscribed items in subList order; the break stops at the
                        // first id match, so duplicate ids in localList still add the item only
                        // once.
                        for (int i = 0; i < managerItems.size(); i++) {
                            for (ManagerItem ma : localList) {
                                if (ma.getId() == managerItems.get(i).getId()) {
                                    selectedItems.add(managerItems.get(i));
                                    break;
                                }
                            }
                        }
                    }
                })
                .flatMap(new Function<List<ManagerItem>, org.reactivestreams.Publisher<List<ManagerItem>>>() {
                    @Override
                    public org.reactivestreams.Publisher<List<ManagerItem>> apply(List<ManagerItem> managerItems)
                            throws Exception {
                        // The subList value is dropped here, and the chain continues with allList.
                        return Flowable.just(allList);
                    }
                })
                .doOnNext(new Consumer<List<ManagerItem>>() {
                    @Override
                    public void accept(final List<ManagerItem> managerItems) throws Exception {
                        for (ManagerItem item : managerItems) {
                            selectedMap.put(item.getId(), item);
                        }
                    }
                })
                .flatMap(new Function<List<ManagerItem>, org.reactivestreams.Publisher<ManagerItem>>() {
                    @Override
                    public org.reactivestreams.Publisher<ManagerItem> apply(final List<ManagerItem> managerItems)
                            throws Exception {
                        // From here the chain emits the catalogue item by item, and allList is
                        // consulted only through selectedMap.
                        return Flowable.fromIterable(localList).onBackpressureLatest();
                    }
                })
                .filter(new Predicate<ManagerItem>() {
                    @Override
                    public boolean test(@NonNull ManagerItem managerItem) throws Exception {
                        // The last item passes this filter even when allList lacks its id, so it
                        // can still end the stream.
                        return managerItem.isHeader()
                                || selectedMap.get(managerItem.getId()) != null
                                || managerItem.getId() == lastId;
                    }
                })
                .doOnNext(new Consumer<ManagerItem>() {
                    @Override
                    public void accept(@NonNull ManagerItem managerItem) throws Exception {
                        // Linear scan for each item; the flag is set on the catalogue object
                        // itself, so the selection comes from subList ids and not from allList.
                        for (ManagerItem ma : selectedItems) {
                            if (ma.getId() == managerItem.getId()) {
                                managerItem.setSelected(true);
                                break;
                            }
                        }
                    }
                })
                .filter(new Predicate<ManagerItem>() {
                    @Override
                    public boolean test(@NonNull ManagerItem managerItem) throws Exception {
                        // Records every passing item except the last, which is kept only when its
                        // id is in selectedMap; the return value lets only the last item continue.
                        if (managerItem.getId() != lastId || (managerItem.getId() == lastId
                                && selectedMap.get(managerItem.getId()) != null)) {
                            displayItems.add(managerItem);
                        }
                        return managerItem.getId() == lastId;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ManagerItem>() {
                    // Runs on the main thread for the item with id lastId, after the computation
                    // steps for the earlier items have filled the three collections.
                    @Override
                    public void accept(@NonNull ManagerItem managerItems) throws Exception {
                        mStateView.showContent();
                        commitMenuItem.setVisible(true);
                        adapter.clearList();
                        // selectedItems can include ids that are not displayed, such as item 3 in
                        // the example; the adapter later returns its items through message 4098.
                        adapter.setManagerItems(selectedItems);
                        adapter.setList(displayItems);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                });
    }
}
