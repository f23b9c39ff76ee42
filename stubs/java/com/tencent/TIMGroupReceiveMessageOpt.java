// Stand-in for the old Tencent IM SDK (not served on Maven Central): how the user receives a group's messages.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
