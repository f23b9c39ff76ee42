/*
 * Shows a sorted contact list in which the user picks group members. The picks are then either
 * posted back over EventBus or, after a confirmation dialog, removed from the group through
 * TIMGroupManager. start writes the title, group id, limit, lists and flags into the Intent, and
 * onCreate reads them back before the base class runs. Each selection is kept in two places:
 * contactAdapter holds the full list, and selectedAdapter drives a horizontal strip of picked
 * users. updateSelected and updateCommitTitle keep the strip and the commit menu count in step. A
 * debounced search box feeds a ContactSearchFragment, and a click in that fragment selects the
 * matching row in the main list.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.UserListHolder;
import com.dallalix.teldatro.listener.UserSelectListener;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.adapter.ContactListAdapter;
import com.dallalix.teldatro.ui.adapter.SelectedImageAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.ContactSearchFragment;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMValueCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class KickGroupMemberActivity extends ToolbarActivity {


    /**
     * Extra keys shared by start and readArguments. The user list itself travels under the literal
     * key "list".
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_IDENTIFY = "identify";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_IS_SIGNLE = "isSignle";
    private static final String KEY_HAS_SELECT_LIST = "hasSelectList";
    private static final String KEY_IS_NEED_RETURN_SELECT = "isNeedReturnSelect";


    @Bind(R.id.contact_select_list)
    RecyclerView mSelectRecyclerView;
    @Bind(R.id.contact_search_layout)
    LinearLayout mSearchLayout;
    @Bind(R.id.contact_search_hint)
    TextView mHint;
    @Bind(R.id.contact_search_edittext)
    EditText mSearchEditText;
    @Bind(R.id.activity_contact_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_contact_side_bar)
    WaveSideBar sideBar;
    @Bind(R.id.activity_contact_stateview)
    StateView mStateView;


    private MaterialLoadingDialog deletingDialog;
    private ContactSearchFragment searchFragment;
    private ContactListAdapter contactAdapter;
    private SelectedImageAdapter selectedAdapter;
    /**
     * Labels of the side bar. "☆" jumps to the top, and every other label is resolved through
     * contactAdapter.getSectionPosition.
     */
    private String[] sideBarIndexes = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private List<User> users = new ArrayList<>();
    private List<User> selectedUsers = new ArrayList<>();
    /**
     * Only read here, and passed unchanged to searchFragment.showSearchResult.
     */
    private int searchType = 0;
    /**
     * Holds either "CONTACT_MUTI" or "CONTACT_SINGLE". readArguments sets it from the
     * single-choice flag, and the contact adapter, the search fragment and updateSelected all
     * depend on it.
     */
    private String selectMode = "CONTACT_MUTI";
    private boolean showSelectBox = false;
    private boolean showIndexBar = true;
    /**
     * Assigned in onCreateOptionsMenu and null until the menu has been created.
     */
    private MenuItem commitMenuItem;
    private int defaultPosition = -1;
    private int selectedListWidth;

    /**
     * readArguments overwrites this with null when no group id was passed. deleteMembers does
     * nothing while it is blank.
     */
    private String groupId = "";
    /**
     * -1 means no limit. The value reaches the adapter only when needReturnResult is set.
     */
    private int maxSelectCount = -1;



    /**
     * Decides what commit does: when true, the selection is posted over EventBus; otherwise the
     * selected members are removed from the group.
     */
    private boolean needReturnResult = false;
    private String title = "";

    /**
     * Opens the list without a group id, in multi-select mode and in return-result mode. Because
     * the request code is -1, it uses startActivity.
     */
    public static void startSimple(Activity fromActivity, String title, List<User> list, List<User> selectList, int limit) {
        start(fromActivity, title, null, list, selectList, false, true, limit, -1);
    }


    /**
     * @param title                        Activity的title
     * @param identify                     群组的id
     * @param list                         用户列表
     * @param selectedList                 已选择的列表
     * @param simple                       是否单选
     * @param needReturnSelect             是否需要返回选择结果
     * @param limit                        选择的最大数量，-1 表示不限制
     * @param requestReturnSelectCode      为 -1 时不等待返回结果
     */
    public static void start(Activity fromActivity, String title, String identify, List<User> list, List<User> selectedList, boolean simple, boolean needReturnSelect, int limit, int requestReturnSelectCode) {
        // The group id is written only when it is not blank, and the limit only when it is not -1.
        // readArguments falls back to null and -1 for missing extras, so both cases read back the
        // same way.
        Intent intent = new Intent(fromActivity, KickGroupMemberActivity.class);
        intent.putExtra(KEY_TITLE, title);
        if (!StringUtils.isBlank(identify)) {
            intent.putExtra(KEY_IDENTIFY, identify);
        }

        if (limit != -1) {
            intent.putExtra(KEY_LIMIT, limit);
        }

        intent.putExtra(KEY_IS_SIGNLE, simple);
        // An empty or null list is left out, so the "list" extra exists only for a non-empty list;
        // readArguments reads a missing list back as an empty one.
        if (!CollectionUtils.isEmpty(list)) {
            intent.putExtra("list", (Serializable) list);
        }
        if (!CollectionUtils.isEmpty(selectedList)) {
            intent.putExtra(KEY_HAS_SELECT_LIST, (Serializable) selectedList);
        }
        intent.putExtra(KEY_IS_NEED_RETURN_SELECT, needReturnSelect);
        // A request code of -1 means the caller does not wait for a result. Any other code starts
        // the activity for a result under that code.
        if (requestReturnSelectCode == -1) {
            fromActivity.startActivity(intent);
        } else {
            fromActivity.startActivityForResult(intent, requestReturnSelectCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                readArguments(bundle);
            }
        }


        // The extras are read before super.onCreate, so groupId, title, users and selectMode are
        // already set when the base class starts setting up the screen.
        super.onCreate(savedInstanceState);
    }

    /**
     * selectedUsers stays null when no selection list was passed; initData checks it with
     * CollectionUtils.isEmpty. Collections.sort requires User to be Comparable. The sorted order
     * sets the row positions that findPositionByDbid and the side bar's section lookup work with.
     */
    public void readArguments(Bundle bundle) {
        groupId = bundle.getString(KEY_IDENTIFY);

        title = bundle.getString(KEY_TITLE);

        maxSelectCount = bundle.getInt(KEY_LIMIT, -1);


        users = (List<User>) bundle.getSerializable("list");
        if (users == null) {
            users = new ArrayList<>();
        }
        selectedUsers = (List<User>) bundle.getSerializable(KEY_HAS_SELECT_LIST);
        needReturnResult = bundle.getBoolean(KEY_IS_NEED_RETURN_SELECT, false);
        boolean isSingleChoose = bundle.getBoolean(KEY_IS_SIGNLE, false);
        selectMode = isSingleChoose ? "CONTACT_SINGLE" : "CONTACT_MUTI";
        Collections.sort(users);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onDestroy() {
        // Empties the user list and drops the reference before the base class tears down the
        // activity.
        users.clear();
        users = null;
        super.onDestroy();
    }

    @Override
    protected void initView() {

        // Search pipeline: text changes are debounced by 600 ms on the main thread. The filter
        // then resets the state view and the fragment's empty state, and drops any query that is
        // empty once all whitespace is removed (" Li Ming " becomes "LiMing"). switchMap lets a
        // newer query replace a search still in progress, and results are delivered on the main
        // thread.
        RxTextView.textChanges(mSearchEditText)
                .debounce(600L, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Exception {
                        if (mRecyclerView != null && contactAdapter != null && mRecyclerView.getAdapter() != null) {
                            mStateView.showContent();
                            searchFragment.showEmptyState();
                        }
                        String query = charSequence.toString().replaceAll("\\s*", "");
                        return !StringUtils.isEmpty((CharSequence) query);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .switchMap(new Function<CharSequence, ObservableSource<List<User>>>() {
                    @Override
                    public ObservableSource<List<User>> apply(@NonNull final CharSequence charSequence) throws Exception {
                        final String key = charSequence.toString().replaceAll("\\s*", "");
                        return Observable.create(new ObservableOnSubscribe<List<User>>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<User>> e) throws Exception {
                                // Searches the list the contact adapter currently holds, not the
                                // users field.
                                e.onNext(searchUsers(key, contactAdapter.getList()));
                            }
                        });


                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<User>>() {
                    @Override
                    public void accept(@NonNull List<User> users) throws Exception {
                        mStateView.showContent();
                        // Re-reads the edit text and strips whitespace the same way, instead of
                        // reusing the key the search ran with.
                        searchFragment.showSearchResult(mSearchEditText.getText().toString().replaceAll("\\s*", ""), users, searchType);
                    }
                });
        mHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search opens only when nothing is loading and the fragment is hidden. It
                // swaps the hint for the edit text, focuses it and shows the keyboard.
                if (!mStateView.isShowLoading() && searchFragment != null && !searchFragment.isVisible()) {
                    mHint.setVisibility(View.GONE);
                    mSearchEditText.setVisibility(View.VISIBLE);
                    mSearchEditText.requestFocus();
                    ToastUtils.showSoftInput(KickGroupMemberActivity.this, mSearchEditText);
                    showFragment(searchFragment);
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initData() {
        setTitle(title);
        // The cast truncates density before the multiplication. A density of 2.0 gives 2 × 240 =
        // 480 px, while 1.5 gives 1 × 240 = 240 px.
        selectedListWidth = (int) getResources().getDisplayMetrics().density * 40 * 6;
        // init list
        LinearLayoutManager hManager = new LinearLayoutManager(this);
        hManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectRecyclerView.setHasFixedSize(true);
        mSelectRecyclerView.setLayoutManager(hManager);
        ((SimpleItemAnimator) mSelectRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        selectedAdapter = new SelectedImageAdapter(this, new UserSelectListener() {
            @Override
            public void onUserIndexChanged(int size) {
                // Up to five picked users, the strip wraps its content. From six on, it is held at
                // selectedListWidth so it scrolls instead of growing.
                if (size > 5) {
                    ViewGroup.LayoutParams selectedParams = mSelectRecyclerView.getLayoutParams();
                    selectedParams.width = selectedListWidth;
                    mSelectRecyclerView.setLayoutParams(selectedParams);
                } else {
                    ViewGroup.LayoutParams selectedParams = mSelectRecyclerView.getLayoutParams();
                    selectedParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mSelectRecyclerView.setLayoutParams(selectedParams);
                }
            }

            @Override
            public void onUserSelected(User user) {
                // A tap on a user in the strip toggles that user in the main list. The index into
                // users is used as the adapter position, which works because users is the list
                // handed to contactAdapter.setList below.
                int position = findPositionByDbid(user.getDbid());
                if (position > -1) {
                    contactAdapter.selectUser(user, position);
                    updateCommitTitle();
                }
            }
        });
        mSelectRecyclerView.setAdapter(selectedAdapter);

        // init list
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        contactAdapter = new ContactListAdapter(this, selectMode, "CONTACT_TAG_NORMAL");
        contactAdapter.setAtAllEnabled(showSelectBox);
        contactAdapter.setShowHistory(showIndexBar);
        contactAdapter.setOrgHeaderEnabled(false);
        contactAdapter.setList(users);


        // Sticky section headers are cached by the decoration. The observer invalidates them on
        // onChanged so that, after notifyDataSetChanged, they match the new data.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(contactAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(decoration);
        contactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });


        // The selection limit is applied only in return-result mode.
        if (needReturnResult) {
            contactAdapter.setSelectLimit(maxSelectCount);
        }
        contactAdapter.setActionListener(new ContactListAdapter.ContactActionListener() {
            @Override
            public void onDeleteUser(int position, User user) {

            }

            @Override
            public void onIconClick(User user) {

            }

            @Override
            public void onPhoneClick(User user) {

            }

            @Override
            public void onUserSelectChanged(String type, boolean selected, User user) {
                if (selectedAdapter != null) {
                    // Mirrors every check or uncheck made in the main list into the strip and the
                    // commit title.
                    updateSelected(selected, user);
                }
            }

            @Override
            public void onHistoryClick() {

            }

            @Override
            public void onLabelClick() {

            }

            @Override
            public void onOrgClick() {

            }

            @Override
            public void onSelectAllChanged() {

            }
        });
        mRecyclerView.setAdapter(contactAdapter);

        sideBar.setIndexItems(sideBarIndexes);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (contactAdapter != null) {
                    // With one item or fewer, the side bar does nothing. A section label for which
                    // the adapter reports -1 is also ignored.
                    if (contactAdapter.getItemCount() > 1) {
                        switch (index) {
                            case "☆":
                                mRecyclerView.scrollToPosition(0);
                                break;
                            default:
                                int position = contactAdapter.getSectionPosition(index);
                                if (position != -1) {
                                    ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                                }
                                break;
                        }
                    }
                }
            }
        });
        mStateView.setLoadingResource(R.layout.view_empty);
        mStateView.showContent();

        // The search fragment is added hidden. It is shown only through the hint click and hidden
        // again by hideSearchBar.
        initSearchFragment();
        // The dialog is created once. Its cancel listener is empty, so cancelling only closes the
        // dialog and does not stop the removal request.
        if (deletingDialog == null) {
            deletingDialog = new MaterialLoadingDialog(this);
        }
        deletingDialog.setMessage(getString(R.string.being_deleted)).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // Pre-selection: list users whose id matches a passed user are marked selected, and every
        // passed user is added to the strip whether it matched or not. For example, with A and B
        // passed and only A in the list, A is ticked and both appear in the strip. The adapter
        // then rebuilds its selected set and redraws.
        if(!CollectionUtils.isEmpty(selectedUsers)){
            for(User user:selectedUsers){
                for(int i = 0;i<users.size();i++){
                    User listUser = users.get(i);
                    if(user.getId() == listUser.getId()){
                        listUser.setSelected(true);
                    }
                }
                updateSelected(true, user);
            }
            contactAdapter.rebuildSelectedUsers();
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan that returns the first index whose dbid matches, or -1 when none does.
     */
    private int findPositionByDbid(int dbid) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getDbid() == dbid) {
                return i;
            }
        }
        return -1;
    }


    private void initSearchFragment() {

        searchFragment = ContactSearchFragment.newInstance(selectMode, true, new ContactSearchFragment.ContactSearchListener() {
            @Override
            public void onClick(int id, boolean isSelected) {
                hideSearchBar();
                // The fragment reports an id, and the row looked up is the one whose dbid equals
                // that id plus one. If no row matches, only an error toast is shown.
                int position = findPositionByDbid(id + 1);

                if (position > -1) {
                    contactAdapter.selectUser(contactAdapter.getList().get(position), position);
                    if (selectedAdapter != null) {
                        updateSelected(isSelected, contactAdapter.getList().get(position));
                    }
                } else {
                    ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getAppContext().getResources().getString(R.string.user_search_error));
                }
            }

            @Override
            public void onRetry() {
                hideSearchBar();
            }
        });
        // Added and hidden right away, so the first hint click only needs to show it.
        addFragment(R.id.activity_contact_search_holder, searchFragment, false);
        hideFragment(searchFragment);
    }

    private void hideSearchBar() {
        ToastUtils.hideSoftInput(this, mSearchEditText);
        mHint.setVisibility(View.VISIBLE);
        mSearchEditText.setVisibility(View.GONE);
        // Clearing the text emits an empty query. After the debounce, the filter resets the views
        // and drops that query, so no search runs.
        mSearchEditText.setText("");
        hideFragment(searchFragment);
    }

    /**
     * Returns null when the query or the list is empty. Matching ignores case and checks the show
     * name. The user name is checked only when the show name is empty: a user with show name ""
     * and user name "Kim" matches the query "ki". Users with dbid 0 are never returned.
     */
    private List<User> searchUsers(String query, List<User> users) {
        List<User> list = null;
        if (!StringUtils.isEmpty((CharSequence) query) && !CollectionUtils.isEmpty(users)) {
            // Puts the state view into loading while the scan runs. The subscriber switches it
            // back to content when the result arrives.
            mStateView.showLoading();
            query = query.toLowerCase();
            list = new ArrayList<>();
            for (User user : users) {
                if (user.getShowName().toLowerCase().contains(query) || StringUtils.isEmpty((CharSequence) user.getShowName()) && user.getUserName().toLowerCase().contains(query)) {
                    if (user.getDbid() != 0) {
                        list.add(user);
                    }
                }
            }
        }
        return list;
    }

    private void updateSelected(boolean checked, User user) {
        if (checked) {
            // In multi mode the user is appended and the strip scrolls to the new last item. In
            // single mode the strip's list is replaced by just this user.
            if (selectMode == "CONTACT_MUTI") {
                selectedAdapter.getList().add(user);
                selectedAdapter.notifyItemInserted(selectedAdapter.getItemCount() - 1);
                mSelectRecyclerView.getLayoutManager().scrollToPosition(selectedAdapter.getItemCount() - 1);
            } else if (selectMode == "CONTACT_SINGLE") {
                selectedAdapter.getList().clear();
                selectedAdapter.getList().add(user);
                selectedAdapter.notifyDataSetChanged();
            }
        } else {
            // Unchecking removes entries whose id matches the user, compared by id.
            for (int i = 0; i < selectedAdapter.getItemCount(); i++) {
                if (selectedAdapter.getList().get(i).getId() == user.getId()) {
                    selectedAdapter.removeItem(i);
                }
            }
        }
        // Runs after both the add and the remove path, so the strip visibility and the count
        // always follow the change.
        updateCommitTitle();
    }

    private void updateCommitTitle() {
        // With three users picked, the menu reads the commit label followed by "(3)". With none,
        // the strip is hidden and the plain label is restored.
        if (selectedAdapter.getItemCount() > 0) {
            mSelectRecyclerView.setVisibility(View.VISIBLE);

            if (commitMenuItem != null) {
                commitMenuItem.setTitle(getString(R.string.commit) + "(" + selectedAdapter.getItemCount() + ")");
            }
        } else {
            mSelectRecyclerView.setVisibility(View.GONE);
            commitMenuItem.setTitle(getString(R.string.commit));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // commitMenuItem is kept here for updateCommitTitle to relabel later.
        commitMenuItem = menu.findItem(R.id.action_commit);
        commitMenuItem.setTitle(R.string.commit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_commit:

                if(null != selectedAdapter){
                    StringBuilder builder = new StringBuilder();
                    final StringBuilder builderIds = new StringBuilder();
                    final List<String> kickUserNameslist = new ArrayList<String>();
                    // The members to act on come from contactAdapter's selection, not from the
                    // strip. An empty selection does nothing.
                    final List<User> kickUserlist = contactAdapter.getSelectedUsers();
                    if(!CollectionUtils.isEmpty(kickUserlist)){
                        if (needReturnResult) {
                            // In return-result mode the list is posted as a UserListHolder and the
                            // activity closes without any group call.
                            EventBus.getDefault().post(new UserListHolder(kickUserlist));
                            finish();
                            return result;
                        } else {
                            builder.append(getString(R.string.are_u_sure_kick_group_members));
                            // Builds the confirmation text and the id string, then cuts the
                            // trailing separator from each. Ann (id 5) and Bo (id 9) give the
                            // names "Ann、Bo?" and the ids "5,9". User names, not ids, are what
                            // deleteMembers receives as identities.
                            for(User entity:kickUserlist){
                                kickUserNameslist.add(entity.getUserName());
                                builder.append(entity.getShowName()+"、");
                                builderIds.append(entity.getId()+",");
                            }
                            builder.deleteCharAt(builder.length()-1);
                            builderIds.deleteCharAt(builderIds.length()-1);
                            builder.append("?");
                            ToastUtils.showDialog(this, getString(R.string.message_reminder), builder.toString().trim(),getString(R.string.commit), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteMembers(kickUserNameslist,builderIds.toString().trim());
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    }
                    // This break leaves the switch, so the handled commit item still goes on to
                    // super.onOptionsItemSelected. Only a null selectedAdapter returns true right
                    // away.
                    break;
                }
                return result;

            default:
                break;
        }

        result = super.onOptionsItemSelected(item);
        return result;
    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
    }

    /**
     * Does nothing when groupId is blank. The loading dialog is shown only while the activity is
     * not finishing, and both callbacks dismiss it under the same check.
     */
    public void deleteMembers(List<String> identities ,final String ids){
        if(!StringUtils.isBlank(groupId)){
            if(!isFinishing()&&deletingDialog!=null){
                deletingDialog.show();
            }
            TIMGroupManager.getInstance().deleteGroupMember(groupId, identities, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                @Override
                public void onSuccess(List<TIMGroupMemberResult> result) {
                    if(!isFinishing()&&deletingDialog!=null){
                        deletingDialog.dismiss();
                    }

                    ToastUtils.showToast(BaseApplication.getAppContext(), getString(R.string.group_member_del_succ));
                    // After a successful removal, the comma-separated ids are handed to
                    // GroupDialogApi. The activity then reports RESULT_OK and closes.
                    GroupDialogApi.kickSomebody(groupId,ids);
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    if(!isFinishing()&&deletingDialog!=null){
                        deletingDialog.dismiss();
                    }
                    // On failure the activity stays open with the selection intact, so commit can
                    // be pressed again.
                    ToastUtils.showToast(BaseApplication.getAppContext(), getString(R.string.group_member_del_err));
                }
            });
        }
    }


}
