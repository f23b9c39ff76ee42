package com.teldatro.framework.xpager.indicator.slidebar;

import android.content.Context;

/**
 * The bar under the selected tab of a FixedIndicatorView: a colour and a height in pixels.
 */
public class ColorBar {

    private final int color;
    private final int height;

    public ColorBar(Context context, int color, int height) {
        this.color = color;
        this.height = height;
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }
}
