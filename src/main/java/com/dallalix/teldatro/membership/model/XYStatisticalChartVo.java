/*
 * Pairs a chart title with its list of XYStatisticalVo points. The list is null until set and
 * keeps the order it was given in, since nothing in this class sorts it.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A bar or line chart: its title and points.
 */
public class XYStatisticalChartVo implements Serializable {

    private String title;

    private List<XYStatisticalVo> statisticalVoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<XYStatisticalVo> getStatisticalVoList() {
        return statisticalVoList;
    }

    public void setStatisticalVoList(List<XYStatisticalVo> statisticalVoList) {
        this.statisticalVoList = statisticalVoList;
    }
}
