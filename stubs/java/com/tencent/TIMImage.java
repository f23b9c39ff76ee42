// Stand-in for the old Tencent IM SDK (not served on Maven Central): one stored size of a picture of an image element, with its url.
package com.tencent;

public class TIMImage {

    private String url;

    public String getUrl() {
        return url;
    }
}
