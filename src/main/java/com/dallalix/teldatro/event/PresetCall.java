/*
 * Pairs a preset id with a fromWhere code. FROM_LIST and FROM_PREVIEW are the two codes declared,
 * but neither the constructor nor the setter checks the value.
 */
package com.dallalix.teldatro.event;

public class PresetCall {
	
	private int presetId;
	
	private int fromWhere;
	
	public final static int FROM_LIST = 0;
	public final static int FROM_PREVIEW = 1;

	public PresetCall(int presetId, int fromWhere){
		this.presetId = presetId;
		this.fromWhere = fromWhere;
	}

	public int getPresetId() {
		return presetId;
	}

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

}
