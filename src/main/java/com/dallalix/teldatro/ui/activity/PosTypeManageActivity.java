/*
 * Screen that lists the user's goods categories, lets the user add, rename and delete them, and
 * filters the list by text search. Data comes from loadCategories, which keeps two lists: the one
 * handed to the adapter and a separate full copy that the search watcher filters. An edit mode,
 * switched by the toolbar menu item, shows a bottom bar whose buttons send the checked and renamed
 * rows through commitChanges. This leads to a single update, a batch update or just a reload.
 * Every successful server call ends by reloading the whole list, which builds a new adapter.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.NumberHolder;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.GoodTypeAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.AddTypeDialog;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the adapter's delete callback and as the add-category dialog's callback, so both
 * route back into the same request methods.
 */
public class PosTypeManageActivity extends ToolbarActivity implements GoodTypeAdapter.OnDeleteTypeListener, AddTypeDialog.OnAddGoodTypeListener {
    @Bind(R.id.pos_manage_addtype)
    LinearLayout llAddType;

    @Bind(R.id.pos_manage_recy)
    PullToRefreshRecycleView mPullToRefreshRecycleView;

    @Bind(R.id.llbottom)
    LinearLayout llBottom;

    @Bind(R.id.tvchosedes)
    TextView tvDes;

    @Bind(R.id.tvmutidelete)
    TextView tvMutidelete;

    @Bind(R.id.tvfinish)
    TextView tvFinish;

    @Bind(R.id.tvaddname)
    TextView tvAddCategory;

    @Bind(R.id.popwindow_live_search_edit)
    XEditText etSearch;

    @Bind(R.id.tv_total_num)
    TextView tvTotal;

    @Bind(R.id.live_comment_list_stateview)
    StateView mListStateview;

    @Bind(R.id.tv_add_icon)
    TextView tvAddIcon;

    /**
     * Holds the list object that the latest load handed to the adapter; onDeleteType reads
     * positions from it.
     */
    private List<GoodType> goodTypes = new ArrayList<>();

    /**
     * Element copy of the loaded list; search always filters from this, so a search result never
     * shrinks the source of later searches.
     */
    private List<GoodType> allGoodTypes = new ArrayList<>();

    /**
     * Reused buffer for filter matches; it is cleared and refilled on every non-empty query and
     * passed to the adapter.
     */
    private List<GoodType> searchResults = new ArrayList<>();

    /**
     * Stays null until the first successful load, and setEditMode and the search watcher do
     * nothing while it is null.
     */
    private GoodTypeAdapter adapter;

    private MenuItem menuItem;

