package com.teldatro.framework.xpager.indicator.transition;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Colours the tabs of a FixedIndicatorView: the selected tab's text in one colour, the others in
 * another. Tabs that are not TextViews keep their colours.
 */
public class OnTransitionTextListener {

    private int selectColor;
    private int unSelectColor;

    public OnTransitionTextListener() {
    }

    /**
     * @param selectColorId   colour resource of the selected tab
     * @param unSelectColorId colour resource of the other tabs
     */
    public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
        this.selectColor = context.getResources().getColor(selectColorId);
        this.unSelectColor = context.getResources().getColor(unSelectColorId);
        return this;
    }

    public void onTransition(View tab, boolean selected) {
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(selected ? selectColor : unSelectColor);
        }
    }
}
