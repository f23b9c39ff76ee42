/*
 * Groups two TopRank lists, one under dataDesc and one under dataAsc, and implements HomeTagMarker
 * so it can be handled wherever that type is expected.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.util.List;

public class TopRankModel implements HomeTagMarker{
	
	private List<TopRank> dataDesc;
	private List<TopRank> dataAsc;
	
	

	public List<TopRank> getDataDesc() {
		return dataDesc;
	}

	public void setDataDesc(List<TopRank> dataDesc) {
		this.dataDesc = dataDesc;
	}

	

	public List<TopRank> getDataAsc() {
		return dataAsc;
	}

	public void setDataAsc(List<TopRank> dataAsc) {
		this.dataAsc = dataAsc;
	}
}
