/*
 * Holds four int counters with plain getters and setters, and implements both HomeTagMarker and
 * Serializable, so one instance can be passed where either type is expected.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

import java.io.Serializable;

public class AccountInfo implements HomeTagMarker, Serializable {

	private int total;// 总数
	/**
	 * 昨日开启的数量
	 */
	private int yesterdayCount;
	/**
	 * 每天平均开启的数量
	 */
	private int avgLoginCount;

	/**
	 * No meaning or range is enforced here; like the other counters it starts at 0 and keeps
	 * whatever int its setter is given.
	 */
	private int yesterdayNoCount;

	public int getAvgLoginCount() {
		return avgLoginCount;
	}

	public void setAvgLoginCount(int avgLoginCount) {
		this.avgLoginCount = avgLoginCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getYesterdayCount() {
		return yesterdayCount;
	}

	public void setYesterdayCount(int yesterdayCount) {
		this.yesterdayCount = yesterdayCount;
	}

	public int getYesterdayNoCount() {
		return yesterdayNoCount;
	}

	public void setYesterdayNoCount(int yesterdayNoCount) {
		this.yesterdayNoCount = yesterdayNoCount;
	}

}
