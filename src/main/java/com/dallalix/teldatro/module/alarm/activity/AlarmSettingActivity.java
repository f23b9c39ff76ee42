/*
 * Shows a searchable, letter-indexed list of departments with alarm switches, keeps totals of open
 * and closed alarms, and offers one button that opens or closes every department's alarm. initView
 * sets up the list and asks AlarmDepPresenter2 to load the departments. The presenter answers
 * through the AlarmSettingView callbacks, whose load results are posted as handler messages that
 * onHandleMessage turns into list, state-view and count updates. Single switches, the batch button
 * and results from the device-list screen each adjust openCount and closeCount. updateCounts
 * redraws the totals and decides whether the next batch action closes or opens.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.module.alarm.adapter.AlarmDepSettingAdapter;
import com.dallalix.teldatro.module.alarm.presenter.AlarmDepPresenter2;
import com.dallalix.teldatro.module.alarm.view.AlarmSettingView;
import com.dallalix.teldatro.module.alarm.model.AlarmDepInfo;
import com.dallalix.teldatro.module.alarm.model.AlarmDepResult;
import com.dallalix.teldatro.module.alarm.model.AlarmDeviceStatus;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AlarmSettingActivity extends BaseMvpActivity implements AlarmSettingView {
    /**
     * Handler message codes: OPEN_SWITCH shows the loaded list and counts, and LOAD_FAILED shows
     * the retry view.
     */
    private static final int OPEN_SWITCH = 4096;
    private static final int LOAD_FAILED = 4105;
    @Bind(R.id.alarm_setting_search_edit)
    XEditText mEditText;
    @Bind(R.id.alarm_setting_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.alarm_setting_side_bar)
    WaveSideBar mSideBar;
    @Bind(R.id.alarm_setting_stateview)
    StateView mStateView;
    @Bind(R.id.alarm_setting_open_num)
    TextView mOpenNum;
    @Bind(R.id.alarm_setting_close_num)
    TextView mCloseNum;
    @Bind(R.id.alarm_setting_search_stateview)
    StateView mSearchStateView;
    @Bind(R.id.alarm_setting_open_all)
    TextView mOpenAllBtn;
    /**
     * Full department list, replaced by each successful load. Search reads from it, and each new
     * search first re-sets the adapter from it, so it is never narrowed to the search hits.
     */
    private List<AlarmDepInfo> depList = new ArrayList<>();
    private AlarmDepSettingAdapter adapter;
    /**
     * Row and item of the latest switch change or row tap, used when a later answer must update or
     * redraw that row.
     */
    private int clickPosition;
    private AlarmDepInfo clickItem;
    /**
     * Totals shown in mOpenNum and mCloseNum. They start from the server counts and are then
     * adjusted locally by each switch, batch and device-list result.
     */
    private int openCount;
    private int closeCount;
    /**
     * 0 means the button closes all and 1 means it opens all. updateCounts rewrites this from
     * closeCount, so the initial 1 only holds until the first counts are drawn.
     */
    private int batchAction = 1;
    /**
     * Last load result, kept so onHandleMessage can read the server's open and closed counts.
     */
    private AlarmDepResult depResult;

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // OPEN_SWITCH follows onDepartmentsLoaded, which has already stored depResult and depList.
        // The last department's id is passed to refreshListByDepId, so the adapter refresh waits
        // until sort letters are set for the whole list.
        switch (msg.what) {
            case OPEN_SWITCH:
                try {
                    if (!CollectionUtils.isEmpty(depList)) {
                        String depId = depList.get(depList.size() - 1).getDepId();
                        refreshListByDepId(depId);
                    } else {
                        mStateView.showEmptyWithMsg(R.string.shop_search_none);
                    }

                    // A null count from the server leaves the previous total as it is, and any
                    // exception in this block is caught and only printed.
                    if (depResult.getOpenNum() != null) {
                        openCount = depResult.getOpenNum();
                    }

                    if (depResult.getCloseNum() != null) {
                        closeCount = depResult.getCloseNum();
                    }
                    updateCounts();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case LOAD_FAILED:
                // LOAD_FAILED offers a retry, whose listener in initListeners reloads the
                // departments.
                if (mStateView != null) {
                    mStateView.showRetry();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_setting;
    }

    /**
     * Sets up the search pipeline. 600 ms after typing stops, the full list is restored. Blank
     * keys stop there; other keys are searched in typing order through concatMap, and the hits
     * replace the adapter contents.
     */
    @Override
    public void initListeners() {
        //监听EditText
        RxTextView.textChanges(mEditText.getXEditText())
                .debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                //恢复完整列表，并过滤掉空白关键字
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence name) throws Exception {

                        try {
                            if (mSearchStateView != null && adapter != null) {
                                adapter.clearList();
                                adapter.setList(depList);
                                adapter.notifyDataSetChanged();
                                mSearchStateView.showContent();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Whitespace anywhere is removed before the check, so "  " is dropped
                        // while "a b" passes as "ab". Clearing the box therefore just leaves the
                        // full list that was restored above.
                        return !StringUtils.isEmpty(name.toString().replaceAll("\\s*", ""));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                //按关键字搜索
                .concatMap(new Function<CharSequence, ObservableSource<List<AlarmDepInfo>>>() {
                    @Override
                    public ObservableSource<List<AlarmDepInfo>> apply(@NonNull CharSequence name) throws Exception {
                        // The presenter gets the same whitespace-free key, and the loading view
                        // appears before searchDepartments scans depList.
                        final String key = name.toString().replaceAll("\\s*", "");
                        return Observable.just(key).doOnNext(new Consumer<String>() {
                            @Override
                            public void accept(@NonNull String s) throws Exception {
                                mSearchStateView.showLoading();
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                                .map(new Function<String, List<AlarmDepInfo>>() {
                                    @Override
                                    public List<AlarmDepInfo> apply(@NonNull String s) throws Exception {
                                        return ((AlarmDepPresenter2) getPresenter()).searchDepartments(s, depList);
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                //观察者订阅
                .subscribe(new Consumer<List<AlarmDepInfo>>() {
                    @Override
                    public void accept(@NonNull List<AlarmDepInfo> AlarmDepInfos) throws Exception {
                        // An empty or null hit list leaves the adapter holding the full list
                        // restored by the filter and shows the no-results message instead.
                        if (!CollectionUtils.isEmpty(AlarmDepInfos)) {
                            if (adapter != null) {
                                adapter.clearList();
                                adapter.setList(AlarmDepInfos);
                                adapter.notifyDataSetChanged();
                                mSearchStateView.showContent();
                            }
                        } else {
                            mSearchStateView.showEmptyWithMsg(getString(R.string.loading_shop_no));
                        }
                    }
                });

        // Retry shows the loading message again and repeats the first load; the answer comes back
        // through onDepartmentsLoaded or onDepartmentsLoadFailed.
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                mStateView.showLoadingWithMsg(R.string.store_info_reading);
                ((AlarmDepPresenter2) getPresenter()).loadDepartments(AlarmSettingActivity.this);
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(R.string.alarm_setting);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //添加RecycleView分割线
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A switch change records the row and item, then asks the presenter to set that
        // department's status (1 for on, 0 for off). The answer arrives in onDeviceStatusLoaded or
        // onDepStatusError.
        adapter = new AlarmDepSettingAdapter(this, new AlarmDepSettingAdapter.OnDepSwitchListener() {
            @Override
            public void onDepSwitchChanged(int position, String depId, boolean checked) {
                clickPosition = position;
                clickItem = adapter.getItem(position);
                ((AlarmDepPresenter2) getPresenter()).loadDepStatus(AlarmSettingActivity.this, AlarmSettingActivity.this, depId, checked ? 1 : 0);
            }

            @Override
            public void onDepClicked(int position, AlarmDepInfo data) {
                clickPosition = position;
                // A row tap opens the device list with the department under "tab_message" and
                // request code 0xC9, the code that onActivityResult checks.
                Bundle bundle = new Bundle();
                bundle.putSerializable("tab_message", data);
                AppNavigator.startActivityForResult(AlarmSettingActivity.this, AlarmDeviceListActivity.class, bundle, 0xC9);
            }
        }); 
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        // The header decoration is told to rebuild its headers on every full data change, so the
        // letter headers match the new rows after a load or search.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mRecyclerView.setAdapter(adapter);

        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // A side-bar letter scrolls to the position the adapter gives for that section. A
                // result of -1 means no section matched, and nothing scrolls.
                if (adapter != null && adapter.getItemCount() > 1) {
                    int position = adapter.getPositionForSection(index);
                    if (position > -1) {
                        ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                    }
                }
            }
        });

        mStateView.setLoadingResource(R.layout.view_loading);// 设置加载布局
        mStateView.showLoadingWithMsg(R.string.store_info_reading);

        // Focus is cleared on both the wrapper and its inner edit text, so the search box does not
        // start out focused.
        mEditText.clearFocus();
        mEditText.getXEditText().clearFocus();

        ((AlarmDepPresenter2) getPresenter()).loadDepartments(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    public AlarmDepPresenter2 buildPresenter() {
        return new AlarmDepPresenter2();
    }

    @Override
    protected void onViewClick(View view) {

    }

    @OnClick(R.id.alarm_setting_open_all)
    public void onViewClicked() {
        // Returns early on a quick repeat tap (ClickUtils is given a 600 ms window) or before any
        // departments are loaded. Otherwise batchAction, as last set by updateCounts, tells the
        // presenter whether to close or open all.
        if (ClickUtils.isFastClick(600L) || CollectionUtils.isEmpty(depList)) {
            return;
        }

        ((AlarmDepPresenter2) getPresenter()).loadDepartmentGroups(this, this, batchAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only results from the device-list screen opened with 0xC9 are handled. The returned
            // department is matched in depList with indexOf, so the match depends on AlarmDepInfo
            // equality.
            if (resultCode == RESULT_OK && requestCode == 0xC9) {
                if (data != null) {
                    AlarmDepInfo tabMessage = (AlarmDepInfo) data.getSerializableExtra("data");
                    if (tabMessage != null) {
                        int pos = depList.indexOf(tabMessage);
                        // Counts change only when the status really flips. For example, an entry
                        // stored as 1 and returned as 0 moves one from open to closed, while 1
                        // returned as 1 changes nothing.
                        switch (tabMessage.getDepStatus()) {
                            //子组织改为关闭
                            case 0:
                                if (depList.get(pos).getDepStatus() == 1) {
                                    openCount--;
                                    closeCount++;
                                }
                                break;

                            //子组织改为打开
                            case 1:
                                if (depList.get(pos).getDepStatus() == 0) {
                                    openCount++;
                                    closeCount--;
                                }
                                break;
                        }
                        updateCounts();
                        // The stored entry takes the new status only after the comparison above,
                        // which needs the old value.
                        depList.get(pos).setDepStatus(tabMessage.getDepStatus());
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a sort letter on every department and refreshes the adapter with the full depList when
     * the department with depId comes through. For example, pyName "beijing" gets "B", while an
     * empty pyName or one starting with "3" gets "#". Items are handled in list order, so when the
     * caller passes the last department's id, every letter is set before the refresh.
     */
    private void refreshListByDepId(final String depId) {
        Flowable.fromIterable(depList)
                .onBackpressureLatest()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                //转换为带首字母的分组bean
                .map(new Function<AlarmDepInfo, AlarmDepInfo>() {
                    @Override
                    public AlarmDepInfo apply(AlarmDepInfo alarmDepInfo) throws Exception {
                        if (TextUtils.isEmpty(alarmDepInfo.getPyName())) {
                            alarmDepInfo.setSortLetter("#");
                        } else {
                            String firstLetter = alarmDepInfo.getPyName().substring(0, 1).toUpperCase();
                            if (firstLetter.matches("[A-Z]")) {
                                alarmDepInfo.setSortLetter(firstLetter);
                            } else {
                                alarmDepInfo.setSortLetter("#");
                            }
                        }
                        return alarmDepInfo;
                    }
                })
                .filter(new Predicate<AlarmDepInfo>() {
                    @Override
                    public boolean test(AlarmDepInfo alarmDepInfo) throws Exception {
                        return depId.equals(alarmDepInfo.getDepId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlarmDepInfo>() {
                    @Override
                    public void accept(AlarmDepInfo alarmDepInfo) throws Exception {
                        if (!CollectionUtils.isEmpty(depList)) {
                            adapter.clearList();
                            adapter.setList(depList);
                            adapter.notifyDataSetChanged();
                            mStateView.showContent();
                        } else {
                            mStateView.showEmpty();
                        }
                    }
                });
    }

    @Override
    public void onDepartmentsLoadFailed(String message) {
        handler.sendEmptyMessage(LOAD_FAILED);
    }

    @Override
    public void onDepartmentsLoaded(AlarmDepResult result) {
        // A null result is treated as a failure. Otherwise depResult and depList are stored before
        // OPEN_SWITCH is posted, because that handler reads both.
        if (result != null) {
            depResult = result;
            depList = result.getData();
            handler.sendEmptyMessage(OPEN_SWITCH);
        } else {
            handler.sendEmptyMessage(LOAD_FAILED);
        }
    }

    @Override
    public void onConfigAllDevicesFailed(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onAllDevicesConfigured(List<AlarmDepInfo> depList) {
        // An empty returned list picks the full-success toast and a non-empty list picks the
        // partial-success toast, each matched to the batchAction that was sent. The list is then
        // applied by updateDepStatus.
        if (CollectionUtils.isEmpty(depList)) {
            switch (batchAction) {
                case 0:
                    ToastUtils.showToast(AlarmSettingActivity.this, R.string.alarm_close_success);
                    break;
                case 1:
                    ToastUtils.showToast(AlarmSettingActivity.this, R.string.alarm_open_success);
                    break;
            }
        } else {
            switch (batchAction) {
                case 0:
                    ToastUtils.showToast(AlarmSettingActivity.this, R.string.alarm_close_all_part_success);
                    break;
                case 1:
                    ToastUtils.showToast(AlarmSettingActivity.this, R.string.alarm_open_all_part_success);
                    break;
            }
        }
        updateDepStatus(depList);
    }

    @Override
    public void onDeviceStatusLoaded(boolean status, List<AlarmDeviceStatus> dataList) {
        // Moves one department between the totals; for example, 3 open and 2 closed become 4 and 1
        // after opening. clickItem, saved in the switch listener, gets the matching status of 1 or
        // 0.
        if (status) {
            ToastUtils.showToast(this, R.string.alarm_open_success);
            openCount++;
            closeCount--;
        } else {
            ToastUtils.showToast(this, R.string.alarm_close_success);
            openCount--;
            closeCount++;
        }
        updateCounts();
        if (clickItem != null) {
            clickItem.setDepStatus(status ? 1 : 0);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDepStatusError(boolean status, String message) {
        ToastUtils.showToast(this, status ? R.string.alarm_open_failed : R.string.alarm_close_failed);
        // Redraws only the tapped row, whose stored status this method leaves unchanged.
        if (clickPosition > -1) {
            adapter.notifyItemChanged(clickPosition);
        }
    }

    /**
     * Recounts both totals from zero while applying the batch result to each department of the
     * full list. For batchAction 0, departments in the returned list are set to 1 and counted as
     * open, and all others are set to 0 and counted as closed. Action 1 is the mirror case. For
     * example, closing all of 5 departments with 1 returned gives 1 open and 4 closed.
     */
    private void updateDepStatus(List<AlarmDepInfo> depList) {
        // The last department's id marks the end of the walk. It is read before the loop, so
        // depList must not be empty here.
        final String lastId = this.depList.get(this.depList.size() - 1).getDepId();
        openCount = 0;
        closeCount = 0;
        Flowable.fromIterable(this.depList)
                .onBackpressureLatest()
                .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                //按操作结果更新开关状态并统计数量
                .map(new Function<AlarmDepInfo, AlarmDepInfo>() {
                    @Override
                    public AlarmDepInfo apply(AlarmDepInfo alarmDepInfo) throws Exception {
                        switch (batchAction) {
                            case 0:
                                if (depList != null && depList.contains(alarmDepInfo)) {
                                    alarmDepInfo.setDepStatus(1);
                                    openCount++;
                                } else {
                                    alarmDepInfo.setDepStatus(0);
                                    closeCount++;
                                }
                                break;
                            case 1:
                                if (depList != null && depList.contains(alarmDepInfo)) {
                                    alarmDepInfo.setDepStatus(0);
                                    closeCount++;
                                } else {
                                    alarmDepInfo.setDepStatus(1);
                                    openCount++;
                                }
                                break;
                        }
                        return alarmDepInfo;
                    }
                })
                .filter(new Predicate<AlarmDepInfo>() {
                    @Override
                    public boolean test(AlarmDepInfo alarmDepInfo) throws Exception {
                        // Only the last department reaches the subscriber, so the totals and the
                        // list are redrawn after every department has been counted.
                        return lastId != null && lastId.equals(alarmDepInfo.getDepId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AlarmDepInfo>() {
                    @Override
                    public void accept(AlarmDepInfo alarmDepInfo) throws Exception {
                        updateCounts();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Writes both totals and picks the next batch action. With no closed departments the button
     * offers close all (0); otherwise it offers open all (1). For example, 6 open and 0 closed
     * shows close all, while 5 open and 1 closed shows open all.
     */
    private void updateCounts() {
        mOpenNum.setText(getString(R.string.alarm_open_s, openCount));
        mCloseNum.setText(getString(R.string.alarm_close_s, closeCount));
        if (closeCount == 0) {
            mOpenAllBtn.setText(R.string.alarm_close_all);
            batchAction = 0;
        } else {
            mOpenAllBtn.setText(R.string.alarm_open_all);
            batchAction = 1;
        }
    }
}
