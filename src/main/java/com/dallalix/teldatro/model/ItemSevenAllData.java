/*
 * Holds one figure as three strings: its type, its value and a description.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A figure of the last seven days: its type, value and description.
 */
public class ItemSevenAllData implements Serializable {

    private String type;

    /**
     * Kept as text, so it is shown or compared as written; numeric use needs parsing, and this
     * class fixes no unit or format.
     */
    private String value;

    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
