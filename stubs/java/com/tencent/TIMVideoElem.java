// Stand-in for the old Tencent IM SDK (not served on Maven Central): a short video element of a message.
package com.tencent;

public class TIMVideoElem extends TIMElem {

    private String videoPath;

    public TIMVideoElem() {
        type = TIMElemType.Video;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
