// Stand-in for the old Tencent IM SDK (not served on Maven Central): a page of pending group join requests and its totals.
package com.tencent;

import java.util.List;

public class TIMGroupPendencyListGetSucc {

    private final List<TIMGroupPendencyItem> pendencies;
    private final TIMGroupPendencyMeta pendencyMeta;

    TIMGroupPendencyListGetSucc(List<TIMGroupPendencyItem> pendencies) {
        this.pendencies = pendencies;
        this.pendencyMeta = new TIMGroupPendencyMeta(pendencies.size());
    }

    public List<TIMGroupPendencyItem> getPendencies() {
        return pendencies;
    }

    public TIMGroupPendencyMeta getPendencyMeta() {
        return pendencyMeta;
    }
}
