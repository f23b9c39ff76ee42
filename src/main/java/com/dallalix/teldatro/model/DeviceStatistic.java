/*
 * Holds six counters, a total and an online count each for shops, devices and videos, as plain
 * ints with setters, and implements HomeTagMarker so it can be passed where that type is expected.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

public class DeviceStatistic implements HomeTagMarker {

	/**
	 * Nothing ties an online count to its total, so shopOnline may exceed shopTotal if set that
	 * way; all six start at 0.
	 */
	private int shopTotal;
	private int videoOnline;
	private int deviceTotal;
	private int deviceOnline;
	private int videoTotal;
	private int shopOnline;

	public int getShopTotal() {
		return shopTotal;
	}

	public void setShopTotal(int shopTotal) {
		this.shopTotal = shopTotal;
	}

	public int getVideoOnline() {
		return videoOnline;
	}

	public void setVideoOnline(int videoOnline) {
		this.videoOnline = videoOnline;
	}

	public int getDeviceTotal() {
		return deviceTotal;
	}

	public void setDeviceTotal(int deviceTotal) {
		this.deviceTotal = deviceTotal;
	}

	public int getDeviceOnline() {
		return deviceOnline;
	}

	public void setDeviceOnline(int deviceOnline) {
		this.deviceOnline = deviceOnline;
	}

	public int getVideoTotal() {
		return videoTotal;
	}

	public void setVideoTotal(int videoTotal) {
		this.videoTotal = videoTotal;
	}

	public int getShopOnline() {
		return shopOnline;
	}

	public void setShopOnline(int shopOnline) {
		this.shopOnline = shopOnline;
	}

}
