/*
 * Lists the current user's groups from the GroupInfo singleton, sorted, with a footer row showing
 * how many there are. The title action opens a contact picker: one picked contact opens a
 * one-to-one chat, and several create a group and then open its chat. The adapter's delete
 * callback asks for confirmation and quits the group, first handing ownership to another member
 * when the user owns it. The list is reloaded on GroupNotifier add, delete or update changes and
 * on RefreshRequest or BaseEntity bus events; the observer is added in initData and removed in
 * onDestroy.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.BaseEntity;
import com.dallalix.teldatro.event.RefreshRequest;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.im.listener.GroupNotifier;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.model.conversation.GroupProfile;
import com.dallalix.teldatro.model.conversation.ProfileSummary;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.presenter.GroupListPresenter;
import com.dallalix.teldatro.ui.activity.view.SelectionCallback;
import com.dallalix.teldatro.ui.adapter.ConversationAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.presenter.ImConversationHelper;
import com.dallalix.teldatro.util.ConversationStore;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.util.GroupPortraitManager;
import com.dallalix.teldatro.widgets.TemplateTitle;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own contact-pick callback and as an Observer of GroupNotifier; positions from the
 * list view and the delete callback index groupList, which is replaced on every reload.
 */
public class GroupListActivity extends BaseMvpActivity implements ContactSelectCallback,SelectionCallback,Observer{

    /**
     * Intent extra key written by start and read back in parseArguments.
     */
    private static final String TYPE_KEY = "type";

    @Bind(R.id.groupListTitle)
    TemplateTitle groupListTitle;
    @Bind(R.id.list)
    ListView listView;

    private ConversationAdapter adapter;
    private List<GroupProfile> groupList;

    private TextView footerView;

    /**
     * Group type from the launching intent, used only to choose the title text; it is null when
     * the extra is absent.
     */
    private String groupType;

    @Override
    public MvpPresenter createPresenter() {
        // newPresenter only builds a new GroupListPresenter.
        return newPresenter();
    }

