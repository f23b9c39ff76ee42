/*
 * Holds a tag's Integer id and name. Equality and the hash code use only the name, so two tags
 * with different ids but the same name count as one in sets and as map keys.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;

/**
 * A tag of members. Tags with the same name are equal.
 */
public class VipTags implements Serializable {

    private Integer id;

    private String name;

    public VipTags() {
    }

    public VipTags(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VipTags)) return false;
        VipTags vipTags = (VipTags) o;
        // id plays no part here, and two tags whose names are both null are equal, which matches
        // hashCode returning 0 for a null name.
        return name != null ? name.equals(vipTags.name) : vipTags.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
