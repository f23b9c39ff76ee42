/*
 * Mutable record of one live-room user: id, user id, name, avatar, and two flags for being in a
 * video chat or waiting for one.
 */
package com.dallalix.teldatro.tencentlive.live;

public class LiveUser {
    private String id;
    private String userId;
    private String userName;
    private String avatar;
    private boolean onVideoChat;
    private boolean onVideoWait;

    /**
     * Strings start empty rather than null, so getters return "" until a setter supplies something
     * else.
     */
    public LiveUser() {
        this.id = "";
        this.userId = "";
        this.userName = "";
        this.avatar = "";
        this.onVideoChat=false;
        this.onVideoWait=false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }



    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isOnVideoChat() {
        return onVideoChat;
    }

    public void setOnVideoChat(boolean onVideoChat) {
        this.onVideoChat = onVideoChat;
    }

    /**
     * Has the same effect as setOnVideoChat; both write onVideoChat.
     */
    public void setOnVideoChatState(boolean bVideoChat) {
        this.onVideoChat = bVideoChat;
    }

    public boolean isOnVideoWait() {
        return onVideoWait;
    }

    public void setOnVideoWait(boolean onVideoWait) {
        this.onVideoWait = onVideoWait;
    }


}
