/*
 * Serializable scene record holding an int id, a preset name and an int preset number; values pass
 * unchanged through getters and setters.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A scene: a preset position of a camera.
 */
public class Scenes implements Serializable {

    private int id;

    private String preName;

    /**
     * Separate from id; both default to 0.
     */
    private int presetNo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreName() {
        return preName;
    }

    public void setPreName(String preName) {
        this.preName = preName;
    }

    public int getPresetNo() {
        return presetNo;
    }

    public void setPresetNo(int presetNo) {
        this.presetNo = presetNo;
    }
}
