/*
 * Shows the shops carrying one label in a pull-to-refresh grid, loaded page by page. The label id
 * and title come from the starting intent. Pulling down resets the page counter and reloads from
 * the start, and pulling up fetches the next page. Each response reaches the handler as 4097 to
 * replace the list, 4098 to append, or 4099 to show a failure page, and the handler turns pull-up
 * off once the grid holds totalCount shops. Tapping a shop opens its devices in the player.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.FavorShopAdapter3;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.widgets.NoneScrollGridView;
import com.teldatro.framework.p2r.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.List;

public class LeableShopActivity extends ToolbarActivity {

    /**
     * Intent keys the caller uses to pass the label id, as an int, and the label's display name.
     */
    public static final String EXTRA_LABEL_ID = "INTENT_SHOPLEABLE";
    public static final String EXTRA_LABEL_NAME = "INTENT_LEABLENAME";

    @ViewInject(R.id.leableshop_scrollview)
    private PullToRefreshScrollView scrollView;
    @ViewInject(R.id.leableshop_shop_gv)
    private NoneScrollGridView shopGrid;
    @ViewInject(R.id.leableshop_page_layout)
    private ProgressTypeLayout pageLayout;

    private String logTag = LeableShopActivity.class.getSimpleName();
    private int tagId = 0;
    /**
     * Zero-based page number, sent as an offset; advanced after each successful response and reset
     * on pull-down.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Total shops for the label as last reported by the server; compared with the adapter count to
     * decide whether more pages exist.
     */
    private int totalCount = 0;

    /**
     * Holds only the latest page; the adapter's list holds everything shown.
     */
    private List<FavorShop> shops;
    private FavorShopAdapter3 shopAdapter;
    private String labelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; absent extras leave tagId at 0 and labelName null.
        tagId = getIntent().getIntExtra(EXTRA_LABEL_ID, 0);
        labelName = getIntent().getStringExtra(EXTRA_LABEL_NAME);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leableshop;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 4097:
                // A refresh replaces the grid: old rows are cleared before the new page goes in,
                // so an empty reply shows the empty page rather than stale shops.
                if(shopAdapter != null && !shopAdapter.getList().isEmpty()){
                    shopAdapter.getList().clear();
                }
                if (!CollectionUtils.isEmpty(shops)) {
                    pageLayout.showContent();
                    shopAdapter.getList().addAll(shops);
                    shopAdapter.notifyDataSetChanged();
                } else {
                    pageLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file),null,getString(R.string.shop_search_none));
                }
                scrollView.onRefreshComplete();
                // Pull-up stays enabled only while fewer shops are shown than the server total.
                // Example: a total of 45 with two pages of 20 shown gives 40, so BOTH; a third
                // page of 5 reaches 45, leaving only pull-down.
                if (shopAdapter.getCount() >= totalCount) {
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;

            case 4098:
                // An empty next page appends nothing and keeps the current content.
                if (shops != null && !shops.isEmpty()) {
                    pageLayout.showContent();
                    shopAdapter.getList().addAll(shops);
                    shopAdapter.notifyDataSetChanged();
                }
                scrollView.onRefreshComplete();
                if (shopAdapter.getCount() >= totalCount) {
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    scrollView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;

            case 4099:
                // Failure page; shops already in the adapter are not cleared here.
                pageLayout.showEmpty(getResources().getDrawable(R.drawable.error_load_failure), null,getString(R.string.load_failed_drop_refresh));
                break;
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {
        
    }

    @Override
    public void initListeners() {
        
    }

    @Override
    protected void initView() {
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset before loading so the request asks for offset 0.
                pageIndex = 0;
                loadShops(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadShops(false);
            }
        });

        shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes straight into the adapter's list.
                openShopDevices(shopAdapter.getList().get(i));
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(labelName);
        shopAdapter = new FavorShopAdapter3(LeableShopActivity.this);
        shopGrid.setAdapter(shopAdapter);
        // Starts the first load half a second after setup by putting the scroll view into its
        // refreshing state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setRefreshing();
            }
        }, 500);

    }

    @Override
    public void onClick(View view) {
        
    }


    private void loadShops(final boolean refresh) {
        RequestParams params = new RequestParams();
        // Without a logged-in user, no request is made and the failure page is shown.
        if (super.getCurrentUser() != null) {
            params.put("token", super.getCurrentUser().getToken());
            params.put("tagId", tagId);
            // The offset is page times page size: page 0 asks for 0 and page 2 for 40, each for up
            // to 20 shops.
            params.put("index", pageIndex * pageSize);
            params.put("num", pageSize);
            HttpClient.post(false, "getTagShops.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(final Object response) {
                    handleResponse((String)response);
                }

                public void handleResponse(final String response) {
                    ApiResult<FavorShop> responseData = ResponseParser.getInstance().parseFavorShopList(LeableShopActivity.this, response);
                    // Only status 24577 counts as a result; other statuses toast the message and
                    // show the failure page.
                    if (responseData.getStatusCode() == 24577) {
                        totalCount = responseData.getResponseEntity().getTotalCount();
                        shops = responseData.getResponseEntity().getDataList();
                        if(refresh){
                            LeableShopActivity.this.handler.sendEmptyMessage(4097);
                        }else{
                            LeableShopActivity.this.handler.sendEmptyMessage(4098);
                        }
                        // Advanced only on success, so the next pull-up asks for the following
                        // offset, while a failure retries the same page.
                        pageIndex ++;
                    } else {
                        ToastUtils.showToast(LeableShopActivity.this, responseData.getResponseEntity().getMessage());
                        scrollView.onRefreshComplete();
                        LeableShopActivity.this.handler.sendEmptyMessage(4099);
                    }
                }

                @Override
                public void onFailure(int failureCode, String msg) {
                    LogUtils.log(logTag, "code --> " + failureCode + " msg --> " + msg);
                    scrollView.onRefreshComplete();
                    LeableShopActivity.this.handler.sendEmptyMessage(4099);
                }
            });
        } else {
            scrollView.onRefreshComplete();
            LeableShopActivity.this.handler.sendEmptyMessage(4099);
        }

    }

    private void openShopDevices(FavorShop shop) {
        // A shop without devices shows a snackbar and opens nothing.
        List<Device> deviceList = shop.getDevices();
        if(CollectionUtils.isEmpty(deviceList)){
            SnackbarUtils.showSnackbar(scrollView, getString(R.string.problem_operate_video_error));
            return;
        }
        Bundle bundle = new Bundle();
        // The device list must be Serializable to pass this cast; the player starts at index 0
        // with the shop's name and id.
        bundle.putSerializable("list", (Serializable) deviceList);
        bundle.putInt("INTENT_TAG_POS", 0);
        bundle.putString("INTENT_SHOP_NAME", shop.getName());
        bundle.putInt("INTENT_SHOP_ID", shop.getId());
        bundle.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        this.startPlayerWithNetworkCheck(this, bundle);
    }
}
