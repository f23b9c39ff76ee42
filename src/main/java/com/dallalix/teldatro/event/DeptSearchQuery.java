/*
 * Built in one of two shapes: an index plus a keyword, or a department id plus a time. Fields that
 * the chosen constructor skips keep their empty-string defaults.
 */
package com.dallalix.teldatro.event;

public class DeptSearchQuery {
	
	private String keyword = "";
	
	private String deptId = "";
	
	private String time = "";
	
	private int index;
	
	public DeptSearchQuery(int index, String keyword){
		this.index = index;
		this.keyword = keyword;
	}
	
	public DeptSearchQuery(String deptId, String time){
		this.deptId = deptId;
		this.time = time;
		// Marks the department form with -1; the keyword form keeps the caller's index as given.
		this.index = -1;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
}
