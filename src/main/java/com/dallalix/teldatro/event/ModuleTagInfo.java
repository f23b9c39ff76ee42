/*
 * Holds a tag type with either a HomeTagMarker model or a module id, depending on the constructor
 * used; the one not set stays null or 0. The model is a public field.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

public class ModuleTagInfo {
	
	private int tagType;
	
	private int moduleId;
	
	public HomeTagMarker model;
	
	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}

	public ModuleTagInfo(int tagType, HomeTagMarker model){
		this.tagType = tagType;
		this.model = model;
	}
	
	public ModuleTagInfo(int tagType, int moduleId){
		this.tagType = tagType;
		this.moduleId = moduleId;
	}

	public int getTagType() {
		return tagType;
	}

	public void setTagType(int tagType) {
		this.tagType = tagType;
	}
	
}
