// Stand-in for the old Tencent IM SDK (not served on Maven Central): the kinds of conversation.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
