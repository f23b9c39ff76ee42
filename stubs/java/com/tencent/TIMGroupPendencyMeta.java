// Stand-in for the old Tencent IM SDK (not served on Maven Central): the totals of a page of pending group join requests.
package com.tencent;

public class TIMGroupPendencyMeta {

    private final long unReadCount;

    TIMGroupPendencyMeta(long unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getUnReadCount() {
        return unReadCount;
    }
}
