/*
 * Adapts a `TIMUserProfile` to `ProfileSummary` for friend display. It derives a display name by
 * falling back from remark to nickname to identifier. It reports the first friend group or a
 * default group name. It also holds a local selection flag that is not stored on the profile.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.tencent.TIMUserProfile;

public class FriendProfile implements ProfileSummary{

    /**
     * Local state only; changing it does not touch `profile`.
     */
    private boolean isSelected;
    private TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public int getAvatarRes() {
        // Always the same bundled avatar, and `getAvatarUrl` returns null, so no remote image is
        // given.
        return R.drawable.head_other;
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }

    @Override
    public String getName() {
        // Only the empty string counts as missing. With remark "" and nickname "Amy" the name is
        // "Amy"; with both empty the identifier is used.
        return !profile.getRemark().equals("") ? profile.getRemark() :
                !profile.getNickName().equals("") ? profile.getNickName() :
                profile.getIdentifier();
    }

    @Override
    public String getDescription() {
        return null;
    }


    @Override
    public void onClick(Context context) {
        if (FriendshipInfo.getInstance().isFriend(profile.getIdentifier())){

        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        this.isSelected = selected;
    }


    @Override
    public String getIdentify(){
        return profile.getIdentifier();
    }

    public String getRemark(){
        return profile.getRemark();
    }

    public String getGroupName(){
        // Uses the first listed friend group, or the localized default group name when the profile
        // has no groups.
        return profile.getFriendGroups().size() == 0
                ? BaseApplication.getAppContext().getString(R.string.default_group_name)
                : profile.getFriendGroups().get(0);
    }

}
