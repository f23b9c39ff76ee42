// Stand-in for the old Tencent IM SDK (not served on Maven Central): told when the conversations were synced again.
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
