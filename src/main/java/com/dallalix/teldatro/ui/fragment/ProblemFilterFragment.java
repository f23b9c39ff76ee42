/*
 * Shows a filter panel as one RecyclerView, using a MultiItemTypeAdapter with four delegates that
 * render the rows of the filterResults list passed to newInstance. A tap in a row records
 * selectedPosition and opens a picker: a date popup, the contact selector, the store chooser or
 * the category activity. Each result comes back through a callback or an EventBus event and is
 * written into the row at selectedPosition, which is then refreshed. Commit checks the time range
 * in row 3, saves the picked rule into a two-entry history kept in the database, and calls the
 * listener's onShow. Reset rebuilds the rows from the original JSON.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.RulesClassify;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.listener.LifecycleListener;
import com.dallalix.teldatro.listener.ListStateListener;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.result.obj.RulesObj;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.result.problem.ProblemFilterObj;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;
import com.dallalix.teldatro.ui.adapter.problem.ProblemCheckFilterDelegate;
import com.dallalix.teldatro.ui.adapter.problem.ProblemContactFilterDelegate;
import com.dallalix.teldatro.ui.adapter.problem.ProblemFilterTimeDelegate;
import com.dallalix.teldatro.ui.adapter.problem.ProblemSelectFilterDelegate;
import com.dallalix.teldatro.ui.activity.ProblemCategoryActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.DateCalenderPopWindow;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProblemFilterFragment extends BaseFragment{

    @Bind(R.id.problem_filter_bottom_layout)
    LinearLayout mLayout;
    @Bind(R.id.problem_filter_reset)
    TextView mReset;
    @Bind(R.id.problem_filter_commit)
    TextView mCommit;
    @Bind(R.id.problem_filter_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.problem_filter_bg)
    View mBack;

    private ProblemSelectFilterDelegate categoryAdapter;

    private ProblemContactFilterDelegate contactAdapter;

    private ProblemFilterTimeDelegate timeAdapter;

    private ProblemCheckFilterDelegate historyAdapter;

    private MultiItemTypeAdapter<ProblemFilterResult> adapter;

    private DbManager dbManager;

    private DateCalenderPopWindow datePopWindow;

    /**
     * JSON text of the initial filter rows; reset parses it again to restore the defaults.
     */
    private String filterJson;

    private List<String> categoryNames = new ArrayList<>();

    /**
     * Rows shown by the adapter. Code here relies on fixed indexes: row 0 holds the category
     * checks, row 3 the time range and row 4 the history.
     */
    private List<ProblemFilterResult> filterResults = new ArrayList<>();

    private List<User> selectedUsers = new ArrayList<>();

    private List<RulesObj> selectedRulesList = new ArrayList<>();

    private List<ProblemFilterObj> historyList = new ArrayList<>();

    /**
     * Index of the row whose picker was opened last. Callbacks and events write into this row, so
     * it must be set before a picker opens.
     */
    private int selectedPosition;

    /**
     * Rule picked most recently; commit passes it to saveHistory, and reset and a null event clear
     * it.
     */
    private RulesObj selectedRules;

    private FavorShop selectedShop;

    private LifecycleListener filterCallback;

    /**
     * The caller's list becomes filterResults itself, and getFilterResults returns it, so the
     * caller sees edits made to its rows.
     */
    public static ProblemFilterFragment newInstance(String jsonList, List<ProblemFilterResult> allList, LifecycleListener callback) {
        ProblemFilterFragment filterFragment = new ProblemFilterFragment();
        filterFragment.filterJson = jsonList;
        filterFragment.filterResults = allList;
        filterFragment.filterCallback = callback;
        return filterFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_problem_filter;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        dbManager = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
        // Labels for the category row, read from a string array resource.
        categoryNames = Arrays.asList(getResources().getStringArray(R.array.problem_filter_category));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is built on filterResults, so this list object is the adapter's data.
        adapter = new MultiItemTypeAdapter<>(getContext(), filterResults);
        initAdapters();
    }

    private void initAdapters() {
        DisplayMetrics dis = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dis);
        // Screen width less the R.dimen.dp40 offset, passed to the category delegate.
        int width = dis.widthPixels - getResources().getDimensionPixelOffset(R.dimen.dp40);
        categoryAdapter = new ProblemSelectFilterDelegate(getActivity(), categoryNames, width);
        timeAdapter = new ProblemFilterTimeDelegate(new ListStateListener() {
            @Override
            public void onItemCheckedWithText(int position, boolean isStart, String time) {
                // The time row asks for a picker for either its start or its end; the popup is
                // anchored to the bottom button bar.
                showDatePicker(mLayout, isStart, position, time);
            }

            @Override
            public void onItemChecked(int position, boolean isContact) {

            }

            @Override
            public void onAllChecked(boolean isChecked) {

            }
        });
        historyAdapter = new ProblemCheckFilterDelegate(getActivity(), new ListStateListener() {
            @Override
            public void onItemCheckedWithText(int position, boolean isStart, String time) {

            }

            @Override
            public void onItemChecked(int position, boolean isContact) {
                // The chosen rule comes back later through onEvent(RulesClassify), which writes it
                // into this row.
                selectedPosition = position;
                openActivity(ProblemCategoryActivity.class);
            }

            @Override
            public void onAllChecked(boolean isChecked) {

            }
        });
        contactAdapter = new ProblemContactFilterDelegate(new ListStateListener() {
            @Override
            public void onItemCheckedWithText(int position, boolean isStart, String time) {

            }

            @Override
            public void onItemChecked(int position, boolean isContact) {
                selectedPosition = position;
                // A contact tap opens a multi-select contact picker preloaded with the current
                // selection. Otherwise the store chooser opens with request code 99, and its
                // result arrives as a ShopChangedEvent.
                if (isContact) {
                    showUserSelector("CONTACT_MUTI", selectedUsers);
                } else {
                    AppNavigator.startStoreChoose(getActivity(), 99, ProblemChangeActivity.class.getSimpleName());
                }
            }

            @Override
            public void onAllChecked(boolean isChecked) {
                // true clears the selected contacts and false clears the selected shop; the row
                // text itself is not changed here.
                if (isChecked) {
                    if (!CollectionUtils.isEmpty(selectedUsers)) {
                        selectedUsers.clear();
                    }
                } else {
                    selectedShop = null;
                }
            }
        });
        try {
            // If the query fails, historyList keeps its initial empty list. The history delegate
            // is only given a non-empty list.
            historyList = dbManager.findAll(ProblemFilterObj.class);
            if (!CollectionUtils.isEmpty(historyList)) {
                historyAdapter.setHistoryList(historyList);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The adapter picks a delegate for each row by asking each registered delegate whether it
        // handles that item.
        adapter.addItemViewDelegate(categoryAdapter);
        adapter.addItemViewDelegate(timeAdapter);
        adapter.addItemViewDelegate(historyAdapter);
        adapter.addItemViewDelegate(contactAdapter);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void handleHandlerMessage(Message msg) {

    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    @OnClick({R.id.problem_filter_reset, R.id.problem_filter_commit, R.id.problem_filter_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.problem_filter_reset:
                // After reset, filterResults is a new list whose items are copied into the
                // adapter's own list, so both hold the same item objects.
                filterResults = JSON.parseArray(filterJson, ProblemFilterResult.class);
                adapter.getDatas().clear();
                adapter.getDatas().addAll(filterResults);
                historyAdapter.setChecked(false);
                selectedRules = null;
                selectedUsers.clear();
                adapter.notifyDataSetChanged();
                break;
            case R.id.problem_filter_commit:
                // Only a valid time range in row 3 lets the rule be saved to history and the
                // listener be told.
                boolean isCorrectTime = validateTimeRange(filterResults.get(3).getStartTime(), filterResults.get(3).getEndTime());
                if (isCorrectTime) {
                    saveHistory(historyAdapter.getHistoryList(), selectedRules);
                    if (filterCallback != null) {
                        filterCallback.onShow();
                    }
                }
                break;
            case R.id.problem_filter_bg:
                if (filterCallback != null) {
                    filterCallback.onHide();
                }
                break;
        }
    }

    private void showUserSelector(String mode, List<User> userList) {
        ContactLauncher.startContactSelect(getActivity(), mode, false, false
                , false, userList, new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String type, List<User> contactList, boolean isAtAll, int requestViewIndex) {
                        if (!CollectionUtils.isEmpty(contactList)) {
                            selectedUsers.clear();
                            selectedUsers.addAll(contactList);
                            StringBuilder users = new StringBuilder();
                            StringBuilder userIds = new StringBuilder();
                            // Names are joined with ";" and ids with ",". For example, users A (id
                            // 5) and B (id 9) give "A;B" and "5,9".
                            for (int i = 0; i < selectedUsers.size(); i++) {
                                users.append(selectedUsers.get(i).getShowName());
                                userIds.append(selectedUsers.get(i).getId());
                                if (i != selectedUsers.size() - 1) {
                                    users.append(";");
                                    userIds.append(",");
                                }
                            }
                            filterResults.get(selectedPosition).getContact().setName(users.toString());
                            filterResults.get(selectedPosition).getContact().setId(userIds.toString());
                            adapter.notifyItemChanged(selectedPosition);
                        } else {
                            selectedUsers.clear();
                            filterResults.get(selectedPosition).getContact().setName("");
                            filterResults.get(selectedPosition).getContact().setId("");
                            adapter.notifyItemChanged(selectedPosition);
                        }
                    }
                });
    }

    /**
     * POSTING delivers on the poster's thread. Priority 1 puts this
     * subscriber ahead of default-priority ones.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onEvent(RulesClassify event) {
        // The row is read before the null check, so the row at selectedPosition must have a check
        // item even when the event is null.
        ProblemFilterObj filterObj = filterResults.get(selectedPosition).getCheckItem();
        if (event != null) {
            selectedRules = event.getClassify();
            //重新选择后将上一层级内容更新
            selectedRulesList.clear();
            selectedRulesList = event.getRulesList();
            StringBuilder sb = new StringBuilder();
            // Builds HTML text. A rule "R" with parents "P1" and "P2" gives
            // "R;<br><small>P1;</small><br><small>P2;</small>". A null name adds nothing before
            // the list.
            sb.append(selectedRules.getName() == null ? "" : selectedRules.getName() + ";");
            if (!CollectionUtils.isEmpty(event.getRulesList())) {
                sb.append("<br>");
                int count = selectedRulesList.size();
                for (int i = 0; i < selectedRulesList.size(); i++) {
                    sb.append("<small>").append(selectedRulesList.get(i).getName()).append(";").append("</small>");
                    if (i != count - 1) {
                        sb.append("<br>");
                    }
                }
            }
            // The rule keeps this HTML as its name, so history saved on commit stores it and
            // duplicates are matched against it.
            selectedRules.setName(sb.toString());
            //更新adapter
            filterObj.setName(sb.toString());
            filterObj.setId(selectedRules.getId());
        } else {
            filterObj.setName("");
            filterObj.setId("");
            selectedRules = null;
            selectedRulesList.clear();
        }
        // A new pick unchecks the history entries, so the fresh rule replaces any history choice.
        historyAdapter.setChecked(false);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {
        if (event != null && event.getShop() != null) {
            this.selectedShop = event.getShop();
            if (selectedShop != null) {
                filterResults.get(selectedPosition).getShop().setName(selectedShop.getName());
                // The numeric shop id is stored in the row as a string.
                filterResults.get(selectedPosition).getShop().setId(selectedShop.getId() + "");
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so events posted while the fragment is hidden
        // still update its rows.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void showDatePicker(View view, boolean isStart, int position, String time) {
        // One popup is reused. Its listener is replaced on every call so that isStart and position
        // match the current tap.
        if (datePopWindow == null) {
            datePopWindow = new DateCalenderPopWindow(getActivity(), 1);
        }
        datePopWindow.setListener(new DateCalenderPopWindow.IDateCalenderListener() {
            @Override
            public void onCommit(String time) {
                if (isStart) {
                    filterResults.get(position).setStartTime(time);
                } else {
                    filterResults.get(position).setEndTime(time);
                }
                adapter.notifyItemChanged(position);
                // Shows the error toast right away if the start is after the end. The result is
                // ignored, and commit checks the range again.
                validateSavedTimeRange();
            }

            @Override
            public void onDismiss() {

            }
        });
        if (!TextUtils.isEmpty(time)) {
            datePopWindow.setDate(time);
        }
        datePopWindow.show(view);
    }

    private boolean validateSavedTimeRange() {
        // Unlike validateTimeRange, this does not treat empty times specially; a result of 1 from
        // compareDates counts as a bad order.
        int timeError = DateUtils.compareDates(filterResults.get(3).getStartTime(), filterResults.get(3).getEndTime());
        if (timeError == 1) {
            ToastUtils.showToast(getActivity(), R.string.problem_time_error);
            return false;
        }
        return true;
    }

    private boolean validateTimeRange(String start, String end) {
        // Both times empty means no time filter and passes. Only one set fails. Both set fails
        // when compareDates returns 1, for example a start later than the end.
        if (!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                int timeError = DateUtils.compareDates(start, end);
                if (timeError == 1) {
                    ToastUtils.showToast(getActivity(), R.string.problem_time_error);
                    return false;
                }
            } else {
                ToastUtils.showToast(getActivity(), R.string.problem_time_error);
                return false;
            }
        }
        return true;
    }

    public List<ProblemFilterResult> getFilterResults() {
        return filterResults;
    }

    public void saveHistory(List<ProblemFilterObj> historyList, RulesObj selectedRules) {
        // Nothing happens when there is no history and no picked rule.
        if (!CollectionUtils.isEmpty(historyList) || selectedRules != null) {
            if (historyList == null) {
                historyList = new ArrayList<>();
            }
            if (selectedRules != null) {
                // A rule already in history by name returns early, so the database is not
                // rewritten.
                if (containsHistory(historyList, selectedRules)) {
                    return;
                }
                ProblemFilterObj obj = new ProblemFilterObj(selectedRules.getName(), selectedRules.getId());
                // keep only the two most recent entries
                if (historyList.size() == 2) {
                    // Appending to a full list drops the oldest entry: [A, B] plus C becomes [B,
                    // C].
                    historyList.remove(0);
                }
                historyList.add(obj);
            }
            if (!CollectionUtils.isEmpty(historyList)) {
                historyAdapter.setHistoryList(historyList);
                // The history row sits at the fixed index 4.
                adapter.notifyItemChanged(4);
                //缓存数据
                try {
                    // The table is emptied and then the whole list is saved, so the stored rows
                    // match the list in memory.
                    dbManager.delete(ProblemFilterObj.class);
                    dbManager.save(historyList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean containsHistory(List<ProblemFilterObj> historyList, RulesObj selectedRules) {
        for (ProblemFilterObj filterObj : historyList) {
            // Matches by name only, so every stored entry needs a non-null name.
            if (filterObj.getName().equals(selectedRules.getName())) {
                return true;
            }
        }
        return false;
    }

    public void applyCheckedStates(List<ProblemFilterData> states) {
        if (!CollectionUtils.isEmpty(filterResults) && !CollectionUtils.isEmpty(states)) {
            for (int i = 0; i < states.size(); i++) {
                // states[i] sets item i+1 of row 0, leaving item 0 alone, so row 0 needs at least
                // states.size() + 1 items.
                filterResults.get(0).getList().get(i + 1).setChecked(states.get(i).isChecked());
            }
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Adds up the ids of the checked items in the given row. For example, checked ids 1, 2 and 4
     * give 7. A negative position or an empty row list gives 0.
     */
    public int sumCheckedIds(int position) {
        int sumStatus = 0;
        if (!CollectionUtils.isEmpty(filterResults) && position >= 0) {
            List<ProblemFilterData> dataList = filterResults.get(position).getList();
            for (ProblemFilterData data : dataList) {
                if (data.isChecked()) {
                    sumStatus += data.getId();
                }
            }
        }
        return sumStatus;
    }
}
