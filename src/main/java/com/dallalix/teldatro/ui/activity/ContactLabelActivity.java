/*
 * Edits a contact tag's name and members, or, for types other than CONTACT_NORMAL, lets the user
 * pick members and hands them back to the caller. initView reads the intent extras and wires the
 * inputs; initData builds the adapter for the type read there and, when a tag name was passed in,
 * loads the members from the server. Picker results are merged into members and resorted, and
 * deletions gather in removedUsers. Each edit sets changed, so leaving asks whether to save.
 * Saving posts the tag name, then on an ok answer adds all member ids or removes the deleted ones,
 * and finishes with RESULT_OK.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.ui.adapter.ContactListAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.PinyinComparator;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactLabelActivity extends ToolbarActivity {

    /**
     * Server id of the tag, empty or absent for a new tag. After a successful saveOrUpdateUserTags
     * it is replaced with the id the server returns, so later requests target the created tag.
     */
    private String tagId;
    /**
     * Tag name as last typed. The text listener updates it and createOrUpdateTag sends it, while
     * saveTag checks the field's own content for emptiness.
     */
    private String tagName;
    /**
     * Mode from the "type" extra. CONTACT_NORMAL edits and saves the tag, CONTACT_MUTI also shows
     * select-all after loading, and other values return the selected users to the caller.
     */
    private String type;

    /**
     * The bound fields are package-visible because the generated ViewBinder in the same package
     * assigns and clears them directly. They stay null until binding and again after unbind.
     */
    @Bind(R.id.contact_label_header_layout)
    LinearLayout mHeaderLayout;

    @Bind(R.id.contact_label_name)
    XEditText mName;

    @Bind(R.id.contact_label_members)
    TextView mMemberNum;

    @Bind(R.id.contact_label_add_members)
    TextView mAddBtn;

    @Bind(R.id.contact_label_item_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.contact_label_side_bar)
    WaveSideBar mSlider;

    @Bind(R.id.contact_label_select_all)
    AppCompatCheckedTextView mSelectAll;

    @Bind(R.id.contact_label_stateview)
    StateView mStateView;

    /**
     * Created in initData according to type. The click handlers registered in initView also read
     * it, so they assume initData has run by the time the user clicks.
     */
    private ContactListAdapter adapter;

    /**
     * List first handed to the adapter. loadTagUsers swaps in the server's list, onUsersPicked
     * appends picked users and re-sorts it, and onDeleteUser removes entries using the adapter's
     * index.
     */
    private List<User> members = new ArrayList<>();

    /**
     * Users passed in the "list" extra, possibly null. fillUserDetails marks matching members
     * unclickable and counts them in preselectedCount.
     */
    private List<User> selectedUsers = new ArrayList<>();

    /**
     * Members deleted from an existing tag. saveTag sends their ids for removal, and picking one
     * of them again through the add button takes it back out of this list.
     */
    private List<User> removedUsers = new ArrayList<>();

    /**
     * Obtained in onCreateOptionsMenu. The selection handlers retitle it with the selection count,
     * so they need the menu to exist.
     */
    private MenuItem commitMenuItem;

    /**
     * Set to true by a name edit, a member add or a delete, and never set back to false. It
     * decides whether leaving shows the save dialog and whether saveTag sends anything.
     */
    private boolean changed = false;
    // a new tag saves all members, an existing tag saves the removed ones
    private boolean isNewTag = true;

    // members that were already chosen by the caller and cannot be clicked
    private int preselectedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Vetoes finishing while there are unsaved edits. The dialog's negative button discards and
     * finishes; its positive button saves the full member list for a new tag, or only the removed
     * users for an existing one. The keyboard is hidden from the name field before returning
     * false.
     */
    @Override
    public boolean canFinish() {
        if (changed) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.contact_tag_save_or_not)
                    .setCancelable(true)
                    .setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveTag(isNewTag ? adapter.getList() : removedUsers);
                        }
                    })
                    .show();
            ToastUtils.hideKeyboard(this, mName.getXEditText());
            return false;
        }
        return true;
    }


    /**
     * Back with no edits finishes through ActivityCompat.finishAfterTransition, which runs any
     * exit transition first. Otherwise it shows the same save-or-discard dialog as canFinish and
     * consumes the key instead of passing it to super; all other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!changed) {
                ActivityCompat.finishAfterTransition(this);
                return true;
            }
            new AlertDialog.Builder(this)
                    .setMessage(R.string.contact_tag_save_or_not)
                    .setCancelable(true)
                    .setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveTag(isNewTag ? adapter.getList() : removedUsers);
                        }
                    })
                    .show();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_label;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Reads the launch extras and wires the name field, the add button and select-all. The type
     * set here is also used by initData, onCreateOptionsMenu and fillUserDetails.
     */
    @Override
    protected void initView() {

        type = getIntent().getStringExtra("type");
        // Unchecked cast of the serializable extra. It is null when the caller passed no list,
        // which fillUserDetails tolerates through its emptiness check.
        selectedUsers = (List<User>) getIntent().getSerializableExtra("list");

        tagId = getIntent().getStringExtra("id");
        // A non-empty id means the tag already exists, so saving later sends the removed users
        // rather than the whole list.
        if (!StringUtils.isEmpty(tagId))
            isNewTag = false;
        // The current name arrives under "tab_message". A non-empty value also makes initData load
        // the tag's members.
        tagName = getIntent().getStringExtra("tab_message");
        mName.setXEditTextContent(tagName);
        // The listener is attached after the field is prefilled, so the initial name does not
        // count as an edit. Every later change updates tagName and sets changed.
        mName.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tagName = EditableUtils.getText(s);
                changed = true;
            }
        });

        // Opens the multi-select contact picker in the CONTACT_TAG_ADD category, passing the tag
        // id and the adapter's current list. The picker's callback hands the chosen users to
        // onUsersPicked.
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContactLauncher.startContactSelect(ContactLabelActivity.this,
                        "CONTACT_MUTI",
                        "CONTACT_TAG_ADD",
                        tagId,
                        false,
                        false,
                        false,
                        false,
                        adapter.getList(),
                        new ContactSelectCallback() {
                            @Override
                            public void onContactsSelected(String requestCategory,
                                                           List<User> users,
                                                           boolean hasAtAll,
                                                           int requestViewIndex) {
                                onUsersPicked(requestCategory,
                                        users,
                                        hasAtAll);
                            }
                        });

            }
        });


        mSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The code counts getItemCount() - 1 as the number of members. When all of them
                // are preselected there is nothing to toggle; for example, 5 preselected among 6
                // items returns at once.
                if (preselectedCount == adapter.getItemCount() - 1) {
                    return;
                }
                // Uses the button's selected state as the current mode and flips the adapter's
                // selection and the button label together.
                if (!mSelectAll.isSelected()) {

                    mSelectAll.setSelected(true);
                    adapter.selectAll(true);
                    mSelectAll.setText(R.string.contact_cancel_select_all);

                } else {

                    mSelectAll.setSelected(false);
                    adapter.selectAll(false);
                    mSelectAll.setText(R.string.contact_select_all);
                }
                // The commit title carries the selection count in brackets, for example the commit
                // label followed by (3). It shows the bare label when nothing is selected.
                int selectNum = adapter.getSelectedUsers().size();
                commitMenuItem.setTitle(getString(R.string.commit) + (selectNum > 0 ? ("(" + selectNum + ")") : ""));
            }
        });
    }

    /**
     * Sets up the list, adapter, row listeners and side bar. It then either starts loading an
     * existing tag's members or titles the screen for a new tag.
     */
    @Override
    protected void initData() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // CONTACT_NORMAL shows the header with the name field, member count and add button, and
        // creates the adapter with its last flag true. Every other type hides the header and
        // passes false.
        switch (type) {
            case "CONTACT_NORMAL":
                mHeaderLayout.setVisibility(View.VISIBLE);
                adapter = new ContactListAdapter(this, type, "CONTACT_TAG_ADD", true);
                break;
            default:
                mHeaderLayout.setVisibility(View.GONE);
                adapter = new ContactListAdapter(this, type, "CONTACT_TAG_ADD", false);
                break;
        }

        adapter.setEnableMine(true);
        // The sticky-header decoration caches header views, so the observer invalidates them on
        // every full data change; this makes the headers get rebuilt for the new list.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        };
        adapter.registerAdapterDataObserver(observer);
        adapter.setActionListener(new ContactListAdapter.ContactActionListener() {
            @Override
            public void onUserSelectChanged(String actionName, boolean done, User user) {

                // In WORK_CIRCLE_SORT mode a single tap finishes the screen at once, returning
                // that one user under "list".
                if (actionName.equals("WORK_CIRCLE_SORT")) {
                    Intent intent = new Intent();
                    adapter.getSelectedUsers().add(user);
                    intent.putExtra("list", user);
                    ContactLabelActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {

                    // Other modes refresh the commit count and sync select-all. The button reads
                    // as fully selected when the selection size equals getItemCount() - 1 -
                    // preselectedCount; for example, 10 items with 2 preselected needs 7 selected
                    // users.
                    int selectNum = adapter.getSelectedUsers().size();
                    commitMenuItem.setTitle(getString(R.string.commit) + (selectNum > 0 ? ("(" + selectNum + ")") : ""));

                    if (selectNum == adapter.getItemCount() - 1 - preselectedCount) {

                        mSelectAll.setSelected(true);
                        mSelectAll.setText(R.string.contact_cancel_select_all);
                    } else {

                        mSelectAll.setSelected(false);
                        mSelectAll.setText(R.string.contact_select_all);
                    }
                }
            }

            @Override
            public void onIconClick(User user) {

                MineImActivity.start(ContactLabelActivity.this, String.valueOf(user.getId()), false);
            }

            @Override
            public void onPhoneClick(User user) {

                // ACTION_DIAL opens the dialer with the member's number filled in, without placing
                // the call. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + user.getTel()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            // Removes the row from the adapter list and the same index from members, and records
            // the user for the removal request. The count label then shows getItemCount() - 1.
            @Override
            public void onDeleteUser(int index, User user) {

                adapter.getList().remove(index);
                adapter.notifyDataSetChanged();
                mMemberNum.setText(String.format(getString(R.string.contact_label_member_num),
                        (adapter.getItemCount() - 1)));
                members.remove(index);
                removedUsers.add(user);
                changed = true;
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

            @Override
            public void onHistoryClick() {

            }
        });


        // Scrolls to the position getSectionPosition gives for the touched letter. It does nothing
        // when there are no member rows or when the letter has no section, which shows up as -1.
        mSlider.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {

                if (adapter == null || adapter.getItemCount() <= 1) {
                    return;
                }
                int position = adapter.getSectionPosition(index);
                if (position != -1) {
                    ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                }
            }
        });

        // The list is set before the adapter is attached, so the first layout already uses
        // members.
        adapter.setList(members);
        mRecyclerView.setAdapter(adapter);

        // The intent extra overrides the earlier setEnableMine(true). It defaults to true when
        // absent.
        adapter.setEnableMine(getIntent()
                .getBooleanExtra("CONTACT_ENABLE_MINE", true));

        // The count starts at 0 and is rewritten once members load, are added or are deleted.
        mMemberNum.setText(String.format(getString(R.string.contact_label_member_num), 0));

        // A passed-in name means an existing tag. The loading state shows, focus moves off the
        // name field, and the name and add inputs stay disabled until loadTagUsers receives an ok
        // answer.
        if (!StringUtils.isEmpty(tagName)) {

            setTitle(tagName);
            mStateView.showLoading();
            mName.clearFocus();
            mName.getXEditText().clearFocus();
            mRecyclerView.requestFocus();
            mName.setEnabled(false);
            mAddBtn.setEnabled(false);
            loadTagUsers(tagId);
        } else {

            setTitle(getString(R.string.contact_label_new_tag));
        }
    }

    /**
     * Keeps the commit item for the later count updates. It is titled as save for CONTACT_NORMAL
     * and as commit otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        commitMenuItem = menu.findItem(R.id.action_commit);
        commitMenuItem.setTitle(type.equals("CONTACT_NORMAL") ? R.string.problem_operate_save : R.string.commit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_commit:

                // CONTACT_NORMAL saves the tag, sending all members when the tag is new and only
                // the removed users when it already exists. Other types return the adapter's
                // selected users under "list" with RESULT_OK.
                switch (type) {
                    case "CONTACT_NORMAL":
                        saveTag(isNewTag ? adapter.getList() : removedUsers);
                        break;
                    default:

                        Intent intent = new Intent();
                        intent.putExtra("list", (Serializable) adapter.getSelectedUsers());

                        ContactLabelActivity.this.setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Handles users chosen in the picker for the CONTACT_TAG_ADD category only; an empty or null
     * result changes nothing.
     */
    public void onUsersPicked(String requestCategory, List<User> users, boolean hasAtAll) {

        if ("CONTACT_TAG_ADD".equals(requestCategory)) {

            if (!CollectionUtils.isEmpty(users)) {
                // Each stage is scheduled on the Android main thread, so members, removedUsers and
                // the adapter are only touched on that thread.
                Flowable.just(users)
                        .map(new Function<List<User>, List<User>>() {
                            @Override
                            public List<User> apply(@NonNull List<User> users) throws Exception {

                                // Clears the recent flag and drops any picked user from
                                // removedUsers, so re-adding a deleted member does not also remove
                                // it on save.
                                for (User user : users) {

                                    user.isRecentUser = false;

                                    if (!CollectionUtils.isEmpty(removedUsers)) {

                                        for (int i = 0; i < removedUsers.size(); i++) {
                                            if (user.getId() == removedUsers.get(i).getId()) {
                                                removedUsers.remove(i);
                                            }
                                        }
                                    }
                                }
                                return users;
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map(new Function<List<User>, List<User>>() {
                            @Override
                            public List<User> apply(@NonNull List<User> users) throws Exception {

                                // Appends the picked users and re-sorts all members with
                                // PinyinComparator, so the lettered sections stay in order.
                                members.addAll(users);
                                PinyinComparator mPinyinComparator = new PinyinComparator();
                                Collections.sort(members, mPinyinComparator);

                                return members;
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<User>>() {
                            @Override
                            public void accept(@NonNull List<User> users) throws Exception {

                                // Replaces the adapter contents with the sorted members, refreshes
                                // the count and marks the tag as changed.
                                adapter.clearList();
                                adapter.setList(users);
                                adapter.notifyDataSetChanged();
                                mMemberNum.setText(String.format(getString(R.string.contact_label_member_num), (adapter.getItemCount() - 1)));
                                changed = true;
                            }
                        });
            }
        }
    }

    /**
     * Validates first. It stops with a message when the name field is empty or there are no member
     * rows, and just finishes when nothing changed. Otherwise it joins the ids in choices into one
     * string on the computation scheduler and passes that string to createOrUpdateTag on the main
     * thread.
     */
    private void saveTag(List<User> choices) {

        ToastUtils.hideKeyboard(ContactLabelActivity.this, mName.getXEditText());

        if (StringUtils.isEmpty(mName.getXEditTextContent())) {
            SnackbarUtils.showSnackbar(toolbar, R.string.contact_label_name_is_none);
            return;
        }
        if (adapter.getItemCount() <= 1) {
            SnackbarUtils.showSnackbar(toolbar, R.string.contact_label_member_is_none);
            return;
        }
        if (!changed) {
            finish();
            return;
        }


        // A null list is treated as empty and yields an empty id string. An existing tag that was
        // only renamed also arrives here with no removals, and so sends an empty id string.
        Flowable.just(choices == null ? new ArrayList<User>() : choices)
                .map(new Function<List<User>, String>() {
                    @Override
                    public String apply(@NonNull List<User> choices) throws Exception {

                        String userIds = "";
                        if (CollectionUtils.isEmpty(choices)) {
                            userIds = "";
                        }
                        else {
                            StringBuilder sb = new StringBuilder();
                            // Appends every id except the last followed by a comma, then the last
                            // one alone; for example, ids 3, 7 and 9 give 3,7,9. The else branch
                            // guarantees there is at least one element.
                            for (int i = 0; i < choices.size() - 1; i++)
                            {
                                sb.append(choices.get(i).getId()).append(",");
                            }
                            sb.append(choices.get(choices.size() - 1).getId());
                            userIds = sb.toString();
                            return userIds;
                        }
                        return userIds;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                createOrUpdateTag(tagId, tagName, s);
            }
        });
    }

    /**
     * Posts the tag id and name to saveOrUpdateUserTags, adding the login token when a user is
     * signed in. An ok answer leads to a second request that sets the members. DUPLICATE or any
     * other result clears the loading dialog and shows a message.
     */
    private void createOrUpdateTag(final String tagId, String tagName, final String userIds) {

        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("tagId", tagId);
        params.put("tagName", tagName);

        showLoadingFull(getString(R.string.contact_tag_save), "saveOrUpdateUserTags.action", null, false);
        HttpClient.post("saveOrUpdateUserTags.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object result) {

                handleResult((String) result);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                super.onSuccess(result);

                BaseNetData<UserTagListResult> data = JSON.parseObject(result,
                        new TypeReference<BaseNetData<UserTagListResult>>() {
                        });

                if (data != null) {
                    switch (data.getResult()) {
                        case "ok":

                            // Stores the server's id, so the member request and any later save
                            // target the created tag.
                            ContactLabelActivity.this.tagId = data.getData().getId();
                            // A new tag sends all member ids to be added. An existing tag with no
                            // removals also takes this path, with an empty id list. Otherwise the
                            // removed ids are sent for removal.
                            if (isNewTag || StringUtils.isBlank(userIds)) {

                                addUsersToTag(ContactLabelActivity.this.tagId, userIds);
                            } else {

                                removeUsersFromTag(ContactLabelActivity.this.tagId, userIds);
                            }
                            break;
                        // The server reports that the tag name is already in use.
                        case "DUPLICATE":
                            dismissLoadingDialogs();
                            SnackbarUtils.showSnackbar(toolbar, R.string.contact_label_name_repetition);
                            break;
                        default:

                            dismissLoadingDialogs();
                            SnackbarUtils.showSnackbar(toolbar, R.string.error_please_again);
                            break;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, error_msg);
            }
        });
    }

    /**
     * Posts the tag id and the comma-joined ids to removeUsersForTag. An ok result finishes the
     * screen with RESULT_OK; any other result, or a failure, keeps the screen open and shows a
     * message.
     */
    private void removeUsersFromTag(String targetId, String userIds) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("tagId", targetId);
        params.put("userIds", userIds);

        showLoadingFull(getString(R.string.contact_tag_save), "saveUserTargetTags.action", null, false);
        HttpClient.post("removeUsersForTag.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object result) {

                handleResult((String) result);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                super.onSuccess(result);

                BaseNetData<BaseNetListData<UserTagListResult>> data = JSON.parseObject(result,
                        new TypeReference<BaseNetData<BaseNetListData<UserTagListResult>>>() {
                        });

                // The loading dialog is closed before the result is checked, so it goes away on
                // both outcomes.
                dismissLoadingDialogs();
                if (data != null && StringUtils.isOk(data.getResult())) {

                    Intent intent = new Intent();
                    ContactLabelActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {

                    SnackbarUtils.showSnackbar(toolbar, R.string.error_please_again);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, error_msg);
            }
        });
    }

    /**
     * Posts the single tag id under tagIds, along with the comma-joined member ids, to
     * saveUserTargetTags. An ok result finishes the screen with RESULT_OK; otherwise the screen
     * stays open and shows a message.
     */
    private void addUsersToTag(String targetId, String userIds) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("tagIds", targetId);
        params.put("userIds", userIds);

        showLoadingFull(getString(R.string.contact_tag_save), "saveUserTargetTags.action", null, false);
        HttpClient.post("saveUserTargetTags.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object result) {

                handleResult((String) result);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                super.onSuccess(result);

                BaseNetData<BaseNetListData<UserTagListResult>> data = JSON.parseObject(result,
                        new TypeReference<BaseNetData<BaseNetListData<UserTagListResult>>>() {
                        });
                dismissLoadingDialogs();
                if (data != null && StringUtils.isOk(data.getResult())) {

                    Intent intent = new Intent();
                    ContactLabelActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {

                    SnackbarUtils.showSnackbar(toolbar, R.string.error_please_again);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(toolbar, error_msg);
            }
        });
    }

    /**
     * Fetches the tag's members from getUsersByTag. On an ok answer it replaces members, then
     * enriches and sorts them on the io scheduler and fills the adapter on the main thread. The
     * content view and the name and add inputs are re-enabled as soon as that work is scheduled,
     * not when it completes.
     */
    private void loadTagUsers(String targetId) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("tagId", targetId);

        HttpClient.post("getUsersByTag.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object result) {

                handleResult((String) result);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                super.onSuccess(result);

                BaseNetData<BaseNetListData<User>> data = JSON.parseObject(result,
                        new TypeReference<BaseNetData<BaseNetListData<User>>>() {
                        });

                if (data != null && StringUtils.isOk(data.getResult())) {

                    // A null list from the server becomes an empty members list, and the adapter
                    // keeps its current contents.
                    members = data.getData().getData();
                    if (members != null) {
                        Flowable.just(members)
                                .map(new Function<List<User>, List<User>>() {
                                    @Override
                                    public List<User> apply(@NonNull List<User> users) throws Exception {
                                        // fillUserDetails runs here, off the main thread, so its
                                        // per-member database queries do not block the UI. Sorting
                                        // then also receives the current user's id.
                                        users = fillUserDetails(users);
                                        return ListHelper.sortUsers(users, getCurrentUser().getId());
                                    }
                                })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<User>>() {
                                       @Override
                                       public void accept(@NonNull List<User> users) throws Exception {

                                           // An empty result leaves the adapter and the count
                                           // unchanged. In CONTACT_MUTI mode, select-all is
                                           // revealed once members are shown.
                                           if (!CollectionUtils.isEmpty(users)) {
                                               adapter.clearList();
                                               adapter.setList(users);
                                               adapter.notifyDataSetChanged();

                                               if (type.equals("CONTACT_MUTI")) {
                                                   mSelectAll.setVisibility(View.VISIBLE);
                                               }
                                               mMemberNum.setText(String.format(getString(R.string.contact_label_member_num), adapter.getItemCount() - 1));
                                           }
                                       }
                                   }
                                );
                    } else {
                        members = new ArrayList<>();
                    }
                    mStateView.showContent();
                    mName.setEnabled(true);
                    mAddBtn.setEnabled(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                SnackbarUtils.showSnackbar(toolbar, error_msg);
            }
        });
    }


    /**
     * For types other than CONTACT_NORMAL, copies each member's local database id from the stored
     * User with the same id. It also marks members the caller preselected as unclickable, counting
     * each match in preselectedCount for the select-all arithmetic. CONTACT_NORMAL and empty lists
     * are returned unchanged.
     */
    private List<User> fillUserDetails(List<User> users) {
        if (!type.equals("CONTACT_NORMAL") && !CollectionUtils.isEmpty(users)) {
            for (User userData : users) {
                try {
                    // One query per member against the database configured by
                    // BaseApplication.dbConfig. A DbException is printed, and that member keeps
                    // its data without a local id.
                    User dbUser = DbManagerFactory.getDbManager(BaseApplication.dbConfig).selector(User.class).where("id", "=", userData.getId()).findFirst();
                    if (dbUser != null) {
                        userData.setDbid(dbUser.getDbid());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }

                if (!CollectionUtils.isEmpty(selectedUsers)){
                    for (User selectedUser : selectedUsers) {
                        if (selectedUser.getId() == userData.getId()){
                            userData.setUnClick(true);
                            preselectedCount++;
                        }
                    }
                }
            }
        }
        return users;
    }

}
