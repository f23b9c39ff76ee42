/*
 * Lets the user choose which shop labels they subscribe to in a two-column draggable grid, and
 * save the chosen order. onStart fires two requests, one for the available labels and one for the
 * user's current subscriptions, and each success posts message 4097. The handler builds the grid
 * once both have arrived, splitting the labels into subscribed and unsubscribed lists. The
 * subscription response also records the original ids in order, which hasUnsavedChanges compares
 * against to decide whether leaving needs a save-or-discard dialog. Saving joins the adapter's
 * chosen ids into one comma-separated parameter and finishes with RESULT_OK on success.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.helper.DragItemCallback;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.SubscribeDragAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelSubscribeActivity extends ToolbarActivity {

    /***
     * 订阅控件
     */
    @Bind(R.id.cruise_shop_parent_stateview)
    StateView mStateView;
    @Bind(R.id.cruise_shop_parent_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.goto_setlabelsub)
    TextView mSetingShopLabel;


    private final String subscribeKey = "labelsub";
    /**
     * Each successful label response replaces this list wholesale; the grid is built from it only
     * when it is non-empty.
     */
    private List<SubscribeEntity> allLabels = new ArrayList<SubscribeEntity>();//所有标签
    /**
     * Subscribed labels in the order the server returned them; handed to the adapter and compared
     * with originalIds to detect changes.
     */
    private List<SubscribeEntity> subscribedLabels = new ArrayList<SubscribeEntity>();
    /**
     * Raw subscription rows, each converted into a SubscribeEntity whose id is turned into a
     * string.
     */
    private List<UserShopTagModel> userShopTags = new ArrayList<UserShopTagModel>();
    /**
     * Rebuilt on every 4097 as allLabels minus subscribedLabels, with ids matched
     * case-insensitively.
     */
    private List<SubscribeEntity> unsubscribedLabels = new ArrayList<SubscribeEntity>();

    private SubscribeDragAdapter labelAdapter;//标签适配器
    /**
     * Kept so the previous helper can be detached before a rebuilt grid attaches a new one.
     */
    private ItemTouchHelper touchHelper;
    /**
     * Set by any successful subscription response, even one that lists nothing; it is the second
     * condition for building the grid.
     */
    private boolean subscriptionsLoaded = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_shop_parent;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        try {
            switch (msg.what) {
                // Both the label request and the subscription request send 4097, in either order.
                // The grid is built only when the labels are non-empty and the subscription has
                // loaded, so it appears once the later of the two responses lands.
                case 4097:
                    if (!CollectionUtils.isEmpty(this.allLabels) && this.subscriptionsLoaded) {
                        // Cleared first so a repeated 4097 does not add the same labels twice.
                        // Example: label ids 1, 2, 3 with 2 subscribed leave 1 and 3 here.
                        this.unsubscribedLabels.clear();
                        for (final SubscribeEntity obj : this.allLabels) {
                            if (!this.containsLabel(obj, this.subscribedLabels)) {
                                this.unsubscribedLabels.add(obj);
                            }
                        }
                        //Adapter处理
                        final GridLayoutManager manager = new GridLayoutManager(this, 2);
                        this.mRecyclerView.setLayoutManager(manager);
                        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        final DragItemCallback callback = new DragItemCallback();
                        final ItemTouchHelper helper = new ItemTouchHelper(callback);
                        // Without detaching, the old helper would stay attached to the same
                        // RecyclerView next to the new one, and both would react to drags.
                        if (this.touchHelper != null) {
                            this.touchHelper.attachToRecyclerView(null);
                        }
                        helper.attachToRecyclerView(this.mRecyclerView);
                        this.touchHelper = helper;

                        this.labelAdapter = new SubscribeDragAdapter(helper, this.subscribedLabels, this.unsubscribedLabels);
                        // The grid has two columns: view types 1 and 3 take one column, and every
                        // other type spans the full row. Example: two type-1 labels sit side by
                        // side with span 1 each, while a type-0 row gets span 2.
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                final int viewType = LabelSubscribeActivity.this.labelAdapter.getItemViewType(position);
                                return ((viewType != 1) && (viewType != 3)) ? 2 : 1;
                            }
                        });
                        this.mRecyclerView.setAdapter(this.labelAdapter);
                        // The save action appears only once there is a grid to save; the menu may
                        // not have been created yet, hence the null check.
                        if(saveMenuItem != null){
                            saveMenuItem.setVisible(true);
                        }
                        mStateView.showContent();
                    }
            }
        } catch (Exception e) {
            // Any exception while building the grid is printed and swallowed, leaving the state
            // view as it was.
            e.printStackTrace();
        }
    }
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {

    }

    @Override
    protected void onStart(){
        super.onStart();
        // Both requests run on every start, so returning from another screen reloads labels and
        // subscriptions; their responses can arrive in either order.
        loadSubscribedTags();
        loadNewEnterpriseTags();
    }
    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        mSetingShopLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Opens the label list screen; initData hides this button, so it is not
                   // reachable unless shown elsewhere.
                   openActivity(StoreLabelListActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
        this.setTitle(R.string.cruise_shop_subscribe_title);//订阅
        mSetingShopLabel.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private MenuItem saveMenuItem;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_right, menu);
        // Kept in a field so onHandleMessage can reveal it after the grid is built.
        this.saveMenuItem = menu.findItem(R.id.action_commit);
        saveMenuItem.setTitle(R.string.problem_operate_save);//保存
        // Hidden until onHandleMessage has built the grid.
        saveMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        boolean result = false;
        switch (id) {
            case R.id.action_commit:
                // Saving needs an adapter with at least one chosen label; otherwise the tap is
                // consumed and nothing is sent.
                if ((labelAdapter != null) && !CollectionUtils.isEmpty(this.labelAdapter.getMyChannels())) {
                    this.saveSubscribedTags(this.labelAdapter.getMyChannels());
                }
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Compares the subscribed list, position by position, against the id snapshot taken when
     * subscriptions loaded, so a reorder alone counts as a change. Example: snapshot 3,7 against
     * current 7,3 differs at index 0 and returns true. A different size returns true at once, and
     * if either side is empty the result is false.
     */
    public boolean hasUnsavedChanges() {
        final int newSize = this.subscribedLabels.size();
        if ((newSize == 0) || (this.originalSize == 0)) {
            return false;
        }
        if (this.originalSize == newSize) {
            for (int i = 0; i < this.originalSize; i++) {
                if (!this.subscribedLabels.get(i).getId().equals(this.originalIds.get(i))) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public boolean canFinish() {
        boolean result = true;
        // When there are changes, closing is refused and a dialog appears. Discard finishes at
        // once; save finishes only after the save request succeeds.
        if (this.hasUnsavedChanges()) {
            result = false;
            new AlertDialog.Builder(this).setMessage(R.string.contact_tag_save_or_not).setCancelable(true)
                    .setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            LabelSubscribeActivity.this.finish();
                        }
                    }).setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            if ((LabelSubscribeActivity.this.labelAdapter != null) && !CollectionUtils.isEmpty(LabelSubscribeActivity.this.labelAdapter.getMyChannels())) {
                                LabelSubscribeActivity.this.saveSubscribedTags(LabelSubscribeActivity.this.labelAdapter.getMyChannels());
                            }
                        }
                    }).show();
        }
        return result;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        // Back finishes directly when nothing changed; otherwise it shows the same save-or-discard
        // dialog as canFinish. Both back-key paths return false without passing the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && !this.hasUnsavedChanges()) {
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setMessage(R.string.contact_tag_save_or_not).setCancelable(true)
                    .setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            LabelSubscribeActivity.this.finish();
                        }
                    }).setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            if ((LabelSubscribeActivity.this.labelAdapter != null) && !CollectionUtils.isEmpty(LabelSubscribeActivity.this.labelAdapter.getMyChannels())) {
                                LabelSubscribeActivity.this.saveSubscribedTags(LabelSubscribeActivity.this.labelAdapter.getMyChannels());
                            }
                        }
                    }).show();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Snapshot of the subscription count and ids in server order, written only by a non-empty
     * subscription response.
     */
    private int originalSize = 0;
    private List<String> originalIds = new ArrayList<>();

    /**
     * Matches by id, ignoring case; obj.getId() must not be null.
     */
    private boolean containsLabel(final SubscribeEntity obj, final List<SubscribeEntity> list) {
        for (final SubscribeEntity data : list) {
            if (obj.getId().equalsIgnoreCase(data.getId())) {
                return true;
            }
        }
        return false;
    }


    private void loadNewEnterpriseTags() {
        final RequestParams params = new RequestParams(this);
        // The token and the getNewTag flag are added only for a logged-in user, while getCommonTag
        // is always sent.
        if (super.getCurrentUser() != null) {
            params.put("token", super.getCurrentUser().getToken());
            params.put("getNewTag",1);
        }
        params.put("getCommonTag",1);
        HttpClient.post("getNewEnterpriseTags.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(final Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                mStateView.showLoading();
            }

            protected void handleResponse(final String response) {
                super.onSuccess(response);
                final BaseNetData<BaseNetListData<SubscribeEntity>> data = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetListData<SubscribeEntity>>>() {
                });
                // A missing body or a non-ok result shows the retry view and leaves allLabels
                // unchanged.
                if ((data != null) && StringUtils.isOk(data.getResult())) {
                    // Content is shown here, but the grid itself still waits for the subscription
                    // response before it is built.
                    allLabels = data.getData().getData();
                    mStateView.showContent();
                    LabelSubscribeActivity.this.handler.sendEmptyMessage(4097);
                } else {
                    mStateView.showRetry();
                }
            }

            @Override
            public void onFailure(final int errorType, final String errorMsg) {
                super.onFailure(errorType, errorMsg);
                mStateView.showRetry();
            }


        });

    }

    /***
     * 获取用户已订阅的标签
     */
    public void loadSubscribedTags() {
        RequestParams params = new RequestParams();
        // With no user, no request is made, so subscriptionsLoaded stays false and this start
        // builds no grid.
        if(super.getCurrentUser() != null) {
            params.put("token", super.getCurrentUser().getToken());
            HttpClient.post(false, "getUserShopTags.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(final Object response) {
                    handleResponse((String)response);
                }

                public void handleResponse(final String response){
                    ApiResult<UserShopTagModel> responseData = ResponseParser.getInstance().parseUserShopTagList(LabelSubscribeActivity.this,response);
                    // Only status 24577 is treated as a result; any other status shows the
                    // response message in a toast and posts nothing.
                    if(responseData.getStatusCode() == 24577){
                        userShopTags = responseData.getResponseEntity().getDataList();
                        subscriptionsLoaded = true;
                        // An empty result leaves the previous list and snapshot untouched.
                        if(!CollectionUtils.isEmpty(userShopTags)){
                            subscribedLabels.clear();
                            originalIds.clear();
                            for(int i=0;i<userShopTags.size();i++){
                                SubscribeEntity subscribe = new SubscribeEntity();
                                // Stored as a string to fit SubscribeEntity, whose id
                                // containsLabel compares against the label list's ids.
                                subscribe.setId(String.valueOf(userShopTags.get(i).getId()));
                                originalIds.add(String.valueOf(userShopTags.get(i).getId()));
                                subscribe.setName(userShopTags.get(i).getTagName());
                                subscribedLabels.add(subscribe);
                            }
                            // Taken after the loop, so originalSize equals originalIds.size() at
                            // this point.
                            originalSize = subscribedLabels.size();
                        }
                        // Posted even for an empty subscription list, so the grid still builds
                        // once labels are present.
                        LabelSubscribeActivity.this.handler.sendEmptyMessage(4097);
                    }else{
                        ToastUtils.showToast(LabelSubscribeActivity.this, responseData.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onFailure(int failureCode, String msg) {

                }
            });
        }
    }
    /**
     * Fetches labels from a different endpoint, with only the common-tag flag beside the token; on
     * success it feeds the same 4097 path as loadNewEnterpriseTags.
     */
    private void loadEnterpriseTags() {
        final RequestParams params = new RequestParams(this);
        if (super.getCurrentUser() != null) {
            params.put("token", super.getCurrentUser().getToken());
        }
        params.put("getCommonTag",1);
        HttpClient.post("getEnterpriseTags.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(final Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onStart() {
                super.onStart();
                mStateView.showLoading();
            }

            protected void handleResponse(final String response) {
                super.onSuccess(response);
                final BaseNetData<BaseNetListData<SubscribeEntity>> data = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetListData<SubscribeEntity>>>() {
                });

                if ((data != null) && StringUtils.isOk(data.getResult())) {
                    allLabels = data.getData().getData();
                    mStateView.showContent();
                    LabelSubscribeActivity.this.handler.sendEmptyMessage(4097);
                } else {
                    mStateView.showRetry();
                }

            }

            @Override
            public void onFailure(final int errorType, final String errorMsg) {
                super.onFailure(errorType, errorMsg);
                mStateView.showRetry();
            }


        });

    }

    private void saveSubscribedTags(final List<SubscribeEntity> list) {
        // The cancelable loading dialog stays up until the response or failure handler dismisses
        // it.
        super.showCancelableLoading(this.getString(R.string.contact_tag_save));
        final RequestParams params = new RequestParams(this);
        if (super.getCurrentUser() != null) {
            params.put("token", super.getCurrentUser().getToken());
        }
        if (!CollectionUtils.isEmpty(list)) {
            final StringBuilder sb = new StringBuilder();
            // Joins ids with commas: the loop writes every id but the last followed by a comma,
            // and the last is appended alone. Example: ids 5, 9, 12 give "5,9,12"; a single id 5
            // skips the loop and gives "5".
            for (int i = 0; i < (list.size() - 1); i++) {
                sb.append(list.get(i).getId());
                sb.append(",");
            }
            sb.append(list.get(list.size() - 1).getId());
            final String tagIds = sb.toString();
            params.put("tagIds", tagIds);

            HttpClient.post("saveUserShopTags.action", params, new JsonResponseHandler() {
                @Override
                protected void onSuccess(final Object response) {
                    handleResponse((String) response);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                protected void handleResponse(final String response) {
                    super.onSuccess(response);
                    final BaseNetData<BaseNetListData<SubscribeEntity>> data = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetListData<SubscribeEntity>>>() {
                    });
                    dismissLoadingDialogs();
                    if ((data != null) && StringUtils.isOk(data.getResult())) {
                        // Success sets RESULT_OK for the caller and closes the screen; any other
                        // result keeps the screen open and shows a snackbar.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Shows the server's result text, or a generic failure message when the
                        // body could not be parsed.
                        SnackbarUtils.showSnackbar(mRecyclerView,data != null ? data.getResult() : getString(R.string.dialog_fail_message));
                    }
                }

                @Override
                public void onFailure(final int errorType, final String errorMsg) {
                    super.onFailure(errorType, errorMsg);
                    dismissLoadingDialogs();
                    // Transport failures show the client's error message and keep the screen open.
                    SnackbarUtils.showSnackbar(mRecyclerView,errorMsg);
                }
            });
        }
    }

}
