// Stand-in for the old Tencent IM SDK (not served on Maven Central): the details of a group, as they were when asked for.
package com.tencent;

import java.util.HashMap;
import java.util.Map;

/**
 * Filled here from an in-memory group of TIMGroupManager, with no server reply behind it.
 */
public class TIMGroupDetailInfo {

    private final String groupId;
    private final String groupType;
    private final String groupName;
    private final String groupIntroduction;
    private final String faceUrl;
    private final String groupOwner;
    private final long createTime;
    private final long memberNum;
    private final Map<String, byte[]> custom;

    TIMGroupDetailInfo(TIMGroupManager.Group group) {
        groupId = group.id;
        groupType = group.type;
        groupName = group.name;
        groupIntroduction = group.introduction;
        faceUrl = group.faceUrl;
        groupOwner = group.owner;
        createTime = group.createTime;
        memberNum = group.members.size();
        custom = new HashMap<>(group.custom);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupIntroduction() {
        return groupIntroduction;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    /** Seconds since 1970. */
    public long getCreateTime() {
        return createTime;
    }

    public long getMemberNum() {
        return memberNum;
    }

    public Map<String, byte[]> getCustom() {
        return custom;
    }
}
