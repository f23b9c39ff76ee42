/*
 * Holds one city with its own id, the id of the province it belongs to, and its name.
 */
package com.dallalix.teldatro.result.obj;

import java.io.Serializable;

/**
 * A city of a province.
 */
public class CityFrom implements Serializable {

    private int id;

    /**
     * Links the city to its province by id only; no province object is held.
     */
    private int provinceId;

    private String name;

    /**
     * Leaves both ids at 0 and name null until the setters run.
     */
    public CityFrom() {
    }

    public CityFrom(int id, int provinceId, String name) {
        this.id = id;
        this.provinceId = provinceId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
