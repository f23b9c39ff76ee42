package com.dallalix.teldatro.membership.a;

import com.dallalix.teldatro.membership.model.PieChartVo;
import com.github.mikephil.charting.data.PieEntry;

/**
 * 饼图点击回调
 */
public interface PieChartClickListener {

    /**
     * A slice was tapped: chartVo is the chart's data, entry the tapped slice (label and value).
     */
    void onPieChartClick(PieChartVo chartVo, PieEntry entry);
}
