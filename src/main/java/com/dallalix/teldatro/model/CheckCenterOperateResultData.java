/*
 * Carries a record's id, name and status alongside a set of check counters and a
 * firstUnCheckPresetIndex, each as a plain field with a getter and setter. No method relates one
 * field to another, so any sums among the counters must be computed and kept consistent by whoever
 * fills the object.
 */
package com.dallalix.teldatro.model;

/**
 * Implements no interface, unlike its Parcelable and Serializable neighbours, so it can't be put
 * into a Bundle or Intent extra as it stands.
 */
public class CheckCenterOperateResultData {

	private int count;// 巡检任务总数

	private int disablePresetCount;// 禁用点数

	/**
	 * The four item counters form a second tally beside checkCount, okCount and nookCount; nothing
	 * here derives either tally from the other.
	 */
	private int itemAllCount;// 总项数

	private int itemOkCount;// 合格项数

	private int itemUnokCount;// 不合格项数

	private int itemNoApplyCount;// 无需处理项数

	private int checkCount;// 巡检项总数

	private int unCheckCount;// 待巡检项数

	private int okCount;// 合格项

	private int nookCount;// 不合格项

	private int recordId;

	private String recordName;

	private int recordStatus;

	/**
	 * Starts at 0 like every int field, so an object whose setter never ran can't be told apart
	 * from one pointing at index 0.
	 */
	private int firstUnCheckPresetIndex;// 第一个待巡检点位index

	public int getCount() {
		return count;
	}

	public int getDisablePresetCount() {
		return disablePresetCount;
	}

	public int getCheckCount() {
		return checkCount;
	}

	public int getUnCheckCount() {
		return unCheckCount;
	}

	public int getOkCount() {
		return okCount;
	}

	public int getNookCount() {
		return nookCount;
	}

	public int getRecordId() {
		return recordId;
	}

	public int getRecordStatus() {
		return recordStatus;
	}

	public String getRecordName() {
		return recordName;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDisablePresetCount(int disablePresetCount) {
		this.disablePresetCount = disablePresetCount;
	}

	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}

	public void setUnCheckCount(int unCheckCount) {
		this.unCheckCount = unCheckCount;
	}

	public void setOkCount(int okCount) {
		this.okCount = okCount;
	}

	public void setNookCount(int nookCount) {
		this.nookCount = nookCount;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public int getItemAllCount() {
		return itemAllCount;
	}

	public void setItemAllCount(int itemAllCount) {
		this.itemAllCount = itemAllCount;
	}

	public int getItemOkCount() {
		return itemOkCount;
	}

	public void setItemOkCount(int itemOkCount) {
		this.itemOkCount = itemOkCount;
	}

	public int getItemUnokCount() {
		return itemUnokCount;
	}

	public void setItemUnokCount(int itemUnokCount) {
		this.itemUnokCount = itemUnokCount;
	}

	public int getItemNoApplyCount() {
		return itemNoApplyCount;
	}

	public void setItemNoApplyCount(int itemNoApplyCount) {
		this.itemNoApplyCount = itemNoApplyCount;
	}

	public int getFirstUnCheckPresetIndex() {
		return firstUnCheckPresetIndex;
	}

	public void setFirstUnCheckPresetIndex(int firstUnCheckPresetIndex) {
		this.firstUnCheckPresetIndex = firstUnCheckPresetIndex;
	}

}
