package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Status of an offline device.
 */
public class DeviceStatus implements Serializable {
}
