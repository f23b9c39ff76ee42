/*
 * Shows the contacts tab: it waits for a background sync service to stop, reads all users from the
 * local database, then fetches recent contacts from the server and puts them at the head of the
 * same list. A letter side bar jumps through the list, and a debounced search box filters it into
 * a child fragment. Picking a contact in the list or in the search results asks the presenter to
 * check the friendship, and showAlreadyFriend opens a one-to-one chat. contactList is shared
 * state: local users are appended first and recent contacts are inserted at index 0 later.
 * recentContactCount records that offset; onEventMainThread uses it to turn a dbid into a list
 * position, and it is also passed to the search fragment.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.TypedUserList;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.adapter.ContactListAdapter;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.GroupListActivity;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;
import com.dallalix.teldatro.ui.fragment.contract.FriendCheckView;
import com.dallalix.teldatro.ui.fragment.presenter.FriendCheckPresenter;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.TemplateTitle;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMConversationType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * FragmentContact 联系人Fragment
 *
 */

public class FragmentContact extends BaseMvpFragment<FriendCheckView, FriendCheckPresenter> implements FriendCheckView {

    /**
     * These fields are filled by the view binder after the layout from getLayoutId is inflated and
     * cleared on unbind, which is why they are package-visible rather than private.
     */
    @Bind(R.id.contactTitle)
    TemplateTitle contactTitle;

    @Bind(R.id.activity_contact_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.activity_contact_stateview)
    StateView mStateView;

    @Bind(R.id.activity_contact_side_bar)
    WaveSideBar sideBar;

    @Bind(R.id.contact_search_layout)
    LinearLayout mSearchLayout;

    @Bind(R.id.contact_search_hint)
    TextView mHint;

    @Bind(R.id.contact_search_edittext)
    EditText mSearchEditText;

    private MenuItem menuItem;

