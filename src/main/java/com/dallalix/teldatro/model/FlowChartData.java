package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An entry of the passenger flow chart.
 */
public class FlowChartData implements Serializable {
}
