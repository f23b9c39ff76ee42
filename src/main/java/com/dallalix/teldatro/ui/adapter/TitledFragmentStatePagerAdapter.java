/*
 * Pages a list of fragments with a parallel array of tab titles through FragmentStatePagerAdapter,
 * which saves and drops pages that are off screen.
 */
package com.dallalix.teldatro.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    
    private List<Fragment> fragments;
    
    private String[] titles;
    
    public TitledFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
       // titles needs at least as many entries as fragments, since title i labels fragment i; a
       // shorter array throws on the missing index.
       return this.titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