    /**
     * The first entry is handled as a jump to the top of the list; every other entry is looked up
     * as an adapter section name.
     */
    private String[] indexLetters = new String[]{"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};//联系人字符索引Arrays

    private ContactListAdapter contactAdapter;  //adapter

    /**
     * Local database users are added first and recent contacts are then prepended, so the first
     * recentContactCount entries are the recent ones.
     */
    private List<User> contactList = new ArrayList<>();//联系人数据list

    private int headerHeight;


    private ContactSearchFragment searchFragment;

    /**
     * Stays 0 until showContacts sets it from the size of the recent list.
     */
    private int recentContactCount = 0;

    /**
     * Main-thread handler that carries the retries of loadWhenSyncDone and the messages from
     * onEventMainThread; its queue is cleared in onDestroyView.
     */
    private Handler uiHandler = null;

    @Override
    public FriendCheckPresenter createPresenter() {
        return createContactPresenter();
    }

    /**
     * createPresenter delegates here, and each call builds a new presenter.
     */
    public FriendCheckPresenter createContactPresenter() {
        return new FriendCheckPresenter();
    }

    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    protected void onFastClick(View view) {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void initContent() {
        // Created first because loadWhenSyncDone, called further down in this method, may post
        // retries to it.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

            }
        };

        //view
        contactTitle.setTitleText(getResources().getString(R.string.home_contact_tab));
        //group list
        contactTitle.setMoreAction(v -> GroupListActivity.start(getActivity(), "Private"));
        // density is cast to int before the multiplication, so at density 2.75 this gives 2 * 40 *
        // 6 = 480.
        headerHeight = (int) getResources().getDisplayMetrics().density * 40 * 6;
        //init adapter
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        //这里是解决Adapter刷新时，Item闪屏效果
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The same "CONTACT_NORMAL" type string is given to the search fragment, and
        // onEventMainThread ignores events of that type.
        contactAdapter = new ContactListAdapter(getActivity(), "CONTACT_NORMAL", "CONTACT_TAG_NORMAL");
        contactAdapter.setAtAllNoCheckBox(true);
        contactAdapter.setOrgHeaderEnabled(false);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(contactAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(decoration);
        // Sticky headers are cached, so they are invalidated whenever the whole data set changes,
        // as happens after notifyDataSetChanged in showContacts.
        contactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        contactAdapter.setActionListener(new ContactListAdapter.ContactActionListener() {
            @Override
            public void onUserSelectChanged(String tag, boolean isRecentContact, User user) {
                // Selecting a row does not open a chat directly; it hands the user name and
                // display name to the presenter's friend check, whose already-a-friend outcome
                // reaches showAlreadyFriend.
                getPresenter().checkAndAddFriend(user.getUserName(), user.getShowName());
            }

            @Override
            public void onIconClick(User user) {

            }

            @Override
            public void onPhoneClick(User user) {

            }

            @Override
            public void onDeleteUser(int position, User user) {

            }

            @Override
            public void onHistoryClick() {

            }

            @Override
            public void onSelectAllChanged() {

            }

            @Override
            public void onOrgClick() {

            }

            @Override
            public void onLabelClick() {
            }

        });
        sideBar.setIndexItems(indexLetters);
        //侧边栏 滑动选择字母 事件的监听
        sideBar.setOnSelectIndexItemListener(index -> {
            // Jumps are ignored until the adapter has more than one item. "☆" scrolls to position
            // 0; any other letter scrolls to the start of its section, and -1 means the adapter
            // has no section for that letter, so nothing moves.
            if (contactAdapter != null && contactAdapter.getItemCount() > 1 && mRecyclerView != null) {
                switch (index) {
                    case "☆":
                        mRecyclerView.scrollToPosition(0);
                        break;
                    default:
                        int position = contactAdapter.getSectionPosition(index);
                        if (position != -1)
                            ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                        break;
                }
            }

        });
        mStateView.setLoadingResource(R.layout.view_empty);
        // The loading view stays up until showContacts shows the content or loadLocalContacts
        // shows the empty message.
        mStateView.showLoadingWithMsg(R.string.contact_info_reading);    //读取联系人时显示加载
        loadWhenSyncDone();

        // The search fragment must exist before the text stream and the hint click below use it.
        setupSearchFragment();
        //联系人列表的本地搜索
        RxTextView.textChanges(mSearchEditText)
                .debounce(600, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())    //每次输入暂停默认显示是600毫秒
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(charSequence -> {
                    // Runs on every debounced change, including when the box is cleared. Once the
                    // adapter is attached, it restores the list content and resets the search
                    // fragment to its empty state. Blank text is then dropped, for example "  "
                    // becomes "" after whitespace removal, so no search runs.
                    if (mRecyclerView != null && contactAdapter != null && mRecyclerView.getAdapter() != null) {
                        mStateView.showContent();
                        searchFragment.showEmptyState();
                    }
                    return !StringUtils.isEmpty(charSequence.toString().replaceAll("\\s*", "")); //如果为空则不进行搜索
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .switchMap(charSequence -> {
                    // switchMap drops an older search when a newer key arrives; all whitespace is
                    // stripped, so "li na" searches for "lina".
                    final String key = charSequence.toString().replaceAll("\\s*", ""); //去掉空格
                    return Observable.create(new ObservableOnSubscribe<List<User>>() {
                        @Override
                        public void subscribe(@NonNull ObservableEmitter<List<User>> e) throws Exception {
                            e.onNext(filterUsers(key, contactAdapter.getList()));
                        }
                    });
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(List -> {
                    // The displayed key is re-read from the box and stripped the same way, and
                    // recentContactCount is passed along with the results.
                    mStateView.showContent();
                    searchFragment.showSearchResult(mSearchEditText.getText().toString().replaceAll("\\s*", ""), List, recentContactCount);
                });
        mHint.setOnClickListener(v -> {
            if(!mStateView.isShowLoading()) {   //正在加载时，点击无效
                // The search only opens while its fragment is hidden. It swaps the hint for the
                // edit box, focuses it, shows the keyboard and reveals the fragment, and
                // hideSearchBox reverses each of these steps.
                if (null != searchFragment && !searchFragment.isVisible()) {
                    mHint.setVisibility(View.GONE);
                    mSearchEditText.setVisibility(View.VISIBLE);
                    mSearchEditText.requestFocus();
                    ToastUtils.showSoftInput(getActivity(), mSearchEditText);
                    showFragment(searchFragment);
                }
            }
        });
    }

    private void setupSearchFragment() {
        searchFragment = ContactSearchFragment.newInstance("CONTACT_NORMAL", false, new ContactSearchFragment.ContactSearchListener() {
            @Override
            public void onClick(int dbid, boolean isRecent) {


                // The clicked entry is found by using its dbid as an index into contactList, then
                // handled the same way as a selection in the main list.
                User user = contactList.get(dbid);
                getPresenter().checkAndAddFriend(user.getUserName(), user.getShowName());
            }

            @Override
            public void onRetry() {
                // A retry in the search fragment simply closes the search box.
                hideSearchBox();
            }
        });
        // Added without a back stack into the holder view and hidden at once, so it stays attached
        // and is afterwards only shown or hidden.
        addFragment(R.id.activity_contact_search_holder, searchFragment, false);
        hideFragment(searchFragment);
    }

    private void hideSearchBox() {
        ToastUtils.hideSoftInput(getActivity(), mSearchEditText);
        mHint.setVisibility(View.VISIBLE);
        mSearchEditText.setVisibility(View.GONE);
        // Clearing the text still passes through the debounced stream, whose filter resets the
        // search fragment and then drops the blank key.
        mSearchEditText.setText("");
        hideFragment(searchFragment);
    }

    //获取本地好友数据表信息
    private void loadLocalContacts() {
        // The database read runs on an io thread, and the subscriber runs on the main thread.
        Observable.create(new ObservableOnSubscribe<List<User>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<User>> e) throws Exception {
                //请求数据库获取数据
                List<User> localContacts = com.teldatro.framework.xutils.DbManagerFactory.getDbManager(BaseApplication.dbConfig).findAll(User.class);

                // An empty table emits an empty list, so the subscriber below can show the
                // empty state.
                if (!CollectionUtils.isEmpty(localContacts)) {
                    e.onNext(localContacts);
                } else {
                    e.onNext(new ArrayList<User>());
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(users -> {
                    // Recent contacts are fetched only when at least one local user exists;
                    // otherwise the empty message replaces the loading view and the request is
                    // never sent.
                    contactList.addAll(users);
                    if (!CollectionUtils.isEmpty(contactList)) {
                        loadRecentContacts();
                    } else {
                        mStateView.showEmptyWithMsg(getString(R.string.contact_none));
                    }
                });
    }

    /**
     * While the named sync service is running, this re-checks every 2000 ms, so the local table is
     * read only after the service stops. If the service is not running, the load starts
     * immediately. Pending retries are removed in onDestroyView.
     */
    public void loadWhenSyncDone() {
        boolean result = ServiceUtils.isServiceRunning(BaseApplication.getAppContext(), "com.dallalix.teldatro.services.GetPeopleService");
        if (result) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadWhenSyncDone();
                }
            }, 2000);
            return;
        }
        loadLocalContacts();
    }

    /**
     * Returns null for an empty key or an empty list. Otherwise it matches case-insensitively on
     * the display name and skips users whose dbid is 0. For the key "Al", "Alice" and "Sal" both
     * match, as does a user with an empty display name whose user name is "al01".
     */
    private List<User> filterUsers(String key, List<User> users) {
        if (StringUtils.isEmpty(key) || CollectionUtils.isEmpty(users)) {
            return null;
        }
        mStateView.showLoading();
        key = key.toLowerCase();
        List<User> results = new ArrayList<>();
        for (User user : users) {
            // && binds tighter than ||, so the user-name test applies only when the display name
            // is empty.
            if (user.getShowName().toLowerCase().contains(key) || StringUtils.isEmpty(user.getShowName()) && user.getUserName().toLowerCase().contains(key)) {
                //跳过dbid为0的用户
                if (user.getDbid() != 0){
                    results.add(user);
                }
            }
        }
        return results;
    }

    //收到其他消息通知后，更新主页联系人list
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TypedUserList event) {
        //只处理非CONTACT_NORMAL类型的事件
        if (event == null || event.getType().equals("CONTACT_NORMAL") || CollectionUtils.isEmpty(event.getUsers())) {
            return;
        }
        // Any select-all state is cleared and row 0 is redrawn before the users from the event are
        // selected.
        if (contactAdapter.isAllChecked()) {
            contactAdapter.setAllChecked(false);
            contactAdapter.notifyItemChanged(0);
        }
        Iterator<User> iterator = event.getUsers().iterator();
        while (iterator.hasNext()) {
            User user = iterator.next();
            // Turns a database id into a list position past the recent entries: with 3 recent
            // contacts, dbid 1 becomes 1 + 3 - 1 = 3, the first local user.
            int contactId = user.getDbid() + recentContactCount - 1;

            // A negative position ends the whole handler, so the users after it in the event are
            // not selected.
            if (contactId < 0) {
                //数组下标小于0
                return;
            }
            contactAdapter.selectUser(contactAdapter.getList().get(contactId), contactId);
            // Each selection also queues a message with what 4100 and the position in arg1 on the
            // main-thread handler.
            Message msg = Message.obtain();
            msg.what = 4100;
            msg.arg1 = contactId;
            uiHandler.sendMessage(msg);
        }
    }

    //获取最近联系人
    private void loadRecentContacts() {
        // The token is added only when a session user exists, but the request is sent either way.
        RequestParams requestParams = new RequestParams(this);
        if (SessionManager.getCurrentUser() != null) {
            requestParams.put("token", SessionManager.getCurrentUser().getToken());
        }
        HttpClient.post("getRecentContactors.action", requestParams, new JsonResponseHandler<String>() {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                BaseNetData<BaseNetListData<User>> baseNetData = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<User>>>() {
                });
                // A null wrapper or a non-OK result falls back to showContacts(null), as does an
                // HTTP failure, so the local users are still displayed.
                if (baseNetData != null && StringUtils.isOk(baseNetData.getResult())) {
                    showContacts(baseNetData.getData().getData());
                } else {
                    showContacts((List<User>) null);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                showContacts((List<User>) null);
            }
        });
    }

    private void showContacts(List<User> recentContactsWrapper) {
        // A null list becomes an empty one, so the main-thread step below always attaches the
        // adapter and shows the local users.
        Flowable.just(recentContactsWrapper == null ? new ArrayList<User>() : recentContactsWrapper).map(users -> {//去查询数据库, 获取联系人信息
            if (!CollectionUtils.isEmpty(users)) {
                for (int i = 0; i < users.size(); i++) {
                    try {
                        User user = com.teldatro.framework.xutils.DbManagerFactory.getDbManager(BaseApplication.dbConfig)
                                .selector(User.class)
                                .where("id", "=", users.get(i).getId())
                                .findFirst();
                        if (user != null) {
                            // Cross-links the two copies of the user. With 3 recent contacts, a
                            // recent user whose local row has dbid 5 gets contactId 5 - 1 + 3 = 7,
                            // which is its local copy's position after the recent entries are
                            // prepended. The local copy, still at index 4 before that insertion,
                            // gets the recent position i.
                            users.get(i).setContactId(user.getDbid() - 1 + users.size());
                            users.get(i).setMyself(user.isMyself());
                            contactList.get(user.getDbid() - 1).setContactId(i);
                        }
                    } catch (com.teldatro.framework.xutils.exception.DbException e) {
                        // A failed lookup is only printed, and that user keeps the values that
                        // came from the server.
                        e.printStackTrace();
                    }
                }
            }
            return users;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(recentList -> {
                    mStateView.showContent();
                    // Set before the list is handed to the adapter so that event handling uses the
                    // same offset as the displayed rows.
                    recentContactCount = recentList == null ? 0 : recentList.size();
                    if (!CollectionUtils.isEmpty(recentList)) {
                        contactList.addAll(0, recentList);
                        contactAdapter.setRecentNum(recentList.size());
                    }
                    contactAdapter.setList(contactList);
                    // The adapter is attached only here, so before this point the search filter's
                    // getAdapter check fails and the loading view is left in place.
                    mRecyclerView.setAdapter(contactAdapter);
                    contactAdapter.notifyDataSetChanged();
                });
    }

    /**
     * All four helpers use the activity's fragment manager and commit with
     * commitAllowingStateLoss, which does not throw after state is saved but can lose the change
     * on restore; getActivity must not be null when they run.
     */
    protected void addFragment(int viewId, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(viewId, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Remove a fragment.
     */
    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // show and hide keep the fragment attached and only change its visibility.
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        if (uiHandler != null) {
            // Drops pending sync retries and queued messages so that loadWhenSyncDone cannot run
            // against views that have already been unbound.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void showAlreadyFriend(String identify ,String name) {
        // View callback for a contact who is already a friend; it opens a one-to-one chat with the
        // given identifier and name.
        ChatActivity.start(getActivity(), identify, name, TIMConversationType.C2C);
    }
}
