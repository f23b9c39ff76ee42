// Stand-in for the old Tencent IM SDK (not served on Maven Central): a pending request to join a group (none arrive here).
package com.tencent;

public class TIMGroupPendencyItem {

    private String fromUser;
    private String groupId;
    private long addTime;

    /** The user who asked. */
    public String getFromUser() {
        return fromUser;
    }

    public String getGroupId() {
        return groupId;
    }

    /** Seconds since 1970. */
    public long getAddTime() {
        return addTime;
    }
}
