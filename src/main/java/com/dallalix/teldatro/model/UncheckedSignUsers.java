/*
 * Serializable and Parcelable record of a pending user holding an int id, a display name, a phone
 * and a fromUserName string; Android rebuilds it through CREATOR, which calls the protected Parcel
 * constructor.
 */
package com.dallalix.teldatro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A user who signed up and waits for approval. Handed to UserAuditActivity as a Parcelable.
 */
public class UncheckedSignUsers implements Serializable, Parcelable {

    private int id;

    private String showName;

    private String phone;

    private String fromUserName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public UncheckedSignUsers() {
    }

    /**
     * Reads id, showName, phone and fromUserName in the same order writeToParcel writes them; a
     * new field must go at the same position in both, or later fields are read from the wrong
     * slots.
     */
    protected UncheckedSignUsers(Parcel in) {
        id = in.readInt();
        showName = in.readString();
        phone = in.readString();
        fromUserName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(showName);
        dest.writeString(phone);
        dest.writeString(fromUserName);
    }

    @Override
    public int describeContents() {
        // 0 since no file descriptors are written.
        return 0;
    }

    public static final Creator<UncheckedSignUsers> CREATOR = new Creator<UncheckedSignUsers>() {
        @Override
        public UncheckedSignUsers createFromParcel(Parcel source) {
            return new UncheckedSignUsers(source);
        }

        @Override
        public UncheckedSignUsers[] newArray(int size) {
            // Array of nulls of the given size, as Parcelable.Creator requires.
            return new UncheckedSignUsers[size];
        }
    };
}
