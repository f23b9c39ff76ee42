// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): the animation phases the renderers scale by; this stand-in draws at once, so both stay 1.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
