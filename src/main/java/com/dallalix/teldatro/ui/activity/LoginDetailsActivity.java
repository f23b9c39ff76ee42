/*
 * Shows a paged, searchable list of login log entries for one day, filtered by one of three
 * categories picked from a popup on the title. The counts in the category labels come from the
 * AccountInfo passed to start, and later from updateAccountInfo after a date change.
 * Pull-to-refresh and retry call loadData(true), which restarts at page 1 and captures the current
 * search key. Load-more calls loadData(false), which asks for the next page with that captured
 * key. Presenter results arrive in updateLogs, which appends to items and posts a handler message;
 * onHandleMessage then pushes the list to the adapter and picks the empty or content state. The
 * selected date defaults to midnight yesterday, and confirm rejects any later date.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.devicestatus.api.DeviceStatusParams;
import com.dallalix.teldatro.listener.TaskCallback;
import com.dallalix.teldatro.membership.model.MonthSelectView;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.model.CountDetailLogsEntity;
import com.dallalix.teldatro.module.alarm.fragment.CategoryPopupWindow;
import com.dallalix.teldatro.ui.activity.presenter.AccountDetailPresenter;
import com.dallalix.teldatro.ui.activity.views.AccountDetailView;
import com.dallalix.teldatro.ui.adapter.DeviceStatusDetailAdapter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.dialog.SweetYMDHMDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginDetailsActivity extends BaseRefreshMvpActivity implements AccountDetailView {

    /**
     * Bundle key under which start stores the AccountInfo and parseArguments reads it back; both
     * sides must use this same key.
     */
    private static final String ACCOUNT_INFO_KEY = "ACCOUNT_INFO";
    /**
     * Created lazily by showDatePicker and dismissed from the date callback.
     */
    private SweetYMDHMDialog dateDialog;
    /**
     * The three counts below only feed the category labels built in buildCategories. They stay 0
     * until parseArguments or updateAccountInfo sets them.
     */
    private int total;
    private int yesterdayCount;
    private int yesterdayNoCount;
    /**
     * Holds every page loaded so far. It is cleared on reload, extended in updateLogs, and handed
     * whole to adapter.refreshList.
     */
    private ArrayList<Object> items = new ArrayList<>();

    @Bind(R.id.xedit_search)
    XEditText xedit;

    @Bind(R.id.tv_search)
    TextView tvSearch;

    @Bind(R.id.tv_remind)
    TextView tvRemind;

    @Bind(R.id.recycleview)
    RecyclerView recycleview;
    private DeviceStatusDetailAdapter adapter;
    /**
     * Whitespace-stripped search text, kept as "" when the box is blank; it is read only when a
     * reload starts.
     */
    private String searchKey = "";
    /** The key of the list shown, sent again with its later pages. */
    private String listKey = "";
    /**
     * One-based page index. updateLogs overwrites it with the page number the response reports.
     */
    private int pageNumber = 1;
    @Override
    public MvpPresenter createPresenter() {
        return createAccountDetailPresenter();
    }

    /**
     * A null context falls back to BaseApplication.getAppContext(). A context that is not an Activity has no
     * task to start into, so FLAG_ACTIVITY_NEW_TASK is added for that case.
     */
    public static void start(Context context, AccountInfo info) {
        if (null == context) context = BaseApplication.getAppContext();
        try {
            Intent intent = new Intent(context, LoginDetailsActivity.class);
            intent.putExtra(ACCOUNT_INFO_KEY, info);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // If the first launch throws, it is tried once more with NEW_TASK alone and without
            // CLEAR_TOP.
            Intent intent = new Intent(context, LoginDetailsActivity.class);
            intent.putExtra(ACCOUNT_INFO_KEY, info);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the four @Bind fields through the generated LoginDetailsActivity$$ViewBinder.
        ButterKnife.bind(this);
    }

    @Override
    public boolean shouldShowTitleAction() {
        return true;
    }

    public AccountDetailPresenter createAccountDetailPresenter() {
        return new AccountDetailPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Without an AccountInfo the counts keep their default of 0, so every label reads （0）.
        AccountInfo info = (AccountInfo) bundle.getSerializable(ACCOUNT_INFO_KEY);
        if (null != info) {
            total = info.getTotal();
            yesterdayCount = info.getYesterdayCount();
            yesterdayNoCount = info.getYesterdayNoCount();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_status_detail;
    }

    @Override
    protected void initView() {
        // popupWindow is only created by showCategoryPopup, reached through buildCategories, so it
        // must exist before the title is first tapped.
        toolbarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    toggleTitleAction();
                    popupWindow.showPopup(toolbar);
                }
            }
        });

        // The 600 ms debounce on the main thread means typing "abc" quickly yields one event
        // carrying "abc" rather than three.
        RxTextView.textChanges(xedit.getXEditText())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Predicate() {
                    @Override
                    public boolean test(@NonNull Object o) throws Exception {
                        return filterKey((CharSequence) o);
                    }

                    public boolean filterKey(@NonNull CharSequence charSequence) throws Exception {
                        // Input that is only whitespace counts as empty, so "  " clears the key
                        // and hides the cursor and the search button. Empty text is filtered out
                        // and never reaches the subscriber.
                        boolean isEmpty = StringUtils.isEmpty(charSequence.toString().replaceAll("\\s*", ""));
                        if (isEmpty) {
                            searchKey = "";
                            xedit.getXEditText().setCursorVisible(false);
                            tvSearch.setVisibility(View.GONE);
                        } else {
                            xedit.getXEditText().setCursorVisible(true);
                            tvSearch.setVisibility(View.VISIBLE);
                        }
                        return !isEmpty;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        updateSearchKey((CharSequence) o);
                    }

                    public void updateSearchKey(CharSequence charSequence) throws Exception {
                        // All whitespace is stripped, so "ab c " is stored as "abc". The key is
                        // only stored here; it is sent with the next reload.
                        searchKey = charSequence.toString().replaceAll("\\s*", "");
                    }
                });

        // Created here and attached to recycleview in initData.
        adapter = new DeviceStatusDetailAdapter(this);
        // onViewClick decides what to do by comparing the clicked view with these fields.
        setOnClickListeners(xedit.getXEditText(), tvSearch, tvRemind);
    }

    @Override
    protected void initData() {
        tvRemind.setVisibility(View.GONE);
        // Builds the labels from the counts read in parseArguments and creates the popup on this
        // first call.
        buildCategories();
        xedit.getXEditText().setCursorVisible(false);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.setHasFixedSize(true);
        recycleview.setAdapter(adapter);
        setSmartRefreshEnabled(true, true);

        autoRefreshWithDefaultDelay();

        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.add(Calendar.DAY_OF_MONTH, -1);

        initDefaultDate();
        // The title shows the day before today as MM/dd, the same day initDefaultDate stores in
        // selectedDateMillis.
        dateText = monthDayFormat.format(instance.getTime());
        // titleView is assigned only in onCreateOptionsMenu. If the menu has not been built yet,
        // that method shows dateText itself.
        if (titleView != null) {
            titleView.setText(dateText);
        }
    }

    /**
     * Rebuilds the three labels in a fixed order, so categoryIndex 0, 1 and 2 stay aligned with
     * the popup rows. With total 12, the first label is the "all" text followed by （12）.
     */
    private void buildCategories() {
        categories.clear();
        categories.add(0, new Category(ALL_CATEGORY_ID, getString(R.string.pos_entry_all) + "（" + total + "）"));
        categories.add(1, new Category(LOGIN_IN_CATEGORY_ID, getString(R.string.logindetails_login_in) + "（" + yesterdayCount + "）"));
        categories.add(2, new Category(LOGIN_OUT_CATEGORY_ID, getString(R.string.logindetails_login_out) + "（" + yesterdayNoCount + "）"));
        setTitle(categories.get(categoryIndex).getName());
        showCategoryPopup();
    }

    /**
     * Stores midnight of yesterday both as the queried day and in minDateMillisValue.
     * CallBack.confirm uses that value as the latest date it accepts.
     */
    private void initDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        this.selectedDateMillis = calendar.getTimeInMillis();
        this.minDateMillisValue = calendar.getTimeInMillis();
    }

    @Override
    protected void onViewClick(View v) {
        if (v == menuView) {
            showDatePicker();
        } else if (v == tvSearch) {
            setRefreshQuick(true);
        } else if (v == xedit.getXEditText()) {
            // Tapping the box brings back the search button and the cursor, which the filter hides
            // while the text is empty.
            tvSearch.setVisibility(View.VISIBLE);
            xedit.getXEditText().setCursorVisible(true);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType netErrType) {
    }

    @Override
    public void onRetry() {
        // Retry and pull-to-refresh both restart from the first page; load-more below asks for the
        // next one.
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onPullToRefresh() {
        loadData(true);
    }

    /**
     * The chosen day is formatted as yyyy-MM-dd and sent as both start and end, so exactly one day
     * is queried. On reload, listKey captures searchKey. On load-more, listKey is sent, so page 2
     * uses the same filter as page 1 even if the box has changed since.
     */
    private void loadData(boolean isReload) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(selectedDateMillis);
        String date = dateFormat.format(now.getTime());

        if (isReload) {
            pageNumber = 1;
            items.clear();
            listKey = searchKey;

            ((AccountDetailPresenter) getPresenter()).loadCountDetailLogs(DeviceStatusParams.userLogParams(this, date, date, categoryId, pageSize, pageNumber, searchKey));
        } else {
            pageNumber++;
            ((AccountDetailPresenter) getPresenter()).loadCountDetailLogs(DeviceStatusParams.userLogParams(this, date, date, categoryId, pageSize, pageNumber, listKey));
        }
    }

    /**
     * Entries requested per page.
     */
    private final int pageSize = 20;

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what) {
            // Only a full refresh re-checks emptiness. An append leaves the state view as it was
            // and just pushes the longer list.
            case MSG_LIST_REFRESH:
                setRefreshQuick(false);
                adapter.refreshList(items);
                if (adapter.getItemCount() == 0) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
                break;
            case MSG_LIST_APPEND:
                setRefreshQuick(false);
                adapter.refreshList(items);
                break;
            default:
                break;
        }
    }

    /**
     * Message codes posted by updateLogs and handled in onHandleMessage.
     */
    private final int MSG_LIST_REFRESH = 4099;
    private final int MSG_LIST_APPEND = 4100;
    private final int ALL_CATEGORY_ID = -1;
    private final int LOGIN_IN_CATEGORY_ID = 2;
    private final int LOGIN_OUT_CATEGORY_ID = 1;
    /**
     * Sent with every log request; it starts as the "all" category.
     */
    private int categoryId = ALL_CATEGORY_ID;
    private int categoryIndex = 0;
    private CategoryPopupWindow popupWindow = null;
    private List<Category> categories = new ArrayList<>();

    private void showCategoryPopup() {
        if (popupWindow == null) {
            popupWindow = new CategoryPopupWindow(this, categories, R.layout.pop_window_list);
            popupWindow.setListener(new TaskCallback() {
                @Override
                public void onProgress(String dummy, int index) {
                    // Picking the category already shown does nothing; only a different id updates
                    // the title and requests a refresh.
                    int newCategoryId = categories.get(index).getId();
                    if (newCategoryId != categoryId) {
                        categoryId = newCategoryId;
                        categoryIndex = index;
                        setTitle(categories.get(index).getName());
                        setRefreshQuick(true);
                    }
                }

                @Override
                public void onStart() {
                    // Opening through the popup toggles the title action, just as the title click
                    // listener does.
                    toggleTitleAction();
                }
            });
        } else {
            // Later rebuilds hand the existing popup the new labels instead of recreating it, so
            // its listener is kept.
            popupWindow.updateCategories(categories);
        }
    }

    private TextView titleView;
    private LinearLayout menuView;
    /**
     * monthDayFormat drives the title text, and dateFormat builds the request dates.
     */
    private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String dateText = "";
    private long selectedDateMillis = 0;
    private long minDateMillisValue = 0;

    @Override
    public void updateLogs(int state, Object object) {
        switch (state) {
            // success
            case 1:
                if (null != object) {
                    CountDetailLogsEntity result = (CountDetailLogsEntity) object;
                    // The page number comes back from the response. A reload answered with page 1
                    // posts MSG_LIST_REFRESH, and a load-more answered with page 2 posts
                    // MSG_LIST_APPEND.
                    this.pageNumber = result.pageNumber;

                    // New entries go after the existing ones, and the adapter always receives the
                    // whole accumulated list.
                    items.addAll(result.content);

                    handler.sendEmptyMessage(pageNumber == 1 ? MSG_LIST_REFRESH : MSG_LIST_APPEND);
                }
                setRefreshQuick(false);
                break;
            // failure
            case 2:
                setRefreshQuick(false);
                // Undoes the load-more increment so the failed page is asked for again, without
                // dropping below 1. If page 3 fails, pageNumber returns to 2, and the next
                // load-more requests 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                if (adapter.getItemCount() == 0) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
                ToastUtils.show(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.get_data_exception));
                break;
            default:
                break;
        }
    }

    @Override
    public void updateAccountInfo(int state, Object object) {
        switch (state) {
            // success
            case 1:
                if (null != object) {
                    AccountInfo accountInfo = (AccountInfo) object;
                    // Reached after a date is confirmed; the fresh counts for that day rebuild the
                    // labels and update the popup in place.
                    total = accountInfo.getTotal();
                    yesterdayCount = accountInfo.getYesterdayCount();
                    yesterdayNoCount = accountInfo.getYesterdayNoCount();
                    buildCategories();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_custom_layout, menu);

        MenuItem item = menu.findItem(R.id.item_custom);
        // The menu's action view becomes the date button; onViewClick opens the picker when
        // menuView is clicked.
        menuView = (LinearLayout) item.getActionView();
        titleView = (TextView) menuView.findViewById(R.id.tv_title);
        titleView.setText(dateText);
        setOnClickListeners(menuView);
        return true;
    }

    private class CallBack implements MonthSelectView.CallBack {
        @Override
        public void confirm(int year, int month, int day, int hoursOfDay, int minute) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            // The picker's month is one-based while Calendar.MONTH is zero-based, so month 3 is
            // stored as 2.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE, day);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long timeInMillis = calendar.getTimeInMillis();
            // only dates up to yesterday may be picked
            if (minDateMillisValue < timeInMillis) {
                ToastUtils.show(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.logindetails_date_tip));
            } else {
                selectedDateMillis = calendar.getTimeInMillis();
                dateText = monthDayFormat.format(calendar.getTime());
                titleView.setText(dateText);
                if (null != dateDialog) {
                    dateDialog.dismiss();
                }
                ((AccountDetailPresenter) getPresenter()).loadAccountInfo(DeviceStatusParams.startDateParams(LoginDetailsActivity.this, dateFormat.format(calendar.getTime())));
                setRefreshQuick(true);
            }
        }

        @Override
        public void cancel() {
            if (null != dateDialog) {
                dateDialog.dismiss();
            }
        }
    }

    private CallBack monthSelectCallBack = new CallBack();

    private void showDatePicker() {
        if (null == dateDialog) {
            // The dialog is built once. setPointTimeMills receives only the date that is selected
            // at the moment the dialog is first built.
            dateDialog = new SweetYMDHMDialog(this, monthSelectCallBack, SweetYMDHMDialog.TYPE_YMD, 1);
            dateDialog.setPointTimeMills(selectedDateMillis);
        }
        dateDialog.show();
    }

}
