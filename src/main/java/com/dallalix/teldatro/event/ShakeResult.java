/*
 * Carries an int action type with either a ShakeCheckEntity or a result code and error message.
 * Each constructor fills one of these groups and leaves the others null, and every field has a
 * setter for later changes.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.ShakeCheckEntity;

public class ShakeResult {
	
	/**
	 * Every constructor takes a type, so this 0 default is always overwritten.
	 */
	private int actionType = 0;
	private ShakeCheckEntity shakeCheck;
	private String resultCode;
	private String errorMessage;
	
	public ShakeResult(int type){
		this.actionType = type;
	}
	
	public ShakeResult(int type, ShakeCheckEntity shakeCheckEntity){
		this.actionType = type;
		this.shakeCheck = shakeCheckEntity;
	}
	
	public ShakeResult(int type, String code, String msg){
		this.actionType = type;
		this.resultCode = code;
		this.errorMessage = msg;
	}
	
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public ShakeCheckEntity getShakeCheck() {
		return shakeCheck;
	}

	public void setShakeCheck(ShakeCheckEntity shakeCheckEntity) {
		this.shakeCheck = shakeCheckEntity;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	
}
