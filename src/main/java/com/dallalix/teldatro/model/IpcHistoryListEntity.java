/*
 * Holds one page of IpcHistoryEntity records with the page count and current page number as public
 * fields.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of video meetings.
 */
public class IpcHistoryListEntity implements Serializable {

    public List<IpcHistoryEntity> content;

    public int pageCount;

    public int pageNumber;
}
