/*
 * Holds a device's id, name and URL in public fields. The constructor takes them in name, URL, id
 * order.
 */
package com.dallalix.teldatro.event;

public class DeviceInfo {

	public String deviceId;
	public String deviceName;
	public String deviceUrl;

	public DeviceInfo(String deviceName, String deviceUrl, String deviceId) {
		super();
		this.deviceName = deviceName;
		this.deviceUrl = deviceUrl;
		this.deviceId = deviceId;
	}

}
