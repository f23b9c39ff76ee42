/*
 * Shows store-inspection records in a list with sticky headers and filters them by date range,
 * contact, department, inspection method, status and a "my inspections" toggle. The filters sit in
 * a right-hand drawer and in a dropdown popup shared by the method and status options. Each tap
 * goes through onViewClicked to CruiseRecordPresenter, which reports back through the
 * CruiseRecordView callbacks such as showSelectedDate, showSelectedUsers and showRecords. Loading
 * reads the date texts and the toggle straight from the views and passes a flag: true replaces the
 * list and false appends to it. Dismissing the popup by any path triggers a refresh and relabels
 * the filter that opened it.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseRecordAdapter;
import com.dallalix.teldatro.module.cruiseshop.view2.CheckAndProblemCallback;
import com.dallalix.teldatro.module.cruiseshop.view2.CruiseRecordView;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.module.cruiseshop.model.CheckAndProblemAppData;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseRecordPresenter;
import com.dallalix.teldatro.module.cruiseshop.presenter.CruiseShopPresenter;
import com.dallalix.teldatro.module.picturecenter.widget.SpacingItemDecoration;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.ui.activity.SenceActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.ScreenUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.problem.GridSelectLayout;
import com.teldatro.framework.network.NetworkEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 巡店记录
 */

public class CruiseRecordActivity extends BaseRefreshMvpActivity implements CruiseRecordView {

    /**
     * Selects the date field: showDatePicker receives one of these, and showSelectedDate switches
     * on them. BOTH writes one time into the start and end fields; START and END write only their
     * own field.
     */
    private static final int TIME_TYPE_BOTH = 0;
    private static final int TIME_TYPE_START = 1;
    private static final int TIME_TYPE_END = 2;

    @Bind(R.id.cruise_record_end_time)
    TextView mEndTime;
    @Bind(R.id.cruise_record_cruise_text)
    CheckBox isMyCruise;
    @Bind(R.id.cruise_record_start_time)
    TextView mStartTime;
    @Bind(R.id.cruise_record_status_text)
    TextView mStatus;
    @Bind(R.id.cruise_record_method_text)
    TextView mMethod;
    @Bind(R.id.recycleview)
    RecyclerView recyclerView;
    @Bind(R.id.cruise_record_sort_reset)
    TextView mReset;
    @Bind(R.id.cruise_record_sort_submit)
    TextView mSubmit;
    @Bind(R.id.cruise_record_cover)
    View mCover;
    @Bind(R.id.cruise_record_contact)
    TextView mContact;
    @Bind(R.id.cruise_record_org)
    TextView mOrg;
    @Bind(R.id.cruise_record_list_layout)
    LinearLayout mListLayout;
    @Bind(R.id.cruise_record_contact_clear)
    ImageView mContactClear;
    @Bind(R.id.cruise_record_org_clear)
    ImageView mOrgClear;
    @Bind(R.id.cruise_record_drawer_layout)
    DrawerLayout mDrawer;

    private CruiseRecordAdapter adapter;

    private EndlessScrollListener endlessScrollListener;
    private LinearLayoutManager layoutManager;
    /**
     * Built in initData with this activity passed in three roles plus the toolbar. In this class
     * it is used only to load the shop manager for a pending task owned by the current user.
     */
    private CruiseShopPresenter taskHelper;

    private PopupWindow popupWindow;

    private GridSelectLayout filterLayout;

    private int sortType = 0;

    private int statusType = 0;