    /**
     * Current edit state; callers pass it to setEditMode, which flips it, so passing editMode
     * always means "switch to the other state".
     */
    private boolean editMode = false;

    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_postypemanage;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // A new dialog is created per click with this activity as listener, so a confirmed name
        // arrives in onAddGoodType.
        llAddType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTypeDialog addTypeDialog = new AddTypeDialog(PosTypeManageActivity.this, PosTypeManageActivity.this);
                addTypeDialog.show();
            }
        });

        // Finish and multi-delete share commitChanges; the flag only decides whether checked rows
        // are deleted or renamed.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitChanges(false);
            }
        });

        tvMutidelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitChanges(true);
            }
        });
        // The same watcher type is removed when entering edit mode and a fresh instance is
        // attached when leaving it.
        etSearch.setOnXEditTextChangedListener(new SearchTextWatcher());
        // Only pulling down reloads; pulling up has no action.
        mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadCategories();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });

    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.title_postypemanage));
        // The recycler inside the pull-to-refresh wrapper is kept so each load can set a new
        // adapter on it.
        recyclerView = mPullToRefreshRecycleView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(PosTypeManageActivity.this);
        LiveListDividerItemDecoration divider = new LiveListDividerItemDecoration(PosTypeManageActivity.this, R.color.divider_cccccc, R.dimen.divider_height);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        // Posting a count of zero resets the "chosen" text through onEventMainThread;
        // showTotalCount then shows a total of 0 before any data arrives.
        EventBus.getDefault().post(new NumberHolder(0));
        showTotalCount(0);
        // After a 500 ms delay the list is put into the refreshing state. handler belongs to the
        // base activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshRecycleView.setRefreshing();
            }
        }, 500);
    }

    /**
     * Delivered on the main thread because it writes to tvDes. It builds prefix + count + suffix
     * and colours only the count: with a count of 12 and a prefix of length 3, the span covers
     * characters 3 to 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NumberHolder numberHolder) {
        if (numberHolder != null) {
            String total = String.valueOf(numberHolder.getNumber());
            StringBuffer sb = new StringBuffer();
            String prefix = getResources().getString(R.string.pos_manage_choose);
            String suffix = getResources().getString(R.string.pos_manage_ge);
            sb.append(prefix).append(total).append(suffix);
            SpannableStringBuilder style = new SpannableStringBuilder(sb);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color)), prefix.length(), prefix.length() + total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDes.setText(style);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        menuItem = menu.findItem(R.id.action_commit);
        menuItem.setTitle(R.string.pos_manage_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the commit item is handled here; other items fall through to the base class, whose
        // result is returned.
        boolean res = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // Passing the current state makes setEditMode flip it; check marks are kept
                // (false) when switching from the menu.
                setEditMode(editMode, false);
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    public void onAddGoodType(String typeName) {
        addCategory(typeName);
    }

    // Toggles edit mode: when not editing, enters it; when editing, leaves it
    private void setEditMode(boolean isEditing, boolean clearCheckStatus) {
        // The false branch enters edit mode. Both branches require an adapter, so before the first
        // successful load the menu item has no effect.
        if (!isEditing) {
            if (adapter != null) {
                // Search is detached and the input disabled while editing, so the list cannot be
                // re-filtered under the user's check marks.
                etSearch.setOnXEditTextChangedListener(null);
                // Pull-to-refresh is switched off during editing so a reload cannot replace the
                // adapter mid-edit.
                mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
                menuItem.setTitle(getString(R.string.cancel));
                adapter.setEditMode(true, clearCheckStatus);
                llBottom.setVisibility(View.VISIBLE);
                editMode = true;
                tvAddIcon.setTextColor(getResources().getColor(R.color.comments_reply_edit_border));
                llAddType.setEnabled(false);
                etSearch.getXEditText().setEnabled(false);
                tvAddCategory.setTextColor(getResources().getColor(R.color.comments_reply_edit_border));
            }
        } else {
            if (adapter != null) {
                // Leaving edit mode restores search, pull-down refresh, the add row and the yellow
                // colours that entering it greyed out.
                etSearch.setOnXEditTextChangedListener(new SearchTextWatcher());
                mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                editMode = false;
                menuItem.setTitle(getString(R.string.pos_manage_edit));
                adapter.setEditMode(false, clearCheckStatus);
                llBottom.setVisibility(View.GONE);
                llAddType.setEnabled(true);
                etSearch.getXEditText().setEnabled(true);
                tvAddCategory.setTextColor(getResources().getColor(R.color.main_text_yellow_color));
                tvAddIcon.setTextColor(getResources().getColor(R.color.main_text_yellow_color));
            }
        }

    }

    /**
     * Formats the total string with the count and colours the count's digits, found with indexOf
     * in the formatted text. For a count of 12, "12" is located and its two characters are
     * coloured.
     */
    private void showTotalCount(int count) {
        String result = String.valueOf(count);
        String source = String.format(getResources().getString(R.string.pos_manage_mqpl), result);
        StringBuffer sb = new StringBuffer(source);
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_yellow_color)), sb.indexOf(result), sb.indexOf(result) + result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotal.setText(style);
    }

    /**
     * Reads the adapter's checked rows (id to position) and renamed rows (id to new name), both
     * keyed by category id. It picks one of these outcomes: a plain reload, one single-row update,
     * or one batch request.
     */
    private void commitChanges(boolean isdeletecmd) {
        // Clears the search box so the reloaded list is not shown under a stale query.
        etSearch.setXEditTextContent("");
        Map<Integer, Integer> truePosition = adapter.getCheckedPositions();
        Map<Integer, String> modifyName = adapter.getModifiedNames();
        // Finish with no renames, or any command with nothing checked, only leaves edit mode with
        // check marks cleared and reloads.
        if (modifyName.size() == 0 && !isdeletecmd) {
            setEditMode(editMode, true);
            loadCategories();
        } else {
            if (truePosition.size() == 0) {
                setEditMode(editMode, true);
                loadCategories();
            } else {
                // Resets the "chosen" counter to zero before a request is sent.
                EventBus.getDefault().post(new NumberHolder(0));
                // With exactly one checked row the loop runs once. For the map {7 → 2}, id is 7,
                // position is 2, and the name is the rename for id 7, or null if that row was not
                // renamed.
                if (truePosition.size() == 1) {
                    int position = 0;
                    String categoryName = null;
                    int id = 0;
                    for (int k : truePosition.keySet()) {
                        id = k;
                        position = truePosition.get(k);
                        categoryName = modifyName.get(k);
                    }
                    // Edit mode is left before the request here, whereas the batch path leaves it
                    // only after the server succeeds.
                    setEditMode(editMode, true);
                    updateCategory(position, isdeletecmd, categoryName, id);
                } else {
                    // For a batch delete, each checked id becomes a GoodType with only its id and
                    // isDelete = 1.
                    if (isdeletecmd) {
                        List<GoodType> tdeleteTypes = new ArrayList<>();
                        for (int k : truePosition.keySet()) {
                            GoodType goodType = new GoodType();
                            goodType.setId(k);
                            goodType.setIsDelete(1);
                            tdeleteTypes.add(goodType);
                        }
                        updateCategories(tdeleteTypes);
                    } else {
                        List<GoodType> delta = new ArrayList<>();
                        // For a batch rename, if the checked rows are at least as many as the
                        // renamed ones, one entry is sent per renamed id. Otherwise one entry is
                        // sent per checked id, with its name looked up in the rename map.
                        if (truePosition.size() >= modifyName.size()) {
                            for (int k : modifyName.keySet()) {
                                GoodType goodType = new GoodType();
                                goodType.setId(k);
                                goodType.setCategoryName(modifyName.get(k));
                                goodType.setIsDelete(0);
                                delta.add(goodType);
                            }
                        } else {
                            for (int k : truePosition.keySet()) {
                                GoodType goodType = new GoodType();
                                goodType.setId(k);
                                goodType.setCategoryName(modifyName.get(k));
                                goodType.setIsDelete(0);
                                delta.add(goodType);
                            }
                        }
                        updateCategories(delta);
                    }
                }
            }
        }
    }


    /**
     * Sends the new name with the user's token. Without a current user no request is made. On
     * status 24577 the list is reloaded; any other status shows the server's message.
     */
    private void addCategory(String name) {
        RequestParams params = new RequestParams();

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("categoryName", name);
            HttpClient.post(false, "saveIposCategory.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object response) {
                    handleResult((String) response);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtils.showToast(PosTypeManageActivity.this, error_msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                void handleResult(String response) {
                    ApiResult ret = ResponseParser.getInstance().parseAddCategoryResult(PosTypeManageActivity.this, response);
                    if (ret.getStatusCode() == 24577) {
                        loadCategories();
                    } else {
                        ToastUtils.showToast(PosTypeManageActivity.this, ret.getResponseEntity().getMessage());
                    }
                }
            });
        }
    }


    // Loads all categories and rebuilds the list
    private void loadCategories() {
        // Nothing is requested without a current user, and the refresh indicator is then left
        // running.
        RequestParams params = new RequestParams(this);

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            HttpClient.post(false, "queryAllIposCategory.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object response) {
                    handleResult((String) response);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    mPullToRefreshRecycleView.onRefreshComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                void handleResult(String response) {
                    // The indicator is stopped and pull-down re-enabled before parsing, so both
                    // happen whatever status comes back.
                    mPullToRefreshRecycleView.onRefreshComplete();
                    mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ApiResult<GoodType> ret = ResponseParser.getInstance().parseGoodTypeList(PosTypeManageActivity.this, response);
                    if (ret.getStatusCode() == 24577) {
                        // The parsed list replaces goodTypes, and allGoodTypes is refilled element
                        // by element. The search copy is therefore a separate list holding the
                        // same items.
                        goodTypes = ret.getResponseEntity().getList();
                        allGoodTypes.clear();
                        for (int i = 0; i < goodTypes.size(); i++) {
                            allGoodTypes.add(goodTypes.get(i));
                        }
                        // A new adapter is built on every successful load, which also drops any
                        // edit state the old adapter held.
                        adapter = new GoodTypeAdapter(PosTypeManageActivity.this, R.layout.item_postypemanage, goodTypes);
                        adapter.setOnDeleteTypeListener(PosTypeManageActivity.this);
                        recyclerView.setAdapter(adapter);
                        showTotalCount(goodTypes.size());
                    } else {
                        ToastUtils.showToast(PosTypeManageActivity.this, ret.getResponseEntity().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Sends name, id and token; isDelete = 1 is added only for deletion, so without it the call
     * acts as a rename. The position argument is not sent. Status 24577 triggers a reload; any
     * other status shows the message.
     */
    private void updateCategory(int position, boolean isdelete, String name, int id) {
        RequestParams params = new RequestParams();

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("categoryName", name);
            params.put("id", id);
            if (isdelete) {
                params.put("isDelete", 1);
            }
            HttpClient.post(false, "updateIposCategory.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object response) {
                    handleResult((String) response);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtils.showToast(PosTypeManageActivity.this, error_msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                void handleResult(String response) {
                    ApiResult ret = ResponseParser.getInstance().parseResultWithMessageAlt(response);
                    if (ret.getStatusCode() == 24577) {
                        loadCategories();
                    } else {
                        ToastUtils.showToast(PosTypeManageActivity.this, ret.getResponseEntity().getMessage());
                    }
                }
            });
        }
    }

    /**
     * Serialises the list with fastjson into one jsonStr parameter, for example a two-row delete
     * becomes an array of two objects carrying id and isDelete.
     */
    private void updateCategories(List<GoodType> goodTypes) {
        RequestParams params = new RequestParams();

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("jsonStr", JSON.toJSONString(goodTypes));
            HttpClient.post(false, "updateIposCategoryBatch.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object response) {
                    handleResult((String) response);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ToastUtils.showToast(PosTypeManageActivity.this, error_msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                void handleResult(String response) {
                    ApiResult ret = ResponseParser.getInstance().parseResultWithMessageAlt(response);
                    if (ret.getStatusCode() == 24577) {
                        // On status 24577, edit mode is left with check marks cleared and the list
                        // is reloaded; any other status leaves edit mode on and shows the message.
                        setEditMode(editMode, true);
                        loadCategories();
                    } else {
                        ToastUtils.showToast(PosTypeManageActivity.this, ret.getResponseEntity().getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onDeleteType(int position) {
        // The adapter's position indexes goodTypes, the list from the latest load, to get the name
        // and id sent for deletion.
        updateCategory(position, true, goodTypes.get(position).getCategoryName(), goodTypes.get(position).getId());
    }

    /**
     * Filters the loaded categories as the search text changes; only afterTextChanged does any
     * work.
     */
    class SearchTextWatcher implements XEditText.OnXEditTextChangedListener {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (adapter == null) {
                return;
            }
            // Empty text restores the full copy and its count and shows content even if the
            // previous query had matched nothing.
            if (TextUtils.isEmpty(s.toString()) || s.toString().equals("")) {
                adapter.setData(allGoodTypes);
                mListStateview.showContent();
                showTotalCount(allGoodTypes.size());
            } else {
                searchResults.clear();
                for (int i = 0; i < allGoodTypes.size(); i++) {
                    // Matching is a case-sensitive substring test on the trimmed query. The
                    // category names are not trimmed, so " ab " finds "Cab".
                    if (allGoodTypes.get(i).getCategoryName().contains(s.toString().trim())) {
                        searchResults.add(allGoodTypes.get(i));
                    }
                }
                // No matches shows the empty state, but the adapter still gets the empty list and
                // the total shows 0.
                if (searchResults.size() == 0) {
                    mListStateview.showEmpty();
                } else {
                    mListStateview.showContent();
                }
                adapter.setData(searchResults);
                showTotalCount(searchResults.size());
            }
        }
    }
}
