/*
 * Serializable page of ProblemImageModel entries with a boxed Integer total; the content list and
 * totalCount are set independently, so the count can be null or differ from the list size.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of problem images.
 */
public class ProblemImageJsonModel implements Serializable {

    private List<ProblemImageModel> content;

    private Integer totalCount;

    public List<ProblemImageModel> getContent() {
        return content;
    }

    public void setContent(List<ProblemImageModel> content) {
        this.content = content;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
