/*
 * Copies a view's four margins into a Rect the caller owns, so header offsets and bounds can
 * include them without allocating.
 */
package com.oblaria.stickyrecyclerview.dimension;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * 计算View的Margin.
 */
public class DimensionCalculator {

    /**
     * 把View的Margin写入margins,没有Margin时写入0.
     *
     * @param margins 保存结果的Rect.
     * @param view    需要计算的View.
     */
    public void initMargins(Rect margins, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margins.set(marginLayoutParams.leftMargin, marginLayoutParams.topMargin,
                    marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        } else {
            // Plain LayoutParams, like the ones HeaderProvider gives a header that had none, carry
            // no margins. All four sides are zeroed so the reused Rect keeps nothing from an
            // earlier view.
            margins.set(0, 0, 0, 0);
        }
    }
}
