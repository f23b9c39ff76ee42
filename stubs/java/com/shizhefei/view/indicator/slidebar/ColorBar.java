// Stand-in for shizhefei ViewPagerIndicator (not served on Maven Central): a scroll bar of one color and a fixed height.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class ColorBar implements ScrollBar {

    private final View mView;
    private final int mHeight;

    public ColorBar(Context context, int color, int height) {
        mView = new View(context);
        mView.setBackgroundColor(color);
        mHeight = height;
    }

    @Override
    public View getSlideView() {
        return mView;
    }

    @Override
    public int getHeight(int tabHeight) {
        return mHeight;
    }
}
