/*
 * Plain pair of a problem classification id and its display name, accessed through getters and
 * setters with no validation.
 */
package com.dallalix.teldatro.model;

public class ProblemClassify {

	private int problemClassifyId;
	private String problemClassifyName;

	public int getProblemClassifyId() {
		return problemClassifyId;
	}

	public void setProblemClassifyId(int problemClassifyId) {
		this.problemClassifyId = problemClassifyId;
	}

	public String getProblemClassifyName() {
		return problemClassifyName;
	}

	public void setProblemClassifyName(String problemClassifyName) {
		this.problemClassifyName = problemClassifyName;
	}
}
