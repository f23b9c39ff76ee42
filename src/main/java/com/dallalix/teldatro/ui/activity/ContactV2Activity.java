/*
 * Contact picker screen that loads the local contact list through ContactPresenter and puts
 * recently contacted users at the front. The string mode from the intent decides what a tap does:
 * open a chat, select one user, or select many. Chosen users collect in a horizontal strip, and
 * the commit menu item either hands them to ContactLauncher's picker callback or saves them as
 * tags for a target id. Loading runs loadUserData → presenter → showContacts → loadRecentContacts
 * → showRecentContacts → preselectExtras. The shared rule is that a user's list row is dbid +
 * mRecentCount - 1, so rows depend on the recent block staying at the front of mAllUsers.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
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
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.event.TypedUserList;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.listener.UserSelectListener;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.ui.activity.presenter.ContactPresenter;
import com.dallalix.teldatro.ui.activity.view.ContactView;
import com.dallalix.teldatro.ui.adapter.ContactListAdapter;
import com.dallalix.teldatro.ui.adapter.SelectedImageAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.ContactSearchFragment;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;
import com.tencent.TIMConversationType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter reports back through the ContactView methods: showContacts, showRecentContacts,
 * onSaveTagsResult and onFriendReady.
 */
public class ContactV2Activity extends BaseMvpActivity implements ContactView {

    /**
     * ContactV2Activity$$ViewBinder assigns these fields directly through target.field. They must
     * therefore stay non-private and keep their names and types.
     */
    @Bind (R.id.activity_contact_list)
    RecyclerView mRecyclerView;
    @Bind (R.id.activity_contact_side_bar)
    WaveSideBar sideBar;
    @Bind (R.id.activity_contact_stateview)
    StateView mStateView;
    @Bind (R.id.contact_select_list)
    RecyclerView mSelectRecyclerView;
    @Bind (R.id.contact_search_layout)
    LinearLayout mSearchLayout;
    @Bind (R.id.contact_search_hint)
    TextView mHint;
    @Bind (R.id.contact_search_edittext)
    EditText mSearchEditText;

