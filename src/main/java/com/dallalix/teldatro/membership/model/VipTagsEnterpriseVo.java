/*
 * Holds one tag as vipTagId and tagName, with vipNum as its member count. The id and the count are
 * primitive ints, so they read 0 when never set, and vipNum is stored as given.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A tag of members of the enterprise with the number of members.
 */
public class VipTagsEnterpriseVo implements Serializable {

    private int vipTagId;

    private String tagName;

    private int vipNum;

    public int getVipTagId() {
        return vipTagId;
    }

    public void setVipTagId(int vipTagId) {
        this.vipTagId = vipTagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getVipNum() {
        return vipNum;
    }

    public void setVipNum(int vipNum) {
        this.vipNum = vipNum;
    }
}
