/*
 * Holds a Remark that stays null until setRemark is called; there is no custom constructor.
 */
package com.dallalix.teldatro.event;

import com.dallalix.teldatro.model.Remark;

public class RemarkHolder {
	
	private Remark remark;

	public Remark getRemark() {
		return remark;
	}

	public void setRemark(Remark remark) {
		this.remark = remark;
	}

}
