/*
 * Preset record with an id, status, name, description and URL, sent between components as a
 * Parcelable. Fields are set through setters or rebuilt by CREATOR from a parcel.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PresetsData implements Parcelable {
	
	private int id;
	private String description;
	private String preName;
	private int status;
	private String standardUrl;
	
	public int getId() {
		return id;
	}
	
	public String getDescription() {
		return description;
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
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setDescription(String description) {
		this.description = description;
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is id, status, preName, standardUrl, description, which differs from the
	 * declaration order. createFromParcel must read in this same sequence, or values land in the
	 * wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(status);
		dest.writeString(preName);
		dest.writeString(standardUrl);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<PresetsData> CREATOR = new Parcelable.Creator<PresetsData>() {

		@Override
		public PresetsData[] newArray(int size) {
			return new PresetsData[size];
		}

		// Builds an empty instance and assigns its private fields directly, in the same order
		// writeToParcel wrote them.
		@Override
		public PresetsData createFromParcel(Parcel source) {
			PresetsData pre = new PresetsData();
			pre.id = source.readInt();
			pre.status = source.readInt();
			pre.preName = source.readString();
			pre.standardUrl = source.readString();
			pre.description = source.readString();
			return pre;
		}
	};
}
