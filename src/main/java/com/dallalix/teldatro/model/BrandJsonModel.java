/*
 * Wraps one page of brands together with a total count across all pages.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of brands.
 */
public class BrandJsonModel implements Serializable {

    private List<BrandModel> content;

    /**
     * An Integer, so it stays null when the source leaves it out; unboxing it then throws
     * NullPointerException.
     */
    private Integer totalCount;

    public List<BrandModel> getContent() {
        return content;
    }

    public void setContent(List<BrandModel> content) {
        this.content = content;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
