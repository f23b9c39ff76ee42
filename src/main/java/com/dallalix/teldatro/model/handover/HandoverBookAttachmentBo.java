package com.dallalix.teldatro.model.handover;

import java.io.Serializable;

/**
 * A file attached to a handover book: name, local path, size in bytes and type.
 */
public class HandoverBookAttachmentBo implements Serializable {

    private Integer id;

    private String name;

    private String path;

    private long size;

    private String type;

    private String attaType;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttaType() {
        return attaType;
    }

    public void setAttaType(String attaType) {
        this.attaType = attaType;
    }
}
