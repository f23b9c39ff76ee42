/*
 * Pairs a chart title with its PercentVo slices. The list is null until set, and nothing here
 * checks that the slice percents add up to any total.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * A pie chart: its title and slices.
 */
public class PieChartVo implements Serializable {

    private String title;

    private List<PercentVo> percentVoList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PercentVo> getPercentVoList() {
        return percentVoList;
    }

    public void setPercentVoList(List<PercentVo> percentVoList) {
        this.percentVoList = percentVoList;
    }
}
