/*
 * Serializable playable form of a video: a URL plus its height and width, all held as strings.
 */
package com.dallalix.teldatro.model;

import java.io.Serializable;

/**
 * A playable form of a cloud video.
 */
public class TxPlayset implements Serializable {

    private String url;

    /**
     * Height and width are text, so layout math needs a parse first.
     */
    private String vheight;

    private String vwidth;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVheight() {
        return vheight;
    }

    public void setVheight(String vheight) {
        this.vheight = vheight;
    }

    public String getVwidth() {
        return vwidth;
    }

    public void setVwidth(String vwidth) {
        this.vwidth = vwidth;
    }
}
