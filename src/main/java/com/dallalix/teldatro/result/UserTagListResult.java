/*
 * Holds one contact tag as received: its id, its name, and its members given both as a name string
 * and as a count.
 */
package com.dallalix.teldatro.result;

import java.io.Serializable;

/**
 * A tag of contacts with its members.
 */
public class UserTagListResult implements Serializable {

    private String id;

    private String tagName;

    private String memberName;

    /**
     * Set on its own, apart from memberName; this class never counts the names, so the two values
     * can disagree.
     */
    private int memberNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }
}
