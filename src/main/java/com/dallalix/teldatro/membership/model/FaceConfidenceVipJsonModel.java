/*
 * Wraps a list of FaceConfidenceVip under the field content, which stays null until set, so it
 * needs a null check before it is iterated.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of face matches.
 */
public class FaceConfidenceVipJsonModel implements Serializable {

    private List<FaceConfidenceVip> content;

    public List<FaceConfidenceVip> getContent() {
        return content;
    }

    public void setContent(List<FaceConfidenceVip> content) {
        this.content = content;
    }
}
