/*
 * Lists one shop's reception customers in pages of PAGE_SIZE from VipApi, each request keyed by
 * the id of the last row held. Rows are appended to the adapter's own list. initData picks the
 * shop and starts the first load. Pull-to-refresh, a ShopChangedEvent and a successful reception
 * each reload from the start, while scrolling to the bottom fetches the next page until totalCount
 * rows are held. isLoading is shared by the scroll listener and the request callbacks. List
 * changes reach the adapter through MSG_LIST_LOADED on the handler.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.membership.VipUtils;
import com.dallalix.teldatro.membership.a.VipCallback;
import com.dallalix.teldatro.membership.adapter.MemberShipReceptAdapter;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipBoJsonModel;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.StatisticsPrefUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

/**
 * Today's customers of one shop, newest first, for the staff to receive: the reception button of
 * a row records that the user received that customer, and a row opens the customer's record. The
 * shop comes from SPECIFIC_DEPT (a ShopListObj) or DEPT_ID, else from the shop last used on the
 * member screens; the shop line picks another one.
 */
public class MemberShipReceptActivity extends ToolbarActivity {

    /**
     * Rows asked for per request, for the first page and for each later page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Sent by loadCustomers after a successful response, so the adapter refresh and the empty view
     * update happen in onHandleMessage.
     */
    private static final int MSG_LIST_LOADED = 4097;

