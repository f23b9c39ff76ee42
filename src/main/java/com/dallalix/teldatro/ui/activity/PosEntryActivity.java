package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.listener.PositionListener;
import com.dallalix.teldatro.listener.PositionScrollListener;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.IposShopVo;
import com.dallalix.teldatro.model.PosItem;
import com.dallalix.teldatro.model.PosModel;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.storechoose.holder.FavorShopHolder;
import com.dallalix.teldatro.ui.adapter.PosListAdapter;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.RecyclerScrollUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.PosSelectAddTypeDialog;
import com.dallalix.teldatro.widgets.pos.PosGuideDialog;
import com.teldatro.framework.network.NetworkEvent.NetworkErrorType;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Entry screen for POS tickets of one shop. It shows the shop's totals and a paged ticket list,
 * and opens the single or "by all" entry editors. The chosen entry mode is kept in preferences.
 */
public class PosEntryActivity extends ToolbarActivity implements PositionListener {

    @Bind(R.id.tv_shop_name)
    TextView tvShopName;

    @Bind(R.id.pos_tv_des)
    TextView tvDescription;

    @Bind(R.id.ptr_recycleview)
    PullToRefreshRecycleView mPullToRefreshRecycleView;

    private RecyclerView recyclerView;

    @Bind(R.id.pos_ib_add)
    TextView ibAdd;

    @Bind(R.id.pos_ib_gotop)
    TextView ibGotop;

    @Bind(R.id.llname)
    LinearLayout llInfo;

    LinearLayoutManager layoutManager;

    private EndlessScrollListener scrollListener;

    private PosSelectAddTypeDialog addTypeDialog;

    private PosListAdapter adapter;

    private FavorShop favorShop;

    @Bind(R.id.iv_chooseshop)
    ImageView ivChooseShop;

    private ShopListObj selectedShop;

    @Bind(R.id.tv_all_pos)
    TextView tvAllPos;

    /**
     * Entry-mode values stored under POS_SAVE_MODE. A stored value of -1 means the user has not
     * picked a mode yet.
     */
    private final int modeSingle = 1;
    private final int modeAll = 2;
    private final int modeBatch = 3;

    @Bind(R.id.app_title)
    AppCompatTextView appTitle;

    @Bind(R.id.title_back)
    ImageButton titleBack;

    @Bind(R.id.toolbar_right_text)
    TextView tvTitleRight;

    @Bind(R.id.toolbar_right_img)
    ImageView ivTitleRightImg;

