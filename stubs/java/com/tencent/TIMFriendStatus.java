// Stand-in for the old Tencent IM SDK (not served on Maven Central): the outcome of a friend request.
package com.tencent;

public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_SUCC, TIM_FRIEND_STATUS_UNKNOWN
}
