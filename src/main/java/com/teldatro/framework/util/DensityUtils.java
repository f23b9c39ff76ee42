/*
 * Converts between dp and pixels and reports screen size, density and orientation for a Context.
 * The size and density getters first overwrite the shared static displayMetrics from the given
 * context's resources and then read it. Each call therefore reflects the context passed most
 * recently.
 */
package com.teldatro.framework.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DensityUtils {

    /**
     * This is added before the int cast, so positive results round to the nearest integer: 10 dp
     * at density 2.625 gives 26.25+0.5, which is cast to 26.
     */
    private static final float roundOffset = 0.5f;

    private static DisplayMetrics displayMetrics;

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dip) {
        float density = getDensity(context);
        return (int) ((dip * density) + roundOffset);
    }

    public static int dpToPxRounded(Context context, int dp) {
        // applyDimension multiplies by density and the cast drops the fraction, so 1 dp at density
        // 2.625 gives 2 here, where dpToPx gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    public static int pxToDp(Context context, float px) {
        float density = getDensity(context);
        return (int) ((px / density) + roundOffset);
    }

    public static int getScreenWidth(Context context) {
        updateMetrics(context);
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        updateMetrics(context);
        return displayMetrics.heightPixels;
    }

    public static float getDensity(Context context) {
        updateMetrics(context);
        return displayMetrics.density;
    }

    public static int getDensityDpi(Context context) {
        updateMetrics(context);
        return displayMetrics.densityDpi;
    }

    /**
     * Replaces the field on every call rather than caching it once.
     */
    private static synchronized void updateMetrics(Context context) {
        displayMetrics = context.getResources()
                .getDisplayMetrics();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
