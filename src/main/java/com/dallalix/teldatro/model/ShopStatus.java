/*
 * Holds one shop's figures, contact details, location and device list, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens the fields into a Parcel. The
 * protected Parcel constructor, reached through CREATOR, reads them back. Both must visit the
 * fields in exactly the same order and with the same types, since a Parcel carries no field names.
 * The other methods are plain getters and setters with no checks.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShopStatus implements Parcelable {

	private int id;
	private double score;
	private int customers;
	private double totalSale;
	/**
	 * Kept as an int rather than a boolean; this class only stores and parcels it and gives no
	 * meaning to its values.
	 */
	private int isShop;
	private String weather;
	private String address;
	private String weatherImg;
	private String temp;
	private String depName;
	private String phone;
	private String contactor;
	/**
	 * Coordinates are stored as strings and parcelled unchanged, with no numeric parsing here.
	 */
	private String latitude;
	private String longitude;

	/**
	 * Parcelled with writeList, so each element must be a type Parcel can write; reading uses
	 * Device's class loader.
	 */
	private List<Device> devices;

	private int monthFlow;
	private double monthSales;
	

	

	public String getContactor() {
		return contactor;
	}

	public void setContactor(String contactor) {
		this.contactor = contactor;
	}

	public int getMonthFlow() {
		return monthFlow;
	}

	public void setMonthFlow(int monthFlow) {
		this.monthFlow = monthFlow;
	}

	public double getMonthSales() {
		return monthSales;
	}

	public void setMonthSales(double monthSales) {
		this.monthSales = monthSales;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public int getIsShop() {
		return isShop;
	}

	public void setIsShop(int isShop) {
		this.isShop = isShop;
	}

	public double getScore() {
		return score;
	}

	public int getCustomers() {
		return customers;
	}

	public double getTotalSale() {
		return totalSale;
	}

	public String getWeather() {
		return weather;
	}

	public String getWeatherImg() {
		return weatherImg;
	}
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public String getTemp() {
		return temp;
	}

	public String getDepName() {
		return depName;
	}

	public String getPhone() {
		return phone;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setCustomers(int customers) {
		this.customers = customers;
	}
	/**
	 * Takes an int while the field is a double, so the value is widened on assignment and has no
	 * fractional part when set through this method.
	 */
	public void setTotalSale(int totalSale) {
		this.totalSale = totalSale;
	}
	public void setWeather(String weather) {
		this.weather = weather;
	}
	public void setWeatherImg(String weatherImg) {
		this.weatherImg = weatherImg;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	
	
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order defines the wire format: contactor, monthFlow and monthSales come after
		// the device list. Any new field must be added at the same position here and in the Parcel
		// constructor.
		dest.writeInt(this.id);
		dest.writeDouble(this.score);
		dest.writeInt(this.customers);
		dest.writeDouble(this.totalSale);
		dest.writeInt(this.isShop);
		dest.writeString(this.weather);
		dest.writeString(this.address);
		dest.writeString(this.weatherImg);
		dest.writeString(this.temp);
		dest.writeString(this.depName);
		dest.writeString(this.phone);
		dest.writeString(this.latitude);
		dest.writeString(this.longitude);
		dest.writeList(this.devices);
		dest.writeString(this.contactor);
		dest.writeInt(this.monthFlow);
		dest.writeDouble(this.monthSales);
	}

	protected ShopStatus(Parcel in) {
		this.id = in.readInt();
		this.score = in.readDouble();
		this.customers = in.readInt();
		this.totalSale = in.readDouble();
		this.isShop = in.readInt();
		this.weather = in.readString();
		this.address = in.readString();
		this.weatherImg = in.readString();
		this.temp = in.readString();
		this.depName = in.readString();
		this.phone = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		// A fresh list is allocated before readList fills it, so devices is non-null after
		// unparcelling.
		this.devices = new ArrayList<Device>();
		in.readList(this.devices, Device.class.getClassLoader());
		this.contactor = in.readString();
		this.monthFlow = in.readInt();
		this.monthSales = in.readDouble();
	}

	/**
	 * Android looks up this public static field by name to rebuild instances; newArray supplies
	 * typed arrays when ShopStatus arrays are parcelled.
	 */
	public static final Parcelable.Creator<ShopStatus> CREATOR = new Parcelable.Creator<ShopStatus>() {
		@Override
		public ShopStatus createFromParcel(Parcel source) {
			return new ShopStatus(source);
		}

		@Override
		public ShopStatus[] newArray(int size) {
			return new ShopStatus[size];
		}
	};
}
