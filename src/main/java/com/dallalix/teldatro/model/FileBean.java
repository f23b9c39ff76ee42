/*
 * Describes one course file: its own id, the id of its training, its name, path and type; it also
 * implements ListItem.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.listener.ListItem;

import java.io.Serializable;

/**
 * A file attached to a course.
 */
public class FileBean implements Serializable, ListItem {

    private int id;

    private int trainingId;

    private String name;

    private String path;

    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Satisfies ListItem by returning the type string, so emptyImp yields the file's type, or null
     * when type was never set.
     */
    @Override
    public String emptyImp() {
        return type;
    }
}