    /**
     * Labels for the side index. The star scrolls to row 0, where the recent block begins. Every
     * other label is resolved through the adapter's getSectionPosition.
     */
    private String[] mIndexItems = new String[] { "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    /**
     * Adapter for the main list. Its list is only set in showRecentContacts, so calls to getList()
     * before contacts have loaded see whatever the adapter starts with.
     */
    private ContactListAdapter mContactAdapter;
    /**
     * Adapter for the strip of chosen users. Its item count drives the strip's visibility and the
     * count shown in the commit title.
     */
    private SelectedImageAdapter mSelectedAdapter;

    //    存储所有联系人
    private List<User> mAllUsers = new ArrayList<>();

    //    存储选择的联系人
    private List<User> mSelectedUsers = new ArrayList<>();

    //    列表前部最近联系人的数量
    private int mRecentCount = 0;

    //    跳转类型
    private String mUserModel = CONTACT_NORMAL;

    //    联系人选择类型
    public static final String CONTACT_NORMAL = "CONTACT_NORMAL"; //单纯联系人界面进入
    public static final String CONTACT_SINGLE = "CONTACT_SINGLE"; //列表中的选择(仅支持选择一位)
    public static final String CONTACT_MUTI = "CONTACT_MUTI"; //列表中的选择（支持选择多位）
    /**
     * Key of a boolean extra that becomes mNoCheckBox. By contrast, WORK_CIRCLE_SORT and
     * WORK_CIRCLE_AT are values of the mode extra.
     */
    public static final String WORK_CIRCLE_NO_CHECK_BOX = "WORK_CIRCLE_NO_CHECK_BOX";
    public static final String WORK_CIRCLE_SORT = "WORK_CIRCLE_SORT";
    public static final String WORK_CIRCLE_AT = "WORK_CIRCLE_AT"; //@进入
    public static final String RESULT_HANDOVER_LIST = "RESULT_HANDOVER_LIST";
    public static final String CONTACT_ENABLE_MINE = "CONTACT_ENABLE_MINE"; //可选择自己
    public static final String CONTACT_HAS_AT_ALL = "CONTACT_HAS_AT_ALL"; //是否已经艾特全体
    public static final String CONTACT_AT_ALL = "CONTACT_AT_ALL"; //@全体人员
    public static final String CONTACT_RECEIVE = "CONTACT_RECEIVE";

    /**
     * Extra keys for the selection mode and the tag mode. A missing mode falls back to
     * CONTACT_NORMAL, and a missing tag mode is replaced in initData.
     */
    public static final String INTENT_USER_MODEL = "INTENT_USER_MODEL";
    public static final String INTENT_USER_TAG_MODEL = "INTENT_USER_TAG_MODEL";

    //    （用户编辑标签）
    public static final String CONTACT_TAG_NORMAL = "CONTACT_TAG_NORMAL";
    /**
     * In this tag mode, commit sends the selection straight to the callback when no target id was
     * given. When a target id exists, the ids are saved as tags through the presenter first.
     */
    public static final String CONTACT_TAG_ADD = "CONTACT_TAG_ADD";
    private String mTagModel;

    /**
     * Comes from the plain "id" extra. A null value picks the callback-only commit path in
     * CONTACT_TAG_ADD mode.
     */
    private String mTagTargetId;

    /**
     * Passed to the adapter through setAtAllNoCheckBox.
     */
    private boolean mNoCheckBox = false;

    //    是否可选择自己
    private boolean mEnableMine;

    //    菜单项提交
    private MenuItem mCommitItem;

    //    搜索
    private ContactSearchFragment mSearchFragment;

    /**
     * Not used here except to be passed unchanged to the picker callback. It is -1 when
     * REQUEST_VIEW_INDEX is absent.
     */
    private int mRequestViewIndex = -1;
    //    已选列表的最大宽度
    private int mSelectListMaxWidth;
    /**
     * mShowHistory is passed to the adapter. When mAtAll is true, showContacts preselects every
     * eligible contact and the commit title shows the count from the start.
     */
    private boolean mShowHistory = false;
    private boolean mAtAll = false;

    public static final String IS_NEED_SHOW_HISTORY = "IS_NEED_SHOW_HISTORY";

    /**
     * Delegates to the public createContactPresenter, so overriding that method changes which
     * presenter this screen drives.
     */
    @Override
    public MvpPresenter createPresenter() {
        return createContactPresenter();
    }

    /**
     * 跳转到通讯录
     *
     * @param context
     * @param isNeedShowHistory true:显示历史
     */
    public static void start(Context context, boolean isNeedShowHistory) {
        // Passing isSingle=false starts the screen in CONTACT_NORMAL mode.
        start(context, isNeedShowHistory, false);
    }


    /**
     * 跳转到通讯录
     *
     * @param context
     * @param isNeedShowOftenMsg true:显示历史
     * @param isSingle           true:单选
     */
    public static void start(Context context, boolean isNeedShowOftenMsg, boolean isSingle) {
        // Sets only the history flag and the mode. Tag mode, preselected list and the at-all flags
        // are not set, so parseArguments falls back to their defaults.
        Intent intent = new Intent(context, ContactV2Activity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as the application or a service; without it, startActivity throws.
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(IS_NEED_SHOW_HISTORY, isNeedShowOftenMsg);
        intent.putExtra(INTENT_USER_MODEL, isSingle ? CONTACT_SINGLE : CONTACT_NORMAL);
        context.startActivity(intent);
    }

    @Override
    public boolean canFinish() {
        // While the search panel is visible, this closes it and returns false so the caller does
        // not finish the screen. A second back then finishes it.
        if (mSearchFragment != null && mSearchFragment.isVisible()) {
            hideSearch();
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    public ContactPresenter createContactPresenter() {
        return new ContactPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Every value has a default except the tag model and the "id" target, which stay null when
        // absent.
        mShowHistory = bundle.getBoolean(IS_NEED_SHOW_HISTORY, false);
        mAtAll = bundle.getBoolean(CONTACT_AT_ALL, false);
        mEnableMine = bundle.getBoolean(CONTACT_ENABLE_MINE, false);
        mUserModel = bundle.getString(INTENT_USER_MODEL, CONTACT_NORMAL);
        mTagTargetId = bundle.getString("id");

        mTagModel = bundle.getString(INTENT_USER_TAG_MODEL);

        //        工作圈相关
        mNoCheckBox = bundle.getBoolean(WORK_CIRCLE_NO_CHECK_BOX, false);

        mRequestViewIndex = bundle.getInt("REQUEST_VIEW_INDEX", -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            // Posted by onEventMainThread with arg1 holding an adapter row. By then the row has
            // already been selected in the list, so this call only adds that user to the strip as
            // checked.
            case 4100:
                if (mSelectedAdapter != null) {
                    this.updateSelected(mUserModel, true, mContactAdapter.getList().get(message.arg1));
                }
                break;
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initView() {

        // Search pipeline. Text changes are debounced for 600 ms on the main thread. Each
        // debounced value first resets the state view and the search panel, and only text with
        // some non-whitespace character passes the filter. The subscribeOn nearest the source
        // wins, so textChanges is subscribed on the main thread as the view binding requires.
        // Because debounce emits on the main thread, the inner Observable and filterUsers also run
        // there and may touch views. switchMap discards an older pending search when a newer key
        // arrives.
        RxTextView.textChanges(mSearchEditText).debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).filter(new Predicate<CharSequence>() {
            @Override
            public boolean test(@NonNull CharSequence charSequence) throws Exception {
                //should clear result
                if (mRecyclerView != null && mContactAdapter != null && mRecyclerView.getAdapter() != null) {
                    mStateView.showContent();
                    mSearchFragment.showEmptyState();
                }
                // Removes all whitespace before testing, so " a b " becomes "ab", while "   "
                // becomes "" and is dropped.
                return !StringUtils.isEmpty(charSequence.toString().replaceAll("\\s*", ""));
            }
        }).subscribeOn(Schedulers.computation()).switchMap(new Function<CharSequence, ObservableSource<List<User>>>() {
            @Override
            public ObservableSource<List<User>> apply(@NonNull CharSequence charSequence) throws Exception {
                final String key = charSequence.toString().replaceAll("\\s*", "");
                return Observable.create(new ObservableOnSubscribe<List<User>>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<List<User>> emitter) throws Exception {
                        // filterUsers returns null for an empty key or list. The next line turns
                        // that into an empty list, so exactly one non-null list is emitted.
                        List<User> result = filterUsers(key, mContactAdapter.getList());
                        emitter.onNext(result != null ? result : new ArrayList<User>());
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<User>>() {
            @Override
            public void accept(@NonNull List<User> users) throws Exception {
                mStateView.showContent();
                // The key is read again from the edit text here instead of being carried through
                // the chain, so it reflects the text at delivery time.
                mSearchFragment.showSearchResult(mSearchEditText.getText().toString().replaceAll("\\s*", ""), users, mRecentCount);
            }
        });

        // Swaps the hint for the editable field, raises the keyboard and shows the search panel.
        // Taps are ignored while loading, before the panel exists, or while it is already shown.
        mHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //正在加载数据时不响应
                if (mStateView.isShowLoading()) {
                    return;
                }

                if (mSearchFragment == null || mSearchFragment.isVisible()) {
                    return;
                }

                mHint.setVisibility(View.GONE);
                mSearchEditText.setVisibility(View.VISIBLE);
                mSearchEditText.requestFocus();
                ToastUtils.showSoftInput(ContactV2Activity.this, mSearchEditText);
                showFragment(mSearchFragment);
            }
        });
    }

    @Override
    protected void initData() {

        // Giving the tag model a default here keeps it non-null. The string switch in
        // onOptionsItemSelected and the equals call in showRecentContacts would throw on null.
        if (StringUtils.isEmpty(mTagModel)) {
            mTagModel = CONTACT_TAG_NORMAL;
        }

        // Only CONTACT_NORMAL gets the plain contact title. Every other mode, including the
        // work-circle ones, uses the choose title.
        switch (mUserModel) {
            case CONTACT_NORMAL:
                setTitle(R.string.contact_title);
                break;
            default:
                setTitle(R.string.contact_choose_title);
                break;
        }

        // The density is truncated to an int before it is multiplied. With density 3.0 the width
        // is 40*3*6 = 720 px; with 2.75 it becomes 2 and the width is 480 px.
        int density = (int) getResources().getDisplayMetrics().density;
        mSelectListMaxWidth = 40 * density * 6;

        LinearLayoutManager hManager = new LinearLayoutManager(this);

        hManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectRecyclerView.setHasFixedSize(true);
        mSelectRecyclerView.setLayoutManager(hManager);
        ((SimpleItemAnimator) mSelectRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter reports index changes and taps on items back through this listener.
        mSelectedAdapter = new SelectedImageAdapter(this, new UserSelectListener() {
            @Override
            public void onUserIndexChanged(int currentAdapterIndex) {
                // Indices 0 to 5 let the strip wrap its content. From index 6 on, the width is
                // fixed at mSelectListMaxWidth, so the strip scrolls instead of widening.
                if (currentAdapterIndex > 5) { //设置为固定大小
                    ViewGroup.LayoutParams layoutParams = mSelectRecyclerView.getLayoutParams();
                    layoutParams.width = mSelectListMaxWidth;
                    mSelectRecyclerView.setLayoutParams(layoutParams);
                } else { //wrap content
                    ViewGroup.LayoutParams layoutParams = mSelectRecyclerView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mSelectRecyclerView.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onUserSelected(User user) {
                // Maps the tapped user back to its row in the main list by skipping the recent
                // block. For example, dbid 1 with 3 recent users gives 1+3-1 = 3, the first row
                // after rows 0–2, which treats dbids as 1-based.
                mContactAdapter.selectUser(user, user.getDbid() + mRecentCount - 1);
                updateCommitState();
            }
        });
        mSelectRecyclerView.setAdapter(mSelectedAdapter);

        // Declared final because the side-bar listener below scrolls with it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is built with the mode and the tag model. It is attached to the RecyclerView
        // only in showRecentContacts, once contacts have loaded.
        mContactAdapter = new ContactListAdapter(this, mUserModel, mTagModel);
        mContactAdapter.setShowHistory(mShowHistory);
        mContactAdapter.setAtAllNoCheckBox(mNoCheckBox);
        mContactAdapter.setEnableMine(mEnableMine);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mContactAdapter);

        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(decoration);

        // Only full data-set changes clear the cached sticky headers. Notifications for single
        // items leave the headers as they are.
        mContactAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mContactAdapter.setActionListener(new ContactListAdapter.ContactActionListener() {
            @Override
            public void onUserSelectChanged(String type, boolean isCheck, User user) {
                // In CONTACT_NORMAL a tap on anyone except the current user (compared by user
                // name) goes to checkAndAddFriend. In every other mode the tap updates the strip
                // through updateSelected.
                switch (type) {
                    case CONTACT_NORMAL:
                        if (!SessionManager.getCurrentUser().getUserName().equals(user.getUserName())) {
                            ((ContactPresenter) getPresenter()).checkAndAddFriend(user.getUserName(), user.getShowName());
                        }
                        break;
                    default:
                        if (mSelectedAdapter != null) {
                            updateSelected(type, isCheck, user);
                        }
                        break;
                }
            }

            @Override
            public void onIconClick(User user) {
                MineImActivity.start(ContactV2Activity.this, String.valueOf(user.getId()), false);
            }

            @Override
            public void onPhoneClick(User user) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onDeleteUser(int i, User stickyItem) {

            }

            @Override
            public void onSelectAllChanged() {
                // Rebuilds the selection from scratch using the adapter's selected flags. Rows
                // marked as recent, the current user when isEnableMine is on, and unclickable rows
                // are left out.
                mSelectedUsers.clear();

                List<User> list = mContactAdapter.getList();

                for (User tmpUser : list) {
                    if (tmpUser.isSelected() && !tmpUser.isRecentUser && !(mContactAdapter.isEnableMine() && tmpUser.isMyself()) && !tmpUser.isUnClick()) {
                        mSelectedUsers.add(tmpUser);
                    }
                }

                // An empty result clears the strip directly. refreshList is called only with a
                // non-empty list.
                if (CollectionUtils.isEmpty(mSelectedUsers)) {
                    mSelectedAdapter.clearList();
                    mSelectedAdapter.notifyDataSetChanged();
                } else {
                    mSelectedAdapter.refreshList(mSelectedUsers);
                }
                int movePos = mSelectedAdapter.getItemCount() - 1;
                updateCommitState();
                // Scrolls to the last chosen user only when there are at least two. With a single
                // item the strip is already at its start.
                if (movePos > 0) {
                    mSelectRecyclerView.getLayoutManager().scrollToPosition(movePos);
                }
            }

            @Override
            public void onOrgClick() {
                Bundle bundle = new Bundle();
                bundle.putString("type", mUserModel);
                if (!mUserModel.equals(CONTACT_NORMAL)) {
                    // Outside CONTACT_NORMAL the current selection is passed along, so the next
                    // screen can show who is already chosen.
                    bundle.putSerializable("list", (Serializable) mContactAdapter.getSelectedUsers());
                }
                bundle.putBoolean(CONTACT_ENABLE_MINE, mEnableMine);
                openActivityWithExtras(ContactOrgActivity.class, bundle);
            }

            @Override
            public void onLabelClick() {
                Bundle bundle = new Bundle();
                bundle.putString("type", mUserModel);
                if (!mUserModel.equals(CONTACT_NORMAL)) {
                    bundle.putSerializable("list", (Serializable) mContactAdapter.getSelectedUsers());
                }
                bundle.putBoolean(CONTACT_ENABLE_MINE, mEnableMine);
                // Request code 200 is handled in onActivityResult, which either returns a single
                // user in sort mode or merges the returned list into the selection.
                openActivityForResultWithExtras(ContactLabelListActivity.class, 200, bundle);
            }

            @Override
            public void onHistoryClick() {
                GroupListActivity.start(ContactV2Activity.this, "Private");
            }
        });

        sideBar.setIndexItems(mIndexItems);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // With no adapter, or with one item or fewer, index taps are ignored.
                if (mContactAdapter == null || mContactAdapter.getItemCount() <= 1) {
                    return;
                }
                switch (index) {
                    case "☆":
                        mRecyclerView.scrollToPosition(0);
                        break;
                    default:
                        // getSectionPosition returns -1 for a letter that has no contacts, and the
                        // tap then does nothing.
                        int position = mContactAdapter.getSectionPosition(index);
                        if (position != -1) {
                            ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                        }
                        break;
                }
            }
        });

        // The list shows a loading message until showRecentContacts or showContacts replaces it
        // with content or with the empty message.
        mStateView.setLoadingResource(R.layout.view_empty);
        mStateView.showLoadingWithMsg(R.string.contact_info_reading);

        loadUserData();

        addSearchFragment();
    }

    private void addSearchFragment() {
        // Reads CONTACT_ENABLE_MINE from the intent again. This gives the same value
        // parseArguments stored in mEnableMine.
        boolean isMine = getIntent().getBooleanExtra(CONTACT_ENABLE_MINE, false);
        mSearchFragment = ContactSearchFragment.newInstance(mUserModel, isMine, new ContactSearchFragment.ContactSearchListener() {
            @Override
            public void onClick(int dbid, boolean isCheck) {
                // Unlike the other mappings in this class, this one adds mRecentCount without
                // subtracting 1. With 3 recent users, dbid 2 gives row 5.
                int position = dbid + mRecentCount;
                if (mUserModel.equals(CONTACT_NORMAL)) {
                    User user = mAllUsers.get(position);
                    if (!SessionManager.getCurrentUser().getUserName().equals(user.getUserName())) {
                        ((ContactPresenter) getPresenter()).checkAndAddFriend(user.getUserName(), user.getShowName());
                    }
                } else {
                    // The panel is closed before the row is selected, so the user is taken back to
                    // the main list with the choice applied.
                    hideSearch();
                    mContactAdapter.selectUser(mContactAdapter.getList().get(position), position);
                    if (mSelectedAdapter != null) {
                        updateSelected(mUserModel, isCheck, mContactAdapter.getList().get(position));
                    }
                }
            }

            @Override
            public void onRetry() {
                hideSearch();
            }
        });

        // Added hidden, so it only appears through the hint click.
        addFragment(R.id.activity_contact_search_holder, mSearchFragment, false);
        hideFragment(mSearchFragment);
    }

    /**
     * Setting the text to "" fires one more text change. After the debounce it resets the panel
     * and is then filtered out as empty.
     */
    private void hideSearch() {
        ToastUtils.hideSoftInput(ContactV2Activity.this, mSearchEditText);
        mHint.setVisibility(View.VISIBLE);
        mSearchEditText.setVisibility(View.GONE);
        mSearchEditText.setText("");
        hideFragment(mSearchFragment);
    }

    public void loadUserData() {
        // Does nothing at all, with no retry, unless this activity is the top of ActivityStack.
        // While the service named "GetPeopleService" runs, it checks again every 2 s until the
        // service stops and then loads local contacts.
        if (ActivityStack.getInstance().isTopActivity(ContactV2Activity.class.getSimpleName())) {
            boolean isRunning = ServiceUtils.isServiceRunning(this, "GetPeopleService");
            if (isRunning) {
                // 通讯录同步服务仍在运行时稍后重试
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadUserData();
                    }
                }, 2000L);
            } else {
                ((ContactPresenter) getPresenter()).loadLocalContacts();
            }
        }
    }


    /**
     * Case-insensitive substring match on showName. userName is used only when showName is empty.
     * Rows whose dbid is 0 are dropped. For example, key "AN" becomes "an" and matches "Dana". The
     * method returns null, not an empty list, for an empty key or list. It shows the loading view,
     * which the search consumer replaces with content.
     */
    private List<User> filterUsers(String key, List<User> userList) {
        List<User> filterList = null;

        if (StringUtils.isEmpty(key) || CollectionUtils.isEmpty(userList)) {
            return filterList;
        }

        mStateView.showLoading();

        key = key.toLowerCase();

        filterList = new ArrayList<>();

        for (User user : userList) {
            if (user.getShowName().toLowerCase().contains(key)
                    || (StringUtils.isEmpty(user.getShowName()) && user.getUserName().toLowerCase().contains(key))) {

                if (user.getDbid() != 0) {
                    filterList.add(user);
                }

            }
        }
        return filterList;
    }



    /**
     * Changes the strip for a single check or uncheck according to the mode, then refreshes the
     * commit state. Modes not listed, such as CONTACT_NORMAL, only refresh the commit state.
     */
    private void updateSelected(String type, boolean isChecked, User user) {
        searchLabel:
        {
            switch (type) {
                case CONTACT_SINGLE:
                    // Single mode keeps at most one item. It removes row 0 only if something was
                    // there and inserts the new user only when checked, so unchecking just empties
                    // the strip.
                    boolean hadSelected = mSelectedAdapter.getItemCount() > 0;
                    mSelectedAdapter.clearList();
                    if (hadSelected) {
                        mSelectedAdapter.notifyItemRemoved(0);
                    }
                    if (isChecked) {
                        mSelectedAdapter.getList().add(user);
                        mSelectedAdapter.notifyItemInserted(0);
                    }
                    break;
                case CONTACT_MUTI:
                case WORK_CIRCLE_AT:
                    // A checked user is appended and scrolled into view. An unchecked one is
                    // removed by matching id instead of by position.
                    if (isChecked) {
                        mSelectedAdapter.getList().add(user);
                        mSelectedAdapter.notifyItemInserted(mSelectedAdapter.getItemCount() - 1);
                        mSelectRecyclerView.getLayoutManager().scrollToPosition(mSelectedAdapter.getItemCount() - 1);
                    } else {
                        for (int i = 0; i < mSelectedAdapter.getItemCount(); i++) {
                            if ((mSelectedAdapter.getList().get(i)).getId() == user.getId()) {
                                mSelectedAdapter.removeItem(i);
                            }
                        }
                    }
                    break;
                // Sort mode returns the single picked user to the callback and closes the screen.
                // Leaving the labeled block lands just before updateCommitState, so that call
                // still runs.
                case WORK_CIRCLE_SORT:
                    List<User> list = new ArrayList<>();
                    if (user != null) {
                        list.add(user);
                    }
                    dispatchTagResult(type, list, false);
                    finish();
                    break searchLabel;
            }
        }
        updateCommitState();
    }

    /**
     * Hides the strip when nothing is chosen. mCommitItem is null until the menu has been created,
     * so only visibility changes before then.
     */
    private void updateCommitState() {
        if (mSelectedAdapter.getItemCount() > 0) {
            mSelectRecyclerView.setVisibility(View.VISIBLE);
            if (mCommitItem != null) {
                mCommitItem.setTitle(getString(R.string.commit) + "(" + mSelectedAdapter.getItemCount() + ")");
            }
        } else {
            mSelectRecyclerView.setVisibility(View.GONE);
            if (mCommitItem != null) {
                mCommitItem.setTitle(getString(R.string.commit));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        mCommitItem = menu.findItem(R.id.action_commit);
        // In at-all mode the count is shown from the start, because showContacts may already have
        // filled the strip.
        if (mAtAll) {
            mCommitItem.setTitle(getString(R.string.commit) + "(" + mSelectedAdapter.getItemCount() + ")");
        } else {
            mCommitItem.setTitle(R.string.commit);
        }
        //如果联系人界面则不显示提交
        if (mUserModel.equals(CONTACT_NORMAL)) {
            mCommitItem.setVisible(false);
        } else if (mUserModel.equals(WORK_CIRCLE_SORT)) {
            mCommitItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                if (mSelectedAdapter != null) {
                    // mTagModel is never null here because initData sets a default for it.
                    switch (mTagModel) {
                        case CONTACT_TAG_ADD:
                            if (mTagTargetId == null) {
                                dispatchTagResult(mTagModel, mSelectedAdapter.getList(), false);
                                finish();
                            } else {
                                // With a target id but an empty selection, nothing happens and the
                                // screen stays open.
                                if (!CollectionUtils.isEmpty(mSelectedAdapter.getList())) {
                                    Flowable.just(mSelectedAdapter.getList())
                                            .map(new Function<List<User>, String>() {
                                                @Override
                                                public String apply(@NonNull List<User> models) throws Exception {

                                                    StringBuilder builder = new StringBuilder();
                                                    // Joins the ids with commas and no trailing comma.
                                                    // Ids 7, 9 and 12 give "7,9,12", which needs at
                                                    // least one element, as the emptiness check above
                                                    // ensures. The save runs on the io scheduler, and
                                                    // its progress comes back through onSaveTagsResult.
                                                    for (int i = 0; i < models.size() - 1; i++) {
                                                        builder.append(models.get(i).getId()).append(",");
                                                    }
                                                    builder.append(models.get(models.size() - 1).getId());

                                                    return builder.toString();
                                                }
                                            }).subscribeOn(Schedulers.computation()).observeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(@NonNull String s) throws Exception {
                                            ((ContactPresenter) getPresenter()).saveUserTags(ContactV2Activity.this, mTagTargetId, s);
                                        }
                                    });
                                }
                            }
                            break;
                        default:
                            // The last argument tells the callback whether the adapter's
                            // select-all state is on.
                            if (mContactAdapter.isAllChecked()) {
                                dispatchTagResult(mUserModel, mSelectedAdapter.getList(), true);
                            } else {
                                dispatchTagResult(mUserModel, mSelectedAdapter.getList(), false);
                            }
                            finish();
                            break;
                    }
                }
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }


    @SuppressWarnings ("unused")
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TypedUserList typedUserList) {
        // Events that are null, of type CONTACT_NORMAL or empty are ignored.
        if (typedUserList == null || typedUserList.getType().equals(CONTACT_NORMAL) || CollectionUtils.isEmpty(typedUserList.getUsers())) {
            return;
        }

        // Choosing individual users turns off select-all. Row 0 is redrawn to show the change.
        if (mContactAdapter.isAllChecked()) {
            mContactAdapter.setAllChecked(false);
            mContactAdapter.notifyItemChanged(0);
        }

        for (User model : typedUserList.getUsers()) {
            // Uses the same dbid + mRecentCount - 1 mapping. A negative row stops the loop, so the
            // users after it in the event are not processed.
            int position = model.getDbid() + mRecentCount - 1;
            if (position < 0) {
                return;
            }
            mContactAdapter.selectUser(mContactAdapter.getList().get(position), position);

            // The strip update is queued on the handler as message 4100 and not applied inline.
            // onHandleMessage adds the user once the message is processed.
            Message message = Message.obtain();
            message.what = 4100;
            message.arg1 = position;

            handler.sendMessage(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 200:
                    if (mUserModel.equals(WORK_CIRCLE_SORT)) {
                        // In sort mode the "list" extra holds a single User rather than a list.
                        // That user is returned at once and the screen finishes.
                        User user = (User) data.getSerializableExtra("list");
                        List<User> list = new ArrayList<>();
                        if (user != null) {
                            list.add(user);
                        }
                        dispatchTagResult(mUserModel, list, false);
                        finish();
                    } else {
                        List<User> models = (List<User>) data.getSerializableExtra("list");
                        addSelectedUsers(models);
                    }

                    break;
            }
        }
    }

    private void addSelectedUsers(List<User> userModels) {
        if (CollectionUtils.isEmpty(userModels)) {
            return;
        }

        if (mContactAdapter.isAllChecked()) {
            mContactAdapter.setAllChecked(false);
            mContactAdapter.notifyItemChanged(0);
        }

        // Same row mapping and early stop as the event handler. Here the strip is updated
        // immediately through updateSelected.
        for (User model : userModels) {
            int position = model.getDbid() + mRecentCount - 1;
            if (position < 0) {
                return;
            }
            mContactAdapter.selectUser(mContactAdapter.getList().get(position), position);
            if (mSelectedAdapter != null) {
                updateSelected(mUserModel, true, mContactAdapter.getList().get(position));
            }
        }
    }

    /**
     * 获取预选区域元素
     *
     * @param isRefresh
     */
    private void preselectExtras(final boolean isRefresh) {
        // isAll selects everyone, and CONTACT_HAS_AT_ALL is passed to setAtAllEnabled. When isAll
        // is set, no individual preselection from the "list" extra is done.
        boolean isAll = getIntent().getBooleanExtra(CONTACT_AT_ALL, false);
        boolean isFirst = getIntent().getBooleanExtra(CONTACT_HAS_AT_ALL, false);

        mContactAdapter.setAllChecked(isAll);
        mContactAdapter.setAtAllEnabled(isFirst);

        mContactAdapter.notifyItemChanged(0);

        if (isAll) {
            return;
        }

        List<User> users = (List<User>) getIntent().getSerializableExtra("list");
        if (CollectionUtils.isEmpty(users)) {
            return;
        }

        // Each preselected user is looked up in the local database by id to find its dbid. The
        // subscribeOn nearest the source wins, so the lookups run on the io scheduler. A user that
        // is not found, or a DbException, yields -1.
        Flowable.fromIterable(users).onBackpressureLatest().map(new Function<User, Integer>() {
            @Override
            public Integer apply(@NonNull User model) throws Exception {
                try {
                    User tmp = DbManagerFactory.getDb(BaseApplication.dbConfig).selector(User.class).where("id", "=", model.getId()).findFirst();
                    if (tmp != null) {
                        // When not refreshing, the row is only marked unclickable. The consumer
                        // below then redraws that row.
                        if (!isRefresh) {
                            mContactAdapter.setUnClickByDbid(tmp.getDbid());
                        }

                        return tmp.getDbid();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return -1;
            }
        }).subscribeOn(Schedulers.io()).filter(new Predicate<Integer>() {
            @Override
            public boolean test(@NonNull Integer position) throws Exception {
                // Drops both the -1 sentinel and a dbid of 0.
                return position > 0;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer position) throws Exception {
                if (isRefresh) {
                    // The row uses the adapter's recent count with the same offset: dbid 4 with 3
                    // recent users gives 4+3-1 = 6. That row is selected and added to the strip.
                    position = position + mContactAdapter.getRecentNum() - 1;
                    mContactAdapter.selectUser(mContactAdapter.getList().get(position), position);
                    updateSelected(mUserModel, true, mContactAdapter.getList().get(position));
                } else {
                    mContactAdapter.notifyItemChanged(position + mContactAdapter.getRecentNum() - 1);
                }
            }
        });
    }

    private void dispatchTagResult(String tagType, List<User> userModels, boolean isAll) {
        // When no picker callback is registered, the result is dropped without notice.
        // mRequestViewIndex goes back unchanged so the receiver can tell which request this
        // answers.
        if (ContactLauncher.getPickerCallback() != null) {
            ContactLauncher.getPickerCallback().onContactsSelected(tagType, userModels, isAll, mRequestViewIndex);
        }
    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showContacts(List<User> userList) {
        // Appends rather than replaces, so mAllUsers grows by the full list on every call.
        mAllUsers.addAll(userList);

        if (!CollectionUtils.isEmpty(mAllUsers)) {
            // At-all mode marks every eligible user as selected and fills the strip before the
            // recent contacts are requested.
            if (mAtAll) {
                mSelectedUsers.clear();
                for (User tmpUser : mAllUsers) {
                    if (!(mContactAdapter.isEnableMine() && tmpUser.isMyself()) && !tmpUser.isUnClick()) {
                        tmpUser.setSelected(true);
                        mSelectedUsers.add(tmpUser);
                    }
                }
                mSelectedAdapter.refreshList(mSelectedUsers);
                int movePos = mSelectedAdapter.getItemCount() - 1;
                updateCommitState();
                if (movePos > 0) {
                    mSelectRecyclerView.getLayoutManager().scrollToPosition(movePos);
                }
            }
            ((ContactPresenter) getPresenter()).loadRecentContacts(this, mAllUsers, mAtAll);
        } else {
            // With no contacts, the recent list is not requested and the screen stays on the empty
            // message.
            mStateView.showEmptyWithMsg(getString(R.string.contact_none));
        }
    }

    @Override
    public void showRecentContacts(List<User> userList) {
        mStateView.showContent();

        // Must match the size of the block prepended below, because every dbid-to-row mapping adds
        // it. An empty or null list gives 0.
        mRecentCount = userList != null ? userList.size() : 0;

        if (!CollectionUtils.isEmpty(userList)) {
            // Recent users go in front. With 3 of them, the list becomes [r0, r1, r2, dbid 1, dbid
            // 2, …], which is why row = dbid + 3 - 1.
            mAllUsers.addAll(0, userList);
            mContactAdapter.setRecentNum(userList.size());
        }

        mContactAdapter.setList(mAllUsers);
        // Attaching the adapter here is what lets the search filter's guard in initView pass.
        mRecyclerView.setAdapter(mContactAdapter);

        mContactAdapter.notifyDataSetChanged();

        // Preselection runs in refresh mode (select and add to strip) only for CONTACT_TAG_NORMAL.
        // Otherwise the preselected rows are marked unclickable.
        preselectExtras(mTagModel.equals(CONTACT_TAG_NORMAL));
    }

    @Override
    public void onSaveTagsResult(int state, Object object) {
        // State 0 shows a blocking progress dialog. State 1 ends it and finishes the screen with
        // the selection only when the result is OK, otherwise it shows a retry snackbar. State 2
        // shows the given message string.
        switch (state) {
            case 0:
                showLoadingFull(getString(R.string.contact_tag_save), "saveUserTargetTags.action", null, false);
                break;
            case 1:
                dismissLoadingDialogs();
                if (object != null) {
                    BaseNetData<BaseNetListData<UserTagListResult>> result = (BaseNetData<BaseNetListData<UserTagListResult>>) object;
                    if (StringUtils.isOk(result.getResult())) {
                        dispatchTagResult(mTagModel, mSelectedAdapter.getList(), false);
                        finish();
                        return;
                    }
                }
                SnackbarUtils.showSnackbar(toolbar, R.string.error_please_again);
                break;
            case 2:
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, (String) object);
                break;
        }
    }

    @Override
    public void onFriendReady(String identify, String chat) {
        // Opens a one-to-one (C2C) conversation with the given identity.
        ChatActivity.start(ContactV2Activity.this, identify, chat, TIMConversationType.C2C);
    }
}
