// Stand-in for the old Tencent IM SDK (not served on Maven Central): what a group-info tip changed.
package com.tencent;

public enum TIMGroupTipsGroupInfoType {
    ModifyName, ModifyIntroduction, ModifyNotification, ModifyFaceUrl, ModifyOwner
}
