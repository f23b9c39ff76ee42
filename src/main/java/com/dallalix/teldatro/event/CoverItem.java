/*
 * Pairs a name with a cover URL. The name has a setter, while the URL is fixed after construction.
 */
package com.dallalix.teldatro.event;

public class CoverItem {
	
	private String name;
	
	private String coverUrl;
	
	public CoverItem(String name, String coverUrl){
		this.name = name;
		this.coverUrl = coverUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

}
