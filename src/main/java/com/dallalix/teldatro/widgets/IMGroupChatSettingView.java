/*
 * Builds the group chat settings screen: a do-not-disturb switch, rows for group name, description
 * and (for managers only) owner transfer, an IPC history row, and chat and quit buttons. The
 * constructor stores its arguments and then calls initialize, which registers on EventBus and
 * fills the setting views; onDestory unregisters. showGroupInfo fills the subtitles and the name
 * and introduction that the edit rows prefill into ModifyInputActivity. Every group change goes
 * through a TIMGroupManager callback. A manager who quits first hands ownership to another member.
 * A transfer can also start from a UserListHolder event, after which the screen only closes.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.RefreshRequest;
import com.dallalix.teldatro.event.UserListHolder;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.activity.IpcHistoryActivity;
import com.dallalix.teldatro.ui.activity.KickGroupMemberActivity;
import com.dallalix.teldatro.ui.activity.ModifyInputActivity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.dallalix.teldatro.util.ConversationStore;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.util.GroupPortraitManager;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.settingview.item.SwitchItemView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupReceiveMessageOpt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both settingGroup and settingIpcHistory report clicks to this one onItemClick, so rows are told
 * apart by tagId and not by index.
 */
public class IMGroupChatSettingView extends BaseView implements SettingView.SettingViewItemClickListener{

    @Bind(R.id.setting_disturb)
    SettingButton settingDisturb;
    @Bind(R.id.setting_group)
    SettingView settingGroup;
    @Bind(R.id.btnDel)
    TextView btnDel;
    @Bind(R.id.btnChat)
    TextView btnChat;
    @Bind(R.id.setting_ipc_history)
    SettingView settingIpcHistory;

    private String type;
    /**
     * Scratch holder that is replaced before each initSettingViewData call, which wraps whatever
     * it holds at that moment.
     */
    private SettingData mSettingData;
    private List<SettingItemData> mSettingList;
    /**
     * Set by each initSettingViewData call; initialize declares a local of the same name for the
     * switch item, which shadows this field.
     */
    private SettingItemData mSettingViewItemData = null;
    /**
     * Local mirror of the switch; true means the group's receive option is ReceiveNotNotify.
     */
    private boolean disturbOpen = false;
    /**
     * Empty until showGroupInfo or a successful edit sets them; they are the initial text handed
     * to ModifyInputActivity.
     */
    private String name = "";
    private String introduction = "";
    /**
     * Tag ids stored in each row's SettingData and returned as tagId to onItemClick; the
     * RefreshRequest handler uses the literal 0 for the name row.
     */
    private final int TAG_GROUP_NAME = 0;
    private final int TAG_GROUP_DES = 1;
    private final int TAG_IPC_HISTORY = 2;
    private final int TAG_GROUP_MANAGER = 3;


    private boolean isInGroup;
    private boolean isManager;

    private String identify;
    private List<User> groupMembers;

    private TIMGroupDetailInfo info;

    public IMGroupChatSettingView(String identify, Activity activity, boolean isInGroup, boolean isManager,
                                  List<User> groupMembers) {
        super(activity);
        this.isInGroup = isInGroup;
        this.isManager = isManager;
        this.identify = identify;
        this.groupMembers = groupMembers;
        // initialize runs only after the fields are assigned because it reads identify for the
        // mute state and isManager to decide on the transfer row.
        initialize();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_group_chat_setting;
    }

