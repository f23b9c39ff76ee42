/*
 * Maps a row of the Teldatro_ShopList table to a shop the user can pick, with the same columns as
 * the history table except userName. The annotated fields are the saved columns, while selected
 * only marks the choice in memory. Coordinates and date are kept as text and are not parsed or
 * checked here.
 */
package com.dallalix.teldatro.result;

import com.teldatro.framework.xutils.db.annotation.Column;
import com.teldatro.framework.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A shop to choose: id, name, address and position, with the sort letter of its name and the time it was chosen.
 */
@Table(name = "Teldatro_ShopList")
public class ShopListObj implements Serializable {

    /**
     * Row key generated by the database (autoGen), separate from the shop id below.
     */
    @Column(name = "idid", autoGen = true, isId = true)
    private int idid;

    @Column(name = "id")
    private int id;

    @Column(name = "name")
    private String name;

    @Column(name = "address")
    private String address;

    @Column(name = "latitude")
    private String latitude;

    @Column(name = "longitude")
    private String longitude;

    @Column(name = "sortLetter")
    private String sortLetter;

    @Column(name = "date")
    private String date;

    /**
     * Has no Column annotation, so it is not one of the table's columns. It starts false and still
     * travels with Java serialization, since it is not transient.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
