package com.dallalix.teldatro.module.video.model;

import java.io.Serializable;

/**
 * The url of a video to download.
 */
public class VideoDownLoadResult implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
