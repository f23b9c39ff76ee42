/*
 * Ties a FixedIndicatorView to a ViewPager and the fragments behind it. setAdapter gives the pager
 * its FragmentPagerAdapter and builds one tab per page. A tap on a tab scrolls the pager. The
 * pager's onPageSelected callback then moves the tab selection, stores the page and reports the
 * old and new page to the listener. The nested adapter wraps a FragmentPagerAdapter whose count
 * and fragments come from the subclass's abstract methods.
 */
package com.teldatro.framework.xpager.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页签和ViewPager联动
 * <p>
 * Fills the indicator with one tab per page of the adapter and keeps both on the same page: a
 * tapped tab turns the pager, a turned pager selects the tab and tells the page change listener.
 */
public class IndicatorViewPager {

    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;
    private IndicatorFragmentPagerAdapter indicatorAdapter;
    private OnIndicatorPageChangeListener pageChangeListener;
    /**
     * Last page seen; it becomes preItem in the next page-change callback.
     */
    private int currentItem = 0;

    public IndicatorViewPager(FixedIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        // Registered once, here, so it outlives adapter changes. Apart from setAdapter, this
        // callback is the only writer of currentItem.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Read before it is overwritten, so the listener gets the page being left: moving
                // from page 0 to page 2 reports (0, 2).
                int preItem = currentItem;
                currentItem = position;
                IndicatorViewPager.this.indicatorView.setCurrentItem(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorPageChange(preItem, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        indicatorAdapter = adapter;
        viewPager.setAdapter(adapter.getPagerAdapter());
        // Old tabs are removed so that a second setAdapter replaces the tab set instead of
        // appending to it.
        indicatorView.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click listener captures this final copy, so each tab keeps its own page number.
            final int page = i;
            // No recycled view is offered: convertView is always null here.
            View tab = adapter.getViewForTab(i, null, indicatorView);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the pager is moved; the tab follows through onPageSelected.
                    viewPager.setCurrentItem(page, true);
                }
            });
            indicatorView.addTab(tab);
        }
        // Takes the page the pager actually shows rather than assuming page 0.
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        // The tab is set directly as well as through the pager. currentItem and the listener are
        // left to the onPageSelected callback.
        indicatorView.setCurrentItem(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public IndicatorFragmentPagerAdapter getIndicatorAdapter() {
        return indicatorAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Pages made of fragments, each with its tab view.
     */
    public static abstract class IndicatorFragmentPagerAdapter {

        /**
         * Created once per adapter and handed to the pager through getPagerAdapter.
         */
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                /**
                 * Pages handed out since the last commit: the owner asks for the current page's
                 * fragment outside the pager's update, and the pager must then get the same one
                 * rather than add it a second time.
                 */
                private final SparseArray<Object> pending = new SparseArray<>();

                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A position already handed out during this update returns its earlier object
                    // without asking the base class again.
                    Object page = pending.get(position);
                    if (page == null) {
                        page = super.instantiateItem(container, position);
                        pending.put(position, page);
                    }
                    return page;
                }

                @Override
                public void finishUpdate(ViewGroup container) {
                    super.finishUpdate(container);
                    // Cleared only after the base class commits, so the next update goes through
                    // the base class again.
                    pending.clear();
                }

                @Override
                public int getCount() {
                    // Forwards to the subclass on each call instead of caching the count.
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        /**
         * Also sets how many tabs setAdapter builds.
         */
        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }
    }
}
