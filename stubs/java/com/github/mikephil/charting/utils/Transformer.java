// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): turns data values into pixels of the content rectangle and back (for a horizontal bar chart x runs down and y runs right).
package com.github.mikephil.charting.utils;

public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private final boolean mHorizontal;
    private float mXMin;
    private float mXRange = 1;
    private float mYMin;
    private float mYRange = 1;

    public Transformer(ViewPortHandler viewPortHandler, boolean horizontal) {
        mViewPortHandler = viewPortHandler;
        mHorizontal = horizontal;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mXRange = deltaX == 0 ? 1 : deltaX;
        mYMin = yChartMin;
        mYRange = deltaY == 0 ? 1 : deltaY;
    }

    /** Converts value pairs (x, y, x, y ...) to pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler v = mViewPortHandler;
        for (int i = 0; i + 1 < pts.length; i += 2) {
            float fx = (pts[i] - mXMin) / mXRange;
            float fy = (pts[i + 1] - mYMin) / mYRange;
            if (mHorizontal) {
                pts[i] = v.contentLeft() + fy * v.contentWidth();
                pts[i + 1] = v.contentTop() + fx * v.contentHeight();
            } else {
                pts[i] = v.contentLeft() + fx * v.contentWidth();
                pts[i + 1] = v.contentBottom() - fy * v.contentHeight();
            }
        }
    }

    /** Converts pixel pairs to value pairs in place. */
    public void pixelsToValue(float[] pixels) {
        ViewPortHandler v = mViewPortHandler;
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            float fx;
            float fy;
            if (mHorizontal) {
                fy = (pixels[i] - v.contentLeft()) / v.contentWidth();
                fx = (pixels[i + 1] - v.contentTop()) / v.contentHeight();
            } else {
                fx = (pixels[i] - v.contentLeft()) / v.contentWidth();
                fy = (v.contentBottom() - pixels[i + 1]) / v.contentHeight();
            }
            pixels[i] = mXMin + fx * mXRange;
            pixels[i + 1] = mYMin + fy * mYRange;
        }
    }
}
