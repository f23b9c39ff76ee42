/*
 * Shows a pull-to-refresh list of choices of one kind (shops, groups or modules), chosen by an
 * intent extra, and returns the user's choice to the caller as a result. loadData posts a request
 * for the current kind, and the response fills either displayList or groupList. A handler message
 * (4097 to replace, 4098 to append) then copies that list into the adapter and sets the pull modes
 * from totalCount. Module data is cached in the static WorkCircleActivity.modules list. Tapping a
 * shop or module row finishes at once with that row, while group rows toggle checkboxes and the
 * menu's commit item returns the checked ones.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.handover.HandoverBookMoudle;
import com.dallalix.teldatro.model.handover.HandoverSortModel;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkCircleListActivity extends ToolbarActivity {

    @Bind(R.id.none_all_container)
    LinearLayout mNoneContainer;

    @Bind(R.id.none_all_des)
    TextView mNoneDataDes;

    @Bind(R.id.none_all_refresh_btn)
    Button mRefreshBtn;

    @Bind(R.id.handover_p2r_listview)
    PullToRefreshListView mP2rLayout;
    @Bind(R.id.handover_search_edittext)
    EditText mSearch;
    @Bind(R.id.handover_list_search_layout)
    FrameLayout mSearchLayout;

    /**
     * Holds the rows actually shown, and it is refilled only by the handler messages from
     * displayList or groupList.
     */
    private BaseListAdapter<HandoverSortModel> adapter = null;
    /**
     * Staging list that fillShops and fillModules rebuild, copied into the adapter by the handler,
     * so it holds only the latest page.
     */
    private List<HandoverSortModel> displayList = new ArrayList<HandoverSortModel>();
    /**
     * Server-reported total, compared with the adapter's count to decide whether pull-up paging
     * stays enabled.
     */
    private int totalCount = 0;
    /**
     * Zero-based page number, and the shop request sends pageIndex * pageSize as an item offset,
     * e.g. page 2 with size 20 asks from item 40.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private int listType = TYPE_SHOP;
    /**
     * When true, fillShops and fillModules add an extra entry with an empty id ("all" or "none")
     * besides the real items.
     */
    private boolean filterModule = false;
    private String searchKeyword = "";
    /**
     * Modules that passed the filter in fillModules, in the order they were added to displayList.
     */
    private List<HandoverBookMoudle> bookModules = new ArrayList<HandoverBookMoudle>();
    private List<FavorShop> favorShops = new ArrayList<FavorShop>();
    private List<HandoverSortModel> selectedGroups = new ArrayList<>();
    /**
     * Starts from the cached list passed in the intent and is rebuilt by fillGroups, with the
     * public group (empty id) always at index 0.
     */
    private List<HandoverSortModel> groupList = new ArrayList<>();
    private boolean isCreateNew = false;
    /**
     * Reloads the first page as a replacing refresh, and the text watcher schedules it with a
     * delay.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            loadData(0, pageSize, true);
        }
    };

    public static final int TYPE_SHOP = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_MODULE = 2;
    /**
     * Typing must pause this long before a search request is sent.
     */
    private static final long SEARCH_DELAY_MS = 1000;
    public static final String KEY_LIST_TYPE = "HANDOVER_LIST_TYPE";
    public static final String KEY_FILTER_MODULE = "FILTER_MODULE";
    public static final String KEY_CACHE_GROUP = "CACHE_GROUP";
    public static final String KEY_IS_CREATE_NEW = "IS_CREATE_NEW";
    public static final String KEY_IS_SECRETARY = "IS_SECRETARY";
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_circle_list;
    }

    /**
     * Both messages are sent once a response has been parsed, or straight from initData when
     * cached data is used, so the adapter is only touched here on the handler's thread.
     */
    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            // replace the list contents after a refresh
            case 4097: {
                mP2rLayout.onRefreshComplete();
                adapter.getDataList().clear();
                // Group responses are written to groupList instead of displayList, so the copy
                // source follows the list type.
                adapter.getDataList().addAll(listType == TYPE_GROUP ? groupList : displayList);
                adapter.notifyDataSetChanged();
                // Pull-up paging stays on while more items remain, e.g. 20 shown of 45 gives BOTH,
                // and modules never page because their request carries no paging parameters.
                if (adapter.getCount() < totalCount && listType != TYPE_MODULE) {
                    mP2rLayout.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mP2rLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // An empty result after a successful load shows the "no records" text instead of
                // the failure text.
                showEmptyState(adapter.getCount() == 0, true);
            }
            break;
            // append the next page
            case 4098: {
                mP2rLayout.onRefreshComplete();
                adapter.getDataList().addAll(displayList);
                adapter.notifyDataSetChanged();
                // Once appended pages reach the server total, pull-up is switched off so no
                // further page is requested.
                if (adapter.getCount() >= totalCount) {
                    mP2rLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            break;
        }
    }

    /**
     * Swaps between the empty panel and the list; success picks the "no records" message,
     * otherwise the "load failed" message.
     */
    private void showEmptyState(boolean show, boolean success) {
        if (show) {
            if (mNoneContainer.getVisibility() == View.GONE) {
                mNoneContainer.setVisibility(View.VISIBLE);
            }
            if (mP2rLayout.getVisibility() == View.VISIBLE) {
                mP2rLayout.setVisibility(View.GONE);
            }
            if (success) {
                mNoneDataDes.setText(getString(R.string.handover_no_records));
            } else {
                mNoneDataDes.setText(getString(R.string.load_failed_click_refresh));
            }
        } else {
            if (mNoneContainer.getVisibility() == View.VISIBLE) {
                mNoneContainer.setVisibility(View.GONE);
            }
            if (mP2rLayout.getVisibility() == View.GONE) {
                mP2rLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void initView() {
        mP2rLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts from page 0 and asks for a replacing load.
                mP2rLayout.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                pageIndex = 0;
                loadData(pageIndex, pageSize, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up moves to the next page first, and onFailure in loadData steps it back
                // if the request fails.
                ++pageIndex;
                loadData(pageIndex, pageSize, false);
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops the pending search and cancels all in-flight HTTP requests
                // before scheduling a new one, so only a one-second pause in typing sends a
                // search.
                searchKeyword = s.toString();
                handler.removeCallbacks(searchRunnable);
                HttpClient.cancelAll();
                handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
            }
        });
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar scrolls the list back to the top.
                listView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    protected void initData() {
        listType = getIntent().getIntExtra(KEY_LIST_TYPE, TYPE_SHOP);
        // The cached group list comes from the KEY_CACHE_GROUP extra, which the commit menu item
        // also sends back under the same key.
        groupList = (List<HandoverSortModel>) getIntent().getExtras().getSerializable(KEY_CACHE_GROUP);
        if (listType == TYPE_SHOP) {
            return;
        }
        setTitle(listType == TYPE_SHOP ? getString(R.string.handover_list_select_shop) : (listType == TYPE_MODULE ? getString(R.string.handover_list_select_module) : ""));
        mSearchLayout.setVisibility(listType == TYPE_SHOP ? View.VISIBLE : View.GONE);
        filterModule = getIntent().getBooleanExtra(KEY_FILTER_MODULE, false);
        isCreateNew = getIntent().getBooleanExtra(KEY_IS_CREATE_NEW, false);
        mP2rLayout.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        mP2rLayout.setPullToRefreshOverScrollEnabled(false);
        mSearch.requestFocus();
        mSearch.setHint(R.string.handover_search_department_hint);
        // The divider drawable is removed but its height kept at 3, which leaves a plain 3-pixel
        // gap between rows.
        listView = mP2rLayout.getRefreshableView();
        listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
        listView.setSelector(android.R.color.transparent);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFadingEdgeLength(0);
        listView.setDivider(null);
        listView.setDividerHeight(3);
        // Rows are built by an inline view holder: createView inflates and injects the row's
        // views, and bindItem wires each row's look and click by list type.
        adapter = new BaseListAdapter<HandoverSortModel>(new ViewHolderCreator<HandoverSortModel>() {
            @Override
            public BaseViewHolder<HandoverSortModel> createViewHolder() {
                return new BaseViewHolder<HandoverSortModel>() {
                    @ViewInject(R.id.handoverlist_text)
                    private TextView titleView;

                    @ViewInject(R.id.handoverlist_layout)
                    private LinearLayout layoutView;

                    @ViewInject(R.id.handoverlist_checker)
                    private CheckBox checkBox;

                    private ColorStateList defaultTitleColors;

                    @Override
                    public void showData(int position, HandoverSortModel itemData) {
                        bindItem(position, itemData);
                    }

                    @Override
                    public View createView(LayoutInflater layoutInflater) {
                        View convertView = layoutInflater.inflate(R.layout.list_item_workcirclelist, null, false);
                        ViewInjector.inject(this, convertView);
                        // The row's original title colors are saved so a recycled row that was
                        // turned orange can be reset.
                        defaultTitleColors = titleView.getTextColors();
                        return convertView;
                    }

                    public void bindItem(final int position, final HandoverSortModel itemData) {
                        switch (listType) {
                            case TYPE_GROUP:
                                // The group with id "1" is drawn in orange and every other group
                                // gets the saved default colors back.
                                if (itemData.getId().equals("1")) {
                                    titleView.setTextColor(getResources().getColor(R.color.message_orange));
                                } else {
                                    titleView.setTextColor(defaultTitleColors);
                                }
                                if (!TextUtils.isEmpty(itemData.getName())) {
                                    titleView.setText(itemData.getName());
                                }
                                checkBox.setVisibility(View.VISIBLE);
                                checkBox.setChecked(itemData.isChecked());

                                layoutView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // the first entry excludes every named group
                                        if (position == 0) {
                                            // Checking the first entry unchecks every group with a
                                            // non-blank id; the first entry's own id is empty, so
                                            // it stays checked.
                                            itemData.setChecked(itemData.isChecked() ? false : true);
                                            if (itemData.isChecked()) {
                                                for (HandoverSortModel handoverSortModel : groupList) {
                                                    if (!StringUtils.isBlank(handoverSortModel.getId())) {
                                                        handoverSortModel.setChecked(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Checking or unchecking any other group clears the
                                            // first entry, e.g. ticking row 3 while row 0 is
                                            // checked leaves only row 3 checked.
                                            itemData.setChecked(itemData.isChecked() ? false : true);
                                            if (groupList.get(0).isChecked()) {
                                                groupList.get(0).setChecked(false);
                                            }
                                        }
                                        // Redraws all rows so the changed checkbox states appear.
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                break;
                            default:
                                if (!TextUtils.isEmpty(itemData.getName())) {
                                    titleView.setText(itemData.getName());
                                }
                                layoutView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row's id and name go back as RESULT_HANDOVER_LIST,
                                        // and in module mode the module with the same id adds
                                        // KEY_IS_SECRETARY when its isSecretary is 1, stopping at
                                        // the first match.
                                        if (null != adapter && !CollectionUtils.isEmpty(adapter.getDataList())) {
                                            Intent intent = new Intent();
                                            intent.putExtra("RESULT_HANDOVER_LIST", new HandoverSortModel(adapter.getDataList().get(position).getId(), adapter.getDataList().get(position).getName()));

                                            if (listType == TYPE_MODULE) {
                                                for (int i = 0; i < bookModules.size(); i++) {
                                                    if (String.valueOf(bookModules.get(i).getId()).equals(itemData.getId())) {
                                                        if (bookModules.get(i).getIsSecretary() == 1) {
                                                            intent.putExtra(WorkCircleListActivity.KEY_IS_SECRETARY, true);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }

                                            // The bookModules entry at the tapped position is
                                            // added as MODULE_SELECT only when that position is
                                            // inside bookModules.
                                            if (bookModules.size() > position) {
                                                intent.putExtra("MODULE_SELECT", (Serializable) bookModules.get(position));
                                            }
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                };
            }
        }, this);
        listView.setAdapter(adapter);
        // Module and group lists arrive whole, so only pull-down is allowed for them.
        if (listType == TYPE_MODULE || listType == TYPE_GROUP) {
            mP2rLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // Shops always load, and modules or groups load only when no cached data exists; loading
        // starts the refresh view after 500 ms.
        if (listType == TYPE_SHOP || (listType == TYPE_MODULE && WorkCircleActivity.modules.size() == 0) || (listType == TYPE_GROUP && groupList.size() == 0)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mP2rLayout.setRefreshing();
                }
            }, 500);
        } else {
            if (listType == TYPE_MODULE) {
                // Passing null rebuilds the module rows from the static cache without adding to
                // it.
                fillModules(null);
            }
            handler.sendEmptyMessage(4097);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * isTodo true means the response replaces the list (message 4097) and false means it is
     * appended (4098); only the shop request sends paging and the search text as name, while
     * groups send the search text as groupName.
     */
    private void loadData(final int pageIndex, final int pageSize, final boolean isTodo) {
        RequestParams params = new RequestParams(this);
        String url = "";
        switch (listType) {
            case TYPE_SHOP:
                params.put("index", pageIndex * pageSize);
                params.put("num", pageSize);
                params.put("containDevice", 0);
                params.put("name", searchKeyword);
                url = "getUserShopList.action";
                break;
            case TYPE_GROUP:
                params.put("groupName", searchKeyword);
                url = "getUserGroups.action";
                break;
            case TYPE_MODULE:
                url = "getMoudlesByGroupId.action";
                break;
            default:
                break;
        }
        // The user's token is sent only when a user is logged in.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }

        HttpClient.post(url, params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                parseResponse((String) data);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // A failed page load rolls back pageIndex so the next pull-up asks for the same
                // page again.
                if (!isTodo) {
                    WorkCircleListActivity.this.pageIndex--;
                }
                mP2rLayout.onRefreshComplete();
            }

            // Group responses are a bare JSON array, while the others are an object with "result"
            // and "data.total"; any exception while reading them ends the refresh and shows the
            // failure state if the list is empty.
            protected void parseResponse(String json) {
                boolean failed = false;
                try {
                    if (listType == TYPE_GROUP) {
                        fillGroups(JSON.parseArray(json));
                    } else {
                        String result = JSONObject.parseObject(json).getString("result");
                        if (result.equals("ok")) {
                            // The total is read for shops and modules, and the handler's paging
                            // check uses it.
                            totalCount = JSONObject.parseObject(json).getJSONObject("data").getInteger("total");
                            if (listType == TYPE_MODULE) {
                                handleModuleResponse(json);
                            } else {
                                BaseNetData<BaseNetListData<FavorShop>> responseData = JSON.parseObject(json, new TypeReference<BaseNetData<BaseNetListData<FavorShop>>>() {
                                });
                                if (responseData != null && StringUtils.isOk(responseData.getResult())) {
                                    favorShops.clear();
                                    // The shop list is replaced with this page's items, which
                                    // fillShops then turns into rows.
                                    favorShops = responseData.getData().getData();
                                    fillShops();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("Exception", e.toString());
                    failed = true;
                } finally {
                    // Exactly one outcome follows each parse: failure state, replace message or
                    // append message.
                    if (failed) {
                        mP2rLayout.onRefreshComplete();
                        showEmptyState(adapter.getCount() == 0, false);
                    } else if (isTodo) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                }
            }
        });
    }

    /**
     * Builds rows for the current shop page only, and the ids become strings of the shop ids.
     */
    private void fillShops() {
        displayList.clear();
        // The extra entry is added only on page 0, so appended pages don't repeat it; it reads
        // "none" when creating new, else "all".
        if (filterModule && pageIndex == 0) {
            displayList.add(new HandoverSortModel("", isCreateNew ? getString(R.string.handover_null) : getString(R.string.handover_all)));
        }
        if (listType == TYPE_SHOP) {
            for (FavorShop shop : favorShops) {
                displayList.add(new HandoverSortModel(shop.getId() + "", shop.getName()));
            }
        }
    }

    /**
     * The shared static cache is cleared before fillModules adds the fresh list, so it then holds
     * only the latest server response.
     */
    private void handleModuleResponse(String json) {
        ApiResult<HandoverBookMoudle> responseData = ResponseParser.getInstance().parseHandoverModuleList(this, json);
        WorkCircleActivity.modules.clear();
        bookModules.clear();
        fillModules(responseData.getResponseEntity().getList());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean b = true;
        // The options menu, and with it the commit action, exists only in group mode.
        if (listType != TYPE_GROUP) {
            b = false;
        } else {
            getMenuInflater().inflate(R.menu.menu_right, menu);
            MenuItem commit = menu.findItem(R.id.action_commit);
            commit.setTitle(getString(R.string.handover_confirm));
        }
        return b;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean b = false;
        switch (item.getItemId()) {
            case R.id.action_commit:
                b = true;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (listType == TYPE_GROUP) {
                    // The whole group list goes back under KEY_CACHE_GROUP so the caller can pass
                    // it in again next time and skip the reload.
                    bundle.putSerializable(KEY_CACHE_GROUP, (Serializable) groupList);
                }

                // Every checked group, including the public entry at index 0, is added to
                // selectedGroups and returned as SELECTED_GROUPS.
                for (HandoverSortModel model : groupList) {
                    if (model.isChecked()) {
                        selectedGroups.add(model);
                    }
                }
                bundle.putSerializable("SELECTED_GROUPS", (Serializable) selectedGroups);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    /**
     * Rebuilds displayList and bookModules from the static cache, after adding any newly loaded
     * modules to it.
     */
    private void fillModules(List<HandoverBookMoudle> modules) {
        bookModules.clear();
        displayList.clear();
        if (modules != null) {
            WorkCircleActivity.modules.addAll(modules);
        }
        for (HandoverBookMoudle module : WorkCircleActivity.modules) {
            int id = module.getId();
            // Creating new keeps module types of 1 or less, and otherwise types of 0 or more, e.g.
            // type 2 is offered only when not creating and type -1 only when creating.
            if (isCreateNew ? module.getMoudleType() <= 1 : module.getMoudleType() >= 0) {
                if (module.getIsSecretary() == 1) {
                    // secretary modules are only offered to secretaries when creating
                    if (!getCurrentUser().isSecretary() && isCreateNew) {
                        continue;
                    }
                    displayList.add(new HandoverSortModel(id + "", module.getName()));
                } else {
                    displayList.add(new HandoverSortModel(id + "", module.getName()));
                }

                // Only modules that passed both checks are recorded here.
                bookModules.add(module);
            }
        }

        // Filtering outside creation puts "all" at the top, while creation always adds "none" at
        // the end.
        if (!isCreateNew && filterModule) {
            displayList.add(0, new HandoverSortModel("", getString(R.string.handover_all)));
        }

        if (isCreateNew) {
            displayList.add(new HandoverSortModel("", getString(R.string.handover_null)));
        }
    }

    /**
     * Each array element supplies "id" (turned into a string) and "name", and the public group
     * with an empty id is then put first, which is the entry the group click handler treats as
     * position 0.
     */
    private void fillGroups(JSONArray groupsArr) {
        groupList.clear();
        for (int i = 0; i < groupsArr.size(); i++) {
            groupList.add(new HandoverSortModel(groupsArr.getJSONObject(i).getInteger("id") + "", groupsArr.getJSONObject(i).getString("name")));
        }
        groupList.add(0, new HandoverSortModel("", getString(R.string.handover_group_public)));
    }

}
