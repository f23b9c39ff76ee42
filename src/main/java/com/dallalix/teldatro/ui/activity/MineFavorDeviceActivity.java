/*
 * Shows the user's favourite devices in a paged pull-to-refresh grid, optionally narrowed by an
 * integer root id from the launching intent. initData builds the adapter and, when a user is
 * signed in, starts a refresh 500 ms later. Pull-down and pull-up call loadDevices, whose reply
 * stores the page and totalCount and posts 4097 or 4098. onHandleMessage then sets or extends the
 * adapter's list and the grid's pull mode. A StateView shows the empty message or the content, and
 * its retry button reloads. Opening a device needs the VIDEO privilege and starts the player on
 * the adapter's list.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.DeviceListAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshGridView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFavorDeviceActivity extends ToolbarActivity {
    public static final String TAG = MineFavorDeviceActivity.class.getSimpleName();

    @ViewInject(R.id.mine_favor_device_p2r_gridview)
    private PullToRefreshGridView gridView;

    @ViewInject(R.id.mine_favor_device_stateview)
    private StateView stateView;

    /**
     * Same paging as the device list: the offset is pageIndex * pageSize, so page 1 starts at 45;
     * totalCount decides when pull-up is turned off.
     */
    private int pageIndex = 0;
    private int pageSize = 45;

    private int totalCount = 0;

    /**
     * -1 means no root filter: loadDevices only sends rootId when it differs from -1. initData
     * sets it from the intent, and a missing extra also gives -1.
     */
    private int rootId = -1;

    private DeviceListAdapter adapter;
    /**
     * Only the latest fetched page; the adapter holds everything shown.
     */
    private List<Device> devices = new ArrayList<Device>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_favor_device;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        boolean isEmpty;
        switch (msg.what) {
            case 4097: // device list loaded by pull-down refresh
                gridView.onRefreshComplete();

                // Here the list is always replaced, even by an empty page, so the empty state
                // follows the server's latest reply.
                adapter.setList(devices);

                // Example: 30 favourites out of a total of 30 leaves only pull-down; 45 out of 60
                // enables pull-up.
                if (adapter.getCount() >= totalCount) {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                isEmpty = adapter.getCount() == 0;
                setEmptyVisible(isEmpty);
                break;
            case 4098: // next page of devices loaded
                gridView.onRefreshComplete();

                if (adapter != null) {
                    adapter.load(devices);
                    // Once the count reaches totalCount pull-up is turned off; this branch never
                    // turns it back on.
                    if (adapter.getCount() >= totalCount) {
                        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            // With nothing to show, the StateView shows the no-favourites message and the grid is
            // hidden; with content it switches back.
            stateView.showEmptyWithMsg(getString(R.string.favor_device_none));
            if (gridView.getVisibility() == View.VISIBLE) {
                gridView.setVisibility(View.GONE);
            }
        } else {
            stateView.showContent();
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                gridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                pageIndex = 0;
                loadDevices(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Stepped back by loadDevices if the request fails, so the next pull-up retries
                // the same offset.
                pageIndex++;
                loadDevices(false);
            }
        });

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Reloads as a pull-down but leaves pageIndex unchanged, so the offset comes from
                // the page last requested.
                loadDevices(true);
            }
        });
    }

    @Override
    protected void initData() {
        rootId = getIntent().getIntExtra("INTENT_ROOT_ID_TAG", -1);
        setTitle(R.string.title_device_favor);

        gridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        gridView.setPullToRefreshOverScrollEnabled(false);
        adapter = new DeviceListAdapter(this, getResources().getDisplayMetrics().widthPixels, new DeviceListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View v) {
                // Without the VIDEO privilege a toast is shown and the player is not opened.
                if (!hasPrivilege("VIDEO")) { //没有视频权限
                    ToastUtils.showToast(MineFavorDeviceActivity.this, R.string.privileges_none);
                } else {
                    openDevice(position);
                }
            }
        });
        gridView.setAdapter(adapter);
        // With no signed-in user the login screen opens and no load is started.
        if (getCurrentUser() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.setRefreshing();
                }
            }, 500);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any non-null DeviceAction, delivered on the main thread, triggers gridView.setRefreshing() on the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceAction action) {
        if (action != null) {
            gridView.setRefreshing();
        }
    }

    private void openDevice(int selectedPos) {
        Bundle bd = new Bundle();
        List<Device> devices = adapter.getList();
        // The list extra is added only when the adapter holds devices; the position and source
        // tags are always set, and INTENT_TAG_SHOW_DEVICES is false.
        if (!CollectionUtils.isEmpty(devices)) {
            bd.putSerializable("list", (Serializable) devices);
        }
        bd.putInt("INTENT_TAG_POS", selectedPos);
        bd.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        bd.putBoolean("INTENT_TAG_SHOW_DEVICES", false);
        startPlayerWithNetworkCheck(MineFavorDeviceActivity.this, bd);
    }

    private void loadDevices(final boolean isDown) {
        RequestParams params = new RequestParams(MineFavorDeviceActivity.this);
        params.put("token", getCurrentUser().getToken());
        params.put("index", String.valueOf(pageIndex * pageSize));
        params.put("num", String.valueOf(pageSize));
        if (rootId != -1) {
            // rootId is put as an int here, unlike the string values above.
            params.put("rootId", rootId);
        }
        HttpClient.post("getFavorList.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                onResult((String) response);
            }

            public void onResult(String jsonString) {
                LogUtils.log(TAG, jsonString);
                ApiResult<Device> apiResult = ResponseParser.getInstance().parseDeviceList(MineFavorDeviceActivity.this, jsonString);
                // Only status 24577 counts as success; anything else shows the response message in
                // a snackbar.
                if (apiResult.getStatusCode() == 24577) {
                    totalCount = apiResult.getResponseEntity().getTotalCount();
                    devices = apiResult.getResponseEntity().getDataList();
                    if (isDown) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                } else {
                    SnackbarUtils.showSnackbar(gridView, apiResult.getResponseEntity().getMessage());
                    if (!isDown) {
                        pageIndex--;
                    }
                    gridView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                LogUtils.log(TAG, "code --> " + errCode + " msg --> " + msg);
                // A transport failure shows its message too; a failed pull-up then undoes its
                // pageIndex++ before the indicator is stopped.
                SnackbarUtils.showSnackbar(gridView, msg);
                if (!isDown) {
                    pageIndex--;
                }
                gridView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(MineFavorDeviceActivity.TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(MineFavorDeviceActivity.TAG);
    }
}
