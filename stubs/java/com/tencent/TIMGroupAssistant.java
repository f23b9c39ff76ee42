// Stand-in for the old Tencent IM SDK (not served on Maven Central): the groups the logged-in user is in, as kept by the SDK.
package com.tencent;

import java.util.List;

public class TIMGroupAssistant {

    private static final TIMGroupAssistant INSTANCE = new TIMGroupAssistant();

    public static TIMGroupAssistant getInstance() {
        return INSTANCE;
    }

    /** The groups with these ids, or all of the user's groups when groupIds is null. */
    public List<TIMGroupCacheInfo> getGroups(List<String> groupIds) {
        return TIMGroupManager.getInstance().cacheInfos(groupIds);
    }
}
