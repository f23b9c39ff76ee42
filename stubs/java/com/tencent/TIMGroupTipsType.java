// Stand-in for the old Tencent IM SDK (not served on Maven Central): the kinds of group tip message.
package com.tencent;

public enum TIMGroupTipsType {
    Join, Quit, Kick, SetAdmin, CancelAdmin, ModifyGroupInfo, ModifyMemberInfo
}
