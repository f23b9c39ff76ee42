/*
 * Adapter for the dialog of selected shops. It reports no sections and -1 for every lookup, and
 * the dialog rows show no letter headers.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.Context;

import com.dallalix.teldatro.model.FavorShop;
import com.teldatro.framework.adapter.ViewHolderCreator;

class DialogShopAdapter extends FragementMenDianPermission.SectionShopAdapter<FavorShop> {

	final FragementMenDianPermission owner;

	DialogShopAdapter(FragementMenDianPermission owner, ViewHolderCreator viewHolderCreator, Context context) {
		// The base class is a non-static inner class of the fragment, so it has to be built on the
		// owner instance.
		owner.super(viewHolderCreator, context);
		this.owner = owner;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return -1;
	}
}
