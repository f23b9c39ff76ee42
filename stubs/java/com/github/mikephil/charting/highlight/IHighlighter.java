// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): finds the entry under a touch point.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    Highlight getHighlight(float x, float y);
}
