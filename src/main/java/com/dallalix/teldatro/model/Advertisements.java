package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * An advertisement of the banner: the picture shown, its description and the page it links to.
 */
public class Advertisements implements Serializable {

    private String showUrl;

    private String description;

    private String linkUrl;

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