    /**
     * ID of the layout whose options the popup is showing, 0 until the popup is first opened.
     * showFilterPopup uses it to tell a re-tap from a switch, and setFilterText uses it to choose
     * which label to update.
     */
    private int selectedFilterId = 0;
    /**
     * Given to the adapter. Tapping a record calls openRecordDetail, and tapping its pictures
     * passes the URL list to AppNavigator.showImageDetail.
     */
    private CheckAndProblemCallback itemListener = new CheckAndProblemCallback() {

        @Override
        public void showCheckAndProblem(CheckAndProblemAppData appData) {
            openRecordDetail(appData);
        }

        @Override
        public void showProblemNames(List<String> urls) {
            AppNavigator.showImageDetail(CruiseRecordActivity.this,null,true,0,urls);
        }
    };


    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }


    /**
     * createPresenter returns this, and every cast to CruiseRecordPresenter in the class relies on
     * it being that type.
     */
    public CruiseRecordPresenter buildPresenter() {

        return new CruiseRecordPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {

    }


    /**
     * Base-class click hook. It handles only the method layout, opening the popup with the
     * presenter's problem filters, which is the same action onViewClicked takes for that ID.
     */
    @Override
    protected void onViewClick(View v) {

        switch (v.getId()) {
            case R.id.cruise_record_method_layout: {

                showFilterPopup(v,((CruiseRecordPresenter) getPresenter()).getProblemFilters());
                break;
            }

        }
    }

    @Override
    public void showSelectedDate(String time, Integer type) {

        // For example, type 2 updates only mEndTime; a value that matches none of the three
        // constants changes nothing.
        switch (type) {
            //开始的时间
            case TIME_TYPE_START: {
                mStartTime.setText(time);
                break;
            }
            //结束的时间
            case TIME_TYPE_END: {

                mEndTime.setText(time);
                break;
            }
            //开始，结束时间一起的时候
            case TIME_TYPE_BOTH: {

                mStartTime.setText(time);
                mEndTime.setText(time);
            }
        }
    }



    @OnClick({R.id.cruise_record_end_time, R.id.cruise_record_start_time, R.id.cruise_record_contact, R.id
            .cruise_record_org,
            R.id.cruise_record_sort_reset, R.id.cruise_record_sort_submit, R.id.cruise_record_cover, R.id
            .cruise_record_method_layout, R.id
            .cruise_record_status_layout, R.id.cruise_record_contact_clear, R.id.cruise_record_org_clear, R.id
            .cruise_record_cruiser_layout,
            R.id.cruise_record_filter_layout
    })
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.cruise_record_method_layout: {
                //  巡店方式
                showFilterPopup(view,((CruiseRecordPresenter) getPresenter()).getProblemFilters());
                break;
            }
            case R.id.cruise_record_status_layout: {
                //  巡店状态
                showFilterPopup(view,((CruiseRecordPresenter) getPresenter()).getStatusFilters());
                break;
            }

            // The field being edited goes first and the opposite end second, together with the
            // TIME_TYPE constant that showSelectedDate switches on; the start case reverses the
            // order.
            case R.id.cruise_record_end_time: {

                //选择结束时间
                ((CruiseRecordPresenter) getPresenter()).showDatePicker(mEndTime.getText().toString(),
                        mStartTime.getText().toString(), TIME_TYPE_END);
                break;
            }
            case R.id.cruise_record_start_time: {

                //选择开始时间
                ((CruiseRecordPresenter) getPresenter()).showDatePicker(mStartTime.getText().toString(),
                        mEndTime.getText().toString(), TIME_TYPE_START);
                break;
            }

            // These three cases only hand the work to the presenter; this class starts no reload
            // here.
            case R.id.cruise_record_sort_reset: {

                ((CruiseRecordPresenter) getPresenter()).resetAllFilters();
                break;
            }
            case R.id.cruise_record_contact_clear: {

                ((CruiseRecordPresenter) getPresenter()).resetUserFilter();
                break;
            }
            case R.id.cruise_record_org_clear: {
                ((CruiseRecordPresenter) getPresenter()).resetDepartmentFilter();
                break;
            }
            case R.id.cruise_record_contact: {
                //  联系人
                ((CruiseRecordPresenter) getPresenter()).selectUsers();
                break;
            }
            // The cover is visible only while the popup is shown (showFilterPopup reveals it and
            // onDismiss hides it), so a tap outside the popup lands here.
            case R.id.cruise_record_cover:
                //如果有弹窗，就关闭弹窗
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.cruise_record_org: {
                //  公司部门
                ((CruiseRecordPresenter) getPresenter()).openRecordPage(CruiseRecordActivity.this);
                break;
            }
            case R.id.cruise_record_filter_layout: {
                //  筛选
                mDrawer.openDrawer(GravityCompat.END);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            }
            // Closing the drawer and then calling refreshData applies the drawer's filters; they
            // have no other reload path in this class.
            case R.id.cruise_record_sort_submit: {
                //  确定

                mDrawer.closeDrawers();
                refreshData();
                break;
            }
            // Flips the "my inspections" checkbox, which loadRecords receives as 1 when checked
            // and 0 otherwise. Closing an open popup also refreshes through its dismiss listener,
            // before the refresh below runs.
            case R.id.cruise_record_cruiser_layout: {
                isMyCruise.setChecked(!isMyCruise.isChecked());

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                refreshData();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_record;
    }

    @Override
    protected void initView() {
        // Opening the drawer dismisses an open popup, which in turn reloads the list and updates
        // the popup's label through its dismiss listener.
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

                //如果打开了侧滑就要关闭弹窗
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    @Override
    protected void initData() {

        setTitle(getString(R.string.cruise_shop_history));
        taskHelper = new CruiseShopPresenter(this,this,this,toolbar,true);

        // initFilterPopup creates popupWindow, and every isShowing() check in this class
        // depends on it having run.
        initRecyclerView();
        initFilterPopup();
        ((CruiseRecordPresenter) getPresenter()).initialize();
    }

    @Override
    protected void onRetry() {

    }

    /**
     * The clear icon shows only when the presenter reports that the selection can be removed; GONE
     * also frees its layout space.
     */
    @Override
    public void showSelectedUsers(String content, boolean canDelete) {

        mContact.setText(content);
        mContactClear.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSelectedDepartment(String content, boolean canDelete) {
        mOrg.setText(content);
        mOrgClear.setVisibility(canDelete ? View.VISIBLE : View.GONE);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    /**
     * Sets up the list with a linear layout, spacing and sticky-header decorations, and an
     * endless-scroll listener. Both the scroll listener and onLoadMore call loadRecords with
     * false, so their results are appended.
     */
    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CruiseRecordAdapter(this,itemListener);

        //设置间隔

        SpacingItemDecoration dec = new SpacingItemDecoration();

        recyclerView.addItemDecoration(dec);


        // The header decoration reads its headers from the adapter, so it is created after the
        // adapter and added after the spacing decoration.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        recyclerView.setAdapter(adapter);
        setSmartRefreshStateWithDelay(true, autoRefreshDelay);
        setSmartRefreshEnabled(true, false);

        endlessScrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int currentPage) {

                ((CruiseRecordPresenter) getPresenter()).loadRecords(CruiseRecordActivity.this,
                        mStartTime.getText().toString(), mEndTime
                        .getText().toString(), isMyCruise.isChecked() ? 1 : 0, false);

            }
        };

        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    /**
     * showRecords sends 4097 after replacing the list and 4098 after appending to it; both cases
     * here do the same full adapter refresh.
     */
    @Override
    protected void onHandleMessage(Message msg) {

        switch (msg.what) {
            case 4097: {
                adapter.notifyDataSetChanged();
                break;
            }
            case 4098: {
                adapter.notifyDataSetChanged();
                break;
            }

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * isdown true clears and refills the adapter's list, while false appends to it. For example,
     * 20 records shown plus a page of 10 gives 30 with false and 10 with true. The notify goes
     * through the handler, and the empty or content state and the presenter's total count come
     * from the item count after the change.
     */
    @Override
    public void showRecords(List<CheckAndProblemAppData> appDataList, boolean isdown) {

        if (isdown) {
            adapter.getList().clear();
            adapter.getList().addAll(appDataList);
            handler.sendEmptyMessage(4097);
        } else {
            adapter.getList().addAll(appDataList);
            handler.sendEmptyMessage(4098);
        }

        setSmartRefreshEnabled(true, true);

        if (adapter.getItemCount() == 0) {
            mStateView.showEmpty();
        } else {
            mStateView.showContent();
        }

        ((CruiseRecordPresenter) getPresenter()).setTotalCount(adapter.getItemCount());

        setRefreshQuick(false);
    }

    @Override
    public void showError(String errorMsg) {
        com.teldatro.framework.util.ToastUtils.showToast(this, errorMsg);
        setRefreshQuick(false);
    }

    /**
     * Switches the state view back to content, then asks for data with isdown true so that
     * showRecords replaces the list.
     */
    @Override
    public void onPullToRefresh() {

        super.onPullToRefresh();
        mStateView.showContent();

        ((CruiseRecordPresenter) getPresenter()).loadRecords(CruiseRecordActivity.this,
                mStartTime.getText().toString(), mEndTime.getText()
                .toString(), isMyCruise.isChecked() ? 1 : 0, true);

    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        mStateView.showContent();
        ((CruiseRecordPresenter) getPresenter()).loadRecords(CruiseRecordActivity.this,
                mStartTime.getText().toString(), mEndTime.getText()
                .toString(), isMyCruise.isChecked() ? 1 : 0, false);
    }

    /**
     * Handles three cases. If the popup is open and the same anchor is tapped again, it dismisses,
     * which refreshes and relabels. If it is open and a different anchor is tapped, it records the
     * new ID and refills the options without closing. If it is closed, it records the anchor,
     * fills the options, shows the popup below the anchor and reveals the cover. For example, with
     * method open, tapping status leaves the popup open with the status options.
     */
    private void showFilterPopup(View parentView, List<ProblemFilterData> problemFilterData) {

        if (popupWindow.isShowing()) {
            if (selectedFilterId == parentView.getId()) {
                popupWindow.dismiss();
            } else {
                selectedFilterId = parentView.getId();
                filterLayout.initNoTitle(this,problemFilterData);
            }
        } else {
            selectedFilterId = parentView.getId();
            filterLayout.initNoTitle(this,problemFilterData);
            popupWindow.showAsDropDown(parentView,0,0);
            mCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the one popup reused for both the method and status filters. Each option cell is a
     * third of the screen width minus dp20; with a 1080 px screen and 40 px for dp20, that is
     * (1080 - 40) / 3 = 346 px after integer division.
     */
    private void initFilterPopup() {
        //筛选弹窗
        LinearLayout view = (LinearLayout) (getLayoutInflater().inflate(R.layout.layout_cruise_record_pop_up_window,
                null));
        filterLayout = (GridSelectLayout) view.findViewById(R.id.cruise_record_pop_window);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        filterLayout.setLayoutParams(lp);
        filterLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp05));
        filterLayout.setType(3);
        filterLayout.setWidth((ScreenUtils.getScreenWidth((Context) this) - getResources().getDimensionPixelOffset(R.dimen
                .dp20)) / 3);
        filterLayout.setHasNum(false);

        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // The popup is not focusable and does not take outside touches, so other taps reach the
        // window beneath, where the visible mCover catches them and dismisses the popup.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Runs on every dismissal path, so any close reloads the list and sets the label of the
        // filter named by selectedFilterId from the option the layout reports as chosen.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCover.setVisibility(View.GONE);
                refreshData();
                setFilterText(filterLayout.getShowName().getName());

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //返回时如果侧滑菜单打开了就先关闭，没有就继续返回
        if (mDrawer != null && mDrawer.isDrawerOpen(GravityCompat.END)) {
            mDrawer.closeDrawer(GravityCompat.END);
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Starts the base-class refresh; showRecords and showError both call setRefreshQuick(false) to
     * end it.
     */
    private void refreshData() {
        setRefreshQuick(true);
    }

    /**
     * Acts only when StoreChooseCache names this class, and ignores the event otherwise. Any
     * exception is caught and dropped, which leaves the displayed department unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {

        try {

            if (StoreChooseCache.getInstance().getClassName().equals(CruiseRecordActivity.class.getSimpleName())) {
                //如果event是空的，或店铺是空的就不赋值啦
                if (event != null && event.getShop() != null) {
                    ((CruiseRecordPresenter) getPresenter()).setSelectedDepartment(event.getShop());
                    //刷新显示
                    showSelectedDepartment(((CruiseRecordPresenter) getPresenter()).getSelectedDepartment().getName(),true);

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Content equal to the problem_type string counts as no selection: the label goes back to its
     * default text and light black colour. Any other content is shown in the yellow highlight
     * colour. Only the two popup anchor IDs are handled, and any other ID leaves both labels as
     * they are.
     */
    public void setFilterText(String content) {
        switch (selectedFilterId) {
            case R.id.cruise_record_method_layout:
                if (getString(R.string.problem_type).equals(content)) {
                    mMethod.setTextColor(getResources().getColor(R.color.member_light_black));
                    mMethod.setText(getString(R.string.cruise_record_cruise_method));
                } else {
                    mMethod.setText(content);
                    mMethod.setTextColor(getResources().getColor(R.color.main_text_yellow_color));
                }
                break;
            case R.id.cruise_record_status_layout:
                if (getString(R.string.problem_type).equals(content)) {
                    mStatus.setTextColor(getResources().getColor(R.color.member_light_black));
                    mStatus.setText(getString(R.string.cruise_record_cruise_status));
                } else {
                    mStatus.setText(content);
                    mStatus.setTextColor(getResources().getColor(R.color.main_text_yellow_color));
                }
                break;
        }
    }

    /**
     * Source type 1 opens SenceActivity with the task ID, and the completion flag as a string.
     * Types 5, 8 and 9 switch on completion. At 0, it loads the shop manager when the record's
     * user ID matches the current user and shows a toast otherwise. At 1, it opens
     * CruiseCompleteActivity. At 2, it shows a failure toast. Any other source type does nothing.
     */
    public void openRecordDetail(CheckAndProblemAppData appData){

        if (appData.getSourceType() == 1) {
            Bundle pram = new Bundle();
            pram.putInt("INTENT_TASK_ID_TAG", appData.getTaskId());
            pram.putString("INTENT_TASK_STATUS_TAG", appData.getIsComplete() + "");
            openActivityWithExtras(SenceActivity.class, pram);
        } else if (appData.getSourceType() == 8 || appData.getSourceType() == 9 
                || appData.getSourceType() == 5) {
            try {
                switch (appData.getIsComplete()) {
                    //等待巡店，这里要去巡店
                    case 0:
                        String userId = appData.getUserId() + "";

                        if (!TextUtils.isEmpty(userId) && getCurrentUser() != null) {
                            // A user ID that does not parse as an integer throws here and is
                            // printed by the catch below, so no toast appears.
                            if (getCurrentUser().getId() == Integer.parseInt(userId)) {
                                taskHelper.loadShopManager(appData.getDeptId());
                            } else {
                                ToastUtils.showToast(this,R.string.cruise_task_not_yours);
                            }
                        }

                        break;
                    //完成的跳转到详情
                    case 1:
                        Intent intent = new Intent(CruiseRecordActivity.this,CruiseCompleteActivity.class);
                        // For example, type 5 with task 42 gets the extras data=5 and id="42",
                        // while type 8 gets only id.
                        if (appData.getSourceType() == 5) {
                            intent.putExtra("data",appData.getSourceType());
                        }
                        intent.putExtra("id",appData.getTaskId() + "");
                        startActivity(intent);
                        break;
                    //已经关闭，提示
                    case 2:
                        ToastUtils.showToast(CruiseRecordActivity.this,R.string.cruise_task_failed);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
