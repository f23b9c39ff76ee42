/*
 * Loads the check points of one task from getScenesByTaskId.action into a pull-to-refresh list,
 * filtered by the task id and state read from the intent. Every load goes through the refresh
 * listener: initData and the retry button start it with setRefreshing. The reply parks its list in
 * scenes and posts message 4097, which refills the adapter, ends the refresh and shows either the
 * list or an empty container. A failed request shows that container with a load-failed text and a
 * retry button. Tapping a point sets its list position as the result and closes the screen.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Scenes;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检点: the check points (scenes) of one task, from SenceActivity's menu. Tapping a point
 * returns its position under "position", and SenceActivity turns to that page.
 */
public class CheckCenterPointsActivity extends ToolbarActivity {

    private static final String TAG = CheckCenterPointsActivity.class.getSimpleName();

    @ViewInject(R.id.activity_check_center_points_p2r_listview)
    private PullToRefreshListView pointList;

    @ViewInject(R.id.none_all_container)
    private LinearLayout emptyContainer;

    @ViewInject(R.id.none_all_refresh_btn)
    private Button retryButton;

    @ViewInject(R.id.none_all_des)
    private TextView emptyText;

    private BaseListAdapter<Scenes> adapter = null;

    /**
     * The latest list from the server; the handler message moves it into the adapter.
     */
    private List<Scenes> scenes = new ArrayList<Scenes>();

    /**
     * -1 and null mean the intent lacked these values; the request then leaves out taskId or
     * state.
     */
    private int taskId = -1;
    private String taskStatus = null;

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_center_points;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getInt(SenceActivity.EXTRA_TASK_ID, -1);
            taskStatus = bundle.getString(SenceActivity.EXTRA_TASK_STATUS);
        }
        // The extras are read first, so both fields are set when the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onHandleMessage(Message message) {
        // 4097 is sent only by loadScenes, and only after a successful reply.
        if (message.what == 4097) {
            // Clearing first makes each load replace the list; a null or empty reply leaves it
            // empty.
            adapter.getDataList().clear();
            if (scenes != null && !scenes.isEmpty()) {
                adapter.getDataList().addAll(scenes);
            }
            adapter.notifyDataSetChanged();
            pointList.onRefreshComplete();
            // A reply did arrive, so an empty list shows the no-points text rather than the
            // load-failed one.
            updateEmptyView(adapter.getCount() == 0, true);
        }
    }

    /**
     * Swaps between the list and the empty container; isNetSuccess picks the no-points text or the
     * load-failed text.
     */
    private void updateEmptyView(boolean shouldShowEmpty, boolean isNetSuccess) {
        emptyContainer.setVisibility(shouldShowEmpty ? View.VISIBLE : View.GONE);
        pointList.setVisibility(shouldShowEmpty ? View.GONE : View.VISIBLE);
        if (shouldShowEmpty) {
            // Only the text changes between the two cases; the container with its retry button is
            // shown either way.
            emptyText.setText(getString(isNetSuccess ? R.string.there_is_no_point : R.string.load_failed_click_refresh));
        }
    }

    @Override
    public void initListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the empty container and shows the list first, so the refresh header is
                // visible while setRefreshing starts a new load through the listener.
                updateEmptyView(false, true);
                pointList.setRefreshing();
            }
        });
        // Only pull-down is enabled (see initData); it reloads the points.
        pointList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header's last-updated label is stamped with the time each pull starts.
                pointList.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                loadScenes();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode PULL_FROM_START keeps pull-up from reaching this; if it did run, it would
                // reload the whole list rather than fetch a next page.
                loadScenes();
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_points);
        pointList.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        // Turns off the library's over-scroll pull effect.
        pointList.setPullToRefreshOverScrollEnabled(false);
        // Pull-down only, since the points are loaded in one request with no paging.
        pointList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ListView listView = pointList.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.divider));
        // The adapter owns the shown list; scenes only carries each reply over to the handler.
        adapter = new BaseListAdapter<Scenes>(new SceneViewHolderFactory(), this);
        listView.setAdapter(adapter);
        // The first load goes through the refresh listener.
        pointList.setRefreshing();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    /**
     * The same request as SenceActivity's, so the positions match its pages.
     */
    private void loadScenes() {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        if (taskId != -1) {
            params.put("taskId", String.valueOf(taskId));
        }
        if (!TextUtils.isEmpty(taskStatus)) {
            params.put("state", taskStatus);
        }
        HttpClient.post("getScenesByTaskId.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(TAG, result);
                ApiResult<Scenes> parseResult = ResponseParser.getInstance().parseSceneList(CheckCenterPointsActivity.this, result);
                if (parseResult.getStatusCode() == 24577) {
                    // May be null; the handler checks before copying.
                    scenes = parseResult.getResponseEntity().getDataList();
                    handler.sendEmptyMessage(4097);
                } else {
                    // A server error ends the refresh but leaves the shown list and the empty view
                    // as they were.
                    ToastUtils.show(CheckCenterPointsActivity.this, parseResult.getResponseEntity().getMessage());
                    pointList.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                pointList.onRefreshComplete();
                // Keeps any points already shown after a failed reload; only an empty list
                // switches to the load-failed text.
                updateEmptyView(adapter.getCount() == 0, false);
            }
        });
    }

    private class SceneViewHolderFactory implements ViewHolderCreator<Scenes> {

        @Override
        public BaseViewHolder<Scenes> createViewHolder() {
            return new BaseViewHolder<Scenes>() {
                @ViewInject(R.id.list_item_check_center_points_container)
                private RelativeLayout containerView;

                @ViewInject(R.id.list_item_check_center_points_title)
                private TextView titleView;

                @ViewInject(R.id.list_item_check_center_points_status)
                private TextView statusView;

                @ViewInject(R.id.list_item_check_center_points_image)
                private ImageView imageView;

                @Override
                public View createView(LayoutInflater layoutInflater) {
                    // Inflated without a parent, so the layout params on the row's root in XML are
                    // not applied.
                    View view = layoutInflater.inflate(R.layout.list_item_check_center_points, null, false);
                    ViewInjector.inject(this, view);
                    return view;
                }

                @Override
                public void showData(final int position, Scenes itemData) {
                    titleView.setText(itemData.getPreName());
                    // The status column shows the preset number.
                    statusView.setText(String.valueOf(itemData.getPresetNo()));
                    // The image is hidden on every row.
                    imageView.setVisibility(View.GONE);
                    containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is the row's index in the adapter list, which keeps the
                            // server's order; tapping the third point returns 2.
                            setResult(RESULT_OK, new Intent().putExtra("position", position));
                            finish();
                        }
                    });
                }
            };
        }
    }
}
