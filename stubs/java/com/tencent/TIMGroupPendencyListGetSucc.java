// Stand-in for the old Tencent IM SDK (not served on Maven Central): a page of group join requests with its counts.
package com.tencent;

import java.util.List;

public class TIMGroupPendencyListGetSucc {

    private final TIMGroupPendencyMeta pendencyMeta;
    private final List<TIMGroupPendencyItem> pendencies;

    TIMGroupPendencyListGetSucc(TIMGroupPendencyMeta pendencyMeta, List<TIMGroupPendencyItem> pendencies) {
        this.pendencyMeta = pendencyMeta;
        this.pendencies = pendencies;
    }

    public TIMGroupPendencyMeta getPendencyMeta() {
        return pendencyMeta;
    }

    public List<TIMGroupPendencyItem> getPendencies() {
        return pendencies;
    }
}
