/*
 * Pairs a chart title with its list of XY2Statistical points, each a label with two float values.
 * The list is null until set and keeps the order it was given in.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A grouped bar chart: its title and points.
 */
public class XY2StatisticalChartVo implements Serializable {

    private String title;

    private List<XY2Statistical> statisticalList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<XY2Statistical> getStatisticalList() {
        return statisticalList;
    }

    public void setStatisticalList(List<XY2Statistical> statisticalList) {
        this.statisticalList = statisticalList;
    }
}
