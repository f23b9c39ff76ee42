/*
 * Shows the user's contact tags, fetched from "getUserTags.action", and lets the user open, delete
 * or add a tag. initView reads the "type", "list" and "CONTACT_ENABLE_MINE" extras; initData
 * builds the list, adapter and a state view in loading state; the first onResume starts the load.
 * A successful load refills tagList and sends message 4097, which onHandleMessage turns into
 * adapter content or the empty state. Opening a tag starts ContactLabelActivity with request code
 * 200 in "CONTACT_NORMAL" mode and 201 otherwise. A 200 result reloads the tags; a 201 result
 * returns the child's "list" to this activity's caller and finishes.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.ui.adapter.TagListAdapter;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactLabelListActivity extends SwipeBaseActivity {

    @ViewInject(R.id.contact_label_list_stateview)
    StateView stateView;

    @ViewInject(R.id.contact_label_list)
    RecyclerView labelListView;

    private TagListAdapter labelAdapter;

    /**
     * Mode string from the "type" extra; "CONTACT_NORMAL" enables the add item and forwards no
     * selection, other values forward selectedUsers and end the screen with the child's result.
     */
    private String contactType;

    /**
     * Read from the "CONTACT_ENABLE_MINE" extra, true when absent; it is only passed on to
     * ContactLabelActivity.
     */
    private boolean enableMine;

    /**
     * Holds the last successfully loaded tags; a later failed or rejected load does not clear it.
     */
    private List<UserTagListResult> tagList = new ArrayList<>();

    /**
     * Lets onResume load only once; later reloads come from pull-to-refresh or a 200 result.
     */
    private boolean needsLoad = true;

    /**
     * Replaced in initView by the "list" extra, which is null when the caller passed none.
     */
    private List<User> selectedUsers = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_label_list;
    }


    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Sent by parseUserTags after tagList is refilled; the adapter list is cleared and set
            // from tagList before the full redraw.
            case 4097:
                if (!CollectionUtils.isEmpty(tagList)) {
                    stateView.showContent();
                    labelAdapter.clearList();
                    labelAdapter.setList(tagList);
                    labelAdapter.notifyDataSetChanged();
                } else {
                    stateView.showEmpty();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        contactType = getIntent().getStringExtra("type");
        selectedUsers = (List<User>) getIntent().getSerializableExtra("list");
        enableMine = getIntent().getBooleanExtra("CONTACT_ENABLE_MINE", true);
    }

    @Override
    protected void initData() {
        setTitle(R.string.contact_label);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);

        labelListView.setHasFixedSize(true);
        labelListView.addItemDecoration(dividerItemDecoration);
        labelListView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) labelListView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The flag is true only for "CONTACT_NORMAL"; a null contactType counts as false.
        labelAdapter = new TagListAdapter(this, contactType != null &&
                contactType.equals("CONTACT_NORMAL"), new TagListAdapter.TagActionListener() {
            @Override
            public void onTagClick(UserTagListResult userTagListResult) {
                Bundle bundle = new Bundle();
                bundle.putString("type", contactType);
                bundle.putString("id", userTagListResult.getId());
                bundle.putString("tab_message", userTagListResult.getTagName());
                bundle.putBoolean("CONTACT_ENABLE_MINE", enableMine);
                // Only the selection modes forward the current selection, so the next screen can
                // change it and send it back under request 201.
                if (!contactType.equals("CONTACT_NORMAL")) {
                    bundle.putSerializable("list", (Serializable) selectedUsers);

                }
                // onActivityResult branches on this code: 200 reloads the tags, 201 returns the
                // selection.
                openActivityForResultWithExtras(ContactLabelActivity.class, contactType.equals("CONTACT_NORMAL") ? 200 : 201, bundle);

            }

            @Override
            public void onTagDelete(String tagId, int position) {
                deleteTag(tagId, position);

            }
        });

        labelAdapter.setType(contactType);
        labelListView.setAdapter(labelAdapter);

        //stateview相关初始化
        stateView.setEmptyResource(R.layout.view_empty);
        stateView.setEmptyWithMsg(R.string.contact_tag_no_message, R.drawable.error_no_label);
        stateView.setLoadingResource(R.layout.view_empty);
        // The loading message stays until loadUserTags switches the state view.
        stateView.showLoadingWithMsg(R.string.dialog_load_message);
    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
    }


    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        loadUserTags();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_video_setting, menu);
        MenuItem menuItem = menu.findItem(R.id.action_setting);
        menuItem.setIcon(R.drawable.label_add);
        // Adding tags is offered only in "CONTACT_NORMAL" mode; selection modes hide the item.
        if (!contactType.equals("CONTACT_NORMAL")) {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag;
        switch (item.getItemId()) {
            case R.id.action_setting:
                Bundle bundle = new Bundle();
                // Opens the editor with no tag id under request 200, so a successful save reloads
                // the list.
                bundle.putString("type", "CONTACT_NORMAL");
                openActivityForResultWithExtras(ContactLabelActivity.class, 200, bundle);
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled child leaves the list and
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    loadUserTags();
                    break;
                case 201:
                    Intent intent = new Intent();
                    // In "WORK_CIRCLE_SORT" mode the child's list is passed through without being
                    // stored; other modes keep it in selectedUsers before returning it.
                    if (contactType.equals("WORK_CIRCLE_SORT")) {
                        intent.putExtra("list", data.getSerializableExtra("list"));
                    } else {
                        selectedUsers = (List<User>) data.getSerializableExtra("list");
                        intent.putExtra("list", (Serializable) selectedUsers);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so coming back from ContactLabelActivity does not reload;
        // that case is handled by the 200 result.
        if (needsLoad) {
            needsLoad = false;
            loadUserTags();
        }
    }


    /**
     * 获取标签接口
     */
    private void loadUserTags() {
        RequestParams params = new RequestParams(this);
        // The token is added only when a current user exists; otherwise the request goes out
        // without it.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        com.oblaria.okhttplib.okhttp.HttpClient.post("getUserTags.action",
                params, new JsonResponseHandler() {

                    // Posted 200 ms after the request starts and removed on success or failure, so
                    // a fast response never shows the refresh indicator.
                    private final Runnable showRefreshing = new Runnable() {
                        @Override
                        public void run() {
                            ContactLabelListActivity.this.setSwipeRefreshing(true);
                        }
                    };

                    @Override
                    public void onStart() {
                        super.onStart();
                        handler.postDelayed(showRefreshing, 200L);
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        parseUserTags((String) response);
                    }

                    // Parses the body as a result wrapper around a list of tags; when the result
                    // is accepted by StringUtils.isOk, tagList is replaced and 4097 is sent.
                    // Otherwise the current list stays, and the empty message appears only if
                    // nothing was ever loaded.
                    protected void parseUserTags(String response) {
                        super.onSuccess(response);
                        handler.removeCallbacks(showRefreshing);
                        setSwipeRefreshing(false);
                        BaseNetData<BaseNetListData<UserTagListResult>> data = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetListData<UserTagListResult>>>() {
                        });
                        if (data != null && StringUtils.isOk(data.getResult())) {
                            tagList.clear();
                            // The inner list sits one level down: the wrapper's data is itself a
                            // list holder.
                            tagList.addAll(data.getData().getData());
                            handler.sendEmptyMessage(4097);
                        } else {
                            if (CollectionUtils.isEmpty(tagList)) {
                                stateView.showEmptyWithMsg(getString(R.string.contact_tag_get_null));
                            }

                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        handler.removeCallbacks(showRefreshing);
                        setSwipeRefreshing(false);
                        // A failure shows the empty message even if tags are on screen, along with
                        // the error text from the server in a snackbar.
                        stateView.showEmptyWithMsg(getString(R.string.contact_tag_get_null));
                        SnackbarUtils.showSnackbar(toolbar, msg);
                    }
                });
    }


    /**
     * position is the adapter row captured when delete was tapped; the row is removed only after
     * the server confirms.
     */
    private void deleteTag(String id, final int position) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // tagId is sent only for a non-empty id.
        if (!StringUtils.isEmpty(id)) {
            params.put("tagId", id);
        }
        // The full-screen loading dialog is dismissed in both the success and the failure path
        // below.
        showLoadingFull(getString(R.string.being_deleted), "saveOrUpdateUserTags.action", null, false);
        com.oblaria.okhttplib.okhttp.HttpClient.post("deleteUserTags.action",
                params, new JsonResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(Object response) {
                        parseDeleteResult((String) response);
                    }

                    protected void parseDeleteResult(String response) {
                        super.onSuccess(response);
                        BaseNetData<UserTagListResult> data = JSON.parseObject(response, new TypeReference<BaseNetData<UserTagListResult>>() {
                        });
                        dismissLoadingDialogs();
                        if (data != null && StringUtils.isOk(data.getResult())) {
                            // Removes the row at the captured position from the adapter's list and
                            // animates it out; when no rows remain, the empty state takes over.
                            labelAdapter.getList().remove(position);
                            labelAdapter.notifyItemRemoved(position);
                            if (labelAdapter.getItemCount() == 0) {
                                stateView.showEmptyWithMsg(getString(R.string.contact_tag_no_message));
                            }

                        } else {
                            // A rejected delete leaves the row in place and only shows a message.
                            SnackbarUtils.showSnackbar(toolbar, getString(R.string.delete_failed));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        dismissLoadingDialogs();
                        SnackbarUtils.showSnackbar(toolbar, msg);
                    }
                });

    }


}
