// Stand-in for the old Tencent IM SDK (not served on Maven Central): one change told by a group-info tip.
package com.tencent;

public class TIMGroupTipsElemGroupInfo {

    private final TIMGroupTipsGroupInfoType type;
    private final String content;

    TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType type, String content) {
        this.type = type;
        this.content = content;
    }

    public TIMGroupTipsGroupInfoType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
