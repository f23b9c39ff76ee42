/*
 * Chat settings screen that shows conversation members in a five-column grid with add or remove
 * tiles and a footer settings view, for either a one-to-one chat or a group. start opens it for a
 * single contact and startGroup for a group. parseArguments reads the id and the group flag,
 * initView wires grid taps, and initData picks the footer view and asks ImFriendPresenter for
 * group members or the single user. Member ids arrive through onSuccess and loadMemberInfos.
 * UserInfoManager resolves them in getUserInfosSuccess, which rebuilds the shared users and items
 * lists that the grid and its click handler read. onContactsSelected either invites the picked
 * contacts into the group or creates a new group from them plus the current peer.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;

import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.ProfileSettingMoreEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.FriendGroupView;
import com.dallalix.teldatro.ui.activity.presenter.ImFriendPresenter;
import com.dallalix.teldatro.ui.adapter.ProfileGridAdapter;
import com.dallalix.teldatro.ui.adapter.HeaderFooterAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.presenter.ImConversationHelper;
import com.dallalix.teldatro.util.ConversationStore;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.util.GroupPortraitManager;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.widgets.IMGroupChatSettingView;
import com.dallalix.teldatro.widgets.IMProfileView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 聊天界面好友成员网格展示
 */
public class ProfileSettingActivity extends BaseMvpActivity implements ContactSelectCallback, UserInfoManager.UserInfoCallback, FriendGroupView, TIMValueCallBack {


    @Bind(R.id.rv_friends_list)
    RecyclerView     rvFriendsList;
    /**
     * Set from the EXTRA_IS_GROUP_SETTING extra. It stays false when the screen is opened through
     * start, which never adds that extra.
     */
    private boolean isGroupChat = false;
    private static final String EXTRA_IDENTIFY  = "identify";
    private static final String EXTRA_IS_GROUP_SETTING  = "isGroupSetting";
    /**
     * The same value is given to ProfileGridAdapter and to the GridLayoutManager, so both agree on
     * five columns.
     */
    private final        int    spanCount       = 5;
    public static final  int REQUEST_CODE_PROFILE = 108;
    /**
     * Mixed list of User members followed by ProfileSettingMoreEntity tiles. The adapter is given
     * this list, and the click handler indexes into it by position, so both must see the same
     * order.
     */
    private ArrayList<Object> items = new ArrayList<>();

    /**
     * Members only, with the role owner first. This list is handed to the contact picker, the kick
     * screen and the group settings view.
     */
    private List<User> users               = new ArrayList<>();
    private ProfileGridAdapter adapter;
    /**
     * addEntity keeps its default actionType, while removeEntity is set to 1 when it is shown. The
     * click handler opens the contact picker for actionType 0 and the kick screen for any other
     * value.
     */
    private ProfileSettingMoreEntity        addEntity                 = new ProfileSettingMoreEntity();
    private ProfileSettingMoreEntity        removeEntity              = new ProfileSettingMoreEntity();
    private final int REQUEST_CODE_KICK = 107;

    private IMProfileView profileView;
    private IMGroupChatSettingView groupSettingView;
    private String identify;
    private boolean isInGroup;

    @Override
    public MvpPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void onSuccess(Object data) {
        // Called because this activity is passed as the callback to loadGroupMembers. The data is
        // cast to a list of TIMGroupMemberInfo and resolved into users.
        loadMemberInfos((List<TIMGroupMemberInfo>) data);
    }

    public static void start(Activity context, String identify) {
        Intent it = new Intent(context, ProfileSettingActivity.class);
        it.putExtra(EXTRA_IDENTIFY, identify);
        context.startActivity(it);
    }