    @Override
    protected void initialize() {
        // Must be paired with the unregister in onDestory; the two @Subscribe methods receive
        // nothing until this call.
        EventBus.getDefault().register(this);
        mSettingData = new SettingData();
        mSettingData.setTitle(mActivity.getString(R.string.msg_setting_disturb));
        // Example: a stored option of ReceiveNotNotify gives true and a checked switch; any other
        // option gives false.
        disturbOpen = GroupInfo.getInstance().getMessageOpt(identify) == TIMGroupReceiveMessageOpt.ReceiveNotNotify;
        mSettingData.setChecked(disturbOpen);
        SettingItemData mSettingViewItemData = new SettingItemData();
        mSettingViewItemData.setData(mSettingData);
        mSettingViewItemData.setItemView(new SwitchItemView(mActivity));
        // The switch widget is then disabled, so taps reach only the button click listener below,
        // which flips the state itself.
        settingDisturb.setAdapter(mSettingViewItemData);
        ((SwitchItemView) settingDisturb.getItemView()).getmSwitch().setEnabled(false);
        // The switch flips first, then the new option is requested; onError flips it back.
        // Example: off → tap → on, ReceiveNotNotify is sent; on error it returns to off.
        settingDisturb.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                setDisturbSwitch();
                TIMGroupManager.getInstance().modifyReceiveMessageOpt(identify, disturbOpen ? TIMGroupReceiveMessageOpt.ReceiveNotNotify : TIMGroupReceiveMessageOpt.ReceiveAndNotify, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        setDisturbSwitch();
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });
        // Rows appear in call order: name, description, then the transfer row for managers only.
        mSettingList = new ArrayList<>();
        mSettingData = new SettingData();
        mSettingData.setTitle(mActivity.getString(R.string.group_chat_name));
        mSettingData.setTagId(TAG_GROUP_NAME);
        // A fresh SettingData is needed before each call because the item keeps a reference to it;
        // reusing one object would make the rows share a title and tag.
        initSettingViewData();
        mSettingData = new SettingData();
        mSettingData.setTitle(mActivity.getString(R.string.group_chat_des));
        mSettingData.setTagId(TAG_GROUP_DES);
        initSettingViewData();
        if (isManager) {
            mSettingData = new SettingData();
            mSettingData.setTitle(mActivity.getString(R.string.im_group_setting_change_manager));
            mSettingData.setTagId(TAG_GROUP_MANAGER);
            initSettingViewData();
        }
        settingGroup.setAdapter(mSettingList);
        settingGroup.setOnSettingViewItemClickListener(this);

        // The same list object is emptied and refilled with only the IPC history row for the
        // second setting view.
        mSettingList.clear();
        mSettingData = new SettingData();
        mSettingData.setTitle(mActivity.getString(R.string.ipc_history));
        mSettingData.setTagId(TAG_IPC_HISTORY);
        initSettingViewData();
        settingIpcHistory.setAdapter(mSettingList);
        settingIpcHistory.setOnSettingViewItemClickListener(this);


