package com.dallalix.teldatro.module.alarm.model;

import java.io.Serializable;

/**
 * Result of switching the alarm of one device.
 */
public class AlarmDeviceResult implements Serializable {
}
