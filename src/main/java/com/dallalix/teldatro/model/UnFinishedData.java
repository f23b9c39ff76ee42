/*
 * Holds seven independent non-negative-intended counters, each read and written through its own
 * accessor pair, plus a reset and a total. sumAllCount passes every counter through getCount, so a
 * counter that was set negative contributes nothing instead of lowering the total. clearAllCount
 * zeroes all seven in one call, after which sumAllCount returns 0. The class is Serializable, so
 * instances can go through default Java serialization with all seven int fields.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

public class UnFinishedData implements Serializable{

	private int unFinishCheckRecodeNum;
	private int unFinishProblemsNum;
	private int handoverBookCount;
	private int customerFeedbackCount;
	private int collegeCount;
	private int scoreCount;
	private int alertCount;
	public int getUnFinishCheckRecodeNum() {
		return unFinishCheckRecodeNum;
	}
	public void setUnFinishCheckRecodeNum(int unFinishCheckRecodeNum) {
		this.unFinishCheckRecodeNum = unFinishCheckRecodeNum;
	}
	public int getUnFinishProblemsNum() {
		return unFinishProblemsNum;
	}
	public void setUnFinishProblemsNum(int unFinishProblemsNum) {
		this.unFinishProblemsNum = unFinishProblemsNum;
	}
	public int getHandoverBookCount() {
		return handoverBookCount;
	}
	public void setHandoverBookCount(int handoverBookCount) {
		this.handoverBookCount = handoverBookCount;
	}
	public int getCustomerFeedbackCount() {
		return customerFeedbackCount;
	}
	public void setCustomerFeedbackCount(int customerFeedbackCount) {
		this.customerFeedbackCount = customerFeedbackCount;
	}
	
	public int getCollegeCount() {
		return collegeCount;
	}
	public void setCollegeCount(int collegeCount) {
		this.collegeCount = collegeCount;
	}
	public int getScoreCount() {
		return scoreCount;
	}
	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}
	public int getAlertCount() {
		return alertCount;
	}
	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}
	
	
	/**
	 * Resets every counter, including any that were negative, so the object can be refilled from
	 * scratch.
	 */
	public void clearAllCount() {
		this.unFinishCheckRecodeNum = 0;
		this.unFinishProblemsNum = 0;
		this.handoverBookCount = 0;
		this.customerFeedbackCount = 0;
		this.collegeCount = 0;
		this.scoreCount = 0;
		this.alertCount = 0;
	}
	
	/**
	 * Each term is clamped first; for example counts of 3, -1 and 2 with the rest at 0 give 3 + 0
	 * + 2 = 5. The additions are plain int arithmetic, so they follow Java's wrap-around rules on
	 * overflow.
	 */
	public int sumAllCount() {
		return getCount(unFinishCheckRecodeNum) + getCount(unFinishProblemsNum) + getCount(handoverBookCount)
				+ getCount(customerFeedbackCount) + getCount(collegeCount) + getCount(scoreCount) + getCount(alertCount);
	}
	
	/**
	 * Maps any value at or below zero to 0 and returns positive values unchanged.
	 */
	private int getCount(int count) {
		if(count <= 0){
			return 0;
		}
		
		return count;
	}
	
}
