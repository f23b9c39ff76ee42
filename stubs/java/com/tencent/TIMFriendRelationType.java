// Stand-in for the old Tencent IM SDK (not served on Maven Central): how two users are friends.
package com.tencent;

public enum TIMFriendRelationType {
    TIM_FRIEND_RELATION_TYPE_NONE, TIM_FRIEND_RELATION_TYPE_MY_UNI, TIM_FRIEND_RELATION_TYPE_OTHER_UNI, TIM_FRIEND_RELATION_TYPE_BOTH
}
