// Stand-in for the old Tencent IM SDK (not served on Maven Central): the logged-in user's own settings in a group.
package com.tencent;

public class TIMGroupBasicSelfInfo {

    private final TIMGroupReceiveMessageOpt recvMsgOption;

    TIMGroupBasicSelfInfo(TIMGroupReceiveMessageOpt recvMsgOption) {
        this.recvMsgOption = recvMsgOption;
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return recvMsgOption;
    }
}
