// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): the animation phase the renderers scale values by; this stand-in draws at once, so it stays 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseY() {
        return 1f;
    }
}