    private TextView shopView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private MemberShipReceptAdapter adapter;
    private ShopListObj currentShop;
    /**
     * Total rows the server reports for this shop; paging stops once the adapter holds this many.
     * It starts at 0, so scrolling cannot page before the first response.
     */
    private int totalCount = 0;
    /**
     * Set while a list request is out. Only the scroll listener reads it, to avoid asking for the
     * same page twice.
     */
    private boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_recept;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == MSG_LIST_LOADED) {
            adapter.notifyDataSetChanged();
            // The empty view follows the adapter's count after each successful load.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initView() {
        shopView = (TextView) findViewById(R.id.membership_recept_shop);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.membership_recept_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.membership_recept_recyclerview);
        emptyView = (TextView) findViewById(R.id.membership_recept_empty);

        // A tap on a row's reception button arrives as onVipLoaded and runs receiveCustomer; a tap
        // on the row itself arrives as onVipLoadedAt and opens the detail screen.
        adapter = new MemberShipReceptAdapter(this, new VipCallback() {
            @Override
            public void onVipLoaded(VipBo member) {
                receiveCustomer(member);
            }

            @Override
            public void onVipLoadedAt(VipBo member, int position) {
                Intent intent = new Intent(MemberShipReceptActivity.this, MemberShipCustomerActivity.class);
                // MemberShipCustomerActivity copies SELECTED_MEMBER into MEMBER when MEMBER is
                // missing. DETAIL_TYPE picks the detail layout from the member's level.
                intent.putExtra("SELECTED_MEMBER", (Serializable) member);
                intent.putExtra("DETAIL_TYPE", VipUtils.getVipLevel(member));
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the list cannot scroll further down.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !isLoading
                        && adapter.getVipList().size() < totalCount) {
                    // dy > 0 ignores upward scrolls and layout passes. With 45 customers the pages
                    // hold 20, 20 and 5 rows, after which size equals totalCount and paging stops.
                    loadCustomers(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.membership_recept_title);

        // SPECIFIC_DEPT wins over the stored shop, and DEPT_ID overrides both unless it names the
        // same shop. For example, a stored "12,Central" with DEPT_ID 12 keeps the name; DEPT_ID 15
        // gives a shop with id 15 and no name.
        ShopListObj shop = (ShopListObj) getIntent().getSerializableExtra("SPECIFIC_DEPT");
        int deptId = getIntent().getIntExtra("DEPT_ID", -1);
        // Stored by the member screens as "id,name" under the user's token.
        String stored = StatisticsPrefUtil.getPrefStringFromFile(this, "membership_shared_preference", getCurrentUser().getToken(), "");
        if (shop != null) {
            currentShop = shop;
        } else if (!StringUtils.isEmpty(stored)) {
            // The limit of 2 keeps any comma after the first one inside the name: "12,North, East"
            // gives id 12 and the name "North, East". Parsing expects the stored "id,name" form.
            String[] shopElems = stored.split(",", 2);
            currentShop = new ShopListObj();
            currentShop.setId(Integer.parseInt(shopElems[0]));
            currentShop.setName(shopElems[1]);
        }
        if (deptId != -1) {
            if (currentShop == null || currentShop.getId() != deptId) {
                currentShop = new ShopListObj();
                currentShop.setId(deptId);
            }
        }

        // With no shop nothing is loaded and the empty view shows, but the shop line still opens
        // the picker.
        if (currentShop == null) {
            shopView.setText(R.string.membership_no_shop_found);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            showShop();
            loadCustomers(true);
        }
    }

    @Override
    public void initListeners() {
        shopView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a shop there is nothing to reload, so the spinner is stopped at once.
                if (currentShop != null) {
                    loadCustomers(true);
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == shopView) {
            // Opens the store picker with request code 99 and this screen's name. This screen
            // takes the new shop from ShopChangedEvent, not from an activity result.
            AppNavigator.startStoreChoose(this, 99, MemberShipReceptActivity.class.getSimpleName());
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {
        // Copies only id and name into a fresh object, then reloads from the first page.
        currentShop = new ShopListObj();
        currentShop.setId(event.getShop().getId());
        currentShop.setName(event.getShop().getName());
        showShop();
        loadCustomers(true);
    }

    private void showShop() {
        // Falls back to the id when the name is empty, as for a shop built from DEPT_ID alone.
        shopView.setText(StringUtils.isEmpty(currentShop.getName()) ? String.valueOf(currentShop.getId()) : currentShop.getName());
    }

    /**
     * Pages go by the id of the last customer shown; a refresh starts again from the newest.
     */
    private void loadCustomers(final boolean refresh) {
        isLoading = true;
        // -1 asks for the first page. For a later page, with 20 rows held and the last one having
        // id 71, the request carries 71.
        int lastId = -1;
        if (!refresh && !adapter.getVipList().isEmpty()) {
            lastId = adapter.getVipList().get(adapter.getVipList().size() - 1).getId();
        }
        VipApi.getInstance().getReceptionCustomerByPage(VipRequestParams.todayPageParams(this, lastId, PAGE_SIZE, currentShop.getId()),
                new ProgressDialogCallback<VipBoJsonModel>() {
                    @Override
                    protected void onSuccess(VipBoJsonModel data) {
                        super.onSuccess(data);
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        // Rows are cleared only when the response arrives, so old rows stay
                        // visible during a refresh and remain after a failed one.
                        if (refresh) {
                            adapter.getVipList().clear();
                        }
                        if (data != null) {
                            // totalCount is taken from every response, so paging follows the
                            // server's latest count.
                            totalCount = data.getTotalCount();
                            if (data.getContent() != null) {
                                adapter.getVipList().addAll(data.getContent());
                            }
                        }
                        handler.sendEmptyMessage(MSG_LIST_LOADED);
                    }

                    @Override
                    protected void onSuccessError(String errorCode, String errorMsg) {
                        super.onSuccessError(errorCode, errorMsg);
                        // The error paths also clear isLoading and the spinner, so a later scroll
                        // or pull can retry.
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(MemberShipReceptActivity.this, errorMsg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(MemberShipReceptActivity.this, msg);
                    }
                });
    }

    /**
     * Records the reception of the customer and reloads the list, which then shows who received
     * the customer and when.
     */
    private void receiveCustomer(VipBo member) {
        // The customer is identified by face customer id here, not by the row id used for paging.
        VipApi.getInstance().receptionCustomer(VipRequestParams.customerIdParams(this, member.getFaceCustomerId()),
                new ProgressDialogCallback<Object>(this) {
                    @Override
                    protected void onSuccess(Object data) {
                        super.onSuccess(data);
                        ToastUtils.show(MemberShipReceptActivity.this, getString(R.string.membership_submit_successful));
                        // Reloads from the first page so the row shows the reception just
                        // recorded.
                        loadCustomers(true);
                    }

                    @Override
                    protected void onSuccessError(String errorCode, String errorMsg) {
                        super.onSuccessError(errorCode, errorMsg);
                        ToastUtils.show(MemberShipReceptActivity.this, errorMsg);
                    }
                });
    }
}
