/*
 * Holds one page of courses and totalCount, a count across all pages that need not equal the size
 * of content.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of courses of one type.
 */
public class CourseByType implements Serializable {

    /**
     * An int, so it reads 0 when absent rather than null.
     */
    private int totalCount;

    private List<CourseInfor> content;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<CourseInfor> getContent() {
        return content;
    }

    public void setContent(List<CourseInfor> content) {
        this.content = content;
    }
}
