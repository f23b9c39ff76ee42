/*
 * Groups the passenger-traffic data for one home-screen item: overall traffic, hourly data, a list
 * of seven-day entries, and a seven-day entry count. Implementing HomeTagMarker lets it be passed
 * wherever that type is expected.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.util.List;

public class FlowModel implements HomeTagMarker {
	private PassengerTraffic data;
	private HourlyPassenger hourlyData;
	private List<LastSevenDataFlowModel> doubleShow;
	/**
	 * A boxed Integer, so it stays null until set; unboxing it while unset throws.
	 */
	private Integer sevenDayInCount;

	public Integer getSevenDayInCount() {
		return sevenDayInCount;
	}

	public void setSevenDayInCount(Integer sevenDayInCount) {
		this.sevenDayInCount = sevenDayInCount;
	}

	public PassengerTraffic getData() {
		return data;
	}
	
	public void setData(PassengerTraffic data) {
		this.data = data;
	}
	
	public HourlyPassenger getHourlyData() {
		return hourlyData;
	}
	
	public void setHourlyData(HourlyPassenger hourlyData) {
		this.hourlyData = hourlyData;
	}
	
	public List<LastSevenDataFlowModel> getDoubleShow() {
		return doubleShow;
	}
	
	public void setDoubleShow(List<LastSevenDataFlowModel> doubleShow) {
		this.doubleShow = doubleShow;
	}

}
