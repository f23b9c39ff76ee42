/*
 * Wraps one brand, problem or problem-image model. Each constructor stores its argument in the map
 * under a key equal to the type it sets.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.HashMap;

public class QAndAModel implements Serializable{
	// 0: brand, 1: problem, 2: problem image
	
	private int type;
	/**
	 * Holds one entry after construction, keyed 0, 1 or 2 to match type. setData and setType can
	 * replace either one separately, so the two may no longer agree.
	 */
	private HashMap<Integer,Object> data = new HashMap<>();
	
	public QAndAModel(BrandModel brandModel){
		data.put(0,brandModel);
		type=0;
	}
	public QAndAModel(ProblemModel problemModel){
		data.put(1,problemModel);
		type=1;
	}
	public QAndAModel(ProblemImageModel problemImageModel){
		data.put(2,problemImageModel);
		type=2;
	}
	public HashMap<Integer, Object> getData() {
		return data;
	}
	
	public void setData(HashMap<Integer, Object> data) {
		this.data = data;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
