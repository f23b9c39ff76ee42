// Stand-in for the old Tencent IM SDK (not served on Maven Central): one friend to add.
package com.tencent;

public class TIMAddFriendRequest {

    String identifier;
    String remark;
    String addWording;
    String friendGroup;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
