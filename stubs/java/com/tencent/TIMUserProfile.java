// Stand-in for the old Tencent IM SDK (not served on Maven Central): a user's profile as a friend: nick name, face URL, remark and friend groups.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMUserProfile {

    private final String identifier;
    String nickName = "";
    String faceUrl = "";
    String remark = "";
    final List<String> friendGroups = new ArrayList<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getRemark() {
        return remark;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
