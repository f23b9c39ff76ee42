// Stand-in for the old Tencent IM SDK (not served on Maven Central): a voice recording element of a message.
package com.tencent;

public class TIMSoundElem extends TIMElem {

    private String path;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
