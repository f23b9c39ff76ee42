package com.dallalix.teldatro.model.handover;

import java.util.Date;

/**
 * A user shown in the read / progress dialog of a handover book: avatar, names, state and time.
 */
public class HandoverBookDialogModel {

    private Integer state;

    private String url;

    private String name;

    private Integer id;

    private String shownName;

    private Date time;

    public HandoverBookDialogModel(String url, String shownName, Integer id) {
        this.url = url;
        this.shownName = shownName;
        this.id = id;
    }

    public HandoverBookDialogModel(Integer state, String url, String name, Integer id, String shownName, Date time) {
        this.state = state;
        this.url = url;
        this.name = name;
        this.id = id;
        this.shownName = shownName;
        this.time = time;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getShownName() {
        return shownName;
    }

    public void setShownName(String shownName) {
        this.shownName = shownName;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
