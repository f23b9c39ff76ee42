/*
 * Carries an evaluation submission: an evaluation id, a count, a status and a list of Remark
 * entries, set and read through plain accessors with no checks.
 */
package com.dallalix.teldatro.model;

import java.util.List;

public class SubmitEvaluation {

	
	private int evaluationId;
	private int count;
	private int status;
	private List<Remark> remark;

	public int getEvaluationId() {
		return evaluationId;
	}

	public int getCount() {
		return count;
	}

	public int getStatus() {
		return status;
	}

	public List<Remark> getRemark() {
		return remark;
	}

	public void setEvaluationId(int evaluationId) {
		this.evaluationId = evaluationId;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setRemark(List<Remark> remark) {
		this.remark = remark;
	}
}
