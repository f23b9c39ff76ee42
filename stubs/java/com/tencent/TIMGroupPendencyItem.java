// Stand-in for the old Tencent IM SDK (not served on Maven Central): a pending request to join a group (none arrive here).
package com.tencent;

public class TIMGroupPendencyItem {
}
