// Stand-in for MPAndroidChart 3.0.x (not served on Maven Central): unit helper.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
