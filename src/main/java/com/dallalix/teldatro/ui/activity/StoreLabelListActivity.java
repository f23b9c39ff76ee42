/*
 * Shows the store tags fetched from getNewEnterpriseTags.action, and lets the user edit a tag,
 * delete one, or add a new one from the menu. initData sets up the list and adapter and starts
 * loadStoreTags. Its callback parses the reply, a worker thread fills in each shop's sort letter,
 * and a 0x1001 handler message returns the list so onHandleMessage can fill the adapter.
 * Pull-to-refresh and IdWrapper events run the same load. An edited tag comes back through
 * onActivityResult and updates only its row, while deleteTag removes a row after the server
 * confirms.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.IdWrapper;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.ui.adapter.ShopTagAdapter;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.util.CharacterParser;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreLabelListActivity extends SwipeBaseActivity {
    /**
     * Both views are set by the generated view binder, so they are null until binding has run.
     */
    @Bind(R.id.recycleview)
    RecyclerView mStoreLabelList;
    @Bind(R.id.stateview)
    StateView mStoreLabelListStateview;

    /**
     * Created in initData. The handler, the row callbacks, onActivityResult and deleteTag all read
     * it, so they rely on initData having run first.
     */
    private ShopTagAdapter adapter;
    /**
     * Built on a worker thread in loadStoreTags, then assigned here and handed to the adapter
     * when message 0x1001 arrives on the handler.
     */
    private List<UserShopTagModel> tagList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storelabel;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // 0x1001 is sent by loadStoreTags from its worker thread, so all adapter and view changes
        // happen on the handler's thread.
        switch (msg.what) {
            case 0x1001:
                tagList = (List<UserShopTagModel>) msg.obj;
                // An empty result switches to the empty state but leaves the adapter's earlier
                // rows in it.
                if (!CollectionUtils.isEmpty(tagList)) {
                    mStoreLabelListStateview.showContent();
                    // clearList followed by setList replaces every row, and notifyDataSetChanged
                    // redraws the whole list because no per-row difference is computed.
                    adapter.clearList();
                    adapter.setList(tagList);
                    adapter.notifyDataSetChanged();

                } else {
                    mStoreLabelListStateview.showEmpty();
                }
                break;
        }
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        setTitle(R.string.store_label);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        // The list is vertical with dividers. Change animations are turned off so that
        // notifyItemChanged after an edit redraws the row in place without a cross-fade.
        mStoreLabelList.addItemDecoration(dividerItemDecoration);
        mStoreLabelList.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mStoreLabelList.getItemAnimator()).setSupportsChangeAnimations(false);

        // A row click opens StoreLabelActivity with request code 201. A delete request passes only
        // the tag id to deleteTag, and the position is ignored.
        adapter = new ShopTagAdapter(this, true, new ShopTagAdapter.TagCallback() {
            @Override
            public void onItemClick(int position, UserShopTagModel result) {
                Bundle bundle = new Bundle();
                // The position must come back under the same key, because onActivityResult uses it
                // to choose the row to overwrite.
                bundle.putInt("INTENT_LABEL_POSITION", position);
                bundle.putParcelable("INTENT_LABEL_SHOP_DATA", result);
                openActivityForResultWithExtras(StoreLabelActivity.class, 201, bundle);
            }

            @Override
            public void onTagDelete(String tagId, int position) {
                deleteTag(tagId);
            }
        });

        mStoreLabelList.setAdapter(adapter);

        // The empty and loading states share the view_empty layout, and the loading message stays
        // until the first result replaces it.
        mStoreLabelListStateview.setEmptyResource(R.layout.view_empty);
        mStoreLabelListStateview.setEmptyWithMsg(R.string.contact_tag_no_message, R.drawable.error_no_label);
        mStoreLabelListStateview.setLoadingResource(R.layout.view_empty);
        mStoreLabelListStateview.showLoadingWithMsg(R.string.dialog_load_message);

        setSmartRefreshEnabled(true, false);

        loadStoreTags();
    }

    /**
     * Runs on a background thread because of ThreadMode.BACKGROUND. Any non-null IdWrapper
     * triggers a reload, and its id is never read.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(IdWrapper id) {
        if (id != null) {
            loadStoreTags();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs the base refresh handling first, then reloads. Both reply paths of loadStoreTags call
     * finishRefreshAndLoadMore, which ends the refresh.
     */
    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        loadStoreTags();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses an existing menu resource and restyles only its action_setting item with the
        // add-label icon, which is the id onOptionsItemSelected checks.
        getMenuInflater().inflate(R.menu.menu_video_setting, menu);
        MenuItem item = menu.findItem(R.id.action_setting);
        item.setIcon(R.drawable.label_add);
        item.setVisible(true);


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_setting:

                // Opened with no extras and without request code 201, unlike a row click.
                openActivity(StoreLabelActivity.class);
                return true;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. On RESULT_OK the returned
        // position, shop list and tab_message name overwrite that row's model in place. For
        // example, returning 3 shops for position 2 sets row 2's shops and a shop count of 3, then
        // redraws only row 2.
        switch (resultCode) {
            case RESULT_OK:

                int position = data.getIntExtra("INTENT_LABEL_POSITION", -1);
                final List<FavorShop> mFavorShopList = (List<FavorShop>) data.getSerializableExtra("list");

                adapter.getList().get(position).setShops(mFavorShopList);

                adapter.getList().get(position).setShopCount(mFavorShopList.size());

                adapter.getList().get(position).setTagName(data.getStringExtra("tab_message"));

                adapter.notifyItemChanged(position);


                break;
        }


    }


    /**
     * Loads the enterprise's store tags and assigns each shop its sort letter.
     */
    private void loadStoreTags() {

        // The token is added only when a user is present, and getCommonTag is always 0.
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("getCommonTag", 0);

        HttpClient.post(false, "getNewEnterpriseTags.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object t) {
                handleResponse((String) t);
            }

            // Posted 200 ms after the request starts, so a reply that arrives sooner never shows
            // the spinner. Both reply paths remove it, and finishRefreshAndLoadMore then ends any
            // refresh already shown.
            private final Runnable showSpinner = new Runnable() {
                @Override
                public void run() {
                    setSwipeRefreshing(true);
                }
            };

            @Override
            public void onStart() {
                super.onStart();
                handler.postDelayed(showSpinner, 200);
            }

            // Parsing happens on the callback's thread, but sort letters are computed on a new
            // thread. The adapter is filled only later, in onHandleMessage.
            protected void handleResponse(String json) {
                super.onSuccess(json);
                handler.removeCallbacks(showSpinner);
                finishRefreshAndLoadMore();
                final BaseNetData<BaseNetListData<UserShopTagModel>> data = JSON.parseObject(json, new TypeReference<BaseNetData<BaseNetListData<UserShopTagModel>>>() {
                });
                // After a failed result the error text is shown only when nothing is listed yet,
                // so a failed refresh keeps the earlier tags visible.
                if (data != null && StringUtils.isOk(data.getResult())) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // A fresh list per load, so tags from the previous load never carry
                            // over.
                            final List<UserShopTagModel> loaded = new ArrayList<>(data.getData().getData());

                            CharacterParser mCharacterParser = CharacterParser.getInstance();
                            for (int i = 0; i < loaded.size(); i++) {

                                // The copied list holds the same tag objects, so the shops' sort
                                // letters are written onto the parsed models themselves.
                                for (FavorShop model : loaded.get(i).getShops()) {

                                    // first letter of the spelled-out name, "#" when it is not A-Z
                                    String spelling = mCharacterParser.getSpelling(model.getName());
                                    String sortName = StringUtils.isEmpty(spelling) ? "#" : spelling.substring(0, 1).toUpperCase(Locale.getDefault());
                                    // For example, a spelling starting with "b" becomes "B" and is
                                    // kept, while one starting with "9" or an empty spelling
                                    // gets "#".
                                    if (sortName.matches("[A-Z]")) {
                                        model.setSortLetter(sortName);
                                    } else {
                                        model.setSortLetter("#");
                                    }
                                }
                            }
                            // The list rides as msg.obj and is cast back under 0x1001.
                            handler.obtainMessage(0x1001, loaded).sendToTarget();
                        }

                    }).start();

                } else {
                    if (CollectionUtils.isEmpty(tagList)) {
                        mStoreLabelListStateview.showEmptyWithMsg(getString(R.string.contact_tag_get_null));
                    }
                }
            }

            // A request failure always shows the empty message, even over tags already listed, and
            // also shows the error text in a snackbar.
            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                handler.removeCallbacks(showSpinner);
                finishRefreshAndLoadMore();
                mStoreLabelListStateview.showEmptyWithMsg(getString(R.string.contact_tag_get_null));

                SnackbarUtils.showSnackbar(toolbar, msg);
            }
        });
    }

    /**
     * The row is removed only after the server confirms, and is found then by its tag id, since
     * rows may have shifted meanwhile.
     */
    private void deleteTag(final String tagId) {

        // The tagId is sent only when it is non-empty.
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        if (!StringUtils.isEmpty(tagId)) {
            params.put("tagId", tagId);
        }

        // A blocking loading dialog, which both reply paths dismiss before showing anything else.
        showLoadingFull(getString(R.string.being_deleted), "saveOrUpdateUserTags.action", null, false);
        HttpClient.post("deleteEnterpriseTag.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object t) {
                handleResponse((String) t);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResponse(String json) {
                super.onSuccess(json);

                final BaseNetData<UserTagListResult> data = JSON.parseObject(json, new TypeReference<BaseNetData<UserTagListResult>>() {
                });
                dismissLoadingDialogs();
                if (data != null && StringUtils.isOk(data.getResult())) {
                    // Rows are matched by comparing String.valueOf of each model id with tagId, so
                    // id 42 matches "42". Only the first match is removed, and the row is found
                    // from the current list even if rows have shifted.
                    for (int index = 0; index < adapter.getList().size(); index++) {
                        if (String.valueOf(adapter.getList().get(index).getId()).equals(tagId)) {
                            adapter.getList().remove(index);
                            adapter.notifyItemRemoved(index);
                            break;
                        }
                    }
                    // Once the last row is gone, the empty state appears with the same no-tags
                    // text that initData set.
                    if (adapter.getItemCount() == 0) {
                        mStoreLabelListStateview.showEmptyWithMsg(getString(R.string.contact_tag_no_message));
                    }
                } else {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.delete_failed));
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                super.onFailure(error, msg);
                // On a request failure the list is left untouched and only the error text is
                // shown.
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, msg);
            }
        });


    }


}
