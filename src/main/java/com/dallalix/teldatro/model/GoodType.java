/*
 * Holds a goods category's id and name together with an isDelete flag.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A category of goods.
 */
public class GoodType implements Serializable {

    private int id;

    private String categoryName;

    /**
     * An int flag, not a boolean; this class only stores it and does not hide or remove the
     * category, so callers must check it themselves.
     */
    private int isDelete;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
