/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view for a position to
 * the pager and returns that same view as the page key, and destroyItem removes it. A null list
 * reports zero pages.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> mViewList) {
        pageViews = mViewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public int getCount() {
        return pageViews == null ? 0: pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

}
