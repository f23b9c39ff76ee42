/*
 * Shows the results of a finished inspection task as two linked lists: a parent list of inspection
 * entries and a detail list for the entry selected in it. initView reads the task id and data type
 * from the intent, sets up both RecyclerViews and calls requestTaskData, whose callback moves
 * mStateView through loading, retry, empty and content states. renderShops fills subscribeEntities
 * and detailsById from the response and selects the first row. Later taps on the parent list swap
 * the detail list from detailsById, and mDetailStateView shows empty when the selected entry has
 * no details.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseCompleteDetailAdapter;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseShopParentAdapter;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseShopChangeFragment;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveCheckTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewListObj;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewObj;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成任务详情
 *
 */
public class CruiseCompleteActivity extends ToolbarActivity {
    @Bind(R.id.cruise_shop_layout)
    LinearLayout mLayout;
    @Bind(R.id.cruise_shop_layout_stateView)
    StateView mStateView;
    @Bind(R.id.cruise_shop_layout_detail_stateView)
    StateView mDetailStateView;
    @Bind(R.id.cruise_shop_list)
    RecyclerView mParentList;
    @Bind(R.id.cruise_shop_detail_list)
    RecyclerView mDetailList;
    @Bind(R.id.cruise_shop_parent_add)
    LinearLayout mAddBtn;

    private CruiseShopParentAdapter shopAdapter;
    private CruiseCompleteDetailAdapter detailAdapter;

    private List<SubscribeEntity> subscribeEntities = new ArrayList<>();        // 父视图列表
    private List<CruiseShopDBviewListObj> currentDetails = new ArrayList<>();  // 当前显示的详细列表
    /**
     * Filled only in renderShops; every selection reads it by the entry's id.
     */
    private Map<String, List<CruiseShopDBviewListObj>> detailsById = new HashMap<>();   // 父视图ID对应详细列表映射

    /**
     * selectedPosition follows the adapter's selected row; selectedId is the key into detailsById
     * for the details on screen.
     */
    private int selectedPosition;
    private String selectedId;

