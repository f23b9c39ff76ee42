/*
 * Carries an int action type with up to three optional strings: device id, sign id and picture
 * ids. The constructors form a chain of growing argument lists, each setting one more field. Any
 * string not passed stays null, and every field also has a setter.
 */
package com.dallalix.teldatro.event;

public class DeviceSignRequest {
	
	/**
	 * Stays 0 when the no-argument constructor is used.
	 */
	private int actionType = 0;
	private String deviceId;
	private String signId;
	private String picIds;
	
	public DeviceSignRequest(){
	}
	
	public DeviceSignRequest(int actionType){
		this.actionType = actionType;
	}
	
	public DeviceSignRequest(int actionType, String deviceId){
		this.actionType = actionType;
		this.deviceId = deviceId;
	}
	
	public DeviceSignRequest(int actionType, String deviceId, String signId){
		this.actionType = actionType;
		this.deviceId = deviceId;
		this.signId = signId;
	}
	
	public DeviceSignRequest(int actionType, String deviceId, String signId, String picIds){
		this.actionType = actionType;
		this.deviceId = deviceId;
		this.signId = signId;
		this.picIds = picIds;
	}
	
	public int getActionType() {
		return actionType;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSignId() {
		return signId;
	}

	public void setSignId(String signId) {
		this.signId = signId;
	}

	public String getPicIds() {
		return picIds;
	}

	public void setPicIds(String picIds) {
		this.picIds = picIds;
	}
	
}
