// Stand-in for the old Tencent IM SDK (not served on Maven Central): the outcome of one friend request.
package com.tencent;

public class TIMFriendResult {

    private final String identifier;
    private final TIMFriendStatus status;

    TIMFriendResult(String identifier, TIMFriendStatus status) {
        this.identifier = identifier;
        this.status = status;
    }

    /** Spelled as in the SDK. */
    public String getIdentifer() {
        return identifier;
    }

    public TIMFriendStatus getStatus() {
        return status;
    }
}
