// Stand-in for the old Tencent IM SDK (not served on Maven Central): how the logged-in user and one user are friends.
package com.tencent;

public class TIMFriendCheckResult {

    private final String identifier;
    private final TIMFriendRelationType relationType;

    TIMFriendCheckResult(String identifier, TIMFriendRelationType relationType) {
        this.identifier = identifier;
        this.relationType = relationType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public TIMFriendRelationType getRelationType() {
        return relationType;
    }
}
