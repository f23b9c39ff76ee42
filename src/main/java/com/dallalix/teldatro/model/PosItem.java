/*
 * Serializable wrapper around one list of PosModel sales; the list is null until setContent runs.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of sales.
 */
public class PosItem implements Serializable {

    private List<PosModel> content;

    public List<PosModel> getContent() {
        return content;
    }

    public void setContent(List<PosModel> content) {
        this.content = content;
    }
}
