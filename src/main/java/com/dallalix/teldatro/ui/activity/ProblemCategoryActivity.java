/*
 * Lets the user pick a problem classification from three linked lists: a main category, one of its
 * sub items, and any of that sub item's rules, then returns the choice. initData binds the three
 * adapters and fetches categories. Each successful reply stores its list and sends a message that
 * onHandleMessage turns into a refreshed list, a default first selection and the next fetch, so
 * loading cascades from category to sub item to rules. Sub item and rule replies are also cached
 * by parent id so later clicks can reuse them. The commit menu action posts a RulesClassify event
 * on EventBus and finishes.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.RulesClassify;
import com.dallalix.teldatro.result.ProblemCategoryDetailResult;
import com.dallalix.teldatro.result.ProblemCategoryDetailRulesResult;
import com.dallalix.teldatro.result.ProblemCategoryResult;
import com.dallalix.teldatro.result.listobj.ProblemCategoryDetailListObj;
import com.dallalix.teldatro.result.listobj.ProblemCategoryDetailRulesListObj;
import com.dallalix.teldatro.result.listobj.ProblemCategoryListObj;
import com.dallalix.teldatro.result.obj.RulesObj;
import com.dallalix.teldatro.ui.adapter.ProblemCategoryAdapter;
import com.dallalix.teldatro.ui.adapter.ProblemCategoryDetailAdapter;
import com.dallalix.teldatro.ui.adapter.ProblemCategoryDetailRulesAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProblemCategoryActivity extends ToolbarActivity {

    /**
     * Serves both as the log tag and as the page name given to the analytics start and end calls.
     */
    public static final String TAG = ProblemCategoryActivity.class.getSimpleName();
    @Bind(R.id.problem_category_list_view)
    ListView mListView;
    @Bind(R.id.problem_category_list_layout_stateView)
    StateView mListStateView;
    @Bind(R.id.problem_category_list_view_detail_stateView)
    StateView mDetailStateView;
    @Bind(R.id.problem_category_list_view_detail_rules_state)
    StateView mRulesStateView;
    @Bind(R.id.problem_category_list_view_detail)
    ListView mDetailListView;
    @Bind(R.id.problem_category_list_view_detail_rules)
    ListView mRulesListView;
    @Bind(R.id.problem_category_list_swipe_layout)
    SwipeItemLayout mSwipeLayout;
    /**
     * Message codes sent through handler once a reply has been stored, one for each list level.
     */
    private static final int MSG_LOAD_CATEGORY = 0;
    private static final int MSG_LOAD_DETAIL = 1;
    private static final int MSG_LOAD_RULES = 2;

    /**
     * The lists now shown at each level; they are reassigned from replies or caches, not filled in
     * place.
     */
    private List<ProblemCategoryListObj> categoryList = new ArrayList<>();
    private List<ProblemCategoryDetailListObj> detailList = new ArrayList<>();
    private List<ProblemCategoryDetailRulesListObj> rulesList = new ArrayList<>();


    private ProblemCategoryAdapter categoryAdapter = null;
    private ProblemCategoryDetailAdapter detailAdapter = null;
    private ProblemCategoryDetailRulesAdapter rulesAdapter = null;

    /**
     * Ids of the category and sub item now selected; retry listeners reload with them, and async
     * replies are compared against them.
     */
    private String selectedCategoryId, selectedDetailId;

    // loaded sub items and rules, keyed by parent id
    private Map<String, List<ProblemCategoryDetailListObj>> detailCache = new HashMap<>();
    /**
     * A key with an empty list means the reply came back with nothing, which the click handlers
     * show as empty without fetching again; a missing key makes them fetch.
     */
    private Map<String, List<ProblemCategoryDetailRulesListObj>> rulesCache = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_category;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Each case either shows an empty state or rebinds its adapter, and the first two cases
        // also pick the first row and start the next level's fetch.
        switch (msg.what) {
            case MSG_LOAD_CATEGORY:
                if (!CollectionUtils.isEmpty(categoryList)) {
                    mListStateView.showContent();
                    categoryAdapter.clearList();
                    categoryAdapter.setList(categoryList);
                    // The first category is marked and its id becomes the selection, and the
                    // detail adapter is preset to row 0 so the first sub item counts as chosen
                    // when postSelectedRules checks it.
                    categoryAdapter.setSelectedPosition(0);
                    categoryAdapter.notifyDataSetChanged();
                    detailAdapter.setSelectedPosition(0);
                    selectedCategoryId = categoryList.get(0).getId();
                    loadDetails(selectedCategoryId);
                } else {
                    mListStateView.showEmpty();
                }
                break;
            case MSG_LOAD_DETAIL:
                if (!CollectionUtils.isEmpty(detailList)) {
                    mDetailStateView.showContent();
                    detailAdapter.clearList();
                    detailAdapter.setList(detailList);
                    detailAdapter.notifyDataSetChanged();
                    // The first sub item is taken as the selection and its rules are fetched at
                    // once, so the rules pane is filled without a tap.
                    selectedDetailId = detailList.get(0).getId();
                    loadRules(selectedDetailId);
                } else {
                    mDetailStateView.showEmpty();
                }
                break;
            case MSG_LOAD_RULES:
                if (!CollectionUtils.isEmpty(rulesList)) {
                    mRulesStateView.showContent();
                    rulesAdapter.clearList();
                    rulesAdapter.setList(rulesList);
                    rulesAdapter.notifyDataSetChanged();
                } else {
                    // An empty rules reply shows a dedicated message rather than the plain empty
                    // state used by the other levels.
                    mRulesStateView.showEmptyWithMsg(R.string.problem_rules_none);
                }
                break;
        }
    }

    @Override
    public void initListeners() {
        // Each retry reloads only the level that failed, using the id selected when it is tapped.
        mListStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadCategories();
            }
        });

        mDetailStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadDetails(selectedCategoryId);
            }
        });

        mRulesStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadRules(selectedDetailId);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the category already selected does nothing.
                if (i != categoryAdapter.getSelectedPosition()) {
                    categoryAdapter.setSelectedPosition(i);
                    // Resetting the sub item selection to -1 makes postSelectedRules refuse until
                    // a sub item of the new category is tapped.
                    detailAdapter.setSelectedPosition(-1);
                    categoryAdapter.notifyDataSetChanged();
                    selectedCategoryId = categoryList.get(i).getId();
                    // The rules pane is closed and swiping is locked while the user has not yet
                    // chosen a sub item of the new category.
                    if (mSwipeLayout.isOpened()) {
                        mSwipeLayout.closeWithAnim();
                    }
                    mSwipeLayout.setSwipeAble(false);

                    // No cache entry means the details were never loaded, so they are fetched; an
                    // empty entry shows the empty state and clears the rules list; otherwise the
                    // cached list is rebound.
                    if (detailCache.get(selectedCategoryId) == null) {
                        loadDetails(selectedCategoryId);
                    } else {
                        if (detailCache.get(selectedCategoryId).size() == 0) {
                            mDetailStateView.showEmpty();
                            rulesAdapter.clearList();
                            rulesAdapter.notifyDataSetChanged();
                        } else {
                            // detailList must follow what is shown, because the sub item click
                            // handler indexes detailList by the clicked row.
                            detailList = detailCache.get(selectedCategoryId);
                            mDetailStateView.showContent();
                            detailAdapter.clearList();
                            detailAdapter.setList(detailCache.get(selectedCategoryId));
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        mDetailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the sub item already selected skips the reload but still reaches the
                // pane opening below.
                if (i != detailAdapter.getSelectedPosition()) {
                    detailAdapter.setSelectedPosition(i);
                    detailAdapter.notifyDataSetChanged();
                    // Checks on the previous sub item's cached rules are cleared before the
                    // selection moves, so coming back to it later shows no stale ticks; a null
                    // entry is ignored by clearRuleChecks.
                    clearRuleChecks(rulesCache.get(selectedDetailId));
                    selectedDetailId = detailList.get(i).getId();

                    if (rulesCache.get(selectedDetailId) == null) {
                        loadRules(selectedDetailId);
                    } else {
                        if (rulesCache.get(selectedDetailId).size() == 0) {
                            mRulesStateView.showEmpty();
                            rulesAdapter.clearList();
                            rulesAdapter.notifyDataSetChanged();
                        } else {
                            // rulesList points at the cached list, so checks made in the adapter
                            // stay on the cached objects until clearRuleChecks resets them.
                            rulesList = rulesCache.get(selectedDetailId);
                            mRulesStateView.showContent();
                            rulesAdapter.clearList();
                            rulesAdapter.setList(rulesCache.get(selectedDetailId));
                            rulesAdapter.notifyDataSetChanged();
                        }
                    }

                }
                // Runs on every tap, including on the selected row, so tapping a sub item always
                // reopens a closed rules pane and enables swiping.
                if (mSwipeLayout.isClosed()) {
                    mSwipeLayout.setSwipeAble(true);
                    mSwipeLayout.openWithAnim();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The adapters must exist before loadCategories, since the replies' handling in
        // onHandleMessage and the click listeners use all three.
        this.setTitle(R.string.title_select_category);
        categoryAdapter = new ProblemCategoryAdapter(this);
        mListView.setAdapter(categoryAdapter);

        detailAdapter = new ProblemCategoryDetailAdapter(this);
        mDetailListView.setAdapter(detailAdapter);

        rulesAdapter = new ProblemCategoryDetailRulesAdapter(this);
        mRulesListView.setAdapter(rulesAdapter);

        loadCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Reuses the shared right-hand menu and only renames its commit item for this screen.
        menu.findItem(R.id.action_commit).setTitle(R.string.btn_ok_none_space);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_commit:
                postSelectedRules();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void initView(){

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Posts the selected sub item and its checked rules, then closes the screen.
     */
    private void postSelectedRules() {

        // -1 is the value set when the category changes, meaning no sub item is chosen yet; the
        // user is told to pick one.
        if (detailAdapter.getSelectedPosition() == -1) {
            ToastUtils.showToast(this, getString(R.string.please_select_items));
        } else {
            // Only rules ticked in the adapter's current list are sent, each carrying the rule id
            // with its description as the name; an empty or missing list yields an empty rule
            // list.
            List<RulesObj> list = new ArrayList<>();
            List<ProblemCategoryDetailRulesListObj> rules = rulesAdapter.getList();
            if (!CollectionUtils.isEmpty(rules)) {
                for (ProblemCategoryDetailRulesListObj rulesListObj : rules) {
                    if (rulesListObj.getHasChecked()) {
                        RulesObj rulesObj = new RulesObj();
                        rulesObj.setId(rulesListObj.getId());
                        rulesObj.setName(rulesListObj.getDescription());
                        list.add(rulesObj);
                    }
                }
            }
            // The chosen sub item comes from the detail adapter as a RulesObj and travels with the
            // checked rules in one event; the screen closes right after posting.
            RulesObj rulesObj = detailAdapter.getSelectedRules();
            EventBus.getDefault().post(new RulesClassify(rulesObj, list));
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired under the same TAG so the analytics
        // page span matches the screen being visible.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }

    /**
     * A null or empty list is skipped, which covers a sub item whose rules were never loaded.
     */
    private void clearRuleChecks(List<ProblemCategoryDetailRulesListObj> rules) {
        if (!CollectionUtils.isEmpty(rules)) {
            for (ProblemCategoryDetailRulesListObj rulesListObj : rules) {
                rulesListObj.setHasChecked(false);
            }
        }
    }


    /**
     * The token is added only when a user is signed in; the list shows loading until the reply or
     * failure sets content, empty or retry.
     */
    private void loadCategories() {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        mListStateView.showLoading();
        HttpClient.post("getMainItemsByEnterpriseId.action", params, new ResultCallback<ProblemCategoryResult>() {
            @Override
            public void onSuccess(ProblemCategoryResult response) {
                handleResult(response);
            }

            // Called from onSuccess; the reply is checked with isSucceed before its data is used,
            // and a rejected reply shows retry.
            public void handleResult(ProblemCategoryResult response) {
                super.onSuccess(response);
                LogUtils.log(TAG, response.toString());
                if (response.isSucceed(ProblemCategoryActivity.this)) {
                    // The category list is replaced, not merged, and the MSG_LOAD_CATEGORY case
                    // reads it.
                    categoryList = response.getData().getData();
                    handler.sendEmptyMessage(MSG_LOAD_CATEGORY);
                } else {
                    mListStateView.showRetry();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                mListStateView.showRetry();
            }
        });
    }

    private void loadDetails(final String id) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // The category id is sent as parentViewShopId and kept in the final id so the reply can be
        // matched to the selection.
        params.put("parentViewShopId", id);
        mDetailStateView.showLoading();
        HttpClient.post("getSubItemsByMainItemId.action", params, new ResultCallback<ProblemCategoryDetailResult>() {
            @Override
            public void onSuccess(ProblemCategoryDetailResult response) {
                handleResult(response);
            }

            public void handleResult(ProblemCategoryDetailResult response) {
                super.onSuccess(response);
                LogUtils.log(TAG, response.toString());
                if (response.isSucceed(ProblemCategoryActivity.this)) {
                    List<ProblemCategoryDetailListObj> data = response.getData().getData();
                    // The reply is cached under the id it was requested for even when the
                    // selection has moved on. Example: tapping category A then B caches A's reply,
                    // but only B's reply is shown.
                    detailCache.put(id, data);
                    // Only the category still selected is shown; other replies are just cached.
                    if (TextUtils.equals(id, selectedCategoryId)) {
                        detailList = data;
                        handler.sendEmptyMessage(MSG_LOAD_DETAIL);
                    }
                } else {
                    mDetailStateView.showRetry();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                // Network failure shows retry on the sub item pane, whose retry reloads
                // selectedCategoryId.
                mDetailStateView.showRetry();
            }
        });
    }

    private void loadRules(final String id) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // The sub item id goes out as dbViewShopId; the reply is cached under it and shown only if
        // that sub item is still selected.
        params.put("dbViewShopId", id);
        mRulesStateView.showLoading();
        HttpClient.post("getDetailedRules.action", params, new ResultCallback<ProblemCategoryDetailRulesResult>() {
            @Override
            public void onSuccess(ProblemCategoryDetailRulesResult response) {
                handleResult(response);
            }

            public void handleResult(ProblemCategoryDetailRulesResult response) {
                super.onSuccess(response);
                LogUtils.log(TAG, response.toString());
                if (response.isSucceed(ProblemCategoryActivity.this)) {
                    List<ProblemCategoryDetailRulesListObj> data = response.getData().getData();
                    rulesCache.put(id, data);
                    // Only the sub item still selected is shown; other replies are just cached.
                    if (TextUtils.equals(id, selectedDetailId)) {
                        rulesList = data;
                        handler.sendEmptyMessage(MSG_LOAD_RULES);
                    }
                } else {
                    mRulesStateView.showRetry();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                // Failure shows retry on the rules pane, which reloads selectedDetailId when
                // tapped.
                mRulesStateView.showRetry();
            }
        });
    }

}
