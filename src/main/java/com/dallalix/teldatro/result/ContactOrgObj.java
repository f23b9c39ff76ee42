/*
 * Holds one contact organization node with plain accessors; its sort order comes only from the
 * name, through compareTo.
 */
package com.dallalix.teldatro.result;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

/**
 * An organization of the contacts: its parent, whether it has children and the number of its users.
 * Organizations sort by name (ContactListAdapter2.sortList).
 */
public class ContactOrgObj implements Serializable, Comparable<ContactOrgObj> {

    private String id;

    private String pid;

    private String name;

    private boolean parent;

    /**
     * Set on its own; nothing in this class counts users.
     */
    private int totalCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int compareTo(@NonNull ContactOrgObj o) {
        // Names compare by Chinese-locale collation rather than by char codes, and a new Collator
        // is fetched on every comparison; same-named organizations compare as 0, so their relative
        // order is left to the sort used.
        return Collator.getInstance(Locale.CHINESE).compare(name, o.getName());
    }
}
