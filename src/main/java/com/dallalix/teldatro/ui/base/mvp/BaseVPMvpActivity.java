/*
 * Base activity that shows one fragment per tab in a pager, with a fixed indicator strip above it.
 * initData reads the titles and fragments from the subclass, styles the indicator, and joins
 * indicator and pager through an IndicatorViewPager. Its adapter serves one tab per title and the
 * fragment at the same index. On each page change, and once at start, the page object is cast to
 * ApplyListListener and given its position, so every page fragment must implement that interface.
 */
package com.dallalix.teldatro.ui.base.mvp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.ui.listener.ApplyListListener;
import com.teldatro.framework.xpager.XViewPager;
import com.teldatro.framework.xpager.indicator.FixedIndicatorView;
import com.teldatro.framework.xpager.indicator.IndicatorViewPager;
import com.teldatro.framework.xpager.indicator.slidebar.ColorBar;
import com.teldatro.framework.xpager.indicator.transition.OnTransitionTextListener;

import java.util.List;

public abstract class BaseVPMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> {
    @Bind(R.id.fiv_indicator)
    protected FixedIndicatorView indicatorView;
    @Bind(R.id.xvp_pager)
    protected XViewPager viewPager;
    private String[] titles;
    private List<? extends Fragment> fragments;
    private IndicatorViewPager indicatorHelper;
    private IndicatorViewPager.OnIndicatorPageChangeListener pageChangeListener = new IndicatorViewPager.OnIndicatorPageChangeListener() {
        @Override
        public void onIndicatorPageChange(int preItem, int currentItem) {
            // instantiateItem returns the fragment already created for this position or creates
            // it; a page that does not implement ApplyListListener throws ClassCastException here.
            ApplyListListener onPageChanged = (ApplyListListener)BaseVPMvpActivity.this.indicatorHelper.getIndicatorAdapter().getPagerAdapter().instantiateItem(BaseVPMvpActivity.this.indicatorHelper.getViewPager(), currentItem);
            onPageChanged.onPositionSelected(currentItem);
        }
    };
    /**
     * Never changed here, so the first tab is selected when the pages are built.
     */
    private int currentPosition = 0;

    public abstract String[] getTitles();

    public abstract List<? extends Fragment> getFragments();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_vp_mvp;
    }

    /**
     * Nothing to set up before initData builds the pages; subclasses that call it add their own
     * views after it.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        this.titles = this.getTitles();
        this.fragments = this.getFragments();
        int selectColorId = R.color.check_center_selected_color;
        int unSelectColorId = R.color.check_center_unselected_color;
        this.indicatorView.setOnTransitionListener((new OnTransitionTextListener()).setColorId(this, selectColorId, unSelectColorId));
        this.indicatorView.setSlideBar(new ColorBar(this, this.getResources().getColor(R.color.check_center_selected_color), 5));
        // The limit equals the page count, so with 3 titles every page stays alive while the user
        // swipes between them.
        this.viewPager.setOffscreenPageLimit(this.titles.length);
        this.indicatorHelper = new IndicatorViewPager(this.indicatorView, this.viewPager);
        this.indicatorHelper.setAdapter(new PageAdapter(this.getSupportFragmentManager()));
        this.indicatorHelper.setOnIndicatorPageChangeListener(this.pageChangeListener);
        this.indicatorView.setCurrentItem(this.currentPosition);
        this.indicatorHelper.setCurrentItem(this.currentPosition, false);
        // Calls the listener directly for the first page, with previous item -1 (0 - 1), so page 0
        // gets onPositionSelected(0) without needing a swipe.
        this.pageChangeListener.onIndicatorPageChange(this.currentPosition - 1, this.currentPosition);
    }

    private class PageAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private LayoutInflater inflater = LayoutInflater.from(BaseApplication.getAppContext());

        public PageAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The tab count follows titles, so fragments needs at least as many entries or
            // getFragmentForPage throws for the missing indexes.
            return BaseVPMvpActivity.this.titles == null?0:BaseVPMvpActivity.this.titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given; the root of indicator_text must be a
            // TextView for the cast below.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.indicator_text, container, false);
            }

            TextView textView = (TextView)convertView;
            textView.setText(BaseVPMvpActivity.this.titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return (Fragment)BaseVPMvpActivity.this.fragments.get(position);
        }
    }
}
