// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): the legend, one colored form and label per data set (per slice for a pie).
package com.github.mikephil.charting.components;

/**
 * Holds the legend's form, alignments, orientation and entry spacing for the renderer to read.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        SQUARE, CIRCLE, LINE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    /** The older way of placing the legend; sets the alignments and orientation. */
    public enum LegendPosition {
        BELOW_CHART_LEFT, LEFT_OF_CHART_CENTER
    }

    private LegendForm mShape = LegendForm.SQUARE;
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;
    /** In dp. */
    private float mYEntrySpace = 0f;

    public Legend() {
        mTextSize = 10f;
    }

    public void setForm(LegendForm shape) {
        mShape = shape;
    }

    public LegendForm getForm() {
        return mShape;
    }

    /**
     * BELOW_CHART_LEFT takes the else branch; MPAndroidChart sets draw-inside to false for both
     * positions, while this leaves mDrawInside unchanged.
     */
    public void setPosition(LegendPosition position) {
        if (position == LegendPosition.LEFT_OF_CHART_CENTER) {
            mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
            mVerticalAlignment = LegendVerticalAlignment.CENTER;
            mOrientation = LegendOrientation.VERTICAL;
        } else {
            mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
            mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
            mOrientation = LegendOrientation.HORIZONTAL;
        }
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        mHorizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        mVerticalAlignment = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public void setOrientation(LegendOrientation value) {
        mOrientation = value;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public void setDrawInside(boolean value) {
        mDrawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}
