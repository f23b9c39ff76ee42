/*
 * Lets the user arrange which shops they are subscribed to, in a two-column grid whose items can
 * be dragged. initData sets up the grid, drag helper and adapter, then requests the full shop
 * list. On success the list is stored and a handler message is posted. handleHandlerMessage splits
 * the fetched shops into those already in subscribedList and the rest, and gives both groups to
 * the adapter. getSubscribedItems reads the adapter's current "my channels" back out, so the
 * caller gets the user's edited choice.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.helper.DragItemCallback;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.ui.adapter.SubscribeDragAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CruiseSubscribeFragment extends BaseFragment {

    private SubscribeDragAdapter adapter;

    /**
     * Filled only by a successful fetch. subscribedList comes from newInstance, and
     * unsubscribedList is built from the difference of the two.
     */
    private List<SubscribeEntity> dataList = new ArrayList<>();
    private List<SubscribeEntity> subscribedList = new ArrayList<>();
    private List<SubscribeEntity> unsubscribedList = new ArrayList<>();

    @Bind(R.id.fragment_cruise_subscribe_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.fragment_cruise_subscribe_stateview)
    StateView mStateView;

    /**
     * An empty list is ignored, so subscribedList stays the empty ArrayList. A non-empty list is
     * kept as the caller's own list object.
     */
    public static CruiseSubscribeFragment newInstance(List<SubscribeEntity> subscribeList) {
        CruiseSubscribeFragment fragment = new CruiseSubscribeFragment();
        if (!CollectionUtils.isEmpty(subscribeList)) {
            fragment.subscribedList = subscribeList;
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cruise_shop_subscribe;
    }

    @Override
    protected void handleHandlerMessage(Message msg) {
        switch (msg.what) {
            // This is the what value posted by loadSubscribeData's onSuccess. Each fetched shop
            // whose id is not in subscribedList, compared without regard to case, is appended to
            // unsubscribedList. For example, fetched ids A, B and C with subscribed id "a" leave B
            // and C unsubscribed. An empty fetch switches the state view to empty, replacing the
            // content state set in onSuccess.
            case 4097:
                if (!CollectionUtils.isEmpty(dataList)) {
                    for (SubscribeEntity data : dataList) {
                        if (!containsEntity(data, subscribedList)) {
                            unsubscribedList.add(data);
                        }
                    }
                    // With no subscriptions the adapter's "my channels" are left as they were, and
                    // only the other group is set.
                    if (!CollectionUtils.isEmpty(subscribedList)) {
                        adapter.setMyChannels(subscribedList);
                    }
                    adapter.setOtherChannels(unsubscribedList);
                    adapter.notifyDataSetChanged();
                } else {
                    mStateView.showEmpty();
                }
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DragItemCallback callback = new DragItemCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);

        adapter = new SubscribeDragAdapter(helper);
        // The lookup reads the adapter field each time the grid lays out, so the adapter must be
        // assigned before the RecyclerView measures items. Types 1 and 3 fill one of the two
        // columns, and any other type spans both.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // item types 1 and 3 take one column, all others the full row
                return type == 1 || type == 3 ? 1 : 2;
            }
        });
        mRecyclerView.setAdapter(adapter);

        // Loading starts last, so the network callbacks always find the adapter and the state view
        // ready.
        loadSubscribeData();
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    public List<SubscribeEntity> getSubscribedItems() {
        // Returns null until initData has created the adapter.
        return adapter != null ? adapter.getMyChannels() : null;
    }

    /**
     * Compares ids with equalsIgnoreCase and stops at the first match. An empty list gives false.
     */
    private boolean containsEntity(SubscribeEntity obj, List<SubscribeEntity> list) {
        boolean result = false;
        if (!CollectionUtils.isEmpty(list)) {
            for (SubscribeEntity sub : list) {
                if (obj.getId().equalsIgnoreCase(sub.getId())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private void loadSubscribeData() {
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getParentViewShopList(CruiseRequestParams.createAuthorizedClient(this), new ProgressDialogCallback<List<SubscribeEntity>>() {
            @Override
            public void onStart() {
                super.onStart();
                mStateView.showLoading();
            }

            @Override
            public void onSuccess(List<SubscribeEntity> data) {
                // The data is stored before the message is posted, because handleHandlerMessage
                // reads dataList, not the message.
                super.onSuccess(data);
                dataList = data;
                mStateView.showContent();
                handler.sendEmptyMessage(4097);
            }

            @Override
            protected void onSuccessError(String resultCode, String msg) {
                super.onSuccessError(resultCode, msg);
                mStateView.showRetry();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mStateView.showRetry();
            }
        });
    }

}
