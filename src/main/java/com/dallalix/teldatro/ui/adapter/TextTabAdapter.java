/*
 * Feeds an indicator view pager where page i shows fragments.get(i) and its tab is a TextView from
 * item_indicatortext titled titles[i]. The page count comes from the fragment list, so titles
 * needs at least that many entries or getViewForTab throws ArrayIndexOutOfBoundsException.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.teldatro.framework.util.DensityUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class TextTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private Context context;
    private List<Fragment> fragments;
    private String[] titles;

    public TextTabAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_indicatortext, container, false);
        }
        // The cast holds only while the layout's root view is a TextView.
        TextView textView = (TextView) convertView;
        // 12 dp is converted to pixels for the screen density on each bind and applied as left and
        // right padding.
        int padding = DensityUtils.dpToPx(context.getApplicationContext(), 12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText(titles[position]);
        return convertView;
    }


    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
