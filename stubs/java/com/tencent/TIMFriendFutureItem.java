// Stand-in for the old Tencent IM SDK (not served on Maven Central): a pending friend request (none arrive here).
package com.tencent;

public class TIMFriendFutureItem {

    private String identifier;
    private long addTime;

    /** The user who asked. */
    public String getIdentifier() {
        return identifier;
    }

    /** Seconds since 1970. */
    public long getAddTime() {
        return addTime;
    }
}
