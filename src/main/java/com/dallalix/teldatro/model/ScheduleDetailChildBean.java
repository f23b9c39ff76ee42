package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An entry of a schedule group.
 */
public class ScheduleDetailChildBean implements Serializable {
}
