/*
 * Supplies a FragmentPagerAdapter with pages from a caller-owned list of fragments, in list order.
 */
package com.dallalix.teldatro.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment适配器2
 */
public class FragmentListPagerAdapter2 extends FragmentPagerAdapter {

	private List<Fragment> fragments = null;

	public FragmentListPagerAdapter2(FragmentManager fragmentManager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		// An index out of range or a null list gives null instead of throwing; for example, index
		// 3 on a three-item list returns null.
		if (fragments != null && index > -1 && index < fragments.size()) {
			return fragments.get(index);
		}
		return null;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}
}
