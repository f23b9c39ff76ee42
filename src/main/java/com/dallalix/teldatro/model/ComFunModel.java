/*
 * Wraps a single list of ItemComFunModel entries, which stays null until setList runs, as a
 * HomeTagMarker.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.util.List;

/**
 * 公用的上部分功能模块
 * 
 */
public class ComFunModel implements HomeTagMarker {

	private List<ItemComFunModel> list;

	public List<ItemComFunModel> getList() {
		return list;
	}

	public void setList(List<ItemComFunModel> list) {
		this.list = list;
	}

}
