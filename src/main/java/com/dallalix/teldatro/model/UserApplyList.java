/*
 * Serializable page of UserApplyEntity items with the page count and page number, all in public
 * fields.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of applications.
 */
public class UserApplyList implements Serializable {

    public List<UserApplyEntity> content;

    public int pageCount;

    public int pageNumber;
}
