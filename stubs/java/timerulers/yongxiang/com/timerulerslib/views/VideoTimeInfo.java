// Stand-in for the yongxiang timerulers library (not served on Maven Central): one recorded span, start and end in milliseconds.
package timerulers.yongxiang.com.timerulerslib.views;

public class VideoTimeInfo {

    private final long startTime;
    private final long endTime;

    public VideoTimeInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
