/*
 * Builds a one-to-one chat profile screen with a do-not-disturb switch and a button that opens the
 * chat history. The constructor sets identify, then calls initialize to wire both buttons, then
 * showProfile to look up the contact's name in FriendshipInfo. The switch writes a boolean to
 * shared preferences. The chat history button uses the stored name to open a C2C ChatActivity, or
 * just closes when that chat sits directly beneath. No events or listeners need releasing, so
 * onDestory is empty.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.conversation.FriendProfile;
import com.dallalix.teldatro.model.conversation.FriendshipInfo;
import com.dallalix.teldatro.ui.activity.ChatActivity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.settingview.item.SwitchItemView;
import com.teldatro.framework.util.PreferenceHelper;
import com.orhanobut.logger.Logger;
import com.tencent.TIMConversationType;

public class IMProfileView extends BaseView {

    @Bind(R.id.setting_disturb)
    SettingButton settingDisturb;
    @Bind(R.id.setting_chat_history)
    SettingButton settingChatHistory;
    private SettingData mSettingData;
    private String identify;
    private String name;

    public IMProfileView(String identify, Activity activity) {
        super(activity);
        this.identify = identify;
        // showProfile runs after initialize and only fills name, which is read later when the chat
        // history button is clicked.
        initialize();
        showProfile();
    }

    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_im_profile;
    }

    @Override
    protected void initialize() {
        mSettingData = new SettingData();
        mSettingData.setTitle(mActivity.getString(R.string.msg_setting_disturb));
        SettingItemData mSettingViewItemData = new SettingItemData();
        mSettingViewItemData.setData(mSettingData);
        mSettingViewItemData.setItemView(new SwitchItemView(mActivity));
        // Unlike the group screen, the switch is left enabled and its changes arrive through the
        // switch listener.
        settingDisturb.setAdapter(mSettingViewItemData);
        settingDisturb.setOnSettingButtonSwitchListener(new SettingButton.OnSettingButtonSwitchListener() {
            @Override
            public void onSwitchChanged(boolean isChecked) {
                // MsgDisturb is one key in TELDATRO_APP.prefs, not keyed by identify, so a single
                // value applies to every contact.
                if (isChecked) {
                    PreferenceHelper.getPreferences("TELDATRO_APP.prefs")
                            .put(mActivity, "MsgDisturb", true);
                } else {
                    PreferenceHelper.getPreferences("TELDATRO_APP.prefs")
                            .put(mActivity, "MsgDisturb", false);
                }
            }
        });

        // mSettingData is replaced rather than edited, so the disturb item keeps its own title.
        mSettingData = new SettingData();
        mSettingData.setTitle(mActivity.getString(R.string.see_chat_history));
        SettingItemData chatHistoryItemData = new SettingItemData();
        chatHistoryItemData.setData(mSettingData);
        chatHistoryItemData.setItemView(new BasicItemViewH(mActivity));
        settingChatHistory.setAdapter(chatHistoryItemData);
        // Same stack check as the group screen. If the activity at count − 2 is ChatActivity, the
        // screen only finishes. Otherwise a C2C chat is started with identify and name, then this
        // screen finishes.
        settingChatHistory.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
            @Override
            public void onSettingButtonClick() {
                if (!ActivityStack.getInstance().isActivityAt(ActivityStack.getInstance().getActivityCount() - 2,
                        ChatActivity.class.getSimpleName())) {
                    ChatActivity.start(mActivity, identify, name, TIMConversationType.C2C);
                }
                mActivity.finish();
            }
        });
    }

    @Override
    public void onDestory() {
    }

    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {
    }

    /**
     * name stays null when FriendshipInfo has no profile for identify, and that null is what the
     * chat history button passes to ChatActivity.
     */
    public void showProfile() {
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        // Logs whether a profile was found, which indicates whether the contact is a friend.
        Logger.d("show profile isFriend " + (profile != null));
        if (profile != null) {
            name = profile.getName();
        }
    }
}
