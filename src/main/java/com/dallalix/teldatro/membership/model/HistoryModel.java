/*
 * Pairs one list of MemberAttendModel visits (content) with totalCount. totalCount is a separate
 * field, is not derived from content.size(), and reads 0 when never set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of visits of a customer.
 */
public class HistoryModel implements Serializable {

    private List<MemberAttendModel> content;

    private int totalCount;

    public List<MemberAttendModel> getContent() {
        return content;
    }

    public void setContent(List<MemberAttendModel> content) {
        this.content = content;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
