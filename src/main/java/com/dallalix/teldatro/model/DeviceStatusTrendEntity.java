package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * Trend of online and offline devices: the dates and one series per state.
 */
public class DeviceStatusTrendEntity implements Serializable {

    public List<String> categories;

    public List<SeriesBean> series;

    public static class SeriesBean implements Serializable {

        public String name;

        public List<String> data;
    }
}