    /**
     * Puts type under TYPE_KEY so parseArguments finds it when the activity is created.
     */
    public static void start(Context context,String type) {
        Intent intent = new Intent(context,GroupListActivity.class);
        intent.putExtra(TYPE_KEY,type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_list;
    }

    public GroupListPresenter newPresenter() {
        return new GroupListPresenter();
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        groupType = bundle.getString(TYPE_KEY);

    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected void initView() {
        // The title's extra button opens a multi-contact picker with this activity as the
        // callback, so the choice comes back through onContactsSelected.
        groupListTitle.setMoreImg(R.drawable.im_person);
        groupListTitle.setMoreAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactLauncher.startContactSelect(GroupListActivity.this,
                        "CONTACT_MUTI",
                        false,
                        true,
                        true,
                        null,
                        GroupListActivity.this);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view sits past the last group
                if(position < groupList.size()
                        ){
                    // Opening the entry is left to the GroupProfile itself, with this activity as
                    // the context.
                    groupList.get(position).onClick(GroupListActivity.this);
                }
            }
        });
    }

    @Override
    protected void initData() {
        groupListTitle.setTitleText(GroupInfo.getTypeName(groupType));


        // The list is sorted in place by GroupProfile's natural order before the adapter and click
        // handlers index into it; reloadGroupList repeats the same two steps.
        groupList = GroupInfo.getInstance().getGroupList();
        Collections.sort(groupList);

        adapter = new ConversationAdapter(this, R.layout.item_profile_summary, groupList);
        adapter.setDeleteCallback(new ConversationAdapter.OnDeleteCallback() {
            @Override
            public void onDelete(final int pos) {
                // quitGroup looks the group up again by pos when the quit request is sent, so pos
                // must still point at the same entry then.
                final ProfileSummary profileSummary = groupList.get(pos);
                // Nothing happens until the user confirms; the cancel button's listener does
                // nothing.
                ToastUtils.showDialog(GroupListActivity.this, getString(R.string.message_reminder),
                        getString(R.string.are_u_sure_quite_group, profileSummary.getName())
                        , getString(R.string.commit), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An owner goes through checkOwnerAndQuit, which hands ownership
                                // to another member before quitting; any other member quits at
                                // once.
                                boolean isManager = GroupInfo.getInstance().getRoleIsOwner(profileSummary.getIdentify(),SessionManager.getCurrentUser().getUserName());
                                if(isManager){
                                    checkOwnerAndQuit(pos,profileSummary.getIdentify());
                                }else{
                                    quitGroup(pos);
                                }

                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });



            }
        });
        listView.setAdapter(adapter);

        // The footer is a plain 40dp TextView with centred 16sp grey text; updateGroupCount writes
        // into footerView, so it can only run once the footer exists.
        footerView = new TextView(BaseApplication.getAppContext());
        footerView.setHeight(DensityUtils.dpToPx(BaseApplication.getAppContext(), 40));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        footerView.setTextColor(BaseApplication.getAppContext().getResources().getColor(R.color.gray));
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        updateGroupCount();
        // The footer takes position groupList.size() in the list view, the one position the click
        // listener ignores.
        listView.addFooterView(footerView);

        // From here on GroupNotifier changes reach update(); onDestroy removes this observer
        // again.
        GroupNotifier.getInstance().addObserver(this);
    }


    @Override
    public void initListeners() {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only ChangeEvents from GroupNotifier are acted on; DEL, ADD and UPDATE all cause the
        // same reload, and any other type falls through the switch untouched.
        if (observable instanceof GroupNotifier) {

            if (data instanceof GroupNotifier.ChangeEvent) {
                GroupNotifier.ChangeEvent cmd = (GroupNotifier.ChangeEvent) data;
                switch (cmd.type) {
                    case DEL:
                    case ADD:
                    case UPDATE:
                        // The reload and the footer count update run 600 ms later on the
                        // activity's handler rather than immediately.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reloadGroupList();
                                updateGroupCount();
                            }
                        }, 600);
                        break;

                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Removing the observer before the base teardown stops GroupNotifier from calling update()
        // on this activity once it is destroyed.
        GroupNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    private void updateGroupCount() {
            // A null or empty list shows 0; the count is passed as a string, e.g. 5 groups give
            // "5" as the format argument of group_num.
            int i = CollectionUtils.isEmpty(groupList) ? 0 : groupList.size();
            footerView.setText(BaseApplication.getAppContext().getResources().getString(R.string.group_num, i + ""));
        }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshRequest event) {
        reloadGroupList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEntity event) {
        reloadGroupList();
    }

    /**
     * groupList is replaced with a freshly fetched and sorted list even when adapter is still
     * null, so later positions index the new list.
     */
    private void reloadGroupList() {
        groupList = GroupInfo.getInstance().getGroupList();
        Collections.sort(groupList);
        if (adapter != null) {
            adapter.setProfiles(groupList);
        }
    }

    @Override
    public void onContactsSelected(String type, List<User> selectUsersTemp, boolean isAtAll, int requestViewIndex) {

    // Nothing happens without a logged-in user or with a null or empty selection.
    User userMine = SessionManager.getCurrentUser();
        if(userMine != null && !CollectionUtils.isEmpty(selectUsersTemp)) {

            //其他选择具体的一个人
            if(selectUsersTemp.size() == 1) {
                // A single contact opens a one-to-one chat keyed by user name instead of creating
                // a group.
                User user  = selectUsersTemp.get(0);

                ChatActivity.start(GroupListActivity.this, user.getUserName(), user.getShowName(), TIMConversationType.C2C);
            }else{

                // Builds the comma-separated id list for the group dialog record: ids 7 and 9 give
                // "7,9," and deleteCharAt drops the trailing comma, leaving "7,9"; the selection
                // is non-empty here, so there is always a character to remove.
                StringBuilder sb = new StringBuilder();
                for (User user : selectUsersTemp) {
                    sb.append(user.getId() + ",");
                }
                final int memberSize = selectUsersTemp.size() + 1;

                sb.deleteCharAt(sb.length()-1);
                final StringBuilder builder = sb;

                // The group is created from the selected users with the string "Private"; the
                // outcome arrives in the callback, where onSuccess treats the data as the new
                // group id string.
                ImConversationHelper.createGroup(selectUsersTemp,
                        "Private", new TIMValueCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                onGroupCreated((String) data);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                if (code == 80001) {
                                    // 敏感词发生时toast
                                    ToastUtils.showToast(GroupListActivity.this,
                                            getString(R.string.create_group_fail_because_wording));
                                } else {
                                    // 其他失败时toast
                                    ToastUtils.showToast(GroupListActivity.this,
                                            getString(R.string.create_group_fail));
                                }

                            }

                            public void onGroupCreated(final String groupId) {
                                ToastUtils.showToast(GroupListActivity.this,
                                        getString(R.string.create_group_succeed));
                                GroupInfo.getInstance().getGroupList();
                                // Setup of the new group waits 600 ms: the conversation is stored,
                                // member portraits are loaded, a dialog record is saved with the
                                // id list from builder, and then the group chat opens with an
                                // empty title.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //初始化群聊
                                        ConversationStore.saveConversation(groupId, 1);

                                        GroupPortraitManager.getInstance().loadGroupMembers(groupId);

                                        GroupDialogApi.saveGroupDialog(GroupInfo.getInstance().getGroupName(groupId), groupId,
                                                "", "1", "", "", builder.toString().trim());
                                        ChatActivity.start(GroupListActivity.this, groupId, "", TIMConversationType.Group);

                                    }
                                }, 600);
                            }


                        });

            }
        }


    }


    /**
     * @param position 位置
     * @param identify identify
     */
    private void checkOwnerAndQuit(final int position, final String identify) {
        // Fetches the member list first; an empty list or an error ends in the quit-failed toast
        // without quitting.
        TIMGroupManager.getInstance().getGroupMembers(identify, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                if (CollectionUtils.isEmpty(timGroupMemberInfos)) {
                    ToastUtils.showToast(GroupListActivity.this, getString(R.string.chat_setting_quit_failed));
                    return;
                }
                boolean isFind = false;
                TIMGroupMemberInfo mTimGroupMemberInfo = null;
                int size = timGroupMemberInfos.size();
                // With a single member there is no one to hand ownership to, so the group is quit
                // directly.
                if (size == 1) {
                    quitGroup(position);
                } else {
                    // pick the first member other than the current user as the new owner
                    for (int i = 0; i < size && !isFind; i++) {
                        // The loop stops on the first match, so mTimGroupMemberInfo ends as that
                        // member: for members [me, alice, bob], i=0 is skipped as the current
                        // user, alice at i=1 becomes the new owner, and bob is never checked.
                        mTimGroupMemberInfo = timGroupMemberInfos.get(i);
                        if (!mTimGroupMemberInfo.getUser().equalsIgnoreCase(SessionManager.getCurrentUser().getUserName())) {
                            isFind = true;
                        }

                    }
                    // If every member matches the current user name, no new owner is found and the
                    // method ends with no transfer, no quit and no message.
                    if (isFind && mTimGroupMemberInfo != null) {
                        final String newManager = mTimGroupMemberInfo.getUser();
                        transferOwnerAndQuit(position, identify, newManager);
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(GroupListActivity.this, getString(R.string.chat_setting_quit_failed));
            }
        });
    }

    /**
     * The quit happens only after the ownership change succeeds; a failed change shows the
     * quit-failed toast and the group is not quit.
     */
    public void transferOwnerAndQuit(final int position,final String identify,final String newMangerUserName) {
        TIMGroupManager.getInstance().modifyGroupOwner(identify, newMangerUserName, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(GroupListActivity.this, getString(R.string.chat_setting_quit_failed));
            }

            @Override
            public void onSuccess() {
                quitGroup(position);
            }
        });
    }

    /**
     * On success it shows a toast and calls GroupDialogApi.quitDialog with the group id; this
     * method does not reload the list, which is refreshed only through the notifier or bus paths.
     */
    public void quitGroup(final int position) {
        final ProfileSummary profileSummary = groupList.get(position);
                                        TIMGroupManager.getInstance().quitGroup(profileSummary.getIdentify(), new TIMCallBack() {
                                            @Override
                                            public void onError(int i, String s) {
                                                ToastUtils.showToast(GroupListActivity.this, getString(R.string.chat_setting_quit_failed));
                                            }

                                            @Override
                                            public void onSuccess() {
                                                ToastUtils.showToast(GroupListActivity.this, getString(R.string.chat_setting_quit_succ));
                                                GroupDialogApi.quitDialog(profileSummary.getIdentify());
                                            }
                                        });

    }

}
