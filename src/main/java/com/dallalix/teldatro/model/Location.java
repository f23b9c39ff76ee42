package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Position of a device.
 */
public class Location implements Serializable {
}
