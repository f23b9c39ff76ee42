/*
 * A paged alarm list with checkable rows that loads its pages through AlarmListPresenter and shows
 * them in a RecyclerView. Refresh resets pageIndex to 0 and load-more raises it by one. The
 * presenter answers through onAlarmListLoaded or showError. A loaded page is passed on through the
 * handler: message 4097 replaces the adapter contents and 4098 appends to them. A count of checked
 * rows is kept next to the adapter's checked positions so the callback can be told whether every
 * row is checked. deleteCheckedAlarms sends the checked ids to the presenter, and its success path
 * leaves edit mode and refreshes.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.alarm.listener.AlarmItemCheckListener;
import com.dallalix.teldatro.module.alarm.listener.AlarmListCallback;
import com.dallalix.teldatro.module.alarm.adapter.AlarmListAdapter;
import com.dallalix.teldatro.module.alarm.presenter.AlarmListPresenter;
import com.dallalix.teldatro.module.alarm.view.AlarmListView;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmListFragment extends BaseRefreshMvpFragment implements AlarmListView {

    @Bind (R.id.recyclerview) RecyclerView mRecyclerView;


    /**
     * Set only by newInstance, so it can be null; every use below checks for null first.
     */
    private AlarmListCallback callback;
    /**
     * Total reported by the server, or 0 when none was given; it is compared with the adapter's
     * item count to switch off load-more.
     */
    private int totalCount;
    /**
     * Raised and lowered by the check listener, and set outright by selectAll.
     */
    private int selectedCount;

    private AlarmListAdapter adapter;
    /**
     * Holds only the most recently loaded page, which the handler messages then copy into or
     * append to the adapter.
     */
    private List<AlarmInfor> alarmList = new ArrayList<>();
    /**
     * Zero-based. A response that arrives while this is 0 replaces the list, and any other value
     * appends to it.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private int categoryId = 0;
    /**
     * Passed unchanged to every loadAlarmList call; it stays 1 unless newInstance sets it.
     */
    private int handlerType = 1;
    private boolean isAllChecked = false;


    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The type and callback are written straight into fields of the new instance before it is
     * attached anywhere.
     */
    public static AlarmListFragment newInstance(int type, AlarmListCallback mAlarmListCallback) {
        AlarmListFragment fragment = new AlarmListFragment();
        fragment.handlerType = type;
        fragment.callback = mAlarmListCallback;
        return fragment;
    }

    public AlarmListPresenter newPresenter() {
        return new AlarmListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_recyclerview;
    }

    @Override
    protected void onRefresh() {
        // Going back to 0 makes onAlarmListLoaded send 4097, so the new result replaces the list
        // instead of adding to it.
        pageIndex = 0;
        ((AlarmListPresenter)(getPresenter())).loadAlarmList(this, handlerType, pageIndex, pageSize, categoryId);
    }

    @Override
    protected void onLoadMore() {
        // The index is raised before the request is made, and showError lowers it again if that
        // page fails. For example, after pages 0 and 1 have loaded, this asks for page 2.
        pageIndex++;
        ((AlarmListPresenter)(getPresenter())).loadAlarmList(this, handlerType, pageIndex, pageSize, categoryId);
    }

    /**
     * Repeats the last request with pageIndex unchanged.
     */
    @Override
    protected void onRetry() {
        ((AlarmListPresenter)(getPresenter())).loadAlarmList(this, handlerType, pageIndex, pageSize, categoryId);
    }

    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onFastClick(View v) {

    }

    @Override
    protected void initContent() {
        super.initContent();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener keeps selectedCount in step with each toggle and reports whether every row
        // is checked. For example, with 20 rows and 19 checked, checking the last one gives 20 ==
        // 20, so true is passed.
        adapter = new AlarmListAdapter(getActivity(), new AlarmItemCheckListener() {
            @Override
            public void onItemCheckChanged(int position, boolean isChecked) {
                if (isChecked) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                // 用于判断是否全选
                try {
                    if (callback != null) {
                        callback.onAllCheckedChanged(selectedCount == adapter.getItemCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Layout that mStateView shows when it is put into its empty state.
        mStateView.setEmptyResource(R.layout.view_empty);
        setRefreshingDefault(true);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            // Sent for a first-page response. Refresh and load-more are switched on first, and
            // load-more is switched off again below if every row is already here.
            case 4097:
                // The adapter exists only after initContent, so a message that arrives earlier is
                // ignored.
                if (adapter != null) {
                    setRefreshEnabled(true, true);
                    if (!CollectionUtils.isEmpty(alarmList)) {
                        mStateView.showContent();
                        adapter.clearList();
                        adapter.setList(alarmList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        mStateView.showEmptyWithMsg(R.string.alarm_search_none);
                    }

                    // For example, with a total of 45 and 20 rows after the first page, 45 > 20,
                    // so load-more stays on.
                    if (totalCount <= adapter.getItemCount()) {
                        setRefreshEnabled(true, false);
                    }
                }
                break;
            // Sent for a later page; the rows are added to the adapter's own list. An empty page
            // changes nothing, not even the load-more state.
            case 4098:
                if (!CollectionUtils.isEmpty(alarmList)) {
                    adapter.getList().addAll(alarmList);
                    adapter.notifyDataSetChanged();
                    // For example, with a total of 45, pages 0, 1 and 2 give 45 rows, so 45 <= 45
                    // and load-more is switched off.
                    if (totalCount <= adapter.getItemCount()) {
                        setRefreshEnabled(true, false);
                    }
                }
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        setRefreshingDefault(false);
        // A failed first page shows the retry view; a failed later page leaves the rows already
        // shown in place.
        if (pageIndex == 0) {
            mStateView.showRetry();
        } else {
            // Step back so the next load-more asks for the failed page again.
            pageIndex--;
        }
    }

    @Override
    public void onAlarmListLoaded(List<AlarmInfor> list, Integer total) {
        setRefreshingDefault(false);
        // A null total counts as 0, so the item-count check switches load-more off once the
        // message is handled.
        totalCount = total != null ? total : 0;
        alarmList = list;
        // The message is chosen by pageIndex at the moment the response arrives.
        handler.sendEmptyMessage(pageIndex == 0 ? 4097 : 4098);
    }

    @Override
    public void onAlarmError(String errorMsg) {

    }

    /**
     * Tells the callback, leaves edit mode so the rows are redrawn, then starts the refreshing
     * state again.
     */
    @Override
    public void onDeleteSuccess() {
        ToastUtils.showToast(getActivity(), R.string.alarm_remove_success);
        if (callback != null) {
            callback.onAlarmsDeleted();
        }
        setEditMode(false);
        // 删除以后，刷新界面
        setRefreshingDefault(true);
    }

    public void deleteCheckedAlarms() {
        // Maps adapter positions to a checked flag; only the entries that are true add an id.
        final SparseBooleanArray sparse = adapter.getCheckedPositions();
        final StringBuilder sb = new StringBuilder();
        if (sparse.size() > 0) {
            for (int i = 0; i < sparse.size(); i++) {
                if (sparse.valueAt(i)) {
                    // Ids are joined with a comma after each one. For example, positions 0 and 3
                    // with ids 7 and 12 give "7,12,", and the trailing comma is cut off below to
                    // leave "7,12".
                    sb.append(adapter.getItem(sparse.keyAt(i)).getId());
                    sb.append(",");
                }
            }
        }
        String alarmIds = sb.toString();
        // When no row is checked, a toast is shown and no request is sent.
        if (StringUtils.isBlank(alarmIds)) {
            ToastUtils.showToast(getActivity(), R.string.select_cacle_alarm_item);
        } else {
            alarmIds = alarmIds.substring(0, alarmIds.length() - 1);
            ((AlarmListPresenter)(getPresenter())).deleteAlarms(getActivity(), this, alarmIds, true);
        }
    }

    public void setCategory(int id) {
        categoryId = id;
    }

    public void showLoading() {
        setRefreshingDefault(true);
    }

    /**
     * Entering edit mode clears every check and the count through selectAll(false); leaving it
     * only redraws the rows.
     */
    public void setEditMode(boolean isEdit) {
        adapter.setEditMode(isEdit);
        if (isEdit) {
            selectAll(false);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns 0 until initContent has created the adapter.
     */
    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * isAllChecked records the request even when the list is empty and nothing else changes.
     */
    public void selectAll(boolean select) {
        isAllChecked = select;
        if (adapter != null) {
            if (!CollectionUtils.isEmpty(adapter.getList())) {
                if (select) {
                    // Positions 0 to size-1 are marked true and the count is set to the item
                    // count, so the listener's equality test holds after later toggles.
                    selectedCount = adapter.getItemCount();
                    final int size = adapter.getList().size();
                    for (int i = 0; i < size; i++) {
                        adapter.getCheckedPositions().put(i, true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedCount = 0;
                    adapter.getCheckedPositions().clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
