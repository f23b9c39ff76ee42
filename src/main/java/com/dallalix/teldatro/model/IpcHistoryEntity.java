package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A video meeting held: its name, creator, members, picture, times and the camera used.
 */
public class IpcHistoryEntity implements Serializable {

    public String meetingName;

    public String creatorName;

    public String actorNames;

    public String userNum;

    public String picture;

    public String createTime;

    public String updateTime;

    public Device video;

    public String createTimeNeedShow;

    public String playTimeNeedShow;
}
