/*
 * Serializable page pairing a list of ProblemModel entries with a boxed Integer total; both are
 * set independently, so totalCount can be null or differ from the list's size.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of problems of a brand.
 */
public class ProblemJsonModel implements Serializable {

    private List<ProblemModel> content;

    private Integer totalCount;

    public List<ProblemModel> getContent() {
        return content;
    }

    public void setContent(List<ProblemModel> content) {
        this.content = content;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
