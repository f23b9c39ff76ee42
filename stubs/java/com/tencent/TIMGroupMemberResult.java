// Stand-in for the old Tencent IM SDK (not served on Maven Central): the outcome of adding or removing one member.
package com.tencent;

public class TIMGroupMemberResult {

    private final String user;
    private final long result;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }

    public String getUser() {
        return user;
    }

    /** 1 done, 0 failed. */
    public long getResult() {
        return result;
    }
}
