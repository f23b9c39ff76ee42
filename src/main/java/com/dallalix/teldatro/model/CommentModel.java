/*
 * Groups a comment's author, text and creation time; the author is a whole User object rather than
 * an id.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A comment on a course: who wrote it, what and when.
 */
public class CommentModel implements Serializable {

    private User user;

    private String content;

    /**
     * Kept as text, not a date type, so any parsing or formatting of the time happens outside this
     * class.
     */
    private String createTime;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
