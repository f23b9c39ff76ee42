// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): the slices of a pie.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float mSelectionShift = 12f;
    private MPPointF mIconsOffset = new MPPointF();

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** How far (dp) a selected slice moves out. */
    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    /** Icons of slices: this stand-in draws none. */
    public void setIconsOffset(MPPointF offset) {
        mIconsOffset = offset;
    }
}
