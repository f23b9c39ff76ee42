// Stand-in for the old Tencent IM SDK (not served on Maven Central): the group join requests; none arrive here, so every page is empty.
package com.tencent;

import java.util.ArrayList;

public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupPendencyList(TIMGroupPendencyGetParam param, final TIMValueCallBack<TIMGroupPendencyListGetSucc> callback) {
        final TIMGroupPendencyListGetSucc succ = new TIMGroupPendencyListGetSucc(new TIMGroupPendencyMeta(0), new ArrayList<TIMGroupPendencyItem>());
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(succ);
            }
        });
    }
}
