/*
 * Carries a message string with a list of CruiseShopParentListPic entries; both can be replaced
 * through setters.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;

import java.util.ArrayList;
import java.util.List;

public class CruisePicMessage {
	
	private String message;
	
	/**
	 * The constructor replaces this empty list with whatever it receives, so passing null leaves
	 * the field null.
	 */
	private List<CruiseShopParentListPic> picVos = new ArrayList<CruiseShopParentListPic>();
	
	public CruisePicMessage(String message, List<CruiseShopParentListPic> picVos){
		this.message = message;
		this.picVos = picVos;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<CruiseShopParentListPic> getPicVos() {
		return picVos;
	}

	public void setPicVos(List<CruiseShopParentListPic> picVos) {
		this.picVos = picVos;
	}

}
