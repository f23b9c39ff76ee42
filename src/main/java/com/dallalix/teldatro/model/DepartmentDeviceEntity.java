/*
 * Holds one page of shops, each with its id, name and device counts, plus the page count and page
 * number.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of shops with the counts of their devices.
 */
public class DepartmentDeviceEntity implements Serializable {

    public List<ContentBean> content;

    public int pageCount;

    public int pageNumber;

    public static class ContentBean implements Serializable {

        public String depId;

        public String depName;

        /**
         * Total, online and offline counts are separate fields; nothing here checks that online
         * plus offline equals the total.
         */
        public int deviceCountAll;

        public int deviceCountOnline;

        public int deviceCountOffline;
    }
}
