/*
 * Serializable wrapper for the list of goods a customer bought most, one CostStatisticsVo per
 * good; the list stays null until set.
 */
package com.dallalix.teldatro.membership.model;

import java.io.Serializable;
import java.util.List;

/**
 * The goods a customer bought most.
 */
public class CostStatisticsJsonModel implements Serializable {

    private List<CostStatisticsVo> costStatisticsList;

    public List<CostStatisticsVo> getCostStatisticsList() {
        return costStatisticsList;
    }

    public void setCostStatisticsList(List<CostStatisticsVo> costStatisticsList) {
        this.costStatisticsList = costStatisticsList;
    }
}
