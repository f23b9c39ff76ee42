/*
 * Builds a form for starting a group video session, with a title box, a device row, a member row
 * and cancel and commit buttons. Tapping a row opens another activity. Its choice comes back as an
 * EventBus event (DeviceInfo or UserListHolder), which fills deviceUrl and deviceId or
 * selectIpcUsers and updates that row's subtitle. getGroupMembers() asynchronously fills
 * selectUsers, the candidate list passed to the member picker. Commit validates the fields, then
 * builds and stores an IpcCustomMsgEntity, posts the meeting through GroupDialogApi and hands the
 * entity to the IpcCallBack.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.event.UserListHolder;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.KickGroupMemberActivity;
import com.dallalix.teldatro.ui.activity.ShopFragmentActivity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.dallalix.teldatro.util.GroupDialogApi;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.model.IpcCustomMsgEntity;
import com.dallalix.teldatro.model.IpcEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.UserEasyEntity;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: IpcSettingView
 * @Description: 短视频指挥设置
 */

public class IpcSettingView extends BaseView implements UserInfoManager.UserInfoCallback, SettingView.SettingViewItemClickListener {
    @Bind(R.id.sv_ipc_device)
    SettingView svIpcDevice;
    @Bind(R.id.sv_ipc_member)
    SettingView svIpcMember;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.edit_title)
    EditText editTitle;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;
    @Bind(R.id.iv_close)
    ImageView ivClose;

    /**
     * Maximum length of the trimmed title in chars, checked on commit; e.g. "  Patrol  " trims to
     * 6 chars and passes.
     */
    public final int TITLE_NUM_LIMIT = 10;
    public final int MEMBERS_LIMIT = 10;

    /**
     * These are scratch values for initSettingViewData; initialize() sets mSettingData before each
     * call.
     */
    private SettingData mSettingData;
    private SettingItemData mSettingViewItemData;

    /**
     * This is a shared builder list: each setting view is given it holding one item, and then it
     * is cleared for the next view.
     */
    private List<SettingItemData> mSettingList = new ArrayList<>();

    /**
     * These tag ids tell onItemClick which setting view's row was tapped.
     */
    private final int TAG_ID_DEVICE = 0x01;
    private final int TAG_ID_MEMBERS = 0x02;
    /**
     * Group members loaded by getGroupMembers and offered as candidates in the member picker.
     */
    private List<User> selectUsers = new ArrayList<>();
    /**
     * Members chosen in the picker; commit requires at least one.
     */
    private List<User> selectIpcUsers = new ArrayList<>();
    /**
     * Empty means no device has been chosen yet; commit checks this with isBlank.
     */
    private String deviceUrl = "";
    private String deviceId = "";
    private String defaultTitle;
    private String groupIdentify;

    public IpcSettingView(Activity context, String groupIdentify, String title) {
        super(context);
        this.groupIdentify = groupIdentify;
        defaultTitle = title;
        initialize();
    }

    public void setDefaultTitle(String title) {
        defaultTitle = title;
        // This guards against the field not being bound; otherwise the new title shows only on the
        // next restore().
        if (editTitle != null) {
            editTitle.setText(defaultTitle);
            editTitle.setCursorVisible(false);
        }
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_ipc_setting;
    }

    @Override
    protected void initialize() {
        // The registration is undone in onDestory, and the view keeps receiving events until that
        // runs.
        EventBus.getDefault().register(this);
        editTitle.setText(defaultTitle);
        // The cursor stays hidden until the title box is tapped (see dealClickAction).
        editTitle.setCursorVisible(false);
        mSettingData = new SettingData();
        mSettingData.setTitle(BaseApplication.getAppContext().getString(R.string.ipc_setting_select_device));
        mSettingData.setTagId(TAG_ID_DEVICE);
        // This appends one item carrying the device title and tag to the empty mSettingList.
        initSettingViewData();
        svIpcDevice.setAdapter(mSettingList);
        // The subtitle calls address item 0, the only item; it starts empty and later shows the
        // chosen device name.
        svIpcDevice.setItemSubTitleColor(R.color.color_999999, 0);
        svIpcDevice.setItemSubTitle("", 0);
        // Cleared so that the member view built next holds only its own item.
        mSettingList.clear();

        mSettingData = new SettingData();
        mSettingData.setTitle(BaseApplication.getAppContext().getString(R.string.ipc_setting_member));
        mSettingData.setTagId(TAG_ID_MEMBERS);
        initSettingViewData();
        svIpcMember.setAdapter(mSettingList);
        svIpcMember.setItemSubTitleColor(R.color.color_999999, 0);
        svIpcMember.setItemSubTitle("", 0);
        mSettingList.clear();
        svIpcDevice.setOnSettingViewItemClickListener(this);
        svIpcMember.setOnSettingViewItemClickListener(this);
        // Taps on these five views are routed to dealClickAction.
        setSomeOnClickListeners(btnCancel, btnCommit, llRoot, ivClose, editTitle);
    }

    /**
     * @Title: getGroupMembers
     * @Description: 根据群组id获取群成员列表
     */
    public void getGroupMembers() {
        // This runs asynchronously. On error nothing changes, and an empty member list skips the
        // user-info lookup, leaving selectUsers as it was.
        TIMGroupManager.getInstance().getGroupMembers(groupIdentify, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> info) {
                if (!CollectionUtils.isEmpty(info)) {
                    List<String> keys = new ArrayList<String>();
                    for (TIMGroupMemberInfo entity : info) {
                        // Each member's user id becomes a key for the profile lookup.
                        keys.add(entity.getUser());
                    }
                    // Results arrive in getUserInfosSuccess, which replaces selectUsers.
                    UserInfoManager.getInstance().getUserInfos(keys, IpcSettingView.this);
                }
            }
        });
    }

    private void initSettingViewData() {
        // A fresh item is made on each call, so the two setting views don't share one.
        mSettingViewItemData = new SettingItemData();
        mSettingViewItemData.setData(mSettingData);
        mSettingViewItemData.setClickable(true);
        mSettingViewItemData.setItemView(new BasicItemViewH(BaseApplication.getAppContext()));
        mSettingList.add(mSettingViewItemData);
    }

    @Override
    public void onDestory() {
        // Checking first keeps a second call from unregistering a subscriber that is already
        // removed.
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
        // Cancel and close both end in callBack.cancel(); nothing is reset here, because restore()
        // does that.
        if (v == btnCancel || v == ivClose) {
            if (callBack != null) {
                callBack.cancel();
            }
        } else if (v == btnCommit) {
            // The checks run in order, and the first failure shows its toast and stops: blank
            // title, title over TITLE_NUM_LIMIT, no device, no members.
            String title = editTitle.getText().toString().trim();
            if (StringUtils.isBlank(title)) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.ipc_setting_title_tip));
            } else if (title.length() > TITLE_NUM_LIMIT) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.ipc_setting_title_size_limit));
            } else if (StringUtils.isBlank(deviceUrl)) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.ipc_setting_device_tip));
            } else if (CollectionUtils.isEmpty(selectIpcUsers)) {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.ipc_setting_member_tip));
            } else {
                IpcCustomMsgEntity customMsgEntity = new IpcCustomMsgEntity(257);
                // The sender is the logged-in user, given as a display name and a user name.
                User user = SessionManager.getCurrentUser();
                IpcEntity entity = new IpcEntity();
                entity.groupIdentity = groupIdentify;
                entity.sender = new UserEasyEntity(user.getShowName(), user.getUserName());
                entity.invitePeoples = new ArrayList<>();
                for (User userInfo : selectIpcUsers) {
                    entity.invitePeoples.add(new UserEasyEntity(userInfo.getShowName(), userInfo.getUserName()));
                }
                entity.videoUrl = deviceUrl;
                entity.title = editTitle.getText().toString().trim();
                // The IpcEntity is serialized into the message's actionParam, and the whole
                // message is then saved in preferences under IPC_VIDEO_SETTING_DATA.
                customMsgEntity.actionParam = entity.getDataStr();
                PreferenceHelper.getInstance("TELDATRO_APP.prefs")
                        .put(mContext, "IPC_VIDEO_SETTING_DATA", customMsgEntity.getDataStr());
                // This builds the member ids as a comma list, e.g. ids 7 and 9 give "7,9," which
                // is trimmed to "7,9". selectIpcUsers is non-empty here, so there is always a
                // trailing comma to delete.
                StringBuilder sb = new StringBuilder();
                for (User userInfo : selectIpcUsers) {
                    sb.append(userInfo.getId() + ",");
                }
                sb.deleteCharAt(sb.length() - 1);
                // The trimmed title goes with the device id and member ids, and the meeting call
                // happens before the callback.
                GroupDialogApi.addOrUpdateMeetings(title, deviceId, sb.toString(), "");
                if (callBack != null) {
                    callBack.confirm(customMsgEntity);
                }
            }
        } else if (v == editTitle) {
            // The first tap on the title shows its cursor, which initialize, setDefaultTitle and
            // restore hide.
            editTitle.setCursorVisible(true);
        } else if (v == llRoot) {
        }
    }

    @Override
    public void onItemClick(int index, int tagId) {
        switch (tagId) {
            // The device choice comes back as a DeviceInfo event.
            case TAG_ID_DEVICE:
                //跳转摄像头设备列表
                Intent intent = new Intent(mActivity, ShopFragmentActivity.class);
                mActivity.startActivity(intent);
                break;
            case TAG_ID_MEMBERS:
                // This passes the group members as candidates, the current choice, and a limit of
                // 10; the result returns as a UserListHolder event.
                KickGroupMemberActivity.startSimple(mActivity, BaseApplication.getAppContext().getResources().getString(R.string.title_choose_group_members)
                        , selectUsers, selectIpcUsers, 10);
                break;
            default:
                break;
        }
    }

    /**
     * An empty user list is ignored, so the previous choice is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserListHolder event) {
        if (!CollectionUtils.isEmpty(event.users)) {
            selectIpcUsers.clear();
            selectIpcUsers.addAll(event.users);
            List<String> selectIpcUserNeedShow = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (User user : selectIpcUsers) {
                selectIpcUserNeedShow.add(user.getUserName());
                // The subtitle joins display names with commas, e.g. Ann and Bo give "Ann,Bo," and
                // then "Ann,Bo" once the last comma is removed.
                sb.append(user.getShowName() + ",");
            }
            sb.deleteCharAt(sb.length() - 1);
            svIpcMember.setItemSubTitle(sb.toString(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceInfo event) {
        // Resets the shop screen's static viewMode to 0 once a device is chosen.
        ShopFragment.viewMode = 0;
        deviceUrl = event.deviceUrl;
        deviceId = event.deviceId;
        svIpcDevice.setItemSubTitle(event.deviceName, 0);
    }

    @Override
    public void getUserInfosSuccess(List<User> userList) {
        // The candidate list is replaced, not merged.
        selectUsers.clear();
        selectUsers.addAll(userList);
    }

    /**
     * Clears the member selection, the device choice and both subtitles. selectUsers keeps its
     * value.
     */
    public void restore() {
        selectIpcUsers.clear();
        deviceUrl = "";
        deviceId = "";
        // The title returns to the value from the constructor or from the latest setDefaultTitle
        // call.
        editTitle.setText(defaultTitle);
        svIpcDevice.setItemSubTitle("", 0);
        svIpcMember.setItemSubTitle("", 0);
        editTitle.setCursorVisible(false);
    }

    /**
     * It receives confirm on a valid commit and cancel from the cancel button or the close icon;
     * when it is null, both calls are skipped.
     */
    private IpcCallBack callBack;

    public void setCallBack(IpcCallBack callBack) {
        this.callBack = callBack;
    }

    public interface IpcCallBack {
        void confirm(IpcCustomMsgEntity entity);

        void cancel();
    }
}
