// Stand-in for the old Tencent IM SDK (not served on Maven Central): the element of a group tip message (someone joined, left, changed the group ...).
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupTipsElem extends TIMElem {

    private final TIMGroupTipsType tipsType;
    private final String groupId;
    private final String opUser;
    private final List<String> userList;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList = new ArrayList<>();

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, String opUser, List<String> userList) {
        type = TIMElemType.GroupTips;
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.opUser = opUser;
        this.userList = userList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }
}
