/*
 * Shows the departments' device list for one of two types, exception or running, 50 rows a page,
 * with a keyword search and a toolbar popup to switch type. For the exception type it also offers
 * a remind button that locks itself for two minutes. requestData asks DepartmentDevicePresenter
 * for a page, and the presenter answers through updateDevices, which stores the rows in devices
 * and posts MSG_REFRESH or MSG_LOAD_MORE. onHandleMessage then hands the list to the adapter and
 * turns load-more on or off. The remind request answers through updateDeviceCount, which drives a
 * loading dialog.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.devicestatus.api.DeviceStatusParams;
import com.dallalix.teldatro.listener.TaskCallback;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.model.DepartmentDeviceEntity;
import com.dallalix.teldatro.module.alarm.fragment.CategoryPopupWindow;
import com.dallalix.teldatro.ui.activity.views.DepartmentDeviceView;
import com.dallalix.teldatro.ui.activity.presenter.DepartmentDevicePresenter;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.ui.adapter.DevicesStatusDetailAdapter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.SystemHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceStatusDetailActivity extends BaseRefreshMvpActivity implements DepartmentDeviceView {
    /**
     * Intent key written by start and read back in parseArguments.
     */
    private static final String EXTRA_TYPE = "TYPE";

    /**
     * The two type values double as indexes into categories, because initData inserts each
     * Category at the position equal to its id.
     */
    public static final int TYPE_EXCEPTION = 0;
    public static final int TYPE_RUNNING = 1;

    @Bind(R.id.xedit_search)
    XEditText xedit;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.tv_remind)
    Button tvRemind;
    @Bind(R.id.recycleview)
    RecyclerView recycleview;

    private DevicesStatusDetailAdapter adapter;
    /**
     * Rows of every page loaded so far. Item clicks index into it by adapter position, so it must
     * stay in the order handed to adapter.refreshList.
     */
    private ArrayList<DepartmentDeviceEntity.ContentBean> devices = new ArrayList<>();

    /**
     * Latest non-blank search text with all whitespace removed, or empty. The text watcher updates
     * it, and only a reload reads it.
     */
    private String keyword = "";
    /** The keyword of the list shown, sent again with its later pages. */
    private String listKey = "";
    /**
     * Both are overwritten from each successful response. pageNumber is also raised before a
     * load-more request and lowered again if that request fails.
     */
    private int pageNumber = 1;
    private int pageCount = 0;
    private final int PAGE_SIZE = 50;

    /**
     * Handler codes posted by updateDevices. onHandleMessage uses them to tell a first page (4099)
     * from a later one (4100).
     */
    private final int MSG_REFRESH = (1<<12) + 3;
    private final int MSG_LOAD_MORE = (1<<12) + 4;

    /**
     * Loading dialog for the remind request. Cancelling it finishes the whole activity.
     */
    private MaterialLoadingDialog remindBossDialog;


    private CategoryPopupWindow popupWindow = null;
    private List<Category> categories = new ArrayList<>();
    /**
     * Current type, taken from the intent and then from the popup. It is sent with each list
     * request and picks the title, the remind button and the offline display.
     */
    private int selectedType = TYPE_EXCEPTION;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }



    /**
     * Opens the screen with the given type. A null context falls back to the application context,
     * and a context that is not an Activity also gets FLAG_ACTIVITY_NEW_TASK, which Android needs
     * to start an activity from outside one. CLEAR_TOP drops any activities above an existing
     * instance. If starting fails, it tries once more with only NEW_TASK, and an exception from
     * that second try is not caught.
     */
    public static void start(Context context, int selectedType) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        try {
            Intent intent = new Intent(context, DeviceStatusDetailActivity.class);
            intent.putExtra(EXTRA_TYPE, selectedType);
            if (context instanceof Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(context, DeviceStatusDetailActivity.class);
            intent.putExtra(EXTRA_TYPE, selectedType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public boolean shouldShowTitleAction() {
        return true;
    }

    public DepartmentDevicePresenter newPresenter() {
        return new DepartmentDevicePresenter();
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // A missing extra reads as 0, which is TYPE_EXCEPTION.
        selectedType = bundle.getInt(EXTRA_TYPE);
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_status_detail;
    }

    @Override
    protected void initView() {
        // Tapping the title hides the type popup if it is open; otherwise it toggles the title
        // action and shows the popup under the toolbar. popupWindow is created by initPopupWindow
        // in initData and must exist before the first tap.
        toolbarTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    toggleTitleAction();
                    popupWindow.showPopup(toolbar);
                }
            }
        });


        // Blank input clears the keyword and hides the search button; only non-blank input passes on
        RxTextView.textChanges(xedit.getXEditText())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Exception {
                        // All whitespace is removed before the blank test, so input such as three
                        // spaces counts as empty.
                        boolean isEmpty = StringUtils.isEmpty((CharSequence) charSequence.toString().replaceAll("\\s*", ""));
                        if (isEmpty) {
                            keyword = "";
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
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Every whitespace character is removed, not only the ends, so "a b" is
                        // sent as "ab". The keyword takes effect only on the next reload.
                        keyword = charSequence.toString().replaceAll("\\s*", "");
                    }
                });

        adapter = new DevicesStatusDetailAdapter(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.AdapterItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position comes from the adapter, so this assumes the adapter's rows are the
                // devices list in the same order.
                DepartmentDeviceEntity.ContentBean data = devices.get(position);
                StoreDevicesStatusActivity.start(DeviceStatusDetailActivity.this,
                        data.depId,
                        data.depName,
                        data.deviceCountOffline,
                        data.deviceCountAll);
            }
        });

        setOnClickListeners(xedit.getXEditText(), tvSearch, tvRemind);
    }

    @Override
    protected void initData() {

        categories.clear();
        // Each Category is inserted at the position equal to its id, so
        // categories.get(selectedType) and the popup's index-to-id lookup stay aligned. Adding at
        // index 1 works only because index 0 was filled first.
        categories.add(TYPE_EXCEPTION, new Category(TYPE_EXCEPTION, getString(R.string.exception)));
        categories.add(TYPE_RUNNING, new Category(TYPE_RUNNING, getString(R.string.deviceinfo_running)));

        setTitle(categories.get(selectedType).getName());
        // The remind button and the offline display belong to the exception type only. The popup
        // listener repeats both settings when the type changes.
        tvRemind.setVisibility(selectedType == TYPE_EXCEPTION? View.VISIBLE:View.GONE);

        xedit.getXEditText().setCursorVisible(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApplication.getAppContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.setHasFixedSize(true);
        adapter.setShowOffline(selectedType == TYPE_EXCEPTION);
        recycleview.setAdapter(adapter);

        // Pull-to-refresh is on and load-more is off. onHandleMessage turns load-more on only when
        // a response reports more pages than the current one.
        setSmartRefreshEnabled(true, false);

        autoRefreshWithDefaultDelay();


        try {
            if (remindBossDialog == null)
                remindBossDialog = new MaterialLoadingDialog(this);
            remindBossDialog.setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DeviceStatusDetailActivity.this.finish();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after categories is filled, since the popup is built from that list.
        initPopupWindow();

    }

    @Override
    protected void onViewClick(View v) {
        if (v == tvRemind) {
            // Taps do nothing while isCountingDown reports a running timer. The timer lasts 120000
            // ms and ticks each second; each tick disables the button and shows whole seconds
            // left, so 119999 ms shows as 119. onFinish restores the button.
            if (!isCountingDown()) {
                startCountDownTimer(new CountDownTimer(120000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        if (tvRemind != null) {
                            tvRemind.setTextColor(getResources().getColor(R.color.color_ebebeb));
                            tvRemind.setBackgroundColor(getResources().getColor(R.color.color_bfbfbf));
                            tvRemind.setText(millisUntilFinished / 1000 + getString(R.string.second) + getString(R.string.remind_store_boss_ing_tip));
                            tvRemind.setEnabled(false);
                        }
                    }

                    public void onFinish() {
                        resetRemindButton();
                    }
                });
                // The message is set before the request, because updateDeviceCount shows the
                // dialog when the presenter reports action 0.
                remindBossDialog.setMessage(getString(R.string.some_action_ing, getString(R.string.remind_store_boss)));
                ((DepartmentDevicePresenter) getPresenter()).loadDepartmentDeviceCount(DeviceStatusParams.createAuthorizedClient(this));
            }
        } else if (v == tvSearch) {
            setRefreshQuick(true);
        } else if (v == xedit.getXEditText()) {
            // Tapping the field shows the search button and cursor even before anything is typed.
            // The text watcher hides them again for blank text.
            tvSearch.setVisibility(View.VISIBLE);
            xedit.getXEditText().setCursorVisible(true);
        }
    }

    /**
     * Restores the remind button's label, colours and enabled state, then stops the timer. It runs
     * when the countdown ends and when the remind request fails, so a failure frees the button
     * early.
     */
    private void resetRemindButton(){
        if (tvRemind != null) {
            tvRemind.setText(getString(R.string.remind_store_boss));
            tvRemind.setTextColor(Color.WHITE);
            tvRemind.setBackgroundResource(R.drawable.btn_rectangle_yellow);
            tvRemind.setEnabled(true);
        }
        stopCountDown();
    }

    @Override
    public void onRetry() {
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    @Override
    public void onPullToRefresh() {
        requestData(true);
    }

    @Override
    public void updateDevices(int action, Object data) {
        // Action 1 carries a DepartmentDeviceEntity page and action 2 reports a failed request.
        // Other values are ignored.
        switch (action) {
            case 1:
                if (data != null){
                    DepartmentDeviceEntity result  = (DepartmentDeviceEntity)data;
                    pageCount = result.pageCount;
                    pageNumber = result.pageNumber;
                    // Rows are appended. Page 1 replaces the old rows here, so it never
                    // duplicates them.
                    if (pageNumber == 1) {
                        devices.clear();
                    }
                    devices.addAll(result.content);
                    // The returned page number picks the message: page 1 may turn load-more back
                    // on, while later pages can only turn it off.
                    handler.sendEmptyMessage(pageNumber == 1 ? MSG_REFRESH : MSG_LOAD_MORE);
                }
                // The refresh indicator is stopped even when data is null.
                setRefreshQuick(false);

                break;

            case 2:
                setRefreshQuick(false);
                // Undoes the increment made by requestData(false). If page 3 fails, the next
                // load-more asks for page 3 again rather than 4.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // A failed request over an empty list shows the empty state; otherwise the rows
                // already shown stay.
                if (adapter.getItemCount() == 0) {
                    mStateView.showEmpty();
                } else {
                    mStateView.showContent();
                }
                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.get_data_exception));
                break;

            default:
                break;
        }
    }

    @Override
    public void updateDeviceCount(int action, Object data) {
        // Action 0 shows the loading dialog and action 1 hides it and reports success. Action 2
        // also frees the remind button for another try.
        switch (action) {
            case 0:
                toggleLoading(remindBossDialog, this, true);
                break;

            case 1:
                toggleLoading(remindBossDialog, this, false);
                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.remind_store_boss) + getString(R.string.success));

                break;

            case 2:
                resetRemindButton();
                toggleLoading(remindBossDialog, this, false);
                ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getStringById(R.string.remind_store_boss) + getString(R.string.failed));
                break;

            default:
                break;
        }
    }


    /**
     * A reload starts again at page 1 and copies keyword into listKey. A load-more asks for the
     * next page with listKey, so text typed after the last reload does not mix into the same list.
     * The type goes out as a decimal string.
     */
    private void requestData(boolean reload) {
        if (reload) {
            pageNumber = 1;
            pageCount = 0;
            listKey = keyword;
            ((DepartmentDevicePresenter) getPresenter()).loadDepartmentDevices(DeviceStatusParams.deviceListParams(this, pageNumber, PAGE_SIZE, selectedType+"", keyword));
        } else {
            ++pageNumber;
            ((DepartmentDevicePresenter) getPresenter()).loadDepartmentDevices(DeviceStatusParams.deviceListParams(this, pageNumber, PAGE_SIZE,selectedType +"", listKey));
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_REFRESH:
                setRefreshQuick(false);
                adapter.refreshList(devices);
                // pageCount at or below pageNumber means the last page is shown, for example page
                // 3 of 3, so load-more is turned off; otherwise it is turned on.
                if (pageCount <= pageNumber){
                    setSmartRefreshEnabled(true,false);
                }else {
                    setSmartRefreshEnabled(true,true);
                }

                if (adapter.getItemCount() == 0){
                    mStateView.showEmpty();
                }else {
                    mStateView.showContent();
                }
                break;

            case MSG_LOAD_MORE:
                setRefreshQuick(false);
                adapter.refreshList(devices);
                // Load-more was already on to reach here, so this branch only turns it off after
                // the last page.
                if (pageCount <= pageNumber){
                    setSmartRefreshEnabled(true,false);
                }
                break;
        }
    }

    /**
     * Does nothing for a null dialog or a null or finishing activity. It shows the dialog only
     * when the activity is on top and the dialog is not yet visible, and it always dismisses when
     * asked to hide.
     */
    public void toggleLoading(MaterialLoadingDialog mDialog, Activity mActivity, boolean isShow) {
        if (mActivity == null || mActivity.isFinishing() || mDialog == null) {
            return;
        }
        if (isShow) {
            if (SystemHelper.isTopActivity(mActivity) && !mDialog.isShowing()) {
                mDialog.show();
            }
        } else {
            mDialog.dismiss();
        }
    }




    /**
     * Builds the popup once; a later call only passes it the current categories. The listener
     * receives the chosen row index as progress and maps it to a category id. On a real change it
     * updates the title, remind button and offline display and starts a refresh, while choosing
     * the current type does nothing.
     */
    private void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CategoryPopupWindow(this, categories, R.layout.pop_window_list);
            popupWindow.setListener(new TaskCallback() {
                @Override
                public void onProgress(String action, int progress) {
                    int categoryId = categories.get(progress).getId();
                    if (selectedType != categoryId) {
                        selectedType = categoryId;

                        setTitle(categories.get(progress).getName());

                        tvRemind.setVisibility(selectedType == TYPE_EXCEPTION? View.VISIBLE:View.GONE);
                        adapter.setShowOffline(selectedType == TYPE_EXCEPTION);

                        setRefreshQuick(true);
                    }
                }

                @Override
                public void onStart() {
                    toggleTitleAction();
                }
            });
        } else {
            popupWindow.updateCategories(categories);
        }
    }


    @Override
    protected void onDestroy() {
        // The countdown is stopped first so no tick runs during teardown. onTick still checks
        // tvRemind for null, because the binder's unbind sets it to null.
        stopCountDown();
        super.onDestroy();
    }
}
