/*
 * Shows a paged list of inspection history records and lets the user narrow it by shop, status
 * tab, month or a drawer filter. Each filter change sets page back to 1 and calls loadHistory,
 * which builds the request from the activity's shared fields at call time. On success the callback
 * stores the page in results and the count in total, then posts a handler message. onHandleMessage
 * then replaces or appends the adapter's list and adjusts the refresh flags once total is reached.
 * initData creates the presenter, adapter and filter view that these callbacks and handlers read.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ViewClickListener;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseHistoryAdapter;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopHistoryResult;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseHistoryFilterView;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.widgets.CalenderMonthDialog;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.SpecialDatePickerDialog;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CruiseShopHistoryActivity extends SwipeBaseActivity {
    
    
    @Bind(R.id.cruise_history_segment_tab_layout)
    SegmentTabLayout mSegmentTabLayout;
    @Bind(R.id.cruise_history_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.cruise_history_stateview)
    StateView mStateView;
    @Bind(R.id.cruise_history_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.common_search_layout)
    RelativeLayout mSearchLayout;
    @Bind(R.id.common_search_delete)
    ImageView mDelete;
    @Bind(R.id.common_search_name)
    TextView mShopName;
    @Bind(R.id.common_right_select)
    ImageView mDateSelect;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.cruise_history_select_layout)
    LinearLayout mSelectLayout;
    
    private CalenderMonthDialog monthDialog;
    private SpecialDatePickerDialog datePickerDialog;
    private CruiseShopPresenter presenter;
    /**
     * Package-visible. It is created in initData and read by onHandleMessage, onLoadMore and the
     * item click listener.
     */
    CruiseHistoryAdapter adapter;
    
    /**
     * Both stay 0 until a filter commit or the date picker sets them, and showDatePicker treats 0
     * as "use the current month".
     */
    private int selectedYear;
    private int selectedMonth;
    
    private CruiseHistoryFilterView filterView;
    
    /**
     * The date range sent with every request. initDefaultDate fills in the current month, and a
     * filter commit with no year or month sets both to empty strings.
     */
    private String startDate;
    private String endDate;
    private String contactIds;
    
    /**
     * Holds only the last page received, not the whole list. onSuccess replaces it and
     * onHandleMessage copies it into the adapter.
     */
    private List<CruiseShopHistoryResult> results = new ArrayList<>();
    
    private int shopId = -100;
    /**
     * Set to -1 while the first status tab is selected; otherwise it is the tab position minus
     * one.
     */
    private int statusFilter = -1;
    /**
     * A 1-based page number. Page 1 replaces the adapter list, and later pages are appended to it.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * The record count reported by the last successful response, compared with the adapter's item
     * count to decide whether more pages exist.
     */
    private int total;
    
    /**
     * Read from the intent extra "type" in initView, defaulting to 0. It is passed to the
     * presenter, adapter, filter view and every request.
     */
    private int type = 0;
    /**
     * Stays -1 until the drawer filter commits a value.
     */
    private int selectType = -1;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_shop_history;
    }
    
    /**
     * Runs on the handler after loadHistory's onSuccess has stored results and total. That
     * callback sends 4097 for page 1 and 4098 for later pages.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 4097: {  // 获取数据成功
                if (adapter != null) {
                    // setSmartRefreshEnabled(true, true) is restored for every fresh first page
                    // and switched to (true, false) below if the page already holds every record.
                    // For example, total 12 with 12 items received switches it, while total 45
                    // with 20 items leaves it.
                    setSmartRefreshEnabled(true, true);
                    if (!CollectionUtils.isEmpty(results)) {
                        mStateView.showContent();
                        // The list is cleared before the new page is set, so a reload after
                        // filtering keeps no rows from the previous query.
                        adapter.clearList();
                        adapter.setList(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        mStateView.showEmpty();
                    }
                    if (total <= adapter.getItemCount()) {
                        setSmartRefreshEnabled(true, false);
                    }
                }
                
            }
            break;
            
            case 4098: {    // 加载更多
                if (!CollectionUtils.isEmpty(results)) {
                    // Appends the new page to the adapter's own list. An empty page changes
                    // nothing, including the refresh flags.
                    adapter.getList().addAll(results);
                    adapter.notifyDataSetChanged();
                    // With pageSize 20 and total 45, the third page brings the count to 45 and
                    // this switches the flags.
                    if (total <= adapter.getItemCount()) {
                        setSmartRefreshEnabled(true, false);
                    }
                }
            }
            break;
            default:
                break;
        }
    }
    
    @Override
    protected void initView() {
        // 重试
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retries with the current page value and shows the full-screen loading view.
                loadHistory(false);
            }
        });
        type = getIntent().getIntExtra("type", 0);
    }
    
    @Override
    protected void initData() {
        mStateView.setEmptyResource(R.layout.view_empty);
        mStateView.setEmptyWithMsg(R.string.cruise_shop_no_history, -1);
        
        presenter = new CruiseShopPresenter(this, this, this, toolbar, true);
        // A type of 0 maps to task type 2, and any other type maps to 1.
        presenter.setTaskType(type == 0 ? 2 : 1);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LiveListDividerItemDecoration divider = new LiveListDividerItemDecoration(this, R.color.main_bg_color, R.dimen.dp10);
        
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        
        adapter = new CruiseHistoryAdapter(this, new ViewClickListener() {
            
            @Override
            public void onItemClick(View v, int position) {
                
                // Any exception in the lookup below is printed and the click is ignored. Examples
                // are a position outside the list or a user id that is not a number.
                try {
                    switch (adapter.getList().get(position).getIsComplete()) {
                        case 0: // 未完成
                        {
                            String currentId = adapter.getList().get(position).getUserId();
                            // Nothing happens when the record has no user id or there is no
                            // current user. Otherwise only the record's own user goes on to
                            // loadShopManager.
                            if (!TextUtils.isEmpty(currentId) && getCurrentUser() != null) {
                                // The record stores its user id as a string, so it is parsed
                                // before being compared with the current user's int id.
                                if (getCurrentUser().getId() == Integer.parseInt(currentId)) {
                                    presenter.loadShopManager(adapter.getList().get(position).getDeptId());
                                } else {
                                    ToastUtils.showToast(CruiseShopHistoryActivity.this, R.string.cruise_task_not_yours);
                                }
                            }
                            
                        }
                        break;
                        
                        case 1: // 全部完成
                        {
                            Intent intent = new Intent(CruiseShopHistoryActivity.this, CruiseCompleteActivity.class);
                            // The task id is passed as a string under "id".
                            intent.putExtra("id", adapter.getList().get(position).getTaskId().toString());
                            startActivity(intent);
                        }
                        break;
                        
                        case 2: // 提交失败
                        {
                            ToastUtils.showToast(CruiseShopHistoryActivity.this, R.string.cruise_task_failed);
                        }
                        break;
                        
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        adapter.setCheckType(type);
        
        mRecyclerView.setAdapter(adapter);
        // setupTabLayout also sends the first request, so the recycler view and adapter must be
        // ready before it runs.
        setupTabLayout();
        
        toolbarTitle.setVisibility(View.GONE);
        mSegmentTabLayout.setVisibility(View.VISIBLE);
        
        setupFilterLayout();
        
        initDefaultDate();
    }
    
    private void setupTabLayout() {
        String[] titles = getResources().getStringArray(R.array.cruise_history_tab);
        for (String tem : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(tem));
        }
        mTabLayout.setTabTextColors(getResources().getColor(R.color.main_text_gray_color), getResources().getColor(R.color.main_text_yellow_color));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_text_yellow_color));
        
        // The listener is registered after the tabs are added, so the automatic selection of the
        // first added tab triggers no load. The explicit call at the end sends the first request
        // instead.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                page = 1;
                // Tab 0 gives -1, and positions 1 to 3 give 0 to 2, so selecting tab 2 sends 1.
                switch (tab.getPosition()) {
                    case 0:
                        statusFilter = -1;
                        break;

                    case 1:
                        statusFilter = 0;
                        break;
                    
                    case 2:
                        statusFilter = 1;
                        break;
                    
                    case 3:
                        statusFilter = 2;
                        break;
                    default:
                        break;
                }

                // This is not a refresh, so the full-screen loading view shows while the new
                // status loads.
                loadHistory(false);
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            
            }
        });
        
        loadHistory(false);
    }
    
    /**
     * Works as a toggle on the select layout. With no children it adds the filter view, which is
     * built once and kept in filterView; otherwise it removes it.
     */
    private void setupFilterLayout() {
        if (mSelectLayout.getChildCount() == 0) {
            if (filterView == null) {
                filterView = new CruiseHistoryFilterView(this);
                filterView.setCheckType(type);
                filterView.setCallback(new CruiseHistoryFilterView.FilterListener() {
                    @Override
                    public void onTimeSelected(int year, int monthOfYear) {
                        showDatePicker(year, monthOfYear);
                    }
                    
                    // Commits the drawer's filter. A year or month of 0 or less clears the date
                    // range to empty strings; otherwise the range covers the chosen month.
                    @Override
                    public void onCommit(int syear, int smonthOfYear, final String contactIds, final int selectType) {
                        selectedYear = syear;
                        selectedMonth = smonthOfYear;
                        if (selectedYear > 0 && selectedMonth > 0) {
                            startDate = DateUtils.getMonthFirstDay(selectedYear, selectedMonth);
                            endDate = DateUtils.getMonthLastDay(selectedYear, selectedMonth);
                        } else {
                            startDate = "";
                            endDate = "";
                        }
                        
                        CruiseShopHistoryActivity.this.contactIds = contactIds;
                        CruiseShopHistoryActivity.this.selectType = selectType;
                        
                        // toggleDrawer flips the END drawer, then reload sends the new filters
                        // from page 1.
                        toggleDrawer();
                        reload();
                    }
                });
            }
            mSelectLayout.addView(filterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mSelectLayout.setClickable(true);
        } else {
            mSelectLayout.removeView(filterView);
            mSelectLayout.setClickable(false);
        }
        
        String[] headTitles = getResources().getStringArray(R.array.cruise_history_head_tab);
        mSegmentTabLayout.setTabData(headTitles);
        // Segment 0 uses the date icon and keeps the drawer locked closed, while segment 1 uses
        // the filter icon and unlocks the drawer. The selected segment is also sent with each
        // request, so either choice reloads from page 1.
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        mDateSelect.setImageResource(R.drawable.date);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        break;
                    case 1:
                        mDateSelect.setImageResource(R.drawable.tpzx_sx);
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        break;
                    default:
                        break;
                }
                reload();
                
            }
            
            @Override
            public void onTabReselect(int position) {
                
            }
        });
    }
    
    /**
     * initData calls this after setupFilterLayout, so filterView is already built and shows the
     * same month. selectedYear and selectedMonth are left at 0.
     */
    private void initDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        
        int nowYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) becomes 3 before being passed on.
        int nowMont = calendar.get(Calendar.MONTH) + 1;
        
        startDate = DateUtils.getMonthFirstDay(nowYear, nowMont);
        endDate = DateUtils.getMonthLastDay(nowYear, nowMont);
        
        if (filterView != null) {
            filterView.setYearMonth(nowYear, nowMont);
        }
    }
    
    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        // Restarts at page 1 but passes isRefresh true, so the current list stays visible instead
        // of the loading view.
        page = 1;
        loadHistory(true);
    }
    
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Asks for the next page only while total exceeds what the adapter holds. For example,
        // total 45 with 40 items requests page 3, while total 40 with 40 items just stops the
        // refresh indicator.
        if (total > adapter.getItemCount()) {
            page++;
            loadHistory(true);
        } else {
            setRefreshing(false);   // 取消上拉加载
        }
    }
    
    /**
     * The shared entry point for filter changes: it restarts at page 1 with the full-screen
     * loading view.
     */
    public void reload() {
        page = 1;
        loadHistory(false);
    }
    
    /**
     * Ignored unless the event carries a shop. Otherwise the shop name and delete icon are shown,
     * and the list reloads from page 1 for that shop id. ThreadMode.MAIN delivers the event on the
     * main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {
        if (event != null && event.getShop() != null) {
            mDelete.setVisibility(View.VISIBLE);
            mShopName.setText(event.getShop().getName());
            shopId = event.getShop().getId();
            page = 1;
            loadHistory(false);
        }
    }
    
    @Override
    public void initListeners() {
    
    }
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {
    
    }
    
    @Override
    public void onClick(View v) {
    
    }
    
    /**
     * Every request reads the current field values, including the selected segment tab, so callers
     * set fields before calling. isRefresh only decides whether the full-screen loading view is
     * shown.
     */
    private void loadHistory(final boolean isRefresh) {
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getLiveCheckLog(CruiseRequestParams.checkRecordParams(this, shopId, mSegmentTabLayout.getCurrentTab(), contactIds, selectType, startDate, endDate, statusFilter, type, page, pageSize), new ProgressDialogCallback<List<CruiseShopHistoryResult>>() {
            
            @Override
            public void onStart() {
                super.onStart();
                if (!isRefresh) {
                    mStateView.showLoading();
                }
            }
            
            // results and total are stored before the message is sent because onHandleMessage
            // reads them. The page value at this moment picks the message for a first or a later
            // page.
            @Override
            public void onSuccess(List<CruiseShopHistoryResult> data, Integer total) {
                super.onSuccess(data, total);
                setRefreshing(false);
                results = data;
                CruiseShopHistoryActivity.this.total = total;
                handler.sendEmptyMessage(page == 1 ? 4097 : 4098);
            }
            
            @Override
            protected void onSuccessError(String resultCode, String errorMessage) {
                super.onSuccessError(resultCode, errorMessage);
                setRefreshing(false);
                // A server-reported error shows the retry view only on page 1. On later pages the
                // rows already loaded stay, and only the refresh indicator stops.
                if (page == 1) {
                    mStateView.showRetry();
                }
            }
            
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A request failure only stops the refresh indicator, and the state view keeps
                // whatever it was showing.
                setRefreshing(false);
            }
        });
    }
    
    @OnClick({R.id.common_search_name, R.id.common_search_icon, R.id.common_search_delete, R.id.common_right_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.common_search_icon:
            case R.id.common_search_name:

                Bundle bundle = new Bundle();
                // Opens the store chooser with type 99 and this class's simple name. mSearchLayout
                // is shared as the transition element named "picture".
                bundle.putInt("INTENT_TYPE", 99);
                bundle.putString("CLASS_NAME", CruiseShopHistoryActivity.class.getSimpleName());
                startActivityWithSharedElement(mSearchLayout, "picture", StoreChooseActivity.class, bundle);

            break;
            case R.id.common_search_delete:

                // The icon is hidden rather than removed, so the search row keeps its layout.
                mDelete.setVisibility(View.INVISIBLE);
                mShopName.setText("");
                // The shop id goes back to its initial value, the one used when no shop is chosen.
                // onPullToRefresh then starts again from page 1 without the full-screen loading view.
                shopId = -100;
                onPullToRefresh();

                break;
            case R.id.common_right_select:
                if (mSegmentTabLayout != null) {

                    switch (mSegmentTabLayout.getCurrentTab()) {
                        case 0:
                            if (!ClickUtils.isFastClick(600L)) {
                                // selectedYear and selectedMonth are 0 until a month is chosen, so
                                // the first open falls back to the current month.
                                showDatePicker(selectedYear, selectedMonth);
                            }
                            break;
                        case 1:
                            toggleDrawer();
                            break;
                        default:
                            break;
                    }
                }
            break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused, but its callback is replaced on every call. Choosing
     * a date sets the month range, reloads from page 1 and copies the month into the filter view
     * so both controls agree. The range is built from year and month only, so the picked day has
     * no effect.
     */
    private void showDatePicker(int syear, int smonthOfYear) {
        if (datePickerDialog == null) {
            datePickerDialog = new SpecialDatePickerDialog(this, null);
        }
        datePickerDialog.setCallBack(new SpecialDatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                selectedYear = year;
                selectedMonth = monthOfYear;
                startDate = DateUtils.getMonthFirstDay(selectedYear, selectedMonth);
                endDate = DateUtils.getMonthLastDay(selectedYear, selectedMonth);
                reload();
                if (filterView != null) {
                    filterView.setYearMonth(year, monthOfYear);
                }
            }
        });
        // The picker's upper limit is refreshed to DateUtils' current date on each show.
        datePickerDialog.setEndDate(DateUtils.getCurrentDate());
        // A year or month of 0 or less falls back to the current month, computed the same way as
        // in initDefaultDate.
        if (syear > 0 && smonthOfYear > 0) {
            datePickerDialog.updateDate(syear, smonthOfYear);
        } else {
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMont = calendar.get(Calendar.MONTH) + 1;
            datePickerDialog.updateDate(nowYear, nowMont);
        }
        
        datePickerDialog.show();
    }
    
    private void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The lock mode is reapplied 300 ms later from the current segment: locked closed on
        // segment 0 and unlocked otherwise. This replaces the lock that onPause sets on segment 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDrawerLayout != null && mSegmentTabLayout != null) {
                    mDrawerLayout.setDrawerLockMode(mSegmentTabLayout.getCurrentTab() == 0 ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            }
        }, 300L);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // On segment 1 the drawer is held in its current state while paused. It is locked open if
        // it was open and locked closed otherwise.
        if (mDrawerLayout != null && mSegmentTabLayout.getCurrentTab() == 1) {
            mDrawerLayout.setDrawerLockMode(mDrawerLayout.isDrawerOpen(Gravity.END) ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // While the END drawer is open, any key, not only back, just closes it and is consumed.
        // Otherwise the base class handles the key.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }
}
