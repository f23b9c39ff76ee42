/*
 * Holds one entry's id, name, description, two int codes, a date string and a User, and passes it
 * between Android components as a Parcelable. writeToParcel writes the six plain fields and then
 * the User through Java serialization; CREATOR.createFromParcel reads them back in that order into
 * a new instance.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckingCenterData implements Parcelable {

	private int id;

	private String description;

	private int isInvalid;

	private String name;

	private int state;

	/**
	 * Kept as text; nothing here parses it or checks its format.
	 */
	private String validDateStr;

	/**
	 * Reached only through getUser and setUser, not through accessors named after the field.
	 */
	private User checkerDo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public User getUser() {
		return checkerDo;
	}

	public void setUser(User checkerDo) {
		this.checkerDo = checkerDo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsInvalid() {
		return isInvalid;
	}

	public void setIsInvalid(int isInvalid) {
		this.isInvalid = isInvalid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getValidDateStr() {
		return validDateStr;
	}

	public void setValidDateStr(String validDateStr) {
		this.validDateStr = validDateStr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(id);
		parcel.writeString(description);
		parcel.writeInt(isInvalid);
		parcel.writeString(name);
		parcel.writeInt(state);
		parcel.writeString(validDateStr);
		// writeSerializable takes a Serializable, so User has to implement it for this to compile;
		// the object graph under it is written too.
		parcel.writeSerializable(checkerDo);
	}

	public static final Creator<CheckingCenterData> CREATOR = new Creator<CheckingCenterData>() {

		@Override
		public CheckingCenterData[] newArray(int size) {
			return new CheckingCenterData[size];
		}

		@Override
		public CheckingCenterData createFromParcel(Parcel source) {
			CheckingCenterData data = new CheckingCenterData();
			// read in the same order as writeToParcel
			data.setId(source.readInt());
			data.setDescription(source.readString());
			data.setIsInvalid(source.readInt());
			data.setName(source.readString());
			data.setState(source.readInt());
			data.setValidDateStr(source.readString());
			// The cast matches what writeToParcel stored, so it holds as long as both sides keep
			// the User last.
			data.setUser((User) source.readSerializable());
			return data;
		}
	};
}
