/*
 * Shows the signed-in user's devices in a paged pull-to-refresh grid, optionally narrowed by a
 * root id from the launching intent, and offers a slide-down bar with a line entry and a wifi
 * entry for adding a device. A pull-down or pull-up calls loadDevices. Its reply stores the page
 * in devices and totalCount and posts 4097 or 4098 to the handler. onHandleMessage then feeds the
 * adapter, sets the grid's pull mode and passes the page's ids to loadSnapshots. Snapshot replies
 * come back as 4100 or 4101, and attachThumbUrls copies their urls onto the adapter's devices. A
 * tap opens the player on the adapter's list at that position.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.BatchSnapShotResult;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.DeviceListAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshGridView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineDeviceActivity extends ToolbarActivity {
    /**
     * TAG labels the log lines and the page start and end reports sent in onResume and onPause.
     */
    public static final String TAG = MineDeviceActivity.class.getSimpleName();

    @ViewInject(R.id.mine_device_p2r_gridview)
    private PullToRefreshGridView gridView;

    @ViewInject(R.id.select_mode_bar)
    private LinearLayout selectModeBar = null;

    @ViewInject(R.id.select_mode_bar_line_btn)
    private LinearLayout selectModeLineButton = null;

    @ViewInject(R.id.select_mode_bar_wifi_btn)
    private LinearLayout selectModeWifiButton = null;

    @ViewInject(R.id.none_device_container)
    private LinearLayout noDeviceContainer;

    @ViewInject(R.id.none_device_scan)
    private ImageButton noDeviceScanButton;

    @ViewInject(R.id.select_bg_layout)
    private LinearLayout selectBgLayout = null;

    private ImageView toolbarRightButton;

    /**
     * Pages are pageSize devices long and the request offset is pageIndex * pageSize, so page 2
     * starts at 90. totalCount is the server's count, compared with the adapter's count to decide
     * whether pull-up stays enabled.
     */
    private int pageIndex = 0;
    private int pageSize = 45;
    private int totalCount = 0;

    /**
     * A null, empty or "DEVICE_LIST" value is left out of the list request, and openDevice then
     * sends shop id -1; any other value it parses with Integer.valueOf.
     */
    private String rootId = null;
    private String shopName;

    private DeviceListAdapter adapter = null;
    /**
     * Holds only the page most recently fetched and is replaced on every successful reply; the
     * adapter keeps the list that is shown.
     */
    private List<Device> devices = new ArrayList<Device>();

    private boolean modeBarVisible = false; //选择设备模式bar 是否显示

    /**
     * Built in initData; the first turns the toolbar button to 45 degrees when the bar opens, the
     * second brings it back to 0 when the bar closes.
     */
    private RotateAnimation rotateOpen = null;
    private RotateAnimation rotateClose = null;
    /**
     * Latest snapshot reply, replaced in the network callback and read by the 4100 branch.
     */
    private List<BatchSnapShotResult> snapShotResults = new ArrayList<BatchSnapShotResult>();
    /**
     * Set from the start of a snapshot request until its reply or failure; loadSnapshots sends
     * nothing while it is set.
     */
    private boolean snapShotLoading = false;
    /**
     * True until the first 4097 message has been handled. While it is true, onResume starts a
     * refresh, the adapter is told to load pictures at once, and loadSnapshots sends nothing.
     */
    private boolean firstLoad = true;

    public static final String INTENT_ROOT_ID_TAG = "INTENT_ROOT_ID_TAG";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_device_change;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        boolean isEmpty = true;
        switch (msg.what) {
            case 4097: // device list loaded by pull-down refresh
                gridView.onRefreshComplete();
                toolbarRightButton.clearAnimation();
                toolbarRightButton.setVisibility(View.VISIBLE);
                // An empty page clears the adapter. Emptiness below is judged from the
                // adapter count, not from this page.
                if (!CollectionUtils.isEmpty(devices)) {
                    // On the first load pictures are allowed at once; on later loads they wait
                    // until 4100 or 4101 sets loadPic back to true.
                    adapter.setLoadPic(firstLoad);
                    // setList replaces the adapter's content with this first page. On the very
                    // first load the snapshot call after it sends nothing, because firstLoad is
                    // only cleared at the end of this branch.
                    adapter.setList(devices);

                    //batch
                    loadSnapshots(joinDeviceIds(devices));
                } else {
                    adapter.setList(new ArrayList<Device>());
                }

                // Example: totalCount 100 with 45 devices shown gives BOTH, so pull-up can fetch
                // more; with 100 shown only pull-down remains.
                if (adapter.getCount() >= totalCount) {
                    gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    gridView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                isEmpty = adapter.getCount() == 0;
                setEmptyVisible(isEmpty);

                // Cleared after loadSnapshots has run, so snapshots are requested from the second
                // list load onward.
                firstLoad = false;
                break;
            case 4098: // next page of devices loaded
                gridView.onRefreshComplete();

                if (adapter != null) {
                    if (!CollectionUtils.isEmpty(devices)) {
                        adapter.setLoadPic(firstLoad);
                        adapter.load(devices);

                        //batch
                        loadSnapshots(joinDeviceIds(devices));
                    }

                    // This branch only narrows the mode once the count reaches totalCount; it
                    // never widens it back to BOTH, which only 4097 does.
                    if (adapter.getCount() >= totalCount) {
                        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                break;
            case 4100: // snapshots fetched
                //attach url to devices
                if (adapter != null) {
                    // Runs over the adapter's whole list, so any shown device whose id appears in
                    // the reply gets that url, whichever page it came from.
                    attachThumbUrls(adapter.getList(), snapShotResults);
                    adapter.setLoadPic(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4101: // snapshot request failed
                if (adapter != null) {
                    // With no snapshot urls, pictures are still allowed to load, so a failed
                    // request does not leave them held back.
                    adapter.setLoadPic(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Switches between the no-device container and the grid; each visibility is only changed when
     * it differs from the wanted one.
     */
    private void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            if (noDeviceContainer.getVisibility() == View.GONE) {
                noDeviceContainer.setVisibility(View.VISIBLE);
            }
            if (gridView.getVisibility() == View.VISIBLE) {
                gridView.setVisibility(View.GONE);
            }
        } else {
            if (noDeviceContainer.getVisibility() == View.VISIBLE) {
                noDeviceContainer.setVisibility(View.GONE);
            }
            if (gridView.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        selectBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideModeBar();
            }
        });
        selectModeLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is hidden first and the next screen opens 300 ms later, the same length
                // as the bar's slide-out and the button's rotation.
                hideModeBar();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int uType = getCurrentUser().getUserType();
                        final Bundle mBundle = new Bundle();
                        mBundle.putString("SCAN_INTENT_TAG_FROM", "SCAN_INTENT_FROM_MINE");
                        mBundle.putString("SCAN_INTENT_TAG_TO", "INTENT_TAG_TO_LINE");
                        // Only the line entry puts rootId into its bundle; the wifi bundle below
                        // carries none.
                        mBundle.putString(INTENT_ROOT_ID_TAG, rootId);
                        // User type 0 needs a non-empty rootId, otherwise a toast is shown and
                        // nothing opens; type 1 opens without that check; any other type does
                        // nothing.
                        switch (uType) {
                            case 0:
                                if (rootId != null && !TextUtils.isEmpty(rootId)) {
                                    openActivityWithExtras(DeviceEnterModeHelpActivity.class, mBundle);
                                } else {
                                    ToastUtils.showToast(MineDeviceActivity.this, getString(R.string.failed_to_get_id));
                                }
                                break;
                            case 1:
                                openActivityWithExtras(DeviceEnterModeHelpActivity.class, mBundle);
                                break;
                            default:
                                break;
                        }
                    }
                }, 300);
            }
        });
        selectModeWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideModeBar();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int uType = getCurrentUser().getUserType();
                        final Bundle mBundle = new Bundle();
                        mBundle.putString("SCAN_INTENT_TAG_FROM", "SCAN_INTENT_FROM_MINE");
                        mBundle.putString("SCAN_INTENT_TAG_TO", "INTENT_TAG_TO_WIFI");
                        // Same rule by user type as the line entry: rootId is checked for type 0
                        // but is not put into the bundle.
                        switch (uType) {
                            case 0:
                                if (rootId != null && !TextUtils.isEmpty(rootId)) {
                                    openActivityWithExtras(DeviceEnterModeHelpActivity.class, mBundle);
                                } else {
                                    ToastUtils.showToast(MineDeviceActivity.this, getString(R.string.failed_to_get_id));
                                }
                                break;
                            case 1:
                                openActivityWithExtras(DeviceEnterModeHelpActivity.class, mBundle);
                                break;
                            default:
                                break;
                        }
                    }
                }, 300);
            }
        });

        noDeviceScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state scan button opens the same mode bar as the toolbar button.
                toggleModeBar();
            }
        });

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                gridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                // A pull-down always restarts from offset 0 and replaces the adapter's list in
                // 4097.
                pageIndex = 0;
                loadDevices(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Incremented before the request; loadDevices steps it back if the request fails,
                // so the next pull-up asks for the same offset.
                pageIndex++;
                loadDevices(false);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDevice(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void toggleModeBar() {
        // Without a signed-in user the bar is not shown and the login screen opens instead.
        if (getCurrentUser() != null) {
            if (modeBarVisible) {
                hideModeBar();
            } else {
                showModeBar();
            }
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_mine_device);
        toolbarRightButton = (ImageView) findViewById(R.id.toolbar_right_btn);
        toolbarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleModeBar();
            }
        });
        // Both rotate about the button's centre; fillAfter keeps the end angle, so the button
        // stays turned while the bar is open.
        rotateOpen = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateClose = new RotateAnimation(-45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateOpen.setDuration(300);
        rotateClose.setDuration(300);
        rotateOpen.setFillAfter(true);
        rotateClose.setFillAfter(true);

        gridView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        gridView.setPullToRefreshOverScrollEnabled(false);
        // A single adapter lives for the whole activity; later loads only replace or extend its
        // list.
        adapter = new DeviceListAdapter(this, getResources().getDisplayMetrics().widthPixels);
        gridView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // rootId and shopName come from the launching intent and are read before super.onCreate;
        // with no extras both stay null.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            rootId = mBundle.getString(INTENT_ROOT_ID_TAG);
            shopName = mBundle.getString("INTENT_SHOP_NAME");
            LogUtils.log(TAG, "rootId -----------> " + rootId);
        }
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

    private void loadDevices(final boolean isDown) {
        RequestParams params = new RequestParams(MineDeviceActivity.this);
        params.put("token", getCurrentUser().getToken());
        // index is an offset in devices, not a page number: pageIndex 2 with pageSize 45 sends
        // index 90 and num 45.
        params.put("index", String.valueOf(pageIndex * pageSize));
        params.put("num", String.valueOf(pageSize));
        if (rootId != null && !TextUtils.isEmpty(rootId)) {
            if (!rootId.equalsIgnoreCase("DEVICE_LIST")) {
                params.put("rootId", rootId);
            }
        }
        HttpClient.post("getUserDevices.action", params, new JsonResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                onResult((String) response);
            }

            public void onResult(String jsonString) {
                LogUtils.log(TAG, jsonString);
                ApiResult<Device> apiResult = ResponseParser.getInstance().parseDeviceList(MineDeviceActivity.this, jsonString);
                // Only status 24577 is taken as success. The reply then replaces devices and
                // totalCount and hands on through the handler as 4097 for a pull-down or 4098 for
                // a pull-up.
                if (apiResult.getStatusCode() == 24577) {
                    totalCount = apiResult.getResponseEntity().getTotalCount();
                    devices = apiResult.getResponseEntity().getDataList();
                    if (isDown) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                } else {
                    ToastUtils.showToast(MineDeviceActivity.this, apiResult.getResponseEntity().getMessage());
                    // A failed pull-up undoes its pageIndex++ and a failed pull-down keeps 0; in
                    // both cases the refresh indicator is stopped.
                    if (!isDown) {
                        pageIndex--;
                    }
                    gridView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                LogUtils.log(TAG, "code --> " + errCode + " msg --> " + msg);
                // Transport failures only log; no message is shown, but the page index and the
                // indicator are handled as for an error status.
                if (!isDown) {
                    pageIndex--;
                }
                gridView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the mode bar while its overlay is showing, and finishes the activity only
        // otherwise.
        if (selectBgLayout.getVisibility() == View.VISIBLE) {
            hideModeBar();
        } else {
            finish();
        }
    }

    private void openDevice(int selectedPos) {
        List<Device> datas = adapter.getList();
        // selectedPos indexes the adapter's full list. A rootId left out of the list request
        // names no shop and is sent as -1, the player's "no shop"; any other is parsed as an int.
        openDeviceList(datas, selectedPos, shopName, TextUtils.isEmpty(rootId) || rootId.equalsIgnoreCase("DEVICE_LIST") ? -1 : Integer.valueOf(rootId).intValue());
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(MineDeviceActivity.TAG);
        // Runs only before the first list load. With a user, the refresh starts 500 ms after
        // resume; without one, the login screen opens. Later resumes don't reload.
        if (firstLoad) {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(MineDeviceActivity.TAG);
    }

    private void showModeBar() {
        LogUtils.log(TAG, "onModeBarVisible");
        // modeBarVisible drives toggleModeBar, while onBackPressed checks the overlay's visibility
        // instead.
        modeBarVisible = true;
        toolbarRightButton.clearAnimation();
        toolbarRightButton.startAnimation(rotateOpen);
        YoYo.with(Techniques.SlideInDown).duration(300).playOn(selectModeBar);
        selectModeBar.setVisibility(View.VISIBLE);
        // The overlay behind the bar is shown too; tapping it calls hideModeBar.
        selectBgLayout.setVisibility(View.VISIBLE);
    }

    private void hideModeBar() {
        LogUtils.log(TAG, "onModeBarInvisible");
        modeBarVisible = false;
        toolbarRightButton.clearAnimation();
        toolbarRightButton.startAnimation(rotateClose);
        YoYo.with(Techniques.SlideOutUp).duration(300).playOn(selectModeBar);
        // Only the overlay is set GONE here; selectModeBar's visibility is left as it is after its
        // slide-out.
        selectBgLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the comma-separated devIds value. Ids a, b and c give a,b,c, and a single device
     * gives just its id. Null or empty input returns null.
     */
    private String joinDeviceIds(List<Device> devices) {
        String results = null;
        if (!CollectionUtils.isEmpty(devices)) {
            StringBuilder sb = new StringBuilder();
            // The loop stops one short, so the last id is appended after it without a trailing
            // comma.
            for (int i = 0; i < devices.size() - 1; i++) {
                final Device device = devices.get(i);
                sb.append(device.getId()).append(",");
            }
            sb.append(devices.get(devices.size() - 1).getId());
            results = sb.toString();
        }
        return results;
    }

    /**
     * Indexes the snapshot urls by device id, so a repeated id keeps the last url. Devices with no
     * entry, or with a null url, keep their current thumbUrl. A null or empty reply changes
     * nothing.
     */
    private void attachThumbUrls(List<Device> devices, List<BatchSnapShotResult> results) {
        if (!CollectionUtils.isEmpty(results)) {
            Map<String, String> mapSSResults = new HashMap<String, String>();
            for (BatchSnapShotResult result : results) {
                mapSSResults.put(result.getId(), result.getUrl());
            }
            for (Device device : devices) {
                if (mapSSResults.get(device.getId()) != null) {
                    device.setThumbUrl(mapSSResults.get(device.getId()));
                }
            }
        }
    }

    private void loadSnapshots(String ids) {
        // Sends nothing during the first load or while an earlier snapshot request is still out,
        // so the ids of such a page are not requested.
        if (!firstLoad && !snapShotLoading) {
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            params.put("devIds", ids);
            HttpClient.post("batchSnapshot.action", params, 60 * 1000, new JsonResponseHandler() {
                @Override
                public void onStart() {
                    snapShotLoading = true;
                }

                @Override
                public void onSuccess(Object response) {
                    onResult((String) response);
                }

                public void onResult(String jsonString) {
                    LogUtils.log(TAG, jsonString);
                    snapShotLoading = false;
                    BaseNetData<BaseNetListData<BatchSnapShotResult>> netData = null;
                    try {
                        // A RuntimeException from parsing is logged and leaves netData null, which
                        // is then reported as 4101.
                        netData = JSON.parseObject(jsonString, new TypeReference<BaseNetData<BaseNetListData<BatchSnapShotResult>>>() {
                        });
                    } catch (RuntimeException e) {
                        LogUtils.log(TAG, "parse --> " + e.getMessage());
                    }
                    if (netData != null) {
                        // Only an ok result posts 4100. Anything else posts 4101.
                        if (StringUtils.isOk(netData.getResult())) {
                            // The old results are cleared and the field then points at the new
                            // list, which the 4100 branch reads.
                            snapShotResults.clear();
                            snapShotResults = netData.getData().getData();
                            handler.sendEmptyMessage(4100);
                        } else {
                            handler.sendEmptyMessage(4101);
                        }
                    } else {
                        handler.sendEmptyMessage(4101);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    LogUtils.log(TAG, "code --> " + errCode + " msg --> " + msg);
                    // The flag is reset on failure too; otherwise every later loadSnapshots call
                    // would be skipped.
                    snapShotLoading = false;
                    handler.sendEmptyMessage(4101);
                }
            });
        }
    }
}
