/*
 * Holds one page of records, each a name with an int status, plus the number of that page; the
 * fields are public and read directly.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of login records.
 */
public class CountDetailLogsEntity implements Serializable {

    public List<ContentBean> content;

    public int pageNumber;

    public static class ContentBean implements Serializable {

        public String name;

        public int status;
    }
}
