/*
 * Shop record used in three ways. As a database row, the @Column fields are mapped to the
 * Teldatro_Shop table. As a Parcelable, all fields, including the unmapped ones, are written and
 * read in one fixed order. As a Comparable, shops sort by name. Equality and hashing use only id,
 * so two shops with the same id but different names count as one in sets and maps. A second
 * constructor builds a reduced shop from a ShopListObj.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.dallalix.teldatro.result.ShopListObj;
import com.teldatro.framework.xutils.db.annotation.Column;
import com.teldatro.framework.xutils.db.annotation.Table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Table(name = "Teldatro_Shop")
public class FavorShop implements Parcelable, Comparable<FavorShop>{
	@Column(name = "idid", autoGen = true, isId = true)
	private int idid;

	/**
	 * Shop id. It is the only field used by equals and hashCode.
	 */
	@Column(name = "id")
	private int id;
	private int headerId;
	private int score;
	@Column(name = "name")
	private String name;
	@Column(name = "phone")
	private String phone;
	@Column(name = "address")
	private String address;
	@Column(name = "location")
	private String location;
	@Column(name = "longitude")
	private String longitude;
	@Column(name = "latitude")
	private String latitude;
	@Column(name = "favorStatus")
	private String favorStatus;
	@Column(name = "sortLetter")
	private String sortLetter;
	@Column(name = "isFavored")
	private boolean isFavored;
	@Column(name = "totalSale")
	private String totalSale;
	@Column(name = "customers")
	private String customers;
	/**
	 * Null after the no-arg constructor. The parcel constructor always sets it to a list, which
	 * may be empty.
	 */
	private List<Device> devices;
	private boolean isChecked;
	@Column(name = "device")
	private String device;
	@Column(name = "updateTime")
	private String updateTime;
	/**
	 * Defaults to false for both the no-arg and the ShopListObj constructors.
	 */
	private boolean isUnClick = false;
	private String thumbUrl;
	@Column(name = "tag")
	private String tag;
	@Column(name = "deviceCount")
	private int deviceCount;
	@Column(name = "pyName")
	private String pyName;


	/**
	 * Leaves every field at its default: zero, false, or null, except isUnClick, which is false.
	 */
	public FavorShop() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field in only one of the two methods shifts every later value.
	 */
	protected FavorShop(Parcel in) {
		idid = in.readInt();
		id = in.readInt();
		headerId = in.readInt();
		score = in.readInt();
		name = in.readString();
		phone = in.readString();
		address = in.readString();
		location = in.readString();
		longitude = in.readString();
		latitude = in.readString();
		favorStatus = in.readString();
		sortLetter = in.readString();
		isFavored = in.readByte() != 0;
		totalSale = in.readString();
		customers = in.readString();
		// The list must exist before readList, which appends into the given list rather than
		// creating one.
		devices = new ArrayList<Device>();
		in.readList(devices, Device.class.getClassLoader());
		isChecked = in.readByte() != 0;
		device = in.readString();
		updateTime = in.readString();
		isUnClick = in.readByte() == 0 ? false : true;
		thumbUrl = in.readString();
		tag = in.readString();
		deviceCount = in.readInt();
		pyName = in.readString();
	}

	/**
	 * Android needs this static CREATOR to rebuild FavorShop objects from a Parcel.
	 */
	public static final Parcelable.Creator<FavorShop> CREATOR = new Parcelable.Creator<FavorShop>() {
		@Override
		public FavorShop createFromParcel(Parcel in) {
			return new FavorShop(in);
		}

		@Override
		public FavorShop[] newArray(int size) {
			return new FavorShop[size];
		}
	};

	/**
	 * Copies only id, name, selected state, sort letter and date into updateTime. Every other
	 * field keeps its default, and devices stays null.
	 */
	public FavorShop(ShopListObj shopListObj) {
		this.id = shopListObj.getId();
		this.name = shopListObj.getName();
		this.isChecked = shopListObj.isSelected();
		this.sortLetter = shopListObj.getSortLetter();
		this.updateTime=shopListObj.getDate();
	}

	public boolean isUnClick() {
		return isUnClick;
	}

	public void setUnClick(boolean unClick) {
		isUnClick = unClick;
	}

	public int getIdid() {
		return idid;
	}

	public void setIdid(int idid) {
		this.idid = idid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getId() {
		return id;
	}

	public int getHeaderId() {
		return headerId;
	}

	public int getScore() {
		return score;
	}

	public String getName() {
		return name;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getPhone() {
		return phone;
	}

	public String getLocation() {
		return location;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getFavorStatus() {
		return favorStatus;
	}

	public boolean isFavored() {
		return isFavored;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setFavorStatus(String favorStatus) {
		this.favorStatus = favorStatus;
	}

	public void setFavored(boolean isFavored) {
		this.isFavored = isFavored;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public String getTotalSale() {
		return totalSale;
	}

	public String getCustomers() {
		return customers;
	}

	public void setTotalSale(String totalSale) {
		this.totalSale = totalSale;
	}

	public void setCustomers(String customers) {
		this.customers = customers;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getDeviceCount() {
		return deviceCount;
	}

	public void setDeviceCount(int deviceCount) {
		this.deviceCount = deviceCount;
	}

	public String getPyName() {
		return pyName;
	}

	public void setPyName(String pyName) {
		this.pyName = pyName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	@Override
	public String toString() {
		return "FavorShop{" +
				"idid=" + idid +
				", id=" + id +
				", headerId=" + headerId +
				", score=" + score +
				", name='" + name + '\'' +
				", phone='" + phone + '\'' +
				", address='" + address + '\'' +
				", location='" + location + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", favorStatus='" + favorStatus + '\'' +
				", sortLetter='" + sortLetter + '\'' +
				", isFavored=" + isFavored +
				", totalSale='" + totalSale + '\'' +
				", customers='" + customers + '\'' +
				", devices=" + devices +
				", isChecked=" + isChecked +
				", device='" + device + '\'' +
				", updateTime='" + updateTime + '\'' +
				", isUnClick=" + isUnClick +
				", thumbUrl='" + thumbUrl + '\'' +
				", tag='" + tag + '\'' +
				", deviceCount=" + deviceCount +
				", pyName='" + pyName + '\'' +
				'}';
	}

	/**
	 * The argument is cast without a type check, and two shops are equal when their ids match. For
	 * example, ids 5 and 5 are equal even when the names differ.
	 */
	@Override
	public boolean equals(Object obj) {
		FavorShop favorShop = (FavorShop) obj;
		return favorShop.getId()==id;
	}

	/**
	 * Returns id directly, which matches equals comparing only id.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int compareTo(@NonNull  FavorShop favorShop) {
		// Compares names with a Collator for the Chinese locale rather than by raw char values. A
		// new Collator instance is fetched on every comparison.
		return Collator.getInstance(Locale.CHINESE).compare(name, favorShop.getName());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the parcel constructor field for field. Booleans are written as
	 * bytes, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(idid);
		dest.writeInt(id);
		dest.writeInt(headerId);
		dest.writeInt(score);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeString(address);
		dest.writeString(location);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(favorStatus);
		dest.writeString(sortLetter);
		dest.writeByte((byte) (isFavored ? 1 : 0));
		dest.writeString(totalSale);
		dest.writeString(customers);
		// Writes the devices list, and the constructor reads it back with the Device class loader.
		dest.writeList(devices);
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeString(device);
		dest.writeString(updateTime);
		dest.writeByte((byte) (isUnClick ? 1 : 0));
		dest.writeString(thumbUrl);
		dest.writeString(tag);
		dest.writeInt(deviceCount);
		dest.writeString(pyName);
	}
}
