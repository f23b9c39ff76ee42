/*
 * Shows a device's snapshot pictures in a four-column pull-to-refresh grid, fetched page by page
 * from getDevicePictureList.action. A pull-down resets pageIndex to 0 and calls
 * loadPictures(true), and a pull-up raises pageIndex and calls loadPictures(false). The response
 * callback stores the page in snapshots and the total in totalCount, then posts message 4097 or
 * 4098. handleHandlerMessage then replaces or appends the adapter data and picks the pull mode
 * from those two fields. Tapping a picture opens PicModifyPagerActivity with the tapped position
 * and a copy of the shown list.
 */
package com.dallalix.teldatro.module.video.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.DeviceSnapshotMoreActivity;
import com.dallalix.teldatro.ui.activity.PicModifyPagerActivity;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSnapshotMoreFragment extends BaseFragment {
    /**
     * Log tag for the raw response logging in loadPictures; its text comes from
     * DeviceSnapshotMoreActivity's simple name, not this class.
     */
    public static final String TAG = DeviceSnapshotMoreActivity.class.getSimpleName();
    public static final String INTENT_ID_TAG = "INTENT_ID_TAG";
    @ViewInject(R.id.none_all_container)
    private LinearLayout emptyContainer;
    @ViewInject(R.id.none_all_refresh_btn)
    private Button refreshButton;
    @ViewInject(R.id.device_snapshot_more_p2r_gridview)
    private PullToRefreshGridView pullToRefreshView;
    private GridView gridView;
    /**
     * Zero-based page number sent as "index"; a pull-down resets it to 0, a pull-up raises it by
     * one, and a failed pull-up lowers it again.
     */
    private int pageIndex = 0;
    private int pageSize = 45;
    /**
     * Total entries reported by the last successful response; it is compared with the adapter's
     * count to decide whether pull-up stays enabled.
     */
    private int totalCount = 0;
    private String deviceId = null;
    /**
     * Holds only the page from the latest successful response, not the full list shown in the
     * grid; the HTTP callback writes it and handleHandlerMessage reads it when the posted message
     * arrives.
     */
    private List<ShakeCheckEntity> snapshots = new ArrayList<ShakeCheckEntity>();
    /**
     * Created in initData; handleHandlerMessage and the item click use it, and loads only start
     * after it exists because setRefreshing is first posted at the end of initData.
     */
    private BaseListAdapter<ShakeCheckEntity> Adapter = null;

    /**
     * The device id is stored directly on the instance; loadPictures sends it as "id".
     */
    public static DeviceSnapshotMoreFragment newInstance(String id) {
        DeviceSnapshotMoreFragment f = new DeviceSnapshotMoreFragment();
        f.deviceId = id;
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_snapshot_more;
    }

    @Override
    protected void handleHandlerMessage(Message msg) {
        // Adapter and pull-to-refresh changes are made here, after handleResult has filled
        // snapshots and totalCount and posted 4097 or 4098.
        switch (msg.what) {
            // first page loaded
            case 4097:
                pullToRefreshView.onRefreshComplete();
                // 4097 replaces the whole list, so a pull-down drops every page appended before
                // it.
                Adapter.getDataList().clear();
                Adapter.getDataList().addAll(snapshots);
                Adapter.notifyDataSetChanged();
                // Pull-up stays enabled only while fewer items are shown than totalCount: with
                // pageSize 45 and totalCount 100, counts of 45 and 90 keep BOTH, and the third
                // page brings the count to 100, which switches to PULL_FROM_START.
                if (Adapter.getCount() >= totalCount) {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Only the first-page case toggles the empty view; an empty appended page leaves
                // it as it is.
                updateEmptyState(Adapter.getCount() == 0);
                break;
            // next page loaded
            case 4098:
                pullToRefreshView.onRefreshComplete();
                // 4098 appends the latest page after what is already shown.
                Adapter.getDataList().addAll(snapshots);
                Adapter.notifyDataSetChanged();
                if (Adapter.getCount() >= totalCount) {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
        }
    }

    /**
     * Swaps between the empty container and the grid; it only flips views that are exactly GONE or
     * VISIBLE, so a view in the INVISIBLE state is left untouched.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            if (emptyContainer.getVisibility() == View.GONE) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
            if (pullToRefreshView.getVisibility() == View.VISIBLE) {
                pullToRefreshView.setVisibility(View.GONE);
            }
        } else {
            if (emptyContainer.getVisibility() == View.VISIBLE) {
                emptyContainer.setVisibility(View.GONE);
            }
            if (pullToRefreshView.getVisibility() == View.GONE) {
                pullToRefreshView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initView() {
        //set pull to refresh view listener
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.getCurrentDateTime();
                // 更新最后浏览的时间
                pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Resetting to page 0 makes loadPictures(true) fetch the first page, and case 4097
                // then replaces the adapter data with it.
                pageIndex = 0;
                // 在获取到第0页时清空原始数据集
                loadPictures(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Raised before the request so the next page is asked for; handleResult or
                // onFailure lowers it again if the request does not succeed.
                pageIndex++;
                loadPictures(false);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grid is shown again before refreshing. loadPictures is reached only through
                // the refresh listener, so the retry button, the first load and ImageOperation
                // events all start a load through setRefreshing.
                updateEmptyState(false);
                pullToRefreshView.setRefreshing();
            }
        });
        // An empty click listener still makes the container clickable, so taps on it are consumed
        // instead of reaching views underneath.
        emptyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {
        String label = DateUtils.getCurrentDateTime();
        pullToRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // 设置是否支持下拉刷新最前面加上空白位置和最后面增加空白位置
        pullToRefreshView.setPullToRefreshOverScrollEnabled(false);
        // Show picture
        gridView = pullToRefreshView.getRefreshableView();
        gridView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        gridView.setSelector(android.R.color.transparent);// 选择后的背景色
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 滚动模式
        gridView.setFadingEdgeLength(0);
        gridView.setNumColumns(4);// 设置列数

        // Column width is 90 dp converted to pixels, so at density 2.0 it is 180 px;
        // STRETCH_COLUMN_WIDTH then widens the four columns to fill the row.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridviewWidth = (int) (90 * density);
        gridView.setColumnWidth(gridviewWidth);// 区域宽度
        // Spacing and padding are passed as raw pixels and are not scaled by density.
        gridView.setVerticalSpacing(8);
        gridView.setHorizontalSpacing(8);
        gridView.setPadding(8, 8, 8, 8);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        Adapter = new BaseListAdapter<>(new ViewHolderCreator<ShakeCheckEntity>() {

            @Override
            public BaseViewHolder<ShakeCheckEntity> createViewHolder() {
                return new BaseViewHolder<ShakeCheckEntity>() {
                    @ViewInject(R.id.pictures_center_grid_item_image)
                    private ImageView imageView;

                    @Override
                    public void showData(int position, ShakeCheckEntity itemData) {
                        bindImage(position, itemData);
                    }

                    public void bindImage(int position, ShakeCheckEntity itemData) {
                        if (itemData != null) {
                            String url = itemData.getUrl();
                            // Items with a null or empty URL skip image loading.
                            if ((url != null) && (!TextUtils.isEmpty(url))) {
                                // 加载网络图片
                                ImageLoader.loadImage(getActivity(), url, imageView);
                            }
                        }
                    }

                    @Override
                    public View createView(LayoutInflater mInflater) {
                        View view = mInflater.inflate(R.layout.pictures_center_grid_item, null);
                        // Injection fills imageView from the inflated item layout; it has to run
                        // before showData uses imageView.
                        ViewInjector.inject(this, view);
                        return view;
                    }
                };
            }
        }, getActivity());
        gridView.setAdapter(Adapter);
        // setOnItemClickListener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Adapter != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_FROM", "INTENT_FROM_SNAPSHOT");
                    bundle.putInt("INTENT_IMAGE_POS", position);
                    // The list is copied into a new ArrayList, so the bundle carries a snapshot of
                    // the adapter data together with the tapped position.
                    bundle.putSerializable("INTENT_IMAGE_TAG", new ArrayList<ShakeCheckEntity>(Adapter.getDataList()));
                    openActivity(PicModifyPagerActivity.class, bundle);
                }
            }
        });
        // Without a logged-in user no load starts and LoginActivity is opened instead; with one,
        // the first refresh is posted 500 ms later.
        if (getCurrentUser() != null) {
            // start the first refresh after a short delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshView.setRefreshing();
                }
            }, 500);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageOperation event) {
        // Any non-null ImageOperation event triggers a refresh of the grid.
        if (event != null) {
            pullToRefreshView.setRefreshing();
        }
    }

    private void loadPictures(final boolean isDown) {
        RequestParams params = new RequestParams(this);
        params.put("id", this.deviceId);
        params.put("index", String.valueOf(pageIndex));
        params.put("num", String.valueOf(pageSize));
        // The token is added only when a user is logged in and has a non-empty token; otherwise
        // the request goes out without it.
        if (getCurrentUser() != null && !TextUtils.isEmpty(getCurrentUser().getToken())) {
            params.put("token", getCurrentUser().getToken());
        }
        HttpClient.post("getDevicePictureList.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((String) obj);
            }

            public void handleResult(String result) {
                LogUtils.e(TAG, result);
                ApiResult<ShakeCheckEntity> returnResult = ResponseParser.getInstance().parseShakeCheckList(getActivity(), result);
                // Only status code 24577 counts as success. In that case the page and total are
                // stored, then 4097 is posted for a pull-down or 4098 for a pull-up.
                if (returnResult.getStatusCode() == 24577) {
                    snapshots = returnResult.getResponseEntity().getList();
                    totalCount = returnResult.getResponseEntity().getTotalCount();
                    if (isDown) {
                        DeviceSnapshotMoreFragment.this.handler.sendEmptyMessage(4097);
                    } else {
                        DeviceSnapshotMoreFragment.this.handler.sendEmptyMessage(4098);
                    }
                } else {
                    // On a rejected response a pull-up undoes its increment, so the next pull-up
                    // asks for the same page: pageIndex goes from 1 to 2 for the request and
                    // returns to 1.
                    if (!isDown) {
                        pageIndex--;
                    }
                    pullToRefreshView.onRefreshComplete();
                    ToastUtils.showToast(getActivity(), returnResult.getResponseEntity().getMessage());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int error_no, String msg) {
                // This is the same rollback as for a rejected response; then the refresh indicator
                // is stopped and the error number is shown through the server_response_error
                // format string.
                if (!isDown) {
                    pageIndex--;
                }
                pullToRefreshView.onRefreshComplete();
                ToastUtils.showToast(getActivity(), String.format(getString(R.string.server_response_error), error_no));
            }
        });
    }
}
