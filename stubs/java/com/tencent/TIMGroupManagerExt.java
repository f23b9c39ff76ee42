// Stand-in for the old Tencent IM SDK (not served on Maven Central): the group calls of the SDK's extension; no one asks to join a group here, so the pending request list is always empty.
package com.tencent;

import java.util.ArrayList;

public class TIMGroupManagerExt {

    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupPendencyList(TIMGroupPendencyGetParam param, final TIMValueCallBack<TIMGroupPendencyListGetSucc> callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new TIMGroupPendencyListGetSucc(new ArrayList<TIMGroupPendencyItem>()));
                }
            }
        });
    }
}
