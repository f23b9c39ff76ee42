/*
 * Labels a chart axis by treating each axis value as an index into the given list and returning
 * that entry's x text.
 */
package com.dallalix.teldatro.membership.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.dallalix.teldatro.membership.model.XY2Statistical;

import java.util.List;

public class XY2StatisticalFormatter implements IAxisValueFormatter {

    List<XY2Statistical> values;

    public XY2StatisticalFormatter(List<XY2Statistical> valueX) {
        values = valueX;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // With size 5, value -1 gives (int)4.0 % 5 = 4 and value 6.2 gives 11 % 5 = 1; an empty
        // list makes % throw.
        return values.get((int) (values.size() + value) % values.size()).getX();
    }


}
