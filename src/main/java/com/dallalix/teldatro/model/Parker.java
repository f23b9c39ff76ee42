/*
 * Serializable settings record with a string id, name and description, an int category and a
 * reference to a Device; getters and setters pass values through unchanged.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A device's settings: name, category, description and the device bound to it.
 */
public class Parker implements Serializable {

    private String id;

    private String name;

    /**
     * An int code whose meaning is not set here; it is 0 until set.
     */
    private int category;

    private String description;

    /**
     * Held by reference; null until setDevice runs.
     */
    private Device device;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
