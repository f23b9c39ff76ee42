/*
 * Holds one record row (ids, names, a status code, a URL, an operated flag, and depId with
 * depName) and moves it between Android components as a Parcelable. writeToParcel flattens the
 * eleven fields in one fixed order. CREATOR.createFromParcel builds a new instance by reading them
 * back through the setters in that same order, so the two methods must change together. toString
 * prints every field for logging.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckCenterData implements Parcelable {

	private int id;

	// 巡检记录ID
	private int taskRecordId;

	// 巡检记录名称
	private String taskRecordName;

	private String description;

	private String name;

	private String preName;

	// 巡检记录状态 1已完成 2进行中
	private int status;

	private String standardUrl;

	// 1已预览
	private int isOperated;

	//区域id
	private int depId;
	
	//区域名称
	private String depName;
	
	

	public int getId() {
		return id;
	}

	public int getTaskRecordId() {
		return taskRecordId;
	}

	public String getTaskRecordName() {
		return taskRecordName;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getPreName() {
		return preName;
	}

	public int getStatus() {
		return status;
	}

	public String getStandardUrl() {
		return standardUrl;
	}

	public int getIsOperated() {
		return isOperated;
	}

	public int getDepId() {
		return depId;
	}

	public String getDepName() {
		return depName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTaskRecordId(int taskRecordId) {
		this.taskRecordId = taskRecordId;
	}

	public void setTaskRecordName(String taskRecordName) {
		this.taskRecordName = taskRecordName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPreName(String preName) {
		this.preName = preName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStandardUrl(String standardUrl) {
		this.standardUrl = standardUrl;
	}

	public void setIsOperated(int isOperated) {
		this.isOperated = isOperated;
	}

	public void setDepId(int depId) {
		this.depId = depId;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	@Override
	public String toString() {
		return "CheckCenterData [id=" + id + ", taskRecordId=" + taskRecordId + ", taskRecordName=" + taskRecordName
		        + ", description=" + description + ", name=" + name + ", preName=" + preName + ", status=" + status
		        + ", standardUrl=" + standardUrl + ", isOperated=" + isOperated + ", depId=" + depId + ", depName="
		        + depName + "]";
	}

	/**
	 * Returns 0 because no field holds a file descriptor; a Parcelable sets
	 * CONTENTS_FILE_DESCRIPTOR only when it writes one.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is int, int, four strings, int, string, int, int, string. A new field must
		// go in the same slot here and in createFromParcel, or every later read picks up the wrong
		// bytes.
		dest.writeInt(id);
		dest.writeInt(taskRecordId);
		// writeString accepts null and readString gives null back, so unset strings survive the
		// round trip.
		dest.writeString(taskRecordName);
		dest.writeString(description);
		dest.writeString(name);
		dest.writeString(preName);
		dest.writeInt(status);

		dest.writeString(standardUrl);
		dest.writeInt(isOperated);
		dest.writeInt(depId);
		dest.writeString(depName);
	}

	public static final Creator<CheckCenterData> CREATOR = new Creator<CheckCenterData>() {

		@Override
		public CheckCenterData[] newArray(int size) {
			// Used by the platform to build a typed array when a CheckCenterData[] is read from a
			// Parcel.
			return new CheckCenterData[size];
		}

		@Override
		public CheckCenterData createFromParcel(Parcel source) {
			// The implicit constructor leaves every field at its default, and each setter below
			// overwrites one of them, so a field skipped here would stay 0 or null.
			CheckCenterData data = new CheckCenterData();
			data.setId(source.readInt());
			data.setTaskRecordId(source.readInt());
			data.setTaskRecordName(source.readString());
			data.setDescription(source.readString());
			data.setName(source.readString());
			data.setPreName(source.readString());
			data.setStatus(source.readInt());

			data.setStandardUrl(source.readString());
			data.setIsOperated(source.readInt());
			data.setDepId(source.readInt());
			data.setDepName(source.readString());
			return data;
		}
	};
}
