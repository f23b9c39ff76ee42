/*
 * Lists membership activities page by page from VipApi, filtered by the text in a search field,
 * and returns the tapped activity as the activity result under RESULT_DATA. Typing saves the
 * keyword and, after a delay, searchRunnable turns on the refresh state. The refresh and load-more
 * callbacks move currentPage and call loadData. The loadData callback replaces or appends the
 * adapter's data and posts a message, and onHandleMessage turns that message into a redraw.
 * currentPage is shared by these callbacks and rolled back when a load-more fails.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.platform.Stat;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingStatCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.membership.adapter.ActivityAdapter;
import com.dallalix.teldatro.membership.model.ActivityModel;
import com.dallalix.teldatro.membership.model.EventJsonModel;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberShipEventListActivity extends ToolbarActivity {

    private ActivityAdapter eventAdapter;
    @Bind(R.id.membership_event_search_edittext)
    EditText mSearch;
    @Bind(R.id.recycleview)
    RecyclerView recyclerView;
    @Bind(R.id.membership_event_list_stateview)
    StateView mListStateview;
    private LinearLayoutManager layoutManager;

    /**
     * This is the page sent with the next request; pull-to-refresh sets it to 0, load-more adds
     * one, and a failed load-more takes it back.
     */
    private int currentPage = 1;
    private final int pageSize = 20;

    private EndlessScrollListener scrollListener;
    private int totalCount = 0;
    private List<ActivityModel> activities = new ArrayList<>();
    /**
     * It starts empty, so the first request carries an empty keyword.
     */
    private String keyword = "";
    // Delay before a search request is started after typing, in milliseconds
    private static final int SEARCH_DELAY = 500;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_event_list;
    }

    @Override
    public void initListeners() {
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops the pending search and cancels every request in flight before
                // scheduling a new one, so several characters typed within the delay lead to a
                // single search.
                keyword = s.toString();
                handler.removeCallbacks(searchRunnable);
                HttpClient.cancelAll();
                handler.postDelayed(searchRunnable, SEARCH_DELAY);
            }
        });
    }


    @Override
    protected void initData() {
        setTitle(getResources().getString(R.string.activities_list_title));

        setupRecyclerView();
        setAppBarHidden(false);
        // The first load goes through the same delayed runnable that searching uses.
        handler.postDelayed(searchRunnable, SEARCH_DELAY);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Both codes only redraw, because loadData's callback has already changed the adapter data
        // before it sends them.
        switch (msg.what) {
            case 4097: //下拉刷新加载
                eventAdapter.notifyDataSetChanged();
                break;
            case 4098: //上拉加载更多
                eventAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }


    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        eventAdapter = new ActivityAdapter(this, R.layout.item_activities_list, activities);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(eventAdapter);

        setSmartRefreshEnabled(true, false);
        setSmartRefreshEnabled(true, false);

        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int page) {
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        eventAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("RESULT_DATA", (Serializable) activities.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }


    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // This only turns the refresh state on; it makes no request itself.
            setSmartRefreshing(true);
        }
    };


    private void loadData(final boolean isDown) {

        // The requested page is saved so a failure rolls currentPage back only if no later call
        // has moved it. For example, a load-more for page 3 that fails while currentPage is still
        // 3 returns it to 2.
        final int requestedPage = currentPage;
        VipApi.getInstance().getActivities(VipRequestParams.activityParams(this, currentPage, pageSize, keyword), new LoadingStatCallback<EventJsonModel>() {

            @Override
            protected void onSuccess(EventJsonModel data, Stat stat) {
                super.onSuccess(data, stat);
                try {
                    // A refresh replaces the adapter data with the returned list, and a load-more
                    // appends to it.
                    if (isDown) {
                        eventAdapter.getDatas().clear();
                        eventAdapter.getDatas().addAll(data.getList());
                        handler.sendEmptyMessage(4097);
                    } else {
                        eventAdapter.getDatas().addAll(data.getList());
                        handler.sendEmptyMessage(4098);
                    }
                    setSmartRefreshEnabled(true, true);
                    // The empty or content state is chosen from the item count after the update,
                    // so a load-more that returns nothing still shows content if earlier pages had
                    // items.
                    if (eventAdapter.getItemCount() == 0) {
                        mListStateview.showEmpty();
                    } else {
                        mListStateview.showContent();
                    }
                    setSmartRefreshing(false);
                } catch (Exception e) {
                    setSmartRefreshing(false);
                }
            }

            @Override
            protected void onSuccessError(Stat stat) {
                super.onSuccessError(stat);
                // Refresh failures never change the page; only a load-more whose page is still
                // current is undone.
                if (!isDown && currentPage == requestedPage) {
                    currentPage--;
                }
                setSmartRefreshing(false);
            }

            @Override
            public void onFailure(int code, String description) {
                super.onFailure(code, description);
                if (!isDown && currentPage == requestedPage) {
                    currentPage--;
                }
                setSmartRefreshing(false);
            }

        });
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        // A refresh asks for page 0, and the state view switches to content right after the
        // request is made rather than waiting for the result.
        currentPage = 0;
        loadData(true);
        mListStateview.showContent();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The page moves forward before it is requested, and the failure callbacks undo the move.
        currentPage++;
        loadData(false);
        mListStateview.showContent();
    }


}