    private List<PosModel> posList = new ArrayList<PosModel>();
    /**
     * -1 means no shop is selected yet. onActivityResult skips the list refresh while it stays -1.
     */
    private int shopId = -1;
    private String shopName;
    /**
     * Server pages start at 1. currentPage always points at the last page the list holds.
     */
    private int firstPage = 1;
    private int currentPage = firstPage;
    private int pageSize = 20;
    /**
     * Extras key for a FavorShop parcelable. When it is present, that shop is preselected and the
     * shop-list request is skipped.
     */
    public final static String FAVOR_SHOP_KEY = "FAVOR_SHOP";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pos_entry;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        ivTitleRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTypeDialog();
            }
        });
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PosTypeManageActivity.class);
            }
        });
        ibAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap with no saved mode asks for one. After that the tap goes straight
                // to the matching editor. Any other stored value does nothing.
                if (getSavedMode() == -1) {
                    showAddTypeDialog();
                } else if (getSavedMode() == modeSingle) {
                    openAddPos();
                } else if (getSavedMode() == modeAll) {
                    openAddPosByAll();
                }
            }
        });

        ibGotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerScrollUtil.scrollToTop(recyclerView, layoutManager);
                // The button is hidden right away. The scroll listener shows it again on the next
                // downward scroll.
                ibGotop.setVisibility(View.GONE);
            }
        });

        tvShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopChoose();
            }
        });

        ivChooseShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShopChoose();
            }
        });

        tvAllPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // SHOP_ID is passed as an int here, while openAddPos and openAddPosByAll pass it
                // as a String.
                bundle.putInt("SHOP_ID", shopId);
                openActivityWithExtras(AllPosDataActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {

        appTitle.setText(getString(R.string.title_posentry));
        tvTitleRight.setText(R.string.pos_managertype);
        // The toolbar icon reflects the saved mode. With no saved mode it keeps its layout state.
        if (getSavedMode() == modeSingle) {
            ivTitleRightImg.setVisibility(View.VISIBLE);
            ivTitleRightImg.setImageResource(R.drawable.ipos_dan);
        } else if (getSavedMode() == modeAll) {
            ivTitleRightImg.setVisibility(View.VISIBLE);
            ivTitleRightImg.setImageResource(R.drawable.ipos_zong);
        }

        if (null != getIntent().getExtras()) {
            favorShop = getIntent().getExtras().getParcelable(FAVOR_SHOP_KEY);
            if (null != favorShop) {
                tvShopName.setText(favorShop.getName());
                shopId = favorShop.getId();
                shopName = favorShop.getName();
            }
        }

        // BOTH lets pull-down reload page 1 and pull-up append the next page.
        mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);

        recyclerView = mPullToRefreshRecycleView.getRefreshableView();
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
                // The click reads posList by adapter position, so posList must stay the list the
                // adapter shows. A null type or type "1" opens the single editor with request code
                // 2. Any other type opens the "by all" editor with request code 3.
                if (posList.get(position).getType() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("POS_DATA", posList.get(position));
                    openActivityForResultWithExtras(AddPosEntryActivity.class, 2, bundle);
                } else {
                    if ("1".equals(posList.get(position).getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("POS_DATA", posList.get(position));
                        openActivityForResultWithExtras(AddPosEntryActivity.class, 2, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("POS_DATA", posList.get(position));
                        openActivityForResultWithExtras(AddPosEntryByAllActivity.class, 3, bundle);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // This listener only toggles the go-to-top button. Paging is driven by pull-up, so
        // onLoadMore does nothing.
        scrollListener = new PositionScrollListener(layoutManager) {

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

            @Override
            public void onLoadMore(int currentPage) {

            }

        };

        recyclerView.addOnScrollListener(scrollListener);

        mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPullToRefreshRecycleView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                // Pull-down always restarts from the first page.
                currentPage = firstPage;
                refreshAll();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The page number is raised before the request. Each failing branch in
                // loadMoreTickets lowers it again, so a retry asks for the same page.
                currentPage++;
                loadMoreTickets();
            }
        });

        // Without a shop passed in, the user's shop list is fetched and its first entry becomes
        // the current shop.
        if (null == favorShop) {
            loadShopList();
        } else {
            refreshAll();
        }
    }

    /**
     * Delivered on the main thread, so the views can be set directly. An event without a shop is
     * ignored.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onStoreChoose(FavorShopHolder shopHolder) {
        if (shopHolder.getShop() != null) {
            tvShopName.setText(shopHolder.getShop().getName());
            shopId = shopHolder.getShop().getId();
            shopName = shopHolder.getShop().getName();
            currentPage = firstPage;
            refreshAll();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullToRefresh() {
        // An empty shop name means no shop has loaded yet. In that case only the refresh indicator
        // is stopped.
        if (TextUtils.isEmpty(tvShopName.getText())) {
            setSwipeRefreshing(false);
        } else {
            currentPage = firstPage;
            refreshAll();
        }
    }

    private List<ShopListObj> shopList = new ArrayList<ShopListObj>();

    /**
     * Fetches the user's shop list. It selects the first shop and then
     * loads that shop's data.
     */
    private void loadShopList() {

        RequestParams mRequestParams = new RequestParams(this);
        if (null != this.getCurrentUser())
            mRequestParams.put("token", this.getCurrentUser().getToken());
        mRequestParams.put("containDevice", 0);
        com.oblaria.okhttplib.okhttp.HttpClient.post(false, "getUserShopList.action", mRequestParams, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResult((String) response);
            }

            protected void handleResult(String response) {

                super.onSuccess(response);

                BaseNetData<BaseNetListData<ShopListObj>> databases = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetListData<ShopListObj>>>() {
                });

                // The first shop is taken only on an "ok" result. If the list is empty, shopId
                // stays -1 and nothing is loaded.
                if (null != databases && databases.getResult().equalsIgnoreCase("ok")) {
                    shopList = databases.getData().getData();
                    // isFinishing guards against touching views after the screen has been closed.
                    if (shopList.size() > 0 && !isFinishing()) {
                        tvShopName.setText(shopList.get(0).getName());
                        shopId = shopList.get(0).getId();
                        shopName = shopList.get(0).getName();
                        refreshAll();
                    }
                }

            }

            @Override
            public void onFailure(int error_code, String msg) {
                super.onFailure(error_code, msg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

        });

    }

    /**
     * Totals and the ticket list are separate requests. Both use the current shopId, so shopId
     * must be set before this call.
     */
    private void refreshAll() {
        loadShopStats();
        loadTickets();
    }

    /**
     * 加载 总金额，笔数
     */
    private void loadShopStats() {
        try {
            RequestParams mRequestParams = new RequestParams();
            // Without a logged-in user, no request is sent and the totals stay as they were.
            if (null != this.getCurrentUser()) {
                mRequestParams.put("token", this.getCurrentUser().getToken());
                mRequestParams.put("depId", String.valueOf(shopId));
                mRequestParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
                com.oblaria.okhttplib.okhttp.HttpClient.post(false, "getIposShopVo.action", mRequestParams, new JsonResponseHandler() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((String) response);
                    }

                    public void handleResult(String response) {
                        ApiResult<IposShopVo> responseData = ResponseParser.getInstance().parseIposShop(PosEntryActivity.this, response);
                        // 24577 is the success status code
                        if (responseData.getStatusCode() == 24577) {
                            IposShopVo iposShopVo = responseData.getResponseEntity().getData();

                            if (null != iposShopVo) {
                                // The ticket count and the amount (two decimals) are inserted into
                                // the template. Both substrings are then colored, located from the
                                // placeholder positions in the template.
                                String bishu = String.valueOf(iposShopVo.getTicketNum());
                                String price = StringUtils.formatDecimal(String.valueOf(iposShopVo.getTotalPrice()), 2);
                                String toltal = String.format(getResources().getString(R.string.pos_entry_jrzsr), price, bishu);
                                String marked = String.format(getResources().getString(R.string.pos_entry_jrzsr), "\u0000", "\u0001");
                                int priceStart = marked.indexOf('\u0000');
                                int bishuStart = marked.indexOf('\u0001');
                                if (priceStart < bishuStart) {
                                    bishuStart += price.length() - 1;
                                } else {
                                    priceStart += bishu.length() - 1;
                                }

                                StringBuffer mString = new StringBuffer(toltal);
                                SpannableStringBuilder sbString = new SpannableStringBuilder(mString);
                                sbString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color)),
                                        priceStart, priceStart + price.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sbString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color)),
                                        bishuStart, bishuStart + bishu.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // The field is null-checked because ButterKnife unbind clears it,
                                // and the response may arrive after that.
                                if (null != tvDescription) {
                                    tvDescription.setText(sbString);
                                    tvDescription.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            ToastUtils.show(PosEntryActivity.this, responseData.getResponseEntity().getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int error_code, String msg) {
                        ToastUtils.show(PosEntryActivity.this, msg);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载 pos 数据
     */
    private void loadTickets() {
        try {
            RequestParams mRequestParams = new RequestParams(this);
            if (null != this.getCurrentUser()) {
                mRequestParams.put("token", this.getCurrentUser().getToken());
                mRequestParams.put("depId", String.valueOf(shopId));
                mRequestParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
                mRequestParams.put("page.pageSize", pageSize);
                mRequestParams.put("page.pageNumber", currentPage);
                com.oblaria.okhttplib.okhttp.HttpClient.post(false, "getTicketByPage.action", mRequestParams, new JsonResponseHandler() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((String) response);
                    }

                    public void handleResult(String response) {

                        // The pull indicator is stopped before parsing, so it also stops on an
                        // error status.
                        mPullToRefreshRecycleView.onRefreshComplete();
                        ApiResult<PosItem> responseData = ResponseParser.getInstance().parsePosItem(PosEntryActivity.this, response);
                        if (responseData.getStatusCode() == 24577) {
                            // This replaces the whole list with page 1. posList is reassigned
                            // together with replaceData so that the click positions match.
                            posList = responseData.getResponseEntity().getData().getContent();
                            adapter.replaceData(posList);
                            // Resets the scroll listener's item count after a fresh first page.
                            scrollListener.setPreviousTotal(0);
                            mPullToRefreshRecycleView.setHasNoMoreData(false);
                        } else {
                            ToastUtils.show(PosEntryActivity.this, responseData.getResponseEntity().getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Also clears the swipe indicator started by onPullToRefresh.
                        setSwipeRefreshing(false);
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int error_code, String msg) {
                        try {
                            if (mPullToRefreshRecycleView != null) {
                                mPullToRefreshRecycleView.onRefreshComplete();
                            }
                            ToastUtils.show(PosEntryActivity.this, msg);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载 pos 数据，list 翻页
     */
    private void loadMoreTickets() {
        try {
            RequestParams mRequestParams = new RequestParams();
            if (null != this.getCurrentUser()) {
                mRequestParams.put("token", this.getCurrentUser().getToken());
                mRequestParams.put("depId", String.valueOf(shopId));
                mRequestParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
                mRequestParams.put("page.pageSize", pageSize);
                mRequestParams.put("page.pageNumber", currentPage);
                com.oblaria.okhttplib.okhttp.HttpClient.post(false, "getTicketByPage.action", mRequestParams, new JsonResponseHandler() {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((String) response);
                    }

                    public void handleResult(String response) {
                        ApiResult<PosItem> responseData = ResponseParser.getInstance().parsePosItem(PosEntryActivity.this, response);
                        if (responseData.getStatusCode() == 24577) {
                            List<PosModel> temList = responseData.getResponseEntity().getData().getContent();

                            // Any non-empty page is appended. A page shorter than pageSize (20)
                            // marks the end of the data.
                            if (temList.size() > 0) {
                                posList.addAll(temList);
                                adapter.replaceData(posList);

                            } else {
                                // Undoes the increment from onPullUpToRefresh, so currentPage
                                // stays on the last appended page.
                                currentPage--;
                            }
                            if (temList.size() < pageSize) {
                                mPullToRefreshRecycleView.setHasNoMoreData(true);
                            }

                        } else {
                            // Same rollback for an unsuccessful status.
                            currentPage--;
                            ToastUtils.show(PosEntryActivity.this, responseData.getResponseEntity().getMessage());
                        }
                        mPullToRefreshRecycleView.onRefreshComplete();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int error_code, String msg) {
                        mPullToRefreshRecycleView.onRefreshComplete();
                        // Same rollback for a network failure, so the next pull-up asks for this
                        // page again.
                        currentPage--;
                        ToastUtils.show(PosEntryActivity.this, msg);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 2 and 3 come from the single and "by all" editors. Code 1 carries a chosen
        // shop under "list".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    selectedShop = (ShopListObj) data.getExtras().get("list");
                    if (null != selectedShop) {
                        tvShopName.setText(selectedShop.getName());
                        shopId = selectedShop.getId();
                        shopName = selectedShop.getName();
                        refreshAll();
                    }
                }
            }
            else if (requestCode == 3) {
                // A refresh only makes sense once a shop is known.
                if (shopId != -1) {
                    mPullToRefreshRecycleView.setRefreshing();
                }
            }
            else if (requestCode == 2) {
                if (shopId != -1) {
                    mPullToRefreshRecycleView.setRefreshing();
                }
            }
        }
    }

    /**
     * 金额大于1万后，展示金额改成 xx.x万例如12.3万，（会四舍五入）
     */
    private String formatPrice(double price) {
        String fPrice = "";
        if(price > 10000.0) {
            double value = price/10000;
            fPrice = String.valueOf(Math.round(value * 10.0) / 10.0) + getString(R.string.million);
        } else {
            fPrice = String.valueOf(price);
        }
        return fPrice;
    }

    @Override
    public void onPositionChanged(int so) {
        // The mode is saved before the editor opens, so later taps on the add button skip the
        // choice.
        saveMode(so);
        if (so == modeSingle) {
            ivTitleRightImg.setVisibility(View.VISIBLE);
            ivTitleRightImg.setImageResource(R.drawable.ipos_dan);
            openAddPos();
        } else if (so == modeAll) {
            ivTitleRightImg.setVisibility(View.VISIBLE);
            ivTitleRightImg.setImageResource(R.drawable.ipos_zong);
            openAddPosByAll();
        }
    }

    /**
     * Stored in the PREF_POS_SAVE_MODE file under POS_SAVE_MODE. getSavedMode reads the same pair.
     */
    private void saveMode(int mode) {
        PreferenceHelper.getInstance("PREF_POS_SAVE_MODE").put(this, "POS_SAVE_MODE", Integer.valueOf(mode));
    }

    /**
     * 返回已保存的录入方式，未选择过时为 -1
     */
    private int getSavedMode() {
        // The default -1 is returned when nothing was saved. The value is unboxed from Integer.
        int mode = (Integer) PreferenceHelper.getInstance("PREF_POS_SAVE_MODE").get(this, "POS_SAVE_MODE",
                -1);

        return mode;
    }

    private void showAddTypeDialog() {
        // The dialog and its listeners are created once. Later calls only show it again.
        if (addTypeDialog == null) {

            addTypeDialog = new PosSelectAddTypeDialog(this);
            addTypeDialog.show();

            addTypeDialog.setOnDlgBtnClkListener(new PosSelectAddTypeDialog.OnDlgClkListener() {

                @Override
                public void onDlgPositiveBtnClk() {
                    // On the first choice the guide dialog opens instead of saving. It reports
                    // back through onPositionChanged, which saves the mode.
                    if (getSavedMode() == -1) {
                        showGuideDialog(modeSingle);
                    } else {
                        ivTitleRightImg.setImageResource(R.drawable.ipos_dan);
                        saveMode(modeSingle);
                        openAddPos();
                    }

                }

                @Override
                public void onDlgNegativeBtnClk() {
                    if (getSavedMode() == -1) {
                        showGuideDialog(modeAll);
                    } else {
                        ivTitleRightImg.setImageResource(R.drawable.ipos_zong);
                        saveMode(modeAll);

                        openAddPosByAll();

                    }
                }

                @Override
                public void onClickRecommendType() {
                    checkAndRequestPermissions(PosEntryActivity.this.getString(R.string.access_call_album), new BaseActivity.PermissionCallback() {

                        @Override
                        public void onGranted() {

                            try {

                                // Dashes are stripped before building the tel: URI, for example
                                // "400-123" becomes "tel:400123". ACTION_DIAL only opens the
                                // dialer.
                                Uri uri = Uri.parse("tel:" + ApiConfig.servicePhone.replace("-", ""));
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {

                                // Shown when no app can handle ACTION_DIAL.
                                ToastUtils.show(PosEntryActivity.this,
                                        PosEntryActivity.this.getString(R.string.device_not_support_call));
                            }

                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.show(PosEntryActivity.this, PosEntryActivity.this.getString(R.string.no_call_album));
                        }

                    }, new String[]{Manifest.permission.CALL_PHONE});

                }
            });
        } else {
            addTypeDialog.show();
        }

    }

    private void openAddPos() {

        Bundle bundle = new Bundle();
        // shopId is sent as a String, so -1 becomes "-1" if no shop is chosen yet.
        bundle.putString("SHOP_ID", String.valueOf(shopId));
        bundle.putString("SHOP_NAME", shopName);
        openActivityForResultWithExtras(AddPosEntryActivity.class, 2, bundle);

    }

    private void openAddPosByAll() {

        Bundle bundle = new Bundle();
        bundle.putString("SHOP_ID", String.valueOf(shopId));
        bundle.putString("SHOP_NAME", shopName);
        openActivityForResultWithExtras(AddPosEntryByAllActivity.class, 3, bundle);

    }

    private void openShopChoose() {
        // 6 is the request code passed to the store chooser. The class name is passed along as
        // well.
        AppNavigator.startStoreChoose(this, 6, PosEntryActivity.class.getSimpleName());
    }

    private void showGuideDialog(int mode) {
        PosGuideDialog dialogFragment = PosGuideDialog.newInstance(mode);
        // This activity receives the mode picked in the guide through onPositionChanged.
        dialogFragment.setChangeTypeListener(this);
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }
}
