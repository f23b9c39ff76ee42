/*
 * Wraps a list of VipTags under content. The list is null until set and, being a List, may hold
 * several tags that compare equal by name.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of member tags.
 */
public class TagJsonModel implements Serializable {

    private List<VipTags> content;

    public List<VipTags> getContent() {
        return content;
    }

    public void setContent(List<VipTags> content) {
        this.content = content;
    }
}
