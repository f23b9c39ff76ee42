// Stand-in for the old Tencent IM SDK (not served on Maven Central): which page of the pending group join requests to fetch.
package com.tencent;

public class TIMGroupPendencyGetParam {

    private long timestamp;
    private long numPerPage;

    /** Requests from this time on (seconds since 1970); 0 for all. */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