    private String taskId;
    /**
     * Set to -1 when the intent carries no "data" extra, and passed unchanged into the request
     * parameters.
     */
    private Integer dataType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_complete;
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void initListeners() {
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry runs the same request again with the taskId and dataType read in initView.
                CruiseCompleteActivity.this.requestTaskData();
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(R.string.cruise_shop_history);
        taskId = getIntent().getStringExtra("id");
        dataType = getIntent().getIntExtra("data", -1);
        // 隐藏添加任务按钮
        mAddBtn.setVisibility(View.GONE);
        // 父视图列表初始化
        // 设置RecyclerView管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mParentList.setLayoutManager(mLayoutManager);
        mParentList.setHasFixedSize(true);
        // 设置Item增加、移除动画
        mParentList.setItemAnimator(new DefaultItemAnimator());
        shopAdapter = new CruiseShopParentAdapter(this, new CruiseShopChangeFragment.OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                // selectedPosition is updated even when the tapped row is already selected; the
                // rest runs only for a newly selected row.
                selectedPosition = position;
                if (position != shopAdapter.getSelectedPosition()) {
                    int lastSelect = shopAdapter.getSelectedPosition();
                    shopAdapter.setSelectedPosition(position);
                    // Only the newly and previously selected rows are refreshed, with 1 passed as
                    // the payload.
                    shopAdapter.notifyItemChanged(position, 1);
                    shopAdapter.notifyItemChanged(lastSelect, 1);
                    selectedId = subscribeEntities.get(position).getId();
                    // This is the same empty-or-content branch as in renderShops; the adapter is
                    // handed the list stored in detailsById for that id.
                    if (detailsById.get(selectedId).size() == 0) {
                        mDetailStateView.showEmpty();
                        detailAdapter.clearList();
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        currentDetails = detailsById.get(selectedId);
                        mDetailStateView.showContent();
                        detailAdapter.clearList();
                        detailAdapter.setList(currentDetails);
                        detailAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        shopAdapter.setShowProgress(false);
        mParentList.setAdapter(shopAdapter);

        // 子视图列表初始化
        // 设置RecyclerView管理器
        LinearLayoutManager mDetailLayoutManager = new LinearLayoutManager(this);
        LiveListDividerItemDecoration dividerItemDecoration = new LiveListDividerItemDecoration(this, R.color.main_bg_color);
        mDetailList.addItemDecoration(dividerItemDecoration);
        mDetailList.setLayoutManager(mDetailLayoutManager);
        mDetailList.setHasFixedSize(true);
        // 设置Item增加、移除动画
        mDetailList.setItemAnimator(new DefaultItemAnimator());
        detailAdapter = new CruiseCompleteDetailAdapter(this);
        mDetailList.setAdapter(detailAdapter);

        // Data is requested only after both adapters exist, because the response callback writes
        // into both of them.
        requestTaskData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 渲染巡检条目
     */
    private void renderShops(List<CruiseShopDBviewObj> shopDBList) {
        // Each entry adds one parent row and maps its id to its detail list. With duplicate ids,
        // the later entry's details replace the earlier ones in detailsById, so both rows show the
        // later list. A null shopDBList throws here, and the caller's catch handles it.
        for (CruiseShopDBviewObj obj : shopDBList) {
            SubscribeEntity subscribeEntity = new SubscribeEntity(
                    obj.getId(), obj.getName(), obj.getCompleteCount(), obj.getDbViewShopNum());
            subscribeEntities.add(subscribeEntity);
            detailsById.put(obj.getId(), obj.getViewShopBoList());
        }
        shopAdapter.clearList();
        shopAdapter.setList(subscribeEntities);
        // The first row is always selected after rendering. An empty result makes get(0) throw,
        // and requestTaskData's try block catches it and shows the empty state.
        selectedPosition = 0;
        shopAdapter.setSelectedPosition(selectedPosition);
        shopAdapter.notifyDataSetChanged();
        selectedId = subscribeEntities.get(0).getId();
        // A null detail list for the first entry throws a NullPointerException, which also ends in
        // requestTaskData's catch.
        if (detailsById.get(selectedId).size() == 0) {
            // 无数据时显示
            mDetailStateView.showEmpty();
            detailAdapter.clearList();
            detailAdapter.notifyDataSetChanged();
        } else {
            currentDetails = detailsById.get(selectedId);
            mDetailStateView.showContent();
            detailAdapter.clearList();
            detailAdapter.setList(currentDetails);
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取线上巡检任务数据
     */
    private void requestTaskData() {
        // onStart shows loading, and both error callbacks show the retry state, whose button calls
        // this method again.
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getLiveCheckLogByTaskId(
                CruiseRequestParams.liveTaskLogParams(this, taskId, dataType),
                new ProgressDialogCallback<CruiseLiveCheckTaskResult>() {
                    @Override
                    protected void onSuccessError(String errorCode, String errorMsg) {
                        super.onSuccessError(errorCode, errorMsg);
                        mStateView.showRetry();
                    }

                    @Override
                    public void onSuccess(CruiseLiveCheckTaskResult cruiseCheckMissionResult) {
                        super.onSuccess(cruiseCheckMissionResult);
                        // A null body counts as no data, and renderShops is skipped.
                        if (cruiseCheckMissionResult == null) {
                            mStateView.showEmpty();
                        } else {
                            mStateView.showContent();
                            // Any exception while rendering is logged; the state view
                            // switches to empty only when no row was rendered.
                            try {
                                // Only template tasks (isTemplate 1) replace the history title set
                                // in initView with the template name.
                                if (cruiseCheckMissionResult.getIsTemplate() == 1) {
                                    CruiseCompleteActivity.this.setTitle(cruiseCheckMissionResult.getTemplateName());
                                }
                                renderShops(cruiseCheckMissionResult.getParentViewShopBoList());
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (subscribeEntities.isEmpty()) {
                                    mStateView.showEmpty();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        mStateView.showRetry();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mStateView.showLoading();
                    }
                });
    }


}
