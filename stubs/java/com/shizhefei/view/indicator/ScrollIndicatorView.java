// Stand-in for shizhefei ViewPagerIndicator (not served on Maven Central): a horizontally scrolling row of tabs with a bar under the selected one; a tap selects a tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class ScrollIndicatorView extends HorizontalScrollView implements Indicator, Indicator.DataSetObserver {

    private final LinearLayout mTabs;
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private OnTransitionListener mOnTransitionListener;
    private ScrollBar mScrollBar;
    private int mSelectedItem;

    public ScrollIndicatorView(Context context) {
        this(context, null);
    }

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterObserver(this);
        }
        mAdapter = adapter;
        adapter.registerObserver(this);
        onChange();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return mAdapter;
    }

    /** Rebuilds the tab views from the adapter. */
    @Override
    public void onChange() {
        mTabs.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tab = mAdapter.getView(i, null, mTabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = mSelectedItem;
                    setCurrentItem(position, true);
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mSelectedItem >= mAdapter.getCount()) {
            mSelectedItem = 0;
        }
        updateTabs();
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        mSelectedItem = item;
        updateTabs();
        View tab = mTabs.getChildAt(item);
        if (tab != null) {
            if (anim) {
                smoothScrollTo(tab.getLeft(), 0);
            } else {
                scrollTo(tab.getLeft(), 0);
            }
        }
    }

    @Override
    public int getCurrentItem() {
        return mSelectedItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        mOnTransitionListener = listener;
        updateTabs();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            tab.setSelected(i == mSelectedItem);
            if (mOnTransitionListener != null) {
                // In this stub selectPercent is only ever 1 or 0. The library also sends
                // in-between values while the pager scrolls, which lets colors blend between tabs.
                mOnTransitionListener.onTransition(tab, i, i == mSelectedItem ? 1 : 0);
            }
        }
        invalidate();
    }

    /** Draws the scroll bar along the bottom of the selected tab. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = mTabs.getChildAt(mSelectedItem);
        if (mScrollBar == null || tab == null) {
            return;
        }
        int height = mScrollBar.getHeight(tab.getHeight());
        View bar = mScrollBar.getSlideView();
        bar.layout(0, 0, tab.getWidth(), height);
        canvas.save();
        canvas.translate(tab.getLeft(), getHeight() - height);
        bar.draw(canvas);
        canvas.restore();
    }
}
