/*
 * Holds one province: two int ids, its name and its cities, stored and returned as given with no
 * checks.
 */
package com.dallalix.teldatro.result;

import com.dallalix.teldatro.result.obj.CityFrom;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities.
 */
public class FullXzqhObj implements Serializable {

    private int id;

    /**
     * A second int key beside id; nothing here relates the two.
     */
    private int indexId;

    private String provinceName;

    /**
     * Stays null until set; the list is held by reference, not copied.
     */
    private List<CityFrom> cities;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityFrom> getCities() {
        return cities;
    }

    public void setCities(List<CityFrom> cities) {
        this.cities = cities;
    }
}
