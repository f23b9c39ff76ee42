/*
 * Lets the user walk an organization tree and pick users from it, one org at a time. On the first
 * resume loadOrgTree fetches the root tree and takes its first entry as the selected org. It then
 * fetches that org's child orgs, and loadUsersPage fetches its first page of users. processUsers
 * adds local database fields to those users on a background thread, caches the result by org id
 * and sends a handler message that redraws the adapter. Clicking an org drills down, and clicking
 * the title goes to the parent, served from the cache when possible. The chosen users are posted
 * on EventBus as a TypedUserList before the activity finishes. All of this shares mutable fields
 * such as orgId, selectedOrg, pageIndex, orgList and userList, which each step sets before the
 * next one reads them.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.TypedUserList;
import com.dallalix.teldatro.listener.EndlessScrollListener;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.ContactOrgObj;
import com.dallalix.teldatro.result.ContactOrgResult;
import com.dallalix.teldatro.ui.adapter.ContactListAdapter2;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactOrgActivity extends ToolbarActivity {

    @Bind(R.id.contact_org_stateview)
    StateView mStateView;
    @Bind(R.id.contact_org_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.contact_org_title)
    AppCompatTextView mOrgTitle;
    
    /**
     * Assigned in onCreateOptionsMenu; onUserSelected writes its title, so it depends on the menu
     * having been created first.
     */
    private MenuItem commitMenuItem = null;

    /**
     * Keyed by org id; holds the org, its child orgs and every user page loaded so far.
     * processUsers stores page 0 and appends later pages, and loadOrgById reads it to avoid a new
     * request.
     */
    private Map<String, ContactOrgResult> resultCache = new HashMap<String, ContactOrgResult>();

    private ContactListAdapter2 adapter;

    /**
     * orgList and userList hold the most recent fetch and are read by the 4097/4098 messages; they
     * are reassigned, not cleared.
     */
    private List<ContactOrgObj> orgList = new ArrayList<ContactOrgObj>();

    private List<User> userList = new ArrayList<User>();

    /**
     * Replaced by the intent's "list" extra in initView; users found in it are marked unclickable
     * in processUsers.
     */
    private List<User> selectedUsers = new ArrayList<User>();

    private ContactOrgObj selectedOrg = null;

    private String type = null;

    private String orgId = null;
    private String parentId = null;
    /**
     * Makes onResume fetch the root tree only once, not again on every return to this screen.
     */
    private boolean firstLoad = true;

    /**
     * Zero-based page number; loadUsersPage sends pageIndex * pageSize as the offset, e.g. page 2
     * with size 10 asks from index 20.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private int totalCount = 0;

    /**
     * Limits the "no more" snackbar to one showing until a non-empty page arrives or another org
     * is opened.
     */
    private boolean canShowNoMore = true;

    /**
     * When false the org is treated as a leaf: loadOrgTree skips the tree request and asks only
     * for users.
     */
    private boolean hasChildren = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_org;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // 4097: show the current org page, 4098: append the next page of users
        switch (msg.what) {
        case 4097:
            // the org's page replaces the one shown before, each list sorted once filled
            adapter.getOrgList().clear();
            adapter.getUserList().clear();
            if (!CollectionUtils.isEmpty(orgList)) {
                adapter.addOrgs(orgList);
            }
            adapter.sortList(true);
            if (!CollectionUtils.isEmpty(userList)) {
                adapter.addUsers(userList);
            }
            adapter.sortList(false);
            adapter.notifyDataSetChanged();
            // The empty message is shown only when the adapter ends up with no rows at all.
            if (adapter.getItemCount() > 0) {
                mStateView.showContent();
            } else {
                mStateView.showEmptyWithMsg(getString(R.string.contact_org_no_info));
            }
            break;

        case 4098:
            // An empty page means the end of the list; the snackbar appears once, and the flag is
            // set again only when a later page brings users.
            if (!CollectionUtils.isEmpty(userList)) {
                adapter.getUserList().addAll(userList);
                adapter.notifyDataSetChanged();
                canShowNoMore = true;
            } else {
                if (canShowNoMore) {
                    SnackbarUtils.showSnackbar(toolbar, getString(R.string.contact_org_no_more));
                    canShowNoMore = false;
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        // processUsers compares against this list only when CollectionUtils reports it non-empty.
        selectedUsers = (List<User>) getIntent().getSerializableExtra("list");
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {

            @Override
            public void onRetryClick() {
            }
        });
        mOrgTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes up one level; loadOrgById ignores an empty id, so at the root, which has no
                // parent id, the click does nothing.
                loadOrgById(parentId);
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.contact_org);
        
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        DividerItemDecoration item = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        mRecyclerView.addItemDecoration(item);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ContactListAdapter2(this, type, new ContactListAdapter2.ContactSelectListener() {

            @Override
            public void onOrgClicked(ContactOrgObj org) {
                // State is set before loading; pageIndex goes back to 0 so processUsers treats the
                // response as a fresh first page and replaces the cache entry.
                selectedOrg = org;
                orgId = selectedOrg.getId();
                parentId = selectedOrg.getPid();
                mOrgTitle.setText(selectedOrg.getName());
                // The back arrow is shown only when the org has a parent to return to.
                mOrgTitle.setCompoundDrawablesWithIntrinsicBounds(StringUtils.isEmpty(selectedOrg.getPid()) ? 0 : R.drawable.contacts_back_previous, 0, 0, 0);
                hasChildren = selectedOrg.isParent();
                pageIndex = 0;
                canShowNoMore = true;
                loadOrgById(orgId);
            }

            @Override
            public void onUserSelected(int selectedCount, User u) {
                // Appends the count to the commit label, e.g. three selected users add "(3)"; zero
                // leaves the plain label.
                commitMenuItem.setTitle(getString(R.string.commit) + (selectedCount > 0 ? ("(" + selectedCount + ")") : ""));
                // In CONTACT_NORMAL a tap opens MineImActivity for that user. In CONTACT_SINGLE
                // and WORK_CIRCLE_SORT the selection is posted at once and the screen closes. In
                // CONTACT_MUTI the user keeps picking until commit.
                switch (type) {
                case "CONTACT_NORMAL":
                    MineImActivity.start(ContactOrgActivity.this, u.getId() + "", false);
                    break;
                case "CONTACT_SINGLE":
                case "WORK_CIRCLE_SORT":
                    EventBus.getDefault().post(new TypedUserList(type, adapter.getSelectedUsers()));
                    finish();
                    break;
                case "CONTACT_MUTI":

                    break;
                default:
                    break;
                }

            }
        });
        adapter.setEnableMine(getIntent().getBooleanExtra("CONTACT_ENABLE_MINE", true));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int page) {
                // Loads more only while fewer users are shown than the server total. pageIndex is
                // raised before the request so the offset moves on to the next page.
                if (adapter.getUserList().size() < totalCount) {
                    pageIndex++;
                    loadUsersPage(orgId, true);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        commitMenuItem = menu.findItem(R.id.action_commit);
        commitMenuItem.setTitle(R.string.commit);
        // Hidden in CONTACT_NORMAL, where a tap on a user acts at once and nothing is committed.
        if (type.equals("CONTACT_NORMAL")) {
            commitMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

        case R.id.action_commit:
            // Sends the adapter's current selection under this screen's type, then closes.
            EventBus.getDefault().post(new TypedUserList(type, adapter.getSelectedUsers()));
            finish();
            break;

        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume; later resumes keep what is already shown.
        if (firstLoad) {
            firstLoad = false;
            loadOrgTree(null, false);
        }
    }

    private void loadOrgById(String id) {
        if (!StringUtils.isEmpty(id)) {
            // A cache hit restores the whole view state from memory with no request. A miss falls
            // back to loadOrgTree.
            if (resultCache.size() > 0) {
                ContactOrgResult result = resultCache.get(id);
                if (result != null) {
                    orgList = result.getOrgList();
                    userList = result.getUserList();
                    selectedOrg = result.getOrgData();
                    orgId = selectedOrg.getId();
                    parentId = selectedOrg.getPid();
                    mOrgTitle.setText(selectedOrg.getName());
                    mOrgTitle.setCompoundDrawablesWithIntrinsicBounds(StringUtils.isEmpty(selectedOrg.getPid()) ? 0 : R.drawable.contacts_back_previous, 0, 0, 0);
                    hasChildren = selectedOrg.isParent();
                    // totalCount comes from the value loadUsersPage stored on the org, so endless
                    // scrolling keeps its limit after a cache restore.
                    totalCount = selectedOrg.getTotalCount();
                    // Recomputes the last page already loaded: 25 cached users with size 10 give
                    // ceil(2.5) - 1 = 2. An empty list uses pageSize instead, giving ceil(1) - 1 =
                    // 0.
                    pageIndex = (int) Math.ceil((double) (userList.size() > 0 ? userList.size() : pageSize) / pageSize) - 1;
                    handler.sendEmptyMessage(4097);
                } else {
                    loadOrgTree(id, false);
                }
            } else {
                loadOrgTree(id, false);
            }
        }
    }

    private void loadOrgTree(final String id, final boolean isRefresh) {
        // isRefresh keeps the current content on screen instead of the loading view; the same flag
        // also mutes error states further down.
        if (!isRefresh) {
            mStateView.showLoading();
        }

        // For a leaf org orgList is set to null, so message 4097 adds no orgs and shows only
        // users.
        if (!hasChildren && !StringUtils.isEmpty(id)) {
            orgList = null;
            loadUsersPage(id, isRefresh);
        } else {
            RequestParams params = new RequestParams(ContactOrgActivity.this);
            if (getCurrentUser() != null) {
                params.put("token", getCurrentUser().getToken());
            }
            params.put("isAddDevNode", 0);
            params.put("showType", 4);
            if (!StringUtils.isEmpty(id)) {
                params.put("id", id);
            }

            // The response is parsed as a JSON array of ContactOrgObj.
            HttpClient.post("getOrganizesTree.action", params, new JsonResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                }

                protected void onSuccess(Object response) {
                    parseResult((String) response);
                }

                @Override
                public void onFailure(int statusCode, String content) {
                    super.onFailure(statusCode, content);
                    mStateView.showEmpty();
                    SnackbarUtils.showSnackbar(toolbar, content);
                }

                protected void parseResult(String result) {
                    super.onSuccess(result);
                    List<ContactOrgObj> list = JSON.parseArray(result, ContactOrgObj.class);
                    if (!CollectionUtils.isEmpty(list)) {
                        // With no id the request returned the top of the tree. Its first entry
                        // becomes the selected org, and the method calls itself with that id to
                        // fetch the children. The title gets no back arrow.
                        if (StringUtils.isEmpty(id)) {
                            selectedOrg = list.get(0);
                            orgId = selectedOrg.getId();
                            hasChildren = selectedOrg.isParent();
                            mOrgTitle.setText(selectedOrg.getName());
                            mOrgTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            mOrgTitle.setVisibility(View.VISIBLE);
                            loadOrgTree(orgId, isRefresh);
                        } else {
                            // With an id the list holds that org's children; they are kept until
                            // the users' request finishes, then shown together.
                            orgList = list;
                            loadUsersPage(id, isRefresh);
                        }
                    } else {
                        mStateView.showEmptyWithMsg(getString(R.string.contact_org_info_get_failed));
                        SnackbarUtils.showSnackbar(toolbar, getString(R.string.contact_org_info_get_failed));
                    }
                }
            });
        }
    }

    private void loadUsersPage(final String id, final boolean isRefresh) {
        RequestParams params = new RequestParams(ContactOrgActivity.this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // index is an item offset, not a page number.
        params.put("index", pageIndex * pageSize);
        params.put("num", pageSize);
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }

        HttpClient.post("getUserDosByOrganizeInPage.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                
            }

            protected void onSuccess(Object response) {
                parseResult((String) response);
            }

            @Override
            public void onFailure(int statusCode, String content) {
                super.onFailure(statusCode, content);
                if (!isRefresh) {
                    mStateView.showRetry();
                }
                SnackbarUtils.showSnackbar(toolbar, content);
            }

            protected void parseResult(String result) {
                super.onSuccess(result);
                mStateView.showContent();
                BaseNetData<BaseNetListData<User>> netData = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<User>>>() {

                });
                // Success needs a parsed body whose result field passes StringUtils.isOk;
                // otherwise the empty message is shown unless refreshing.
                if (netData != null && StringUtils.isOk(netData.getResult())) {
                    totalCount = netData.getData().getTotal();
                    userList = netData.getData().getData();
                    // Stored on the org so a later cache restore can read the total again.
                    selectedOrg.setTotalCount(totalCount);
                    // A missing user list becomes empty, so a later page shows the "no more"
                    // notice instead of failing.
                    if (userList == null) {
                        userList = new ArrayList<User>();
                    }
                    processUsers(userList, selectedUsers, id, isRefresh);
                } else {
                    if (!isRefresh) {
                        mStateView.showEmptyWithMsg(getString(R.string.contact_org_info_get_failed));
                    }
                }
            }
        });

    }

    private void processUsers(List<User> uList, final List<User> sList, final String id, final boolean isRefresh) {
        // The database lookups run on the io scheduler, and the result is delivered on the main
        // thread, where views and the cache are changed.
        Flowable.just(uList).map(new Function<List<User>, List<User>>() {

            public List<User> apply(@NonNull List<User> users) throws Exception {
                for (User user : users) {
                    try {
                        // Copies the local row's dbid and myself flag onto the fetched user with
                        // the same id. A database error is only printed, and that user keeps the
                        // server values.
                        User userDb = DbManagerFactory.getDbManager(BaseApplication.dbConfig)
                                .selector(User.class).where("id", "=", user.getId()).findFirst();
                        if (userDb != null) {
                            user.setDbid(userDb.getDbid());
                            user.setMyself(userDb.isMyself());
                        }
                    } catch (DbException e) {

                        e.printStackTrace();

                    }
                    // Users already in the passed-in selection are marked unclickable so they
                    // cannot be picked again.
                    if (!CollectionUtils.isEmpty(sList)) {
                        for (User selectedUser : sList) {
                            if (selectedUser.getId() == user.getId()) {
                                user.setUnClick(true);
                            }
                        }
                    }
                }
                return users;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<User>>() {

            @Override
            public void accept(@NonNull List<User> users) throws Exception {
                // Page 0 replaces the org's cache entry and redraws the whole page. Later pages
                // are appended to the cached list and signalled with message 4098, which is sent
                // only when an entry for the id exists.
                if (pageIndex == 0) {
                    resultCache.put(id, new ContactOrgResult(selectedOrg, orgList, users));
                    handler.sendEmptyMessage(4097);
                } else {
                    if (resultCache.get(id) != null) {
                        if (!CollectionUtils.isEmpty(resultCache.get(id).getUserList())) {
                            resultCache.get(id).getUserList().addAll(users);
                        } else {
                            resultCache.get(id).setUserList(users);
                        }
                        handler.sendEmptyMessage(4098);
                    }
                }

            }
        });
    }
}
