// Stand-in for the old Tencent IM SDK (not served on Maven Central): one element (text, custom data, group tip ...) of a message.
package com.tencent;

public class TIMElem {

    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
