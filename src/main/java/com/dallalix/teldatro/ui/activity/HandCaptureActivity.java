/*
 * Shows the current user's hand-capture tasks, fetched with a POST to
 * getUserHandCaptureTask.action and parsed with fastjson into HandCaptureResult items. A fetch
 * starts on the first onResume, on pull-to-refresh, on the retry button, on any SimpleEntity bus
 * event, and when request 200 returns RESULT_OK. A successful response replaces resultList and
 * sends message 4097, whose handler fills the adapter or shows the empty view. A failure stops the
 * refresh spinner and shows the retry view with a snackbar.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.utils.ListUtils;
import com.oblaria.okhttplib.utils.StringUtils;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.SimpleEntity;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.result.HandCaptureResult;
import com.dallalix.teldatro.ui.adapter.HandCaptureAdapter2;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandCaptureActivity extends SwipeBaseActivity {


    @ViewInject(R.id.hand_capture_stateview)
    StateView stateView;
    @ViewInject(R.id.hand_capture_recyclerview)
    RecyclerView recyclerView;

    private HandCaptureAdapter2 adapter;

    private List<HandCaptureResult> resultList;

    private boolean needLoad;


    /**
     * needLoad starts true so only the first onResume fetches; later resumes rely on refresh,
     * events or activity results.
     */
    public HandCaptureActivity() {
        this.resultList = new ArrayList<>();
        this.needLoad = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hand_capture;
    }

    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            // task list fetched
            case 4097:
                // An empty list shows the no-task message; otherwise the adapter is cleared and
                // given the new list before it is notified.
                if (!ListUtils.isEmpty(this.resultList)) {
                    stateView.showContent();
                    adapter.clearList();
                    adapter.setList(resultList);
                    adapter.notifyDataSetChanged();
                } else {
                    stateView.showEmptyWithMsg(getString(R.string.hand_capture_no_task));
                }
                break;
        }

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
    protected void initView() {

        // Retry switches back to the content view before refetching; the outcome of the fetch then
        // decides which view is shown.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                stateView.showContent();
                loadHandCaptureTasks();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.hand_capture_title));

        stateView.setEmptyResource(R.layout.view_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HandCaptureAdapter2(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        loadHandCaptureTasks();
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before fetching, so a later resume does not start another load.
        if (needLoad) {
            this.needLoad = false;
            loadHandCaptureTasks();
        }
    }

    /**
     * Runs on a background thread. Any non-null SimpleEntity refetches the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SimpleEntity event) {
        if (event != null) {
            loadHandCaptureTasks();
        }
    }

    private void loadHandCaptureTasks() {
        // The token is added only when a user is logged in; otherwise the request is sent without
        // it.
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        HttpClient.post("getUserHandCaptureTask.action", params,new JsonResponseHandler(){
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The refresh spinner is turned on 200 ms after the request starts, posted on the
                // activity's handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSwipeRefreshing(true);

                    }
                },200);

            }

            protected void handleResult(String json) {
                // handleResult is called from onSuccess with the response cast to String, and it
                // passes that string to the base onSuccess before parsing.
                super.onSuccess(json);

                setSwipeRefreshing(false);

                BaseNetData<BaseNetListData<HandCaptureResult>> data = JSON
                        .parseObject(json,
                                new TypeReference<BaseNetData<BaseNetListData<HandCaptureResult>>>() {
                                });

                // A parsed body with a non-empty result field counts as success; a null parse or
                // an empty result shows the task-null message directly instead of going through
                // message 4097.
                if (data != null
                        && StringUtils.isNotEmpty(data.getResult())) {
                    // resultList is pointed at the inner data list rather than filled from it;
                    // message 4097 then hands that list to the adapter on the handler's thread.
                    resultList.clear();
                    resultList = data.getData().getData();
                    handler.sendEmptyMessage(4097);

                } else {
                    stateView.showEmptyWithMsg(getString(R.string.hand_capture_task_null));
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Any failure turns off the spinner, swaps the content for the retry view and
                // shows the error text in a snackbar anchored to the toolbar.
                super.onFailure(errorCode, msg);
                setSwipeRefreshing(false);
                stateView.showRetry();
                SnackbarUtils.showSnackbar(toolbar,msg);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request code 200 refetches the list; other codes and results are
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 200:
                    loadHandCaptureTasks();
                    break;
            }
        }


    }


}
