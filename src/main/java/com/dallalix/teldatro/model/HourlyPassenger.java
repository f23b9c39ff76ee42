package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * Passenger flow by hour.
 */
public class HourlyPassenger implements Serializable {
}
