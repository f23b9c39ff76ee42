/*
 * Adapter for the main shop list. Its section lookups read the owner's shopList by position, and a
 * section number is the uppercase first character of a shop's sort letter, so 'A' is 65.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.dallalix.teldatro.model.FavorShop;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.util.CollectionUtils;

import java.util.Locale;

class ShopSectionAdapter extends FragementMenDianPermission.SectionShopAdapter<FavorShop>{

	final FragementMenDianPermission owner;

	ShopSectionAdapter(FragementMenDianPermission owner, ViewHolderCreator viewHolderCreator, Context context) {
		owner.super(viewHolderCreator, context);
		this.owner = owner;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Returns the first index whose letter matches. It returns -1 when no shop has that letter
		// or loading is not finished.
		if(owner.dataLoaded){
			for(int i=0,size = owner.shopList.size(); i < size; i++){
				String sortLetter = owner.shopList.get(i).getSortLetter();
				if(TextUtils.isEmpty(sortLetter)){
					continue;
				}
				char firstChar = sortLetter.toUpperCase(Locale.getDefault()).charAt(0);
				if(firstChar == section){
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = -1;
		// A position past the end of shopList, an empty list, or a shop without a sort letter
		// gives -1.
		if(CollectionUtils.isEmpty(owner.shopList) || position >= owner.shopList.size()){
			return section;
		}

		String firstLetter = owner.shopList.get(position).getSortLetter();
		if(firstLetter == null || TextUtils.isEmpty(firstLetter)){
			return section;
		}
		section = firstLetter.toUpperCase(Locale.getDefault()).charAt(0);
		return section;
	}
}
