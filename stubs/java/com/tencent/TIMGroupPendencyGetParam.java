// Stand-in for the old Tencent IM SDK (not served on Maven Central): which page of the group join requests to fetch.
package com.tencent;

public class TIMGroupPendencyGetParam {

    long timestamp;
    long numPerPage;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
