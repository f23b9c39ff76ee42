/*
 * Draws a row of tabs of equal width and paints a solid bar under the selected one. setCurrentItem
 * marks one tab selected, hands every tab to the transition listener and asks for a redraw.
 * dispatchDraw then draws the children and lays the bar along the bottom edge, between that tab's
 * left and right edges. Tabs are added in page order, so a tab's child index is its page number.
 */
package com.teldatro.framework.xpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.teldatro.framework.xpager.indicator.slidebar.ColorBar;
import com.teldatro.framework.xpager.indicator.transition.OnTransitionTextListener;

/**
 * 等分的页签栏
 * <p>
 * The tabs share the width equally; the selected one is coloured by the transition listener and
 * underlined by the slide bar. IndicatorViewPager fills it from its adapter.
 */
public class FixedIndicatorView extends LinearLayout {

    private int currentItem = 0;
    private OnTransitionTextListener transitionListener;
    private ColorBar slideBar;
    private final Paint barPaint = new Paint();

    public FixedIndicatorView(Context context) {
        super(context);
        init();
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Appends a tab of equal share.
     */
    void addTab(View tab) {
        // Width 0 with weight 1 makes LinearLayout split the row evenly: three tabs on a 300 px
        // wide view get 100 px each.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // Every tab is visited, not only the old and new ones, so exactly one tab ends up
            // selected.
            tab.setSelected(i == item);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i == item);
            }
        }
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        // Reapplies the current selection so the new listener colours the existing tabs at once.
        setCurrentItem(currentItem);
    }

    public void setSlideBar(ColorBar bar) {
        slideBar = bar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No bar is drawn when none is set, or when the index has no tab, as before any tabs are
        // added.
        if (slideBar == null || currentItem < 0 || currentItem >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentItem);
        barPaint.setColor(slideBar.getColor());
        // The bar fills the bottom slideBar.getHeight() pixels under the tab: with height 4 on a
        // 48 px view it spans y 44 to 48.
        canvas.drawRect(tab.getLeft(), getHeight() - slideBar.getHeight(), tab.getRight(), getHeight(), barPaint);
    }
}
