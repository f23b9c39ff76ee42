/*
 * Describes one live broadcast: creation time, title, cover, location, host, admire and watch
 * counts, chat room id, AV room id and stream duration. Apart from avRoomId, no code here assigns
 * the fields. Each therefore keeps its default of 0 or null unless set from outside these
 * accessors.
 */
package com.dallalix.teldatro.tencentlive.live;

public class LiveInfo {

    private int createTime;
    private String title;
    private String cover;
    private LiveLocation lbs;
    private LiveHost host;
    private int admireCount;
    private String chatRoomId;
    private int avRoomId;
    private int timeSpan;
    private int watchCount;

    public int getAvRoomId() {
        return avRoomId;
    }

    /**
     * This is the only setter, so avRoomId is the one field callers here can change.
     */
    public void setAvRoomId(int avRoomId) {
        this.avRoomId = avRoomId;
    }

    public String getCover() {
        return cover;
    }

    public LiveHost getHost() {
        return host;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    /**
     * 记录当前直播的流时长
     */
    public int getTimeSpan() {
        return timeSpan;
    }

    /**
     * 记录当前累计观看人数
     */
    public int getWatchCount() {
        return watchCount;
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public LiveLocation getLbs() {
        return lbs;
    }

    /**
     * LiveHost is a non-static inner class, as is LiveLocation, so creating one in code needs an
     * enclosing LiveInfo instance.
     */
    public class LiveHost {

        private String uid;
        private String avatar;
        private String username;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        @Override
        public String toString() {
            return "HOST{" + "uid='" + uid + '\'' + ", avatar='" + avatar + '\'' + ", username='" + username + '\'' + '}';
        }
    }

    public class LiveLocation {

        private double longitude;
        private double latitude;
        private String address;

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "LBS{" + "longitude=" + longitude + ", latitue=" + latitude + ", address='" + address + '\'' + '}';
        }
    }

    /**
     * Nested lbs and host print through their own toString, or as null when absent. The result can
     * be logged even before location or host data exists.
     */
    @Override
    public String toString() {
        return "LiveInfoJson{" + "createTime=" + createTime + ", title='" + title + '\'' + ", cover='" + cover + '\'' + ", lbs=" + lbs + ", host=" + host + ", admireCount=" + admireCount + ", chatRoomId='" + chatRoomId + '\'' + ", timeSpan=" + timeSpan + ", watchCount=" + watchCount + '}';
    }
}
