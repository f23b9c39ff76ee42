// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): in a pie chart, the slice under the touch.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieHighlighter implements IHighlighter {

    protected final PieChart mChart;

    public PieHighlighter(PieChart chart) {
        mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        if (mChart.getData() == null || !mChart.isInsidePie(x, y)) {
            return null;
        }
        int index = mChart.getIndexForAngle(mChart.getAngleForPoint(x, y));
        PieDataSet set = mChart.getData().getDataSet();
        if (index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        PieEntry entry = set.getEntryForIndex(index);
        return new Highlight(index, entry.getY(), 0);
    }
}
