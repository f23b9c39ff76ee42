/*
 * Pairs one list of VipBo members in content with totalCount, a separate int that is not derived
 * from content.size() and reads 0 when never set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of members.
 */
public class VipBoJsonModel implements Serializable {

    private List<VipBo> content;

    private int totalCount;

    public List<VipBo> getContent() {
        return content;
    }

    public void setContent(List<VipBo> content) {
        this.content = content;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
