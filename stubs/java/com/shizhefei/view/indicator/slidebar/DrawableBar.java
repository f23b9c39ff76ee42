// Stand-in for shizhefei ViewPagerIndicator (not served on Maven Central): a scroll bar showing a drawable at its own height.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DrawableBar implements ScrollBar {

    private final View mView;
    private final Drawable mDrawable;

    public DrawableBar(Context context, int drawableId) {
        mDrawable = context.getResources().getDrawable(drawableId);
        mView = new View(context);
        mView.setBackground(mDrawable);
    }

    @Override
    public View getSlideView() {
        return mView;
    }

    @Override
    public int getHeight(int tabHeight) {
        int height = mDrawable.getIntrinsicHeight();
        return height > 0 ? height : tabHeight;
    }
}
