package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * A device of a shop with whether it is online and its status records.
 */
public class DeviceStatusListForAppEntity implements Serializable {

    public String deviceType;

    public int online;

    public List<DeviceStatusRecord> record;

    public static class DeviceStatusRecord implements Serializable {

        public String recordTime;

        public int online;
    }
}
