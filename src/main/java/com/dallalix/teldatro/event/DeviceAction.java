/*
 * Pairs an action tag with an optional Device and shop id. The tag is fixed after construction,
 * while the device and shop id can be changed. The one-argument constructor leaves the device null
 * and the shop id at 0.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.Device;

public class DeviceAction {
	
    /**
     * String tags for the tag field; the constructors accept any string and do not check it
     * against these.
     */
    public static final String ACTION_ADD = "ADD";
    public static final String ACTION_DELETE = "DELETE";
    public static final String ACTION_SHARE = "SHARE";
    public static final String ACTION_UNSHARE = "UNSHARE";
    public static final String ACTION_SET_PASSWD = "SETPASSWD";
    public static final String ACTION_DEL_PASSWD = "DELPASSWD";
    public static final String ACTION_CHANGE_INFO = "CHANGE_INFO";
    public static final String ACTION_FAVOR_OR_NOT = "FAVORORNOT";
    
    private String tag;
    
    private Device device;
    
    private int shopId;
    
    public DeviceAction(String tag, Device device, int shopId){
        this.tag = tag;
        this.device = device;
        this.shopId = shopId;
    }
    
    public DeviceAction(String tag){
        this.tag = tag;
    }

	public String getTag() {
		return tag;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

}
