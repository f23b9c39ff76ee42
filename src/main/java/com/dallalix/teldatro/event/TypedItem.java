/*
 * Holds an int type, an int num and a name. The four constructors each set a different subset,
 * leaving type and num at 0 and name null when they are not passed.
 */
package com.dallalix.teldatro.event;

public class TypedItem {
	
	private int type = 0;
	
	private int num = 0;
	
	private String name;
	
	public TypedItem(){
		
	}
	
	public TypedItem(int type){
		this.type = type;
	}
	
	public TypedItem(int type, int num){
		this.type = type;
		this.num = num;
	}
	
	public TypedItem(int type, String name){
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
