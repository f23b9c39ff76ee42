/*
 * Wraps a list of PosModel records under content, in the same shape as the other content wrappers
 * in this package; content stays null until set.
 */
package com.dallalix.teldatro.membership.model;

import com.dallalix.teldatro.model.PosModel;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the purchases of a customer.
 */
public class PosModelJsonModel implements Serializable {

    private List<PosModel> content;

    public List<PosModel> getContent() {
        return content;
    }

    public void setContent(List<PosModel> content) {
        this.content = content;
    }
}
