/*
 * greenDAO entity for the VIDEO_INFO_CACHE table that can also travel through a Parcel. The
 * nameInDb annotations define the table columns, while writeToParcel and the Parcel constructor
 * define the parcel form. Those two must handle exactly the same fields, in the same order and
 * with the same types. Adding a column therefore means changing the field, the full constructor,
 * both parcel methods and the accessors together.
 */
package com.teldatro.dblib.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;

/**
 * <p>描述: 视频信息缓存表实体</p>
 * One downloaded video: where it lies (path, picUrl), what it shows (device, department, start
 * time and length) and what the media store reports about it (videoId, resolution, size,
 * duration). date holds the type of the page the clip was downloaded from (the DAO's
 * Properties.type), which tells the cache lists apart; sortKey orders the rows of one device.
 * Parcelable, so a prepared download can be handed to DownloadVideoService in its intent.
 */
@Entity(nameInDb = "VIDEO_INFO_CACHE")
public class VideoInfoCache implements Parcelable {

    /**
     * Long, so an unsaved entity can hold null and the database assigns the key on insert; the
     * parcel keeps a null id apart from 0.
     */
    @Id(autoincrement = true)
    @Property(nameInDb = "_id")
    private Long id;

    /**
     * String columns are nullable, and Parcel writeString and readString carry null through
     * unchanged.
     */
    @Property(nameInDb = "NAME")
    private String name;

    @Property(nameInDb = "PATH")
    private String path;

    @Property(nameInDb = "PIC_URL")
    private String picUrl;

    @Property(nameInDb = "START_TIME")
    private String startTime;

    /** 下载时长(秒) */
    @NotNull
    @Property(nameInDb = "ALONG_TIME")
    private int alongTime;

    @Property(nameInDb = "USER_ID")
    private String userId;

    @Property(nameInDb = "DEP_ID")
    private String depId;

    @Property(nameInDb = "DEP_NAME")
    private String depName;

    @Property(nameInDb = "DEVICE_ID")
    private String deviceId;

    @Property(nameInDb = "DEVICE_NAME")
    private String deviceName;

    /**
     * A primitive marked NotNull, like videoId, size, duration, downloadTime and sortKey: the
     * column is NOT NULL, and a value never set is stored as 0.
     */
    @NotNull
    @Property(nameInDb = "DATE")
    private long date;

    @Property(nameInDb = "ARGS1")
    private String args1;

    /**
     * An int both in the table and in the parcel; turning it into a long would need the parcel
     * read and write changed together.
     */
    @NotNull
    @Property(nameInDb = "VIDEO_ID")
    private int videoId;

    @Property(nameInDb = "RESOLUTION")
    private String resolution;

    @NotNull
    @Property(nameInDb = "SIZE")
    private long size;

    @NotNull
    @Property(nameInDb = "DURATION")
    private long duration;

    @NotNull
    @Property(nameInDb = "DOWNLOAD_TIME")
    private long downloadTime;

    /**
     * Stored as a number, so ordering by it sorts numerically rather than as text.
     */
    @NotNull
    @Property(nameInDb = "SORT_KEY")
    private long sortKey;

    /**
     * Parameters follow the field order. Two neighbouring longs swapped in a call, such as size
     * and duration, would still compile and land in the wrong columns.
     */
    public VideoInfoCache(Long id, String name, String path, String picUrl, String startTime,
            int alongTime, String userId, String depId, String depName, String deviceId,
            String deviceName, long date, String args1, int videoId, String resolution, long size,
            long duration, long downloadTime, long sortKey) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.picUrl = picUrl;
        this.startTime = startTime;
        this.alongTime = alongTime;
        this.userId = userId;
        this.depId = depId;
        this.depName = depName;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.date = date;
        this.args1 = args1;
        this.videoId = videoId;
        this.resolution = resolution;
        this.size = size;
        this.duration = duration;
        this.downloadTime = downloadTime;
        this.sortKey = sortKey;
    }

    /**
     * Leaves object fields null and numbers 0, to be filled through the setters.
     */
    public VideoInfoCache() {
    }

    /**
     * Reached through CREATOR. Reads must follow the write order field for field, because a Parcel
     * holds no names and one mismatch shifts every later value.
     */
    protected VideoInfoCache(Parcel in) {
        // Flag 1 is followed by the long, so id 42 reads back as 42; flag 0 leaves id null and
        // reads no long.
        this.id = in.readByte() == 0 ? null : in.readLong();
        this.name = in.readString();
        this.path = in.readString();
        this.picUrl = in.readString();
        this.startTime = in.readString();
        // alongTime and videoId are the only ints; every other number is read as a long, matching
        // the writes.
        this.alongTime = in.readInt();
        this.userId = in.readString();
        this.depId = in.readString();
        this.depName = in.readString();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.date = in.readLong();
        this.args1 = in.readString();
        this.videoId = in.readInt();
        this.resolution = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.downloadTime = in.readLong();
        this.sortKey = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; a null id is written as a 0 flag byte alone.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(picUrl);
        dest.writeString(startTime);
        dest.writeInt(alongTime);
        dest.writeString(userId);
        dest.writeString(depId);
        dest.writeString(depName);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeLong(date);
        dest.writeString(args1);
        dest.writeInt(videoId);
        dest.writeString(resolution);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(downloadTime);
        dest.writeLong(sortKey);
    }

    @Override
    public int describeContents() {
        // 0, because nothing written is a file descriptor.
        return 0;
    }

    /**
     * Parcelable rebuilds instances through this public static CREATOR, for example when the
     * intent extras are read.
     */
    public static final Creator<VideoInfoCache> CREATOR = new Creator<VideoInfoCache>() {
        @Override
        public VideoInfoCache createFromParcel(Parcel source) {
            return new VideoInfoCache(source);
        }

        @Override
        public VideoInfoCache[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when it reads
            // arrays of this type.
            return new VideoInfoCache[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getAlongTime() {
        return this.alongTime;
    }

    public void setAlongTime(int alongTime) {
        this.alongTime = alongTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepId() {
        return this.depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getDepName() {
        return this.depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getArgs1() {
        return this.args1;
    }

    public void setArgs1(String args1) {
        this.args1 = args1;
    }

    public int getVideoId() {
        return this.videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getResolution() {
        return this.resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDownloadTime() {
        return this.downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(long sortKey) {
        this.sortKey = sortKey;
    }
}