        // Clicks on these two views are handled in dealClickAction, which compares the clicked
        // view against both fields.
        setSomeOnClickListeners(btnChat,btnDel);
    }

    /**
     * Toggles the field and the switch together; calling it twice restores the previous state,
     * which is how a failed request is undone.
     */
    public void setDisturbSwitch() {
        disturbOpen = !disturbOpen;
        ((SwitchItemView) settingDisturb.getItemView()).getmSwitch().setChecked(disturbOpen);
    }

    /**
     * Precondition: mSettingData must already hold the row's title and tag. Each call appends one
     * arrow row to mSettingList.
     */
    private void initSettingViewData() {
        mSettingViewItemData = new SettingItemData();
        mSettingViewItemData.setData(mSettingData);
        mSettingViewItemData.setArrowVisible(true);
        mSettingViewItemData.setItemView(new BasicItemViewH(mActivity));
        mSettingList.add(mSettingViewItemData);
    }

    @Override
    public void onDestory() {
        // The guard makes repeated calls harmless.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {
        // The check at count − 2 looks at the activity just below this one. Example: stack [Main,
        // Chat, Settings] has count 3, index 1 is Chat, so this screen only finishes and returns
        // there. Otherwise a group ChatActivity is started first.
        if (v == btnChat) {
            if (!ActivityStack.getInstance().isActivityAt(ActivityStack.getInstance().getActivityCount() - 2,
                    ChatActivity.class.getSimpleName())) {
                ChatActivity.start(mActivity, identify, "", TIMConversationType.Group);
            }
            mActivity.finish();
        } else if (v == btnDel) {
            // A manager in a group of two or more members is taken through owner transfer before
            // leaving. Anyone else, or a group of one, takes the plain quit path.
            if (isManager && !CollectionUtils.isEmpty(groupMembers) && groupMembers.size() > 1) {
                User newOwner = null;
                int size = groupMembers.size();
                // With no signed-in user, myIdentify stays "", so the first member is chosen.
                User myUser = SessionManager.getCurrentUser();
                String myIdentify = "";
                if (myUser != null) {
                    myIdentify = myUser.getUserName();
                }
                boolean isFind = false;
                // Picks the first member whose user name differs from the current user's. Example:
                // members [me, A, B] → A.
                for (int i = 0; i < size && !isFind; i++) {
                    User user = groupMembers.get(i);
                    if (!user.getUserName().equals(myIdentify)) {
                        newOwner = user;
                        isFind = true;
                    }
                }
                // A copy that never changes, because newOwner is reassigned and so cannot be
                // captured by the anonymous listener.
                User finalNewOwner = newOwner;
                ToastUtils.showDialog(mActivity,
                        mActivity.getString(R.string.message_reminder),
                        mActivity.getString(R.string.quit_group_tips_0, newOwner.getShowName()),
                        mActivity.getString(R.string.commit),
                        mActivity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // true makes a successful transfer continue into quitGroup; cancel
                                // does nothing.
                                modifyGroupOwner(finalNewOwner, true);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            } else {
                ToastUtils.showDialog(mActivity,
                        mActivity.getString(R.string.message_reminder),
                        mActivity.getString(R.string.quit_group_tips_1),
                        mActivity.getString(R.string.commit),
                        mActivity.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                quitGroup();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        }
    }

    /**
     * On success it either quits the group (when handing over before leaving) or just closes the
     * screen, and shows the success toast in both cases. On error it only shows a toast and the
     * screen stays open.
     */
    public void modifyGroupOwner(User newOwner, boolean isNeedQuitGroup) {
        TIMGroupManager.getInstance().modifyGroupOwner(identify, newOwner.getUserName(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.change_group_manager_failed));
            }

            @Override
            public void onSuccess() {
                if (isNeedQuitGroup) {
                    quitGroup();
                } else {
                    mActivity.finish();
                }
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.change_group_manager_success));
            }
        });
    }

    /**
     * On success it reloads the group's members for portraits, removes the group's dialog entry,
     * and closes a ChatActivity directly beneath this screen so the user does not land in the chat
     * they just left. It then finishes this screen. On error it shows only a toast.
     */
    public void quitGroup() {
        TIMGroupManager.getInstance().quitGroup(identify, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.chat_setting_quit_failed));
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast(mActivity, mActivity.getString(R.string.chat_setting_quit_succ));
                GroupPortraitManager.getInstance().loadGroupMembers(identify);
                GroupDialogApi.quitDialog(identify);

                if (ActivityStack.getInstance().isActivityAt(ActivityStack.getInstance().getActivityCount() - 2,
                        ChatActivity.class.getSimpleName())) {
                    ActivityStack.getInstance().finishActivityAt(ActivityStack.getInstance().getActivityCount() - 2);
                }
                mActivity.finish();
            }
        });
    }

    /**
     * Precondition: the list has at least one entry; only the first is read. It fills the name and
     * description subtitles and the edit prefills, and sets the quit label on btnDel.
     */
    public void showGroupInfo(List<TIMGroupDetailInfo> groupInfos) {
        info = groupInfos.get(0);
        settingGroup.setItemSubTitleColor(R.color.main_text_gray_color, TAG_GROUP_NAME);
        name = info.getGroupName();
        settingGroup.setItemSubTitle(name, TAG_GROUP_NAME);
        settingGroup.setItemSubTitleColor(R.color.main_text_gray_color, TAG_GROUP_DES);
        introduction = info.getGroupIntroduction();
        settingGroup.setItemSubTitle(introduction, TAG_GROUP_DES);
        type = info.getGroupType();
        btnDel.setText(mActivity.getString(R.string.chat_setting_quit));
    }

    @Override
    public void onItemClick(int index, int tagId) {
        switch (tagId) {
            case TAG_GROUP_NAME:
                // On success the new name is saved in the conversation store, the group dialog and
                // the GroupInfo cache. The row subtitle is not set here; the posted RefreshRequest
                // reaches this view's own handler, which rereads the name from GroupInfo.
                ModifyInputActivity.start(mActivity, name, 10, new ModifyInputActivity.ModifyCallback() {
                    @Override
                    public void onModify(final String text) {
                        TIMGroupManager.getInstance().modifyGroupName(identify, text, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                ToastUtils.showToast(mActivity, mActivity.getString(R.string.edit_error));
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtils.showToast(mActivity, mActivity.getString(R.string.edit_success));
                                ConversationStore.saveConversation(identify, 0);
                                name = text;
                                GroupDialogApi.updateGroupDialog(identify, name, "", "", "", "");
                                GroupInfo.getInstance().updateGroupName(name, identify);
                                EventBus.getDefault().post(new RefreshRequest(identify, false));
                            }
                        });
                    }
                });
                break;
            case TAG_GROUP_DES:
                ModifyInputActivity.start(mActivity, introduction, 30, new ModifyInputActivity.ModifyCallback() {
                    @Override
                    public void onModify(final String text) {
                        TIMGroupManager.getInstance().modifyGroupIntroduction(identify, text, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {
                                ToastUtils.showToast(mActivity, mActivity.getString(R.string.edit_error));
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtils.showToast(mActivity, mActivity.getString(R.string.edit_success));
                                // Unlike the name, the description subtitle is updated directly
                                // and no event is posted.
                                introduction = text;
                                settingGroup.setItemSubTitle(text, TAG_GROUP_DES);
                            }
                        });
                    }
                });
                break;
            case TAG_IPC_HISTORY:
                // Opens the history screen with no group identifier in the intent.
                Intent intent = new Intent(mActivity, IpcHistoryActivity.class);
                mActivity.startActivity(intent);
                break;
            case TAG_GROUP_MANAGER:
                //选择转移群主 -转移群组
                KickGroupMemberActivity.start(mActivity,
                        BaseApplication.getAppContext().getResources().getString(R.string.im_group_setting_change_manager),
                        identify,
                        groupMembers,
                        null,
                        true,
                        true,
                        -1,
                        108);
                break;
        }
    }

    /**
     * Ignores an empty list and uses only the first user. Confirming transfers ownership with
     * false, so success closes the screen without quitting. It is delivered on the main thread,
     * where the dialog can be shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UserListHolder event) {
        if (CollectionUtils.isEmpty(event.users)){
            return;
        }
        User user = event.users.get(0);
        ToastUtils.showDialog(mActivity,
                mActivity.getString(R.string.message_reminder),
                mActivity.getString(R.string.are_u_sure_change_group_member, user.getShowName()),
                mActivity.getString(R.string.commit),
                mActivity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        modifyGroupOwner(user, false);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RefreshRequest event) {
        // Events for other groups are ignored. The name is reread from the GroupInfo cache, which
        // the name edit updates before posting.
        if (event == null) {
            return;
        }
        if (!event.identify.equals(identify)) {
            return;
        }
        name = GroupInfo.getInstance().getGroupName(identify);
        // settingGroup can be null once the binder's unbind has cleared it.
        if (settingGroup != null) {
            settingGroup.setItemSubTitle(name, 0);
        }
    }
}
