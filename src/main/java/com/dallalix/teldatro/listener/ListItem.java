package com.dallalix.teldatro.listener;

/**
 * A row of the course files list: a recorded video or an uploaded file.
 */
public interface ListItem {

    /**
     * The row type, such as "TYPE_CUSTOM_FILE", by which the list picks the row layout.
     */
    String emptyImp();
}