    /**
     * Unlike start, this accepts any Context and adds the group flag, which parseArguments reads
     * into isGroupChat.
     */
    public static void startGroup(Context context, String identify) {
        Intent it = new Intent(context, ProfileSettingActivity.class);
        it.putExtra(EXTRA_IDENTIFY, identify);
        it.putExtra(EXTRA_IS_GROUP_SETTING, true);
        context.startActivity(it);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void parseArguments(Bundle bundle) {
        identify = bundle.getString(EXTRA_IDENTIFY);
        isGroupChat = bundle.getBoolean(EXTRA_IS_GROUP_SETTING);
    }

    public ImFriendPresenter buildPresenter() {
        return new ImFriendPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initView() {
        adapter = new ProfileGridAdapter(this, spanCount);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored. Any other position is looked up in items, so it
                // must fall within that list.
                if(position > -1) {
                    Object obj = items.get(position);
                    if (obj instanceof ProfileSettingMoreEntity) {
                        ProfileSettingMoreEntity profileSettingMoreEntity = (ProfileSettingMoreEntity) obj;
                        if (0 == profileSettingMoreEntity.actionType) {
                            // Opens multi-select contact picking and passes the current members.
                            // The picked contacts come back through onContactsSelected on this
                            // activity.
                            ContactLauncher.startContactSelect(ProfileSettingActivity.this, "CONTACT_MUTI", "CONTACT_TAG_ADD", false, true, true, users, ProfileSettingActivity.this);
                        } else {
                            // The kick screen is started with REQUEST_CODE_KICK, so a successful
                            // removal is handled in onActivityResult.
                            KickGroupMemberActivity.start(ProfileSettingActivity.this, BaseApplication.getStringById(R.string.delete_member),
                                    identify, users, null, false, false, -1, REQUEST_CODE_KICK);
                        }
                    } //接聊友个人信息
                    else if (obj instanceof User) {
                        User userMe = SessionManager.getCurrentUser();
                        User userMember = (User) obj;
                        // In a group, tapping any member except yourself opens their profile. If
                        // no user is signed in, every member opens.
                        if(isGroupChat){
                            if (userMe == null || !userMember.getUserName().equals(userMe.getUserName())) {
                                MineImActivity.start(ProfileSettingActivity.this, "" + userMember.getId(), false);
                            }
                        }else{
                            if (!userMember.getUserName().equals(userMe.getUserName())) {
                                MineImActivity.start(ProfileSettingActivity.this, "" + userMember.getId(), false);
                            }
                        }

                    }
                }
            }
        });
    }


    @Override
    protected void initData() {

        GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), spanCount);
        rvFriendsList.setLayoutManager(mLayoutManager);

        setTitle(getString(R.string.chat_setting_title));

        if (isGroupChat) {
            // Membership is checked once here. The same value goes to the settings view and to
            // loadGroupInfo.
            isInGroup = GroupInfo.getInstance().isInGroup(identify);
            groupSettingView = new IMGroupChatSettingView(identify, this, isInGroup, ((ImFriendPresenter) getPresenter()).isGroupOwner(identify),
                                                          users);
            // The footer is chosen before any data arrives, so it is already in place when the
            // adapter is first attached in getUserInfosSuccess.
            adapter.setFooterView(groupSettingView.getRoot());
            ((ImFriendPresenter) getPresenter()).loadGroupMembers(identify, this);
            ((ImFriendPresenter) getPresenter()).loadGroupInfo(isInGroup, Collections.singletonList(identify));
        } else {
            profileView = new IMProfileView(identify, this);
            adapter.setFooterView(profileView.getRoot());
            ((ImFriendPresenter) getPresenter()).fetchUsers(identify, this);

        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) { }


    public void loadMemberInfos(List<TIMGroupMemberInfo> entities) {
        if (!CollectionUtils.isEmpty(entities)) {
            // This local list of member ids shadows the users field. An empty or null result
            // requests nothing and leaves the grid as it was.
            List<String> users = new ArrayList<>();
            for (TIMGroupMemberInfo entity : entities) {
                users.add(entity.getUser());
            }
            UserInfoManager.getInstance().getUserInfos(users, this);
        }
    }


    @Override
    public void showGroupInfo(List<TIMGroupDetailInfo> infos) {
        if(groupSettingView != null){
            groupSettingView.showGroupInfo(infos);
        }
    }

    @Override
    public void getUserInfosSuccess(List<User> userList) {
        if (isGroupChat) {
            // Example: with six members the title becomes the settings title followed by "（6）".
            setTitle(getString(R.string.chat_setting_title) + "（" + userList.size() + "）");
        }
        users.clear();
        items.clear();

        // Sorting relies on User's natural ordering. Owner placement happens afterward, so the
        // owner ends up first regardless of sort order.
        Collections.sort(userList);

        for (User user : userList) {
            // Example: sorted members [A, B, C] with C as role owner give [C, A, B] in both users
            // and items.
            if (((ImFriendPresenter) getPresenter()).isRoleOwner(identify, user.getUserName())) {
                users.add(0, user);
                items.add(0, user);
            } else {
                users.add(user);
                items.add(user);
            }
        }

        // Action tiles always follow the members. The add tile is always present, and the remove
        // tile only when the current user owns the group.
        items.add(addEntity);
        if (((ImFriendPresenter) getPresenter()).isGroupOwner(identify)) {
            removeEntity.actionType = 1;
            items.add(removeEntity);
        }

        if (rvFriendsList != null) {
            // The first result attaches the adapter with items, and later results only update its
            // list.
            if (rvFriendsList.getAdapter() == null) {
                adapter.setList(items);
                rvFriendsList.setAdapter(adapter);
            } else {
                if(adapter != null){
                    adapter.updateList(items);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so nothing reloads unless the launched screen
        // reports RESULT_OK.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_KICK:
                ((ImFriendPresenter) getPresenter()).loadGroupMembers(identify, this);
                GroupPortraitManager.getInstance().loadGroupMembers(identify);
                ((ImFriendPresenter) getPresenter()).updateGroupName(identify);
                break;
        }

    }

    //选择要添加的成员
    @Override
    public void onContactsSelected(String tag, List<User> selectUsersTemp, boolean result, int onActivityRequestCode) {
        if (!CollectionUtils.isEmpty(selectUsersTemp)) {
            List<String> userIds = new ArrayList<>();
            StringBuilder memIds = new StringBuilder();
            for (User user : selectUsersTemp) {
                userIds.add(user.getUserName());
                memIds.append(user.getId() + ",");
            }
            // Drops the trailing comma, for example ids 12 and 34 give "12,34". The list is
            // non-empty here, so at least one comma exists.
            memIds.deleteCharAt(memIds.length()-1);
            //邀请成员
            if (isGroupChat) {
                ImConversationHelper.inviteGroupMembers(identify, userIds, new TIMValueCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        Toast.makeText(ProfileSettingActivity.this, getString(R.string.chat_setting_invite_success),
                                       Toast.LENGTH_SHORT).show();
                        // The group service is notified of the joined ids only after the invite
                        // succeeds. The grid and portrait are then reloaded the same way as after
                        // a kick.
                        GroupDialogApi.inviteSomebody(identify , memIds.toString().trim());
                        ((ImFriendPresenter) getPresenter()).loadGroupMembers(identify, ProfileSettingActivity.this);
                        GroupPortraitManager.getInstance().loadGroupMembers(identify);
                        ((ImFriendPresenter) getPresenter()).updateGroupName(identify);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Toast.makeText(ProfileSettingActivity.this, getString(R.string.chat_setting_invite_error),
                                       Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                int memberCount = selectUsersTemp.size() + 2;//聊天成员总数
                // The current peer is looked up locally and put first in the selection, and their
                // id is added to userIds, so the new group contains the peer plus everyone picked.
                List<User> users = UserInfoManager.getInstance().getLocalUsers(Arrays.asList(identify));
                selectUsersTemp.add(0, users.get(0));
                userIds.add(identify);
                //创建讨论组
                ImConversationHelper.createGroup(selectUsersTemp, "Private", new TIMValueCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        String groupName = (String)o;
                        onGroupCreated(groupName);

                    }

                    @Override
                    public void onError(int i, String s) {
                        // Error code 80001 gets its own message, and any other code shows the
                        // generic group-creation failure.
                        if(i == 80001){
                            ToastUtils.show(ProfileSettingActivity.this, getString(R.string.create_group_fail_because_wording));
                        }else{
                            ToastUtils.show(ProfileSettingActivity.this, getString(R.string.create_group_fail));
                        }
                    }

                    private void onGroupCreated(final String groupId) {
                        ToastUtils.show(ProfileSettingActivity.this, getString(R.string.create_group_succeed));
                        // Finishes the ActivityStack entry at count minus two, for example index 1
                        // when three activities are tracked, and then finishes this screen.
                        ActivityStack.getInstance().finishActivityAt(ActivityStack.getInstance().getActivityCount() - 2);
                        finish();

                        // After 300 ms the new group is saved as a conversation, registered with
                        // the group service along with the picked member ids, and its portrait
                        // data is loaded. The chat for the new group is then opened.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConversationStore.saveConversation(groupId,1);
                                GroupDialogApi.saveGroupDialog(GroupInfo.getInstance().getGroupName(groupId), groupId,"","1",
                                        "","",memIds.toString().trim());
                                GroupPortraitManager.getInstance().loadGroupMembers(groupId);
                                ChatActivity.start(ProfileSettingActivity.this, groupId, "", TIMConversationType.Group);
                            }
                        },300);
                    }

                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Either footer view may be null depending on the chat type, so each one is checked before
        // it is released.
        if(groupSettingView != null) {
            groupSettingView.onDestory();
        }
        if(profileView != null) {
            profileView.onDestory();
        }
        super.onDestroy();
    }
}
