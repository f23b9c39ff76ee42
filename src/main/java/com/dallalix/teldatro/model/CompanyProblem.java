/*
 * Holds seven problem counters, each a plain int with a getter and setter, and implements
 * HomeTagMarker so an instance can be passed where that type is expected.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.ui.adapter.home.HomeTagMarker;

/**
 * No relation among the counters is enforced: solveProblemNum plus notSolveProblemNum need not
 * equal problemNum, and todayProblemNum need not stay at or below weeklyProblemNum.
 */
public class CompanyProblem implements HomeTagMarker {

	//已解决问题数
	private int solveProblemNum;
	//待整改数量
	private int notReformNum;
	//待复审数量
	private int notReviewNum;
	//问题总数量
	private int problemNum;
	//待解决问题数
	private int notSolveProblemNum;
	//今日新增问题数
	private int todayProblemNum;
	//近一周新增问题数
	private int weeklyProblemNum;

	/**
	 * Every counter starts at 0 and keeps any int its setter receives, negatives included.
	 */
	public int getSolveProblemNum() {
		return solveProblemNum;
	}

	public void setSolveProblemNum(int solveProblemNum) {
		this.solveProblemNum = solveProblemNum;
	}

	public int getNotReformNum() {
		return notReformNum;
	}

	public void setNotReformNum(int notReformNum) {
		this.notReformNum = notReformNum;
	}

	public int getNotReviewNum() {
		return notReviewNum;
	}

	public void setNotReviewNum(int notReviewNum) {
		this.notReviewNum = notReviewNum;
	}

	public int getProblemNum() {
		return problemNum;
	}

	public void setProblemNum(int problemNum) {
		this.problemNum = problemNum;
	}

	public int getNotSolveProblemNum() {
		return notSolveProblemNum;
	}

	public void setNotSolveProblemNum(int notSolveProblemNum) {
		this.notSolveProblemNum = notSolveProblemNum;
	}

	public int getTodayProblemNum() {
		return todayProblemNum;
	}

	public void setTodayProblemNum(int todayProblemNum) {
		this.todayProblemNum = todayProblemNum;
	}

	public int getWeeklyProblemNum() {
		return weeklyProblemNum;
	}

	public void setWeeklyProblemNum(int weeklyProblemNum) {
		this.weeklyProblemNum = weeklyProblemNum;
	}
}
