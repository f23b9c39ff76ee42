package com.dallalix.teldatro.model.handover;

import java.io.Serializable;

/**
 * A picture of a handover book: the local path, the url on the server, its size and whether the original is kept.
 */
public class PicBo implements Serializable {

    private String url;

    private Integer width;

    private Integer height;

    private Integer isOrigin;

    private String fileName;

    private String path;

    /**
     * A local picture is known by its path, a remote one by its url.
     */
    public PicBo(String source, boolean isLocal) {
        if (isLocal) {
            this.path = source;
        } else {
            this.url = source;
        }
    }

    public PicBo() {
    }

    public PicBo(String url, Integer width, Integer height, Integer isOrigin, String fileName, String path) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.isOrigin = isOrigin;
        this.fileName = fileName;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getIsOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(Integer isOrigin) {
        this.isOrigin = isOrigin;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
