/*
 * Plain data holder for one scene, carrying its pictures, names, reference URL, state, task record
 * fields, platform and channel identifiers, and related shop views. It has no logic beyond
 * accessors and a toString that prints every field.
 */
package com.dallalix.teldatro.model;

import java.util.List;

public class SingleScene {

	private int id;
	private List<SnapShotPictures> pictures;
	private String preName;
	private String standardUrl;
	private int state;
	private String taskRecordld;
	private String taskRecordName;
	private String description;
	private String platformId;
	private String puid;
	private String channelId;
	private List<DbViewShop> dbViewShops;
	/**
	 * The boolean accessors are isOperate and setOperate, so JavaBeans-style naming exposes the
	 * property as operate rather than isOperate.
	 */
	private boolean isOperate;

	@Override
	public String toString() {
		// Lists are printed through their own toString, so the output grows with the number of
		// pictures and shop views. String fields are wrapped in single quotes, and nulls print as
		// null.
		return "SingleScene{" +
				"id=" + id +
				", pictures=" + pictures +
				", preName='" + preName + '\'' +
				", standardUrl='" + standardUrl + '\'' +
				", state=" + state +
				", taskRecordld='" + taskRecordld + '\'' +
				", taskRecordName='" + taskRecordName + '\'' +
				", description='" + description + '\'' +
				", platformId='" + platformId + '\'' +
				", puid='" + puid + '\'' +
				", channelId='" + channelId + '\'' +
				", dbViewShops=" + dbViewShops +
				", isOperate=" + isOperate +
				'}';
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<SnapShotPictures> getPictures() {
		return pictures;
	}

	public void setPictures(List<SnapShotPictures> pictures) {
		this.pictures = pictures;
	}

	public String getPreName() {
		return preName;
	}

	public void setPreName(String preName) {
		this.preName = preName;
	}

	public String getStandardUrl() {
		return standardUrl;
	}

	public void setStandardUrl(String standardUrl) {
		this.standardUrl = standardUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTaskRecordld() {
		return taskRecordld;
	}

	public void setTaskRecordld(String taskRecordld) {
		this.taskRecordld = taskRecordld;
	}

	public String getTaskRecordName() {
		return taskRecordName;
	}

	public void setTaskRecordName(String taskRecordName) {
		this.taskRecordName = taskRecordName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public List<DbViewShop> getDbViewShops() {
		return dbViewShops;
	}

	public void setDbViewShops(List<DbViewShop> dbViewShops) {
		this.dbViewShops = dbViewShops;
	}

	public boolean isOperate() {
		return isOperate;
	}

	public void setOperate(boolean operate) {
		isOperate = operate;
	}
}
