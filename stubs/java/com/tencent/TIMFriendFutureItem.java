// Stand-in for the old Tencent IM SDK (not served on Maven Central): a pending friend request (none arrive here).
package com.tencent;

public class TIMFriendFutureItem {
}
