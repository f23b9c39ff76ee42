/*
 * Pairs an Android View with an int tag type and a position; all three are fixed at construction
 * and read-only.
 */
package com.dallalix.teldatro.event;

import android.view.View;

public class TaggedView {
	
	private int tagType;
	private View view;
	private int position;
	
	public TaggedView(int tagType, View view, int position){
		this.tagType = tagType;
		this.view = view;
		this.position = position;
	}

	public int getTagType() {
		return tagType;
	}

	public View getView() {
		return view;
	}

	public int getPosition() {
		return position;
	}

}
