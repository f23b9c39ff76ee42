// Stand-in for the old Tencent IM SDK (not served on Maven Central): the states of a message.
package com.tencent;

public enum TIMMessageStatus {
    Sending, SendSucc, SendFail, HasDeleted
}
