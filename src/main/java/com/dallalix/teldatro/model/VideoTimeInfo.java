/*
 * Plain holder of eight long time values: an hour bound pair, a minute bound pair, a selected
 * range and the bounds of the visible time bar. Every field is set and read through its own setter
 * and getter, and no method checks or links the values, so keeping start before end and keeping
 * the selection inside the visible range is left to callers. toString prints all eight values for
 * logging.
 */
package com.dallalix.teldatro.model;

public class VideoTimeInfo {

    /**
     * Hour and minute bounds are separate pairs; nothing here derives one from the other or from
     * the selected range.
     */
    private long hourStartTime;
    private long hourEndTime  ;//到此时正好是整点

    private long minutesStartTime;
    private long minutesEndTime;

    private long starttime;//开始时间,这个选中的开始时间
    private long endtime;//结束时间;选中的结束时间

    private long nowstarttime;//时间条真实的开始时间，(就是滑动最左边的时间)
    private long nowendtime;//真实最后时间（真实的右侧时间)

    /**
     * Stores the value as given, with no check against endtime or the visible bounds.
     */
    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public long getNowendtime() {
        return nowendtime;
    }

    public void setNowendtime(long nowendtime) {
        this.nowendtime = nowendtime;
    }

    public long getNowstarttime() {
        return nowstarttime;
    }

    public void setNowstarttime(long nowstarttime) {
        this.nowstarttime = nowstarttime;
    }

    public long getHourEndTime() {
        return hourEndTime;
    }

    public void setHourEndTime(long hourEndTime) {
        this.hourEndTime = hourEndTime;
    }

    public long getHourStartTime() {
        return hourStartTime;
    }

    public void setHourStartTime(long hourStartTime) {
        this.hourStartTime = hourStartTime;
    }

    public long getMinutesEndTime() {
        return minutesEndTime;
    }

    public void setMinutesEndTime(long minutesEndTime) {
        this.minutesEndTime = minutesEndTime;
    }

    public long getMinutesStartTime() {
        return minutesStartTime;
    }

    public void setMinutesStartTime(long minutesStartTime) {
        this.minutesStartTime = minutesStartTime;
    }

    /**
     * Prints the selected range first, then the visible bounds, then the hour and minute pairs,
     * which differs from declaration order.
     */
    @Override
    public String toString() {
        return "VideoTimeInfo{" +
                "starttime=" + starttime +
                ", endtime=" + endtime +
                ", nowstarttime=" + nowstarttime +
                ", nowendtime=" + nowendtime +
                ", hourStartTime=" + hourStartTime +
                ", hourEndTime=" + hourEndTime +
                ", minutesStartTime=" + minutesStartTime +
                ", minutesEndTime=" + minutesEndTime +
                '}';
    }
}
