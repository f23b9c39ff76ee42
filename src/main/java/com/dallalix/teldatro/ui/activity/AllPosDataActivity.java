/*
 * Shows a shop's POS entries as a paged list that loads from the getTicketByPage.action endpoint,
 * by pull-down refresh and by pull-up paging. initData reads the shop id and wires the recycler
 * view, adapter, item clicks, refresh listener and scroll listener, and onResume then puts the
 * list into its refreshing state. Both request paths post the user token, the shop id as depId, a
 * page size of 20 and the current pageNumber, and they share posList and pageNumber. Refresh
 * resets to page 1 and swaps in a new list, while paging raises pageNumber first and rolls it back
 * on any miss. A tap opens one of two entry screens, chosen by the item's type.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.listener.PositionScrollListener;
import com.dallalix.teldatro.model.PosItem;
import com.dallalix.teldatro.model.PosModel;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.adapter.PosListAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.RecyclerScrollUtil;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllPosDataActivity extends ToolbarActivity {

    /**
     * Extra key that callers use to pass the shop id; initData reads it as an int.
     */
    public static final String SHOP_ID_KEY = "SHOP_ID";
    @Bind(R.id.ptr_all_recycleview)
    PullToRefreshRecycleView mPullToRefreshRecycleView;
    @Bind(R.id.pos_all_stateview)
    StateView stateView;
    /**
     * Not bound from the layout; initData takes it from the pull-to-refresh view, so it is null
     * until then.
     */
    RecyclerView recyclerView;
    @Bind(R.id.pos_all_ib_gotop)
    TextView ibGotop;

    private PosListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;

    /**
     * Backing list for the adapter. A successful refresh replaces this reference with the parsed
     * page, and paging appends to whatever list it then holds, so after each change the list is
     * handed to the adapter again through replaceData.
     */
    private List<PosModel> posList = new ArrayList<>();
    private int firstPage = 1;
    /**
     * Page last requested, starting at 1. Pull-down resets it to firstPage, and pull-up increments
     * it before the request. A failed, rejected or empty page decrements it again, so the next
     * pull-up asks for the same page.
     */
    private int pageNumber = firstPage;
    /**
     * Also serves as the full-page test in loadMorePosData: a page of exactly 20 items means more
     * may follow.
     */
    private int pageSize = 20;
    /**
     * Stays 0 when the intent has no extras, and is sent as the depId string.
     */
    private int shopId;
    private List<ShopListObj> shopList = new ArrayList<>();

    private boolean ready = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_posdata;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        //返回顶部
        ibGotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the list back to the start and hides the button until the scroll listener
                // shows it again on the next downward scroll.
                RecyclerScrollUtil.scrollToTop(recyclerView, layoutManager);
                ibGotop.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.pos_entry_all));

        if (getIntent().getExtras() != null) {
            shopId = getIntent().getExtras().getInt(SHOP_ID_KEY);
        }

        // Takes the layout params of the app bar's first child, gives them only the scroll flag
        // and sets them on the toolbar, so the toolbar scrolls away with the list instead of
        // staying pinned.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        toolbar.setLayoutParams(params);

        // BOTH enables pull-down refresh and pull-up paging on the same view.
        mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = mPullToRefreshRecycleView.getRefreshableView();
        // The adapter starts with the empty posList, so rows appear only after a refresh succeeds.
        adapter = new PosListAdapter(this, R.layout.item_pos_llist, posList);
        layoutManager = new LinearLayoutManager(this);
        LiveListDividerItemDecoration decoration = new LiveListDividerItemDecoration(this, R.color.divider_e4e4e4, R.dimen.homepage_devider_height);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Items whose type is null or "1" open AddPosEntryActivity, and any other type
                // opens AddPosEntryByAllActivity. Each passes the tapped PosModel under the
                // "POS_DATA" key, so PosModel has to stay serializable.
                if (posList.get(position).getType() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("POS_DATA", posList.get(position));
                    openActivityWithExtras(AddPosEntryActivity.class, bundle);
                } else if ("1".equals(posList.get(position).getType())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("POS_DATA", posList.get(position));
                    openActivityWithExtras(AddPosEntryActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("POS_DATA", posList.get(position));
                    openActivityWithExtras(AddPosEntryByAllActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        //设置监听
        mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Stamps the header label with the current time, then restarts paging from page 1
                // before requesting.
                mPullToRefreshRecycleView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                pageNumber = firstPage;
                refreshPosData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Incremented before the request so that loadMorePosData sends the next page; the
                // response handlers undo it on failure.
                pageNumber++;
                loadMorePosData();
            }
        });

        // Only the direction callbacks act: scrolling down shows the go-to-top button and
        // scrolling up hides it. onLoadMore is empty, so new pages come from pull-up alone.
        scrollListener = new PositionScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {

            }

            @Override
            public void onScrollDown() {
                ibGotop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollUp() {
                ibGotop.setVisibility(View.GONE);
            }

            @Override
            public void onOffsetChanged(int verticalOffest) {


            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first. It puts the list into its refreshing state
        // 300 ms later, through the base class's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshRecycleView.setRefreshing();
            }
        }, 300);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    /**
     * Requests page pageNumber, which is 1 after a pull-down, and replaces the whole list with it.
     * Nothing is sent when there is no current user.
     */
    private void refreshPosData() {
        RequestParams params = new RequestParams(this);
        if (null != getCurrentUser()) {
            params.put("token", getCurrentUser().getToken());
            params.put("depId", String.valueOf(shopId));
            params.put("page.pageSize", pageSize);
            params.put("page.pageNumber", pageNumber);
            HttpClient.post(false, "getTicketByPage.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object u) {
                    handleResult((String) u);
                }

                public void handleResult(String obj) {

                    // Ends the pull-down spinner before parsing, so it stops whatever the status
                    // code turns out to be.
                    mPullToRefreshRecycleView.onRefreshComplete();

                    ApiResult<PosItem> responseData = ResponseParser.getInstance().parsePosItem(AllPosDataActivity.this, obj);

                    // Only status 24577 is treated as success. Any other code toasts the server
                    // message and leaves the list as it was.
                    if (responseData.getStatusCode() == 24577) {
                        // The field now points at the parsed list, so later pull-ups append to
                        // this page's content.
                        posList = responseData.getResponseEntity().getData().getContent();
                        adapter.replaceData(posList);
                        // An empty result hides the list and shows the empty state. A non-empty
                        // one shows the list again, so a later refresh with data undoes the empty
                        // view.
                        if (posList.size()==0){
                            mPullToRefreshRecycleView.setVisibility(View.GONE);
                            stateView.showEmpty();
                        }else {
                            mPullToRefreshRecycleView.setVisibility(View.VISIBLE);
                            stateView.showContent();
                        }
                    } else {
                        ToastUtils.showToast(AllPosDataActivity.this, responseData.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int failureCode, String errorMsg) {

                    // Any exception while ending the refresh or toasting is swallowed, so this
                    // failure callback never throws.
                    try {
                        if (mPullToRefreshRecycleView != null) {
                            mPullToRefreshRecycleView.onRefreshComplete();
                        }
                        ToastUtils.showToast(AllPosDataActivity.this, errorMsg);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Requests page pageNumber, which the pull-up has already incremented, and appends the result.
     * Like refresh, it sends nothing without a current user.
     */
    private void loadMorePosData() {
        RequestParams params = new RequestParams(this);
        if (null != getCurrentUser()) {
            params.put("token", getCurrentUser().getToken());
            params.put("depId", String.valueOf(shopId));
            params.put("page.pageSize", pageSize);
            params.put("page.pageNumber", pageNumber);
            HttpClient.post(false, "getTicketByPage.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object u) {
                    handleResult((String) u);
                }

                public void handleResult(String obj) {
                    ApiResult<PosItem> responseData = ResponseParser.getInstance().parsePosItem(AllPosDataActivity.this, obj);
                    if (responseData.getStatusCode() == 24577) {
                        List<PosModel> posItems = responseData.getResponseEntity().getData().getContent();
                        // A page of exactly pageSize items is appended and paging stays open. With
                        // pageSize 20, a page of 20 is appended. A page of 7 is appended and
                        // paging ends. A page of 0 appends nothing, moves pageNumber back (for
                        // example from 3 to 2) and ends paging.
                        if (posItems.size() == pageSize) {
                            posList.addAll(posItems);
                            adapter.replaceData(posList);
                        } else {
                            // a short last page still holds items to show
                            if (posItems.size() > 0) {
                                posList.addAll(posItems);
                                adapter.replaceData(posList);
                            } else {
                                pageNumber--;
                            }
                            // Any short page, empty or not, marks the list as having no more data.
                            mPullToRefreshRecycleView.setHasNoMoreData(true);
                        }
                    } else {
                        // A rejected page is not counted, so the next pull-up requests the same
                        // page number.
                        pageNumber--;
                        ToastUtils.showToast(AllPosDataActivity.this, responseData.getResponseEntity().getMessage());
                    }
                    // Ends the pull-up spinner on every outcome of the parsed response.
                    mPullToRefreshRecycleView.onRefreshComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(int failureCode, String errorMsg) {
                    try {
                        // Rolls back the page number that the pull-up added before the request.
                        pageNumber--;
                        if (mPullToRefreshRecycleView != null) {
                            mPullToRefreshRecycleView.onRefreshComplete();
                        }
                    } catch (Exception e) {
                        return;
                    } finally {
                        // Placed in finally, so the error text is toasted even when the catch
                        // block returns.
                        ToastUtils.showToast(AllPosDataActivity.this, errorMsg);
                    }
                }
            });
        }
    }
}
